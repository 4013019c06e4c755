/*
 * Shows one day's water-intake log and lets the user add drinks, move between days, set the daily
 * goal and choose or resize the cup. The string selectedDate drives everything: refreshData loads
 * that day's records from DrinkWaterDatabase, sums them into the progress bar and status line,
 * rebuilds the grid adapter and switches between the report and return-to-today links. The goal,
 * the chosen cup and the per-cup amounts live in StepPrefs; each handler writes there and then
 * calls refreshData so the screen reads them back. onCreateView must set up the formats and
 * database before bindViews wires listeners, and data first appears when onResume calls
 * refreshData. An "update_drink" broadcast reruns only updateProgress, over the list already in
 * memory.
 */
package com.bravefen.stepcounter.achievement;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.activity.ReportDrinkActivity;
import com.bravefen.stepcounter.adapters.DrinkAdapter;
import com.bravefen.stepcounter.database.DrinkWaterDatabase;
import com.bravefen.stepcounter.model.DrinkWater;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * One instance of this fragment serves as the click and long-click listener for every wired view,
 * and both handlers pick the action by view id.
 */
public class DrinkFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    /**
     * Holds the shown day in yyyy-MM-dd form. Every writer keeps that form: dateFormat in
     * onCreateView, changeDate and returnToToday, and the zero-padded string in onDateSet. This
     * matters because changeDate and showDatePicker parse it back with dateFormat, and the
     * database lookup and today check use it as a plain string.
     */
    String selectedDate = "";
    ImageView preDateButton;
    ImageView nextDateButton;
    ImageView selectedTypeImage;
    ImageView cupEditImage;
    ImageView statusImage;
    /**
     * The three nine-slot arrays line up by index: slot i belongs to cup type i + 1, so cup 1 uses
     * slot 0 and cup 9 uses slot 8.
     */
    ImageView[] checkedImages = new ImageView[9];
    TextView dateText;
    TextView statusText;
    TextView typeAmountText;
    TextView congratAmountText;
    TextView congratHourText;
    TextView congratDescText;
    LinearLayout[] typeLayouts = new LinearLayout[9];
    TextView[] typeTexts = new TextView[9];
    LinearLayout statusLayout;
    LinearLayout typeSelectLayout;
    LinearLayout closeCongratLayout;
    ImageView congratCupImage;
    LinearLayout returnTodayLayout;
    LinearLayout reportLayout;
    LinearLayout nothingLayout;
    CardView typeCard;
    RelativeLayout addButton;
    RecyclerView recyclerView;
    EditText goalEdit;
    EditText cupEdit;
    Button goalOkButton;
    Button cupOkButton;
    Button goalCancelButton;
    Button cupCancelButton;
    /**
     * The dialogs are kept in fields so their button listeners can dismiss them. Each call to a
     * show method replaces the reference with the new dialog.
     */
    AlertDialog goalDialog;
    AlertDialog congratDialog;
    AlertDialog cupDialog;
    DrinkAdapter adapter;
    /**
     * Holds the record built by the most recent addDrink; nothing else in this class reads it.
     */
    DrinkWater selectedRecord;
    BroadcastReceiver updateReceiver;
    ProgressBar progressBar;

    /**
     * The records for selectedDate, replaced on every refreshData. It is null until the first
     * refresh, which updateProgress and updateAdapter both check for.
     */
    ArrayList<DrinkWater> drinks;
    DrinkWaterDatabase drinkDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drink, container, false);
        // A failure in this setup is only printed. bindViews still runs, and any field that was
        // not set stays null.
        try {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            timeFormat = new SimpleDateFormat("HH:mm");
            calendar = Calendar.getInstance();
            // The start-up calendar only seeds the first selectedDate. Later "today" checks read
            // the clock again.
            selectedDate = dateFormat.format(calendar.getTime());
            drinkDatabase = new DrinkWaterDatabase(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bindViews also registers the broadcast receiver, so every new view registers once, which
        // matches the single unregister in onDestroyView.
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in bindViews, which runs again when the view is recreated;
        // the null check covers a view that was never bound.
        if (updateReceiver != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Looks up and wires the views but loads no data; the first load comes from onResume. The
     * arrays must be filled before the loops below, because those loops call every slot.
     */
    private void bindViews(View view) {
        {
            preDateButton = view.findViewById(R.id.imgPreDateDrink);
            nextDateButton = view.findViewById(R.id.imgNextDateDrink);
            statusImage = view.findViewById(R.id.imgStatusDrink);
            selectedTypeImage = view.findViewById(R.id.imgTypeselectedDrink);
            addButton = view.findViewById(R.id.fabDrink);
            dateText = view.findViewById(R.id.tvDateDrink);
            statusText = view.findViewById(R.id.tvStatusDrink);
            typeAmountText = view.findViewById(R.id.tvAmountTypeSelectDrink);
            progressBar = view.findViewById(R.id.prStatusDrink);
            statusLayout = view.findViewById(R.id.lnStatusDrink);
            nothingLayout = view.findViewById(R.id.lnNothingDrink);
            typeSelectLayout = view.findViewById(R.id.lnTypeSelectDrink);
            returnTodayLayout = view.findViewById(R.id.lnReturnTodayDrink);
            reportLayout = view.findViewById(R.id.lnReportDrink);
            typeCard = view.findViewById(R.id.cvTypeDrink);

            typeLayouts[0] = view.findViewById(R.id.lnType1Drink);
            typeLayouts[1] = view.findViewById(R.id.lnType2Drink);
            typeLayouts[2] = view.findViewById(R.id.lnType3Drink);
            typeLayouts[3] = view.findViewById(R.id.lnType4Drink);
            typeLayouts[4] = view.findViewById(R.id.lnType5Drink);
            typeLayouts[5] = view.findViewById(R.id.lnType6Drink);
            typeLayouts[6] = view.findViewById(R.id.lnType7Drink);
            typeLayouts[7] = view.findViewById(R.id.lnType8Drink);
            typeLayouts[8] = view.findViewById(R.id.lnType9Drink);

            typeTexts[0] = view.findViewById(R.id.tvType1Drink);
            typeTexts[1] = view.findViewById(R.id.tvType2Drink);
            typeTexts[2] = view.findViewById(R.id.tvType3Drink);
            typeTexts[3] = view.findViewById(R.id.tvType4Drink);
            typeTexts[4] = view.findViewById(R.id.tvType5Drink);
            typeTexts[5] = view.findViewById(R.id.tvType6Drink);
            typeTexts[6] = view.findViewById(R.id.tvType7Drink);
            typeTexts[7] = view.findViewById(R.id.tvType8Drink);
            typeTexts[8] = view.findViewById(R.id.tvType9Drink);

            checkedImages[0] = view.findViewById(R.id.imgChecked1Drink);
            checkedImages[1] = view.findViewById(R.id.imgChecked2Drink);
            checkedImages[2] = view.findViewById(R.id.imgChecked3Drink);
            checkedImages[3] = view.findViewById(R.id.imgChecked4Drink);
            checkedImages[4] = view.findViewById(R.id.imgChecked5Drink);
            checkedImages[5] = view.findViewById(R.id.imgChecked6Drink);
            checkedImages[6] = view.findViewById(R.id.imgChecked7Drink);
            checkedImages[7] = view.findViewById(R.id.imgChecked8Drink);
            checkedImages[8] = view.findViewById(R.id.imgChecked9Drink);

            recyclerView = view.findViewById(R.id.rvList);
            recyclerView.setHasFixedSize(true);
            // Lays the day's drink entries out in a grid four columns wide.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        }

        addButton.setOnClickListener(this);
        dateText.setOnClickListener(this);
        nextDateButton.setOnClickListener(this);
        preDateButton.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        typeSelectLayout.setOnClickListener(this);
        returnTodayLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        nothingLayout.setOnClickListener(this);
        typeCard.setOnClickListener(this);

        // Each cup row reacts two ways: a tap selects that cup through selectType, and a long
        // press opens its size editor through showCupEditDialog.
        for (int i = 0; i < typeLayouts.length; i++)
            typeLayouts[i].setOnClickListener(this);

        for (int i = 0; i < typeLayouts.length; i++)
            typeLayouts[i].setOnLongClickListener(this);
        {
            // The receiver only recomputes totals from the drinks list loaded by the last
            // refreshData. Records added to the database since that refresh count only after the
            // next full reload.
            updateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateProgress();
                }
            };
            // Registered on the activity, so it must be unregistered in onDestroyView through the
            // same activity.
            getActivity().registerReceiver(updateReceiver, new IntentFilter("update_drink"));
        }
    }

    @Override
    public void onClick(View view) {
        // Ids with no case fall through and do nothing. The nine cup rows map in order to cup
        // numbers 1 to 9.
        switch (view.getId()) {
            case R.id.cvTypeDrink:
                // Tapping the opened cup picker card closes it without changing the choice;
                // lnTypeSelectDrink below opens it.
                typeCard.setVisibility(View.GONE);
                break;
            case R.id.fabDrink:
                addDrink();
                break;
            case R.id.imgNextDateDrink:
                // changeDate takes a backDate flag, so "next" passes false and "previous" passes
                // true.
                changeDate(false);
                break;
            case R.id.imgPreDateDrink:
                changeDate(true);
                break;
            case R.id.lnStatusDrink:
                showGoalDialog();
                break;
            case R.id.tvDateDrink:
                showDatePicker();
                break;
            case R.id.lnReportDrink:
                // refreshData makes the report link visible only when the selected day equals
                // today, so this check limits the report to today's view.
                if (reportLayout.getVisibility() == View.VISIBLE){

                    // The report screen is not opened here directly; the intent for
                    // ReportDrinkActivity is handed to AdsManager.
                    AdsManager.getInstance().startActivityWithAd(getActivity(),new Intent(getActivity(), ReportDrinkActivity.class));
                }
                break;
            case R.id.lnReturnTodayDrink:
                returnToToday();
                break;
            case R.id.lnType1Drink:
                selectType(1);
                break;
            case R.id.lnType2Drink:
                selectType(2);
                break;
            case R.id.lnType3Drink:
                selectType(3);
                break;
            case R.id.lnType4Drink:
                selectType(4);
                break;
            case R.id.lnType5Drink:
                selectType(5);
                break;
            case R.id.lnType6Drink:
                selectType(6);
                break;
            case R.id.lnType7Drink:
                selectType(7);
                break;
            case R.id.lnType8Drink:
                selectType(8);
                break;
            case R.id.lnType9Drink:
                selectType(9);
                break;
            case R.id.lnTypeSelectDrink:
                typeCard.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Does nothing unless the return link is showing, which refreshData only does for a day other
     * than today.
     */
    private void returnToToday() {
        if (returnTodayLayout.getVisibility() == View.VISIBLE) {
            // Today is read now, not from onCreateView's calendar, so a page left open past
            // midnight goes to the new day. refreshData compares it against AppUtils.getCurrentDate.
            selectedDate = dateFormat.format(Calendar.getInstance().getTime());
            refreshData();
            // Sets the links again after the refresh, so today's layout stands even if the refresh
            // stopped early on an exception.
            reportLayout.setVisibility(View.VISIBLE);
            returnTodayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the tapped cup number. Any value outside 1 to 9 writes nothing, yet the checks, icon
     * and label below are still refreshed from the stored preference. For example, selectType(3)
     * stores cup 3 and updateTypeChecks then shows checkedImages[2].
     */
    private void selectType(int cupType) {
        if (cupType == 1)
            StepPrefs.setDrinkCup(getActivity(), 1);
        else if (cupType == 2)
            StepPrefs.setDrinkCup(getActivity(), 2);
        else if (cupType == 3)
            StepPrefs.setDrinkCup(getActivity(), 3);
        else if (cupType == 4)
            StepPrefs.setDrinkCup(getActivity(), 4);
        else if (cupType == 5)
            StepPrefs.setDrinkCup(getActivity(), 5);
        else if (cupType == 6)
            StepPrefs.setDrinkCup(getActivity(), 6);
        else if (cupType == 7)
            StepPrefs.setDrinkCup(getActivity(), 7);
        else if (cupType == 8)
            StepPrefs.setDrinkCup(getActivity(), 8);
        else if (cupType == 9)
            StepPrefs.setDrinkCup(getActivity(), 9);
        updateTypeChecks();
        // The icon and amount are read back from StepPrefs after the write, so the header shows
        // the preferences as they stand after the change.
        selectedTypeImage.setImageResource(AppUtils.getCupTypeIcon(getActivity(), StepPrefs.getDrinkCup(getActivity())));
        typeAmountText.setText(getString(R.string.drink_type_ml, StepPrefs.getCurrentDrinkAmount(getActivity())));
        // Closes the picker card once a choice is made.
        typeCard.setVisibility(View.GONE);
    }


    /**
     * A new adapter is built on every refresh, and the list scrolls to the last entry. A null or
     * empty list shows the placeholder and drops the previous day's adapter.
     */
    private void updateAdapter() {
        if (drinks != null && drinks.size() != 0) {
            // The adapter receives the list that refreshData just loaded.
            adapter = new DrinkAdapter(drinks, getActivity());
            recyclerView.setAdapter(adapter);
            // Jumps to the newest entry. With three entries it scrolls to position 2.
            recyclerView.scrollToPosition(drinks.size() - 1);
            nothingLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setAdapter(null);
            nothingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves selectedDate one day back or forward. Calendar handles month and year rollover, so the
     * last day of a month steps to the first of the next and back again. If the stored string
     * fails to parse, selectedDate stays as it was and no refresh happens.
     */
    private void changeDate(boolean backDate) {
        try {
            Date currentdate = dateFormat.parse(selectedDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentdate);
            if (backDate)
                cal.add(Calendar.DATE, -1);
            else
                cal.add(Calendar.DATE, 1);
            selectedDate = dateFormat.format(cal.getTime());
            refreshData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker on the day currently shown. The local calendar here shadows the field and
     * only serves to split selectedDate into year, month and day.
     */
    private void showDatePicker() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(selectedDate));
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar months start at 0, and DatePickerDialog takes and returns the same
            // zero-based month.
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    // Converts the zero-based month to 1 to 12 and zero-pads month and day to two
                    // digits, matching dateFormat's pattern. A month index below 9 means a
                    // displayed month of 1 to 9. For example, month index 8 with day 5 yields "09"
                    // and "05".
                    if (month < 9 && dayOfMonth < 10)
                        selectedDate = year + "-" + "0" + (month + 1) + "-" + "0" + dayOfMonth;
                    else if (month < 9 && dayOfMonth >= 10)
                        selectedDate = year + "-" + "0" + (month + 1) + "-" + (dayOfMonth);
                    else if (month >= 9 && dayOfMonth < 10)
                        selectedDate = year + "-" + (month + 1) + "-" + "0" + dayOfMonth;
                    else
                        selectedDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                    // Refreshing reloads the picked day and also sets the today or past-day links
                    // for it.
                    refreshData();
                }
            }, year, month, day);
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog pre-filled with the current goal. OK accepts only whole numbers from 1 to
     * 15000: anything higher or lower shows a toast and keeps the dialog open. Text that is not a
     * number makes parseInt throw, which is caught and printed, and the dialog also stays open.
     */
    private void showGoalDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent because the builder places it as the dialog's
            // content.
            View goalView = inflater.inflate(R.layout.layout_edit_goal_drink, null);
            goalEdit = goalView.findViewById(R.id.edtEditTarget);
            goalCancelButton = goalView.findViewById(R.id.btCancel);
            goalOkButton = goalView.findViewById(R.id.btOk);
            {
                goalEdit.setText("" + StepPrefs.getDrinkGoal(getActivity()));
                goalOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int goal = Integer.parseInt(goalEdit.getText().toString());
                            if (goal > 15000)
                                Toast.makeText(getActivity(), getString(R.string.drink_noti_1), Toast.LENGTH_SHORT).show();
                            else if (goal <= 0)
                                Toast.makeText(getActivity(), getString(R.string.drink_noti_2), Toast.LENGTH_SHORT).show();
                            else {
                                // The new goal is saved before refreshData, so the progress bar
                                // and status line recompute against it.
                                StepPrefs.setDrinkGoal(getActivity(), goal);
                                Toast.makeText(getActivity(), getString(R.string.app_success), Toast.LENGTH_SHORT).show();
                                refreshData();
                                goalDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                goalCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goalDialog.dismiss();
                    }
                });
            }
            builder.setView(goalView);
            // goalDialog is assigned before show(), so the button listeners set above already have
            // a dialog to dismiss when first tapped.
            goalDialog = builder.create();
            goalDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits the stored amount of one cup type. cupType is final so the OK listener can capture it.
     * Accepted values run from 1 to 10000; anything else shows a toast and keeps the dialog open,
     * and non-numeric text is caught the same way as in the goal dialog.
     */
    private void showCupEditDialog(final int cupType) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cupView = inflater.inflate(R.layout.layout_edit_size_cup, null);
            cupEdit = cupView.findViewById(R.id.edtEditSizeCup);
            cupCancelButton = cupView.findViewById(R.id.btCancel);
            cupOkButton = cupView.findViewById(R.id.btOk);
            cupEditImage = cupView.findViewById(R.id.imgCupEditCup);
            {
                cupEditImage.setImageResource(AppUtils.getCupTypeIcon(getActivity(), cupType));
                // Pre-fills the field with the amount currently stored for this cup, not for the
                // selected cup.
                cupEdit.setText("" + StepPrefs.getDrinkAmount(getActivity(), cupType));
                cupOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int cup = Integer.parseInt(cupEdit.getText().toString());
                            if (cup > 10000)
                                Toast.makeText(getActivity(), getString(R.string.drink_noti_1), Toast.LENGTH_SHORT).show();
                            else if (cup <= 0)
                                Toast.makeText(getActivity(), getString(R.string.drink_noti_1), Toast.LENGTH_SHORT).show();
                            else {
                                // refreshData then runs updateTypeChecks, so the row label for
                                // this cup and the header amount both show the new size.
                                StepPrefs.setTypeAmountDrink(getActivity(), cupType, cup);
                                Toast.makeText(getActivity(), getString(R.string.app_success), Toast.LENGTH_SHORT).show();
                                refreshData();
                                cupDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                cupCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cupDialog.dismiss();
                    }
                });
            }
            builder.setView(cupView);
            cupDialog = builder.create();
            cupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog shown after each added drink, with the amount from the current cup
     * preference and the current wall-clock time, not the time stored on the record.
     */
    public void showCongratulation() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View congratView = inflater.inflate(R.layout.layout_congratulation_drink, null);
            congratAmountText = congratView.findViewById(R.id.tvAmountCongratulation);
            congratHourText = congratView.findViewById(R.id.tvHourCongratulation);
            congratDescText = congratView.findViewById(R.id.tvDesCongratulation);
            closeCongratLayout = congratView.findViewById(R.id.imgCloseCongratulation);
            congratCupImage = congratView.findViewById(R.id.imgCupCongratulation);
            {
                congratAmountText.setText(getString(R.string.drink_type_ml, StepPrefs.getCurrentDrinkAmount(getActivity())));
                congratHourText.setText(timeFormat.format(Calendar.getInstance().getTime()));
                congratCupImage.setImageResource(AppUtils.getCupTypeIcon(getActivity(), StepPrefs.getDrinkCup(getActivity())));
                Random random = new Random();
                // nextInt(3) returns 0, 1 or 2, so one of the three branches always sets the
                // message.
                int desc = random.nextInt(3);
                if (desc == 0)
                    congratDescText.setText(getString(R.string.drink_well_done_2));
                else if (desc == 1)
                    congratDescText.setText(getString(R.string.drink_well_done_3));
                else if (desc == 2)
                    congratDescText.setText(getString(R.string.drink_well_done_4));
                closeCongratLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            congratDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            builder.setView(congratView);
            // Not cancelable, so back presses and outside taps do not close it; only the close
            // view does.
            builder.setCancelable(false);
            congratDialog = builder.create();
            congratDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the selected day and redraws everything from it. The list is fetched first because
     * updateProgress and updateAdapter both read the drinks field. Everything runs in one try
     * block, so an exception skips the remaining steps and is only printed.
     */
    public void refreshData() {
        try {
            drinks = drinkDatabase.getDrinksByDate(selectedDate);
            updateProgress();
            updateAdapter();
            updateTypeChecks();

            // A day equal to AppUtils.getCurrentDate shows the report link; any other day shows
            // the return-to-today link instead.
            if (selectedDate.equals(AppUtils.getCurrentDate(getActivity()))) {
                returnTodayLayout.setVisibility(View.GONE);
                reportLayout.setVisibility(View.VISIBLE);
            } else {
                returnTodayLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.GONE);
            }

            dateText.setText(AppUtils.formatDate(getActivity(), selectedDate));
            // The header icon and amount are reread on every refresh, so changes made in the cup
            // dialogs show up here.
            selectedTypeImage.setImageResource(AppUtils.getCupTypeIcon(getActivity(), StepPrefs.getDrinkCup(getActivity())));
            typeAmountText.setText(getString(R.string.drink_type_ml,
                    StepPrefs.getCurrentDrinkAmount(getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every check mark, then shows the one at index cup minus 1. Cup 4, for example, shows
     * checkedImages[3]. A stored cup outside 1 to 9 leaves all marks hidden. An exception returns
     * early, so the amount labels below are then left unchanged.
     */
    private void updateTypeChecks() {
        for (int i = 0; i < checkedImages.length; i++) {
            try {
                checkedImages[i].setVisibility(View.INVISIBLE);
                if (i == StepPrefs.getDrinkCup(getActivity()) - 1)
                    checkedImages[i].setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // One label per cup type, taken by index from getDrinkAmounts, so that list must hold at
        // least nine entries for get(i) to succeed.
        ArrayList<Integer> drinkAmounts = StepPrefs.getDrinkAmounts(getActivity());
        for (int i = 0; i < typeTexts.length; i++) {
            typeTexts[i].setText(getString(R.string.drink_type_ml, drinkAmounts.get(i)));
        }
    }

    /**
     * Logs one cup for the selected day, which may be a past day. The sound plays first, and the
     * record carries the current time along with the goal, cup amount and cup type as they stand
     * at that moment.
     */
    private void addDrink() {
        try {
            AppUtils.playSound(getActivity(), R.raw.drink_water);
            // The stored entry holds these values as they were when it was created, so later
            // changes to the goal or cup size do not alter it.
            selectedRecord = new DrinkWater(selectedDate, timeFormat.format(Calendar.getInstance().getTime()), StepPrefs.getDrinkGoal(getActivity()), StepPrefs.getCurrentDrinkAmount(getActivity()), StepPrefs.getDrinkCup(getActivity()));
            // The insert comes before refreshData, so the reload already includes the new entry.
            drinkDatabase.insertDrink(selectedRecord);
            refreshData();
            // The congratulation dialog opens 300 ms later. It is posted through a Handler built
            // on the calling thread, which here is the UI thread that delivered the click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCongratulation();
                }
            }, 300);
            // The add button stays disabled for one second. The timer's single 1000 ms interval
            // means onTick does nothing and only onFinish matters. If the insert or refresh throws
            // first, execution jumps to the catch and the button is never disabled.
            addButton.setEnabled(false);
            new CountDownTimer(1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    addButton.setEnabled(true);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums getCurrentDrink over every entry of the loaded day; a null or empty list counts as 0.
     */
    public void updateProgress() {
        int drink = 0;
        if (drinks != null && drinks.size() != 0)
            for (int i = 0; i < drinks.size(); i++)
                drink += drinks.get(i).getCurrentDrink();
        // progress is measured in tenths of a percent of the daily goal
        int progress = drink * 1000 / StepPrefs.getDrinkGoal(getActivity());
        // setProgressTintList exists from Lollipop on, so older devices keep the default color.
        // The tint turns red once progress reaches 1000, meaning the goal is met or exceeded, and
        // stays blue below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (progress >= 1000) {
                progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_2)));
            } else {
                progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.blue_4)));
            }
        }
        // The icon lookup receives whole percent: 750 becomes 75.
        statusImage.setImageResource(AppUtils.getDrinkIcon(getActivity(), progress / 10));
        progressBar.setProgress(progress);
        // The status line shows the raw millilitre total and the goal, not the scaled progress.
        statusText.setText(getString(R.string.drink_status, drink, StepPrefs.getDrinkGoal(getActivity())));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the screen picks up database and preference changes made
        // while it was hidden, for example after returning from the report screen.
        refreshData();
    }

    @Override
    public boolean onLongClick(View v) {
        // The nine cup rows map in order to cup types 1 to 9, each opening that cup's size editor.
        switch (v.getId()) {
            case R.id.lnType1Drink:
                showCupEditDialog(1);
                break;
            case R.id.lnType2Drink:
                showCupEditDialog(2);
                break;
            case R.id.lnType3Drink:
                showCupEditDialog(3);
                break;
            case R.id.lnType4Drink:
                showCupEditDialog(4);
                break;
            case R.id.lnType5Drink:
                showCupEditDialog(5);
                break;
            case R.id.lnType6Drink:
                showCupEditDialog(6);
                break;
            case R.id.lnType7Drink:
                showCupEditDialog(7);
                break;
            case R.id.lnType8Drink:
                showCupEditDialog(8);
                break;
            case R.id.lnType9Drink:
                showCupEditDialog(9);
                break;
        }
        // Returning true consumes the long press, so the click does not also select the cup.
        return true;
    }
}
