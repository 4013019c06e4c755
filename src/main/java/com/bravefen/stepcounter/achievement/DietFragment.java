/*
 * Shows a grid of diet plans and fills a shared array of product lists, and both depend on the
 * vegetarian preference in StepPrefs. onCreateView binds the views and shows a banner. Each
 * onResume then reads the preference, parses the matching diet asset into DietPlan items for a new
 * adapter, parses the matching product-list asset into the static productLists array, and sets the
 * vegetarian label. Tapping the meal frame opens ProductListActivity through AdsManager. Because
 * parsing runs in onResume, a preference changed elsewhere shows here the next time this fragment
 * resumes.
 */
package com.bravefen.stepcounter.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager;
import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager2;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.activity.ProductListActivity;
import com.bravefen.stepcounter.adapters.DietAdapter;
import com.bravefen.stepcounter.model.DietPlan;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietFragment extends Fragment implements  View.OnClickListener{

    /**
     * Raw text of the last product-list asset read; only loadProductList writes it.
     */
    String productListJson = "";
    RelativeLayout mealDietFrame;
    TextView vegetarianLabel;
    RecyclerView dietList;
    DietAdapter adapter;
    /**
     * Static so ProductListFragment can read it by index. It stays null until this fragment has
     * resumed once, and each loadProductList replaces it with a new array.
     */
    public static String[] productLists;
    ArrayList<DietPlan> dietItems;


    /**
     * Builds one DietPlan per entry of the asset's "diet" array, with its index as the id. Each
     * meal's string array becomes one string with a newline after every item, so breakfast
     * ["Oats","Tea"] becomes "Oats\nTea\n". A parse failure is printed, leaving dietItems partly
     * filled and the previous adapter in place.
     */
    private void loadDiet(boolean vegetarian){
        String dietJson;
        if (vegetarian){
            dietJson = AppUtils.readAsset("en_diet_vegans.json",getActivity());
        }
        else dietJson = AppUtils.readAsset("en_diet.json",getActivity());
        // A new list on every call, so reloading on resume does not append to the plans of the
        // last load.
        dietItems = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(dietJson);
            JSONArray array = jsonObject.getJSONArray("diet");
            for (int i = 0; i< array.length(); i++){
                DietPlan plan = new DietPlan();
                plan.setId(i);
                JSONArray breakfastArray = array.getJSONObject(i).getJSONArray("breakfast");
                String breakfastStr = "";
                // Declared with the breakfast string but filled last, from the "dinner" array.
                String dinnerStr ="";
                for (int j = 0; j< breakfastArray.length(); j++){
                    breakfastStr += (breakfastArray.getString(j)+"\n");
                }
                plan.setBreakfast(breakfastStr);
                JSONArray snBreakfastArray = array.getJSONObject(i).getJSONArray("second_breakfast");
                String snBreakfastStr = "";
                for (int j = 0; j< snBreakfastArray.length(); j++){
                    snBreakfastStr += (snBreakfastArray.getString(j)+"\n");
                }
                plan.setSecondBreakfast(snBreakfastStr);
                JSONArray lunchArray = array.getJSONObject(i).getJSONArray("lunch");
                String lunchStr = "";
                for (int j = 0; j< lunchArray.length(); j++){
                    lunchStr+= (lunchArray.getString(j) +"\n");
                }
                plan.setLunch(lunchStr);
                JSONArray snlunchArray = array.getJSONObject(i).getJSONArray("afternoon_snack");
                String snlunchStr = "";
                for (int j = 0; j< snlunchArray.length(); j++){
                    snlunchStr+=snlunchArray.getString(j)+"\n";
                }
                plan.setAfternoonSnack(snlunchStr);
                JSONArray dinnerArray = array.getJSONObject(i).getJSONArray("dinner");
                for (int j = 0; j< dinnerArray.length(); j++){
                    dinnerStr+=dinnerArray.getString(j)+"\n";
                }
                plan.setDinner(dinnerStr);
                dietItems.add(plan);
            }
            // The adapter is replaced rather than updated, so every resume rebuilds the grid from
            // the freshly parsed list.
            adapter = new DietAdapter(dietItems, getActivity());
            dietList.setAdapter(adapter);

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Must run before loadDiet, which sets its adapter on dietList; onCreateView runs it before
     * any onResume.
     */
    private void bindViews(View v){
        mealDietFrame = v.findViewById(R.id.frMealDiet);
        vegetarianLabel = v.findViewById(R.id.tvVegetarianDiet);
        dietList = v.findViewById(R.id.rvList);
        dietList.setHasFixedSize(true);
        // Three columns, so the plans are laid out three per row.
        dietList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        dietList.setNestedScrollingEnabled(false);
        mealDietFrame.setOnClickListener(this);
    }


    private void loadSavedDiet(){
        boolean vegetarian = StepPrefs.getVegetarian(getActivity());
        loadDiet(vegetarian);
    }


    /**
     * Each entry of "product_list" becomes the string at the same index, with its products joined
     * by newlines. Slots that get no entry stay null: a three-entry asset leaves productLists[3]
     * and productLists[4] null.
     */
    private void loadProductList(boolean vegetarian){
        if (vegetarian) productListJson = AppUtils.readAsset("en_product_list_vegans.json", getActivity());
        else productListJson = AppUtils.readAsset("en_product_list.json", getActivity());
        productLists = new String[5];
        try{
            JSONObject jsonObject = new JSONObject(productListJson);
            JSONArray array = jsonObject.getJSONArray("product_list");
            for (int i =0; i< array.length(); i++){
                String products = "";
                JSONArray item = array.getJSONObject(i).getJSONArray("products");
                for (int j = 0; j < item.length(); j++){
                    products += item.getString(j)+"\n";
                }
                productLists[i] = products;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }




    @Override
    public void onClick(View view) {
        // The meal frame is the only view this fragment registers itself on, in bindViews.
        switch (view.getId()){
            case R.id.frMealDiet:
                AdsManager.getInstance().startActivityWithAd(getActivity(), new Intent(getActivity(), ProductListActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_diet, container, false);
        bindViews(rootView);
        // Places a banner in the layout's ad container once per created view.
        AdsManager2.getInstance().showBanner(getActivity(), rootView.findViewById(R.id.ad_container));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Diet, then product list, then label, all in one try: a failure in an earlier step
            // skips the later ones for this resume.
            loadSavedDiet();
            boolean vegetarian = StepPrefs.getVegetarian(getActivity());
            loadProductList(vegetarian);
            if (StepPrefs.getVegetarian(getActivity())){
                vegetarianLabel.setText(R.string.vegatarian);
            }else vegetarianLabel.setText(R.string.notvegetarian);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
