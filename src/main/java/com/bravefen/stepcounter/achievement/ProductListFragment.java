/*
 * Shows one of DietFragment's product lists and switches to another when a broadcast names its
 * index. setupViews shows index 0 and registers a receiver on the activity for the
 * "com.chicken.update_product" action, whose int extra of the same name picks the list.
 * onDestroyView unregisters that receiver, so each view lifetime has one registration.
 */
package com.bravefen.stepcounter.achievement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager2;
import com.bravefen.stepcounter.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProductListFragment extends Fragment {
    TextView productText;
    BroadcastReceiver updateReceiver;

    private void setupViews(View v){
        productText = v.findViewById(R.id.tvContentProductlist);
        // Reads productLists directly, so DietFragment must have filled it before this view is
        // created.
        productText.setText(DietFragment.productLists[0]);
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("com.chicken.update_product")){
                    // The default of 0 is never used, because the extra's presence was checked
                    // just above.
                    int index = intent.getIntExtra("com.chicken.update_product",0);
                    String[] lists = DietFragment.productLists;
                    // Indexes outside the array are ignored and the text stays as it was; with
                    // five slots, index 5 or -1 changes nothing.
                    if (lists != null && index >= 0 && index < lists.length){
                        productText.setText(lists[index]);
                    }
                }
            }
        };
        // The receiver is registered on the activity, so it must be unregistered there too, which
        // onDestroyView does before a recreated view registers a new one.
        getActivity().registerReceiver(updateReceiver, new IntentFilter("com.chicken.update_product"));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        setupViews(rootView);
        AdsManager2.getInstance().showBanner(getActivity(), rootView.findViewById(R.id.ad_container));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateReceiver !=null){
            getActivity().unregisterReceiver(updateReceiver);
        }
    }
}
