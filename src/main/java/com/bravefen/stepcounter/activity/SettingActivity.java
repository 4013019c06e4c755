/*
 * Settings screen that edits the daily step goal, toggles notification preferences and manages a
 * daily reminder time. Each switch writes its StepPrefs flag as soon as it is toggled. The goal
 * buttons either store 10000 or open a dialog for a custom goal, and onResume restyles them from
 * the stored goal so a change made on the profile screen shows on return. The reminder flag and
 * its time live in StepPrefs, the time as a "yyyy-MM-dd HH:mm:ss" string; handleReminder either
 * re-applies them at startup or reacts to the switch, and onTimeSet stores a picked time and
 * schedules it through AppUtils. Switch states are restored before their listeners are attached,
 * so restoring never runs those handlers.
 */
package com.bravefen.stepcounter.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager;
import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SettingActivity extends BannerAdActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    LinearLayout changeInfoLayout, reminderLayout;
    Button goalDefaultButton, goalCustomButton;
    SwitchCompat reminderSwitch, notGoalSwitch, dontMoveSwitch, drinkWaterSwitch, soundSwitch;
    TextView reminderTimeText;
    /**
     * Default reminder time of 17:00, kept when the stored time cannot be parsed; showReminderTime
     * overwrites these, and the time picker opens at them.
     */
    private int hour = 17;
    private int minute = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppUtils.tintStatusBar(this, R.color.status_bar);
        initViews();
        loadBanner(findViewById(R.id.banner));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Mode 0 only restyles, so the buttons reflect a goal saved elsewhere; for example, a
        // stored 10000 selects the default button.
        updateGoalButtons(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnChangeInforSetting:
                Intent intent = new Intent(this, RequireInforActivity.class);
                // The extra opens the profile form in edit mode, which lets Back leave it.
                intent.putExtra("setting_infor", true);

                AdsManager.getInstance().startActivityWithAd(this, intent);
                break;
            case R.id.btGoalCustomtSetting:
                updateGoalButtons(2);
                break;
            case R.id.btGoalDefaultSetting:
                updateGoalButtons(1);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changeInfoLayout = findViewById(R.id.lnChangeInforSetting);
        reminderLayout = findViewById(R.id.lnReminderSetting);
        goalCustomButton = findViewById(R.id.btGoalCustomtSetting);
        goalDefaultButton = findViewById(R.id.btGoalDefaultSetting);
        reminderSwitch = findViewById(R.id.swReminderSetting);
        notGoalSwitch = findViewById(R.id.swNotGoalSetting);
        dontMoveSwitch = findViewById(R.id.swDontMoveSetting);
        drinkWaterSwitch = findViewById(R.id.swDrinkWaterSetting);
        soundSwitch = findViewById(R.id.swSoundSetting);
        reminderTimeText = findViewById(R.id.tvTimeReminderSetting);

        changeInfoLayout.setOnClickListener(this);
        goalDefaultButton.setOnClickListener(this);
        goalCustomButton.setOnClickListener(this);

        // Called with isClick false before the reminder listener exists, so setting the switch
        // from prefs does not open the time picker.
        handleReminder(false, false);
        setSwitchStates();
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handleReminder(true,isChecked);
            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StepPrefs.setSound(SettingActivity.this, isChecked);
            }
        });
        notGoalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StepPrefs.setNotGoal(SettingActivity.this, isChecked);
            }
        });
        dontMoveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StepPrefs.setNotMove(SettingActivity.this, isChecked);
            }
        });
        drinkWaterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StepPrefs.setDrinkWater(SettingActivity.this, isChecked);
            }
        });
        // Parses the stored reminder time into hour and minute and shows it.
        showReminderTime(StepPrefs.getKeyReminderTime(this));
        // Both branches hide the reminder row, so it is hidden on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            reminderLayout.setVisibility(View.GONE);
        } else {
            reminderLayout.setVisibility(View.GONE);
        }
    }

    private void setSwitchStates() {
        soundSwitch.setChecked(StepPrefs.getSound(this));
        notGoalSwitch.setChecked(StepPrefs.getNotGoal(this));
        dontMoveSwitch.setChecked(StepPrefs.getNotMove(this));

        drinkWaterSwitch.setChecked(StepPrefs.getDrinkWater(this));
    }

    /**
     * Hour and minute are parsed separately, and a string that fails to parse leaves the previous
     * values in place instead of stopping the display. Only the minute is zero-padded: a stored
     * time whose clock part is 07:05:00 shows as "7:05".
     */
    private void showReminderTime(String sTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatHour = new SimpleDateFormat("HH");
        SimpleDateFormat formatMinute = new SimpleDateFormat("mm");
        try {
            hour = Integer.parseInt(formatHour.format(inputFormat.parse(sTime)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            minute = Integer.parseInt(formatMinute.format(inputFormat.parse(sTime)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        reminderTimeText.setText(hour + ":" + (minute < 10 ? "0" + minute : "" + minute));
    }

    /**
     * mode 0 restyles from the stored goal, 1 stores the default 10000, and 2 opens the
     * custom-goal dialog. Any other value behaves like 0.
     */
    private void updateGoalButtons(int mode) {
        if (mode == 1) {
            // Fixed default goal; mode 0 later recognises exactly this value as the default.
            StepPrefs.setKeyGoal(this, 10000);
            goalDefaultButton.setBackgroundResource(R.drawable.ic_frame_edit);
            goalDefaultButton.setTextColor(getResources().getColor(R.color.white));
            goalCustomButton.setBackgroundResource(R.drawable.ic_info_frame);
            goalCustomButton.setTextColor(getResources().getColor(R.color.white));
            goalCustomButton.setText(R.string.setting_step_goal_custom);

        } else if (mode == 2) {
            // Builds the custom-goal dialog; the goal is stored only when its OK action accepts
            // the input.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_custom_goal_settings,null);
            final EditText customGoalEdit = view.findViewById(R.id.edtCustomGoalDialog);
            builder.setTitle(R.string.setting_step_goal_set_custom);
            builder.setView(view);
            builder.setNegativeButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Text that does not parse leaves goal at 0, so after the dismiss it also
                    // falls into the under-200 hint below. Entering 150 shows the hint and stores
                    // nothing; 12000 is stored and the custom button then reads "12000".
                    int goal = 0;
                    try {
                        goal = Integer.parseInt(customGoalEdit.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                    if (goal < 200) {
                        Toast.makeText(SettingActivity.this, R.string.me_goal_required, Toast.LENGTH_SHORT).show();
                    } else {
                        StepPrefs.setKeyGoal(SettingActivity.this, goal);
                        goalDefaultButton.setBackgroundResource(R.drawable.ic_info_frame);
                        goalDefaultButton.setTextColor(getResources().getColor(R.color.white));
                        goalCustomButton.setBackgroundResource(R.drawable.ic_frame_edit);
                        goalCustomButton.setTextColor(getResources().getColor(R.color.white));
                        goalCustomButton.setText(StepPrefs.getKeyGoal(SettingActivity.this) + "");
                        dialog.dismiss();
                    }

                }
            });
            builder.setPositiveButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();


        } else {
            // Only exactly 10000 counts as the default goal. Any other stored value, such as 1000
            // from an empty profile form, highlights the custom button and shows the number.
            if (StepPrefs.getKeyGoal(this) == 10000) {
                goalDefaultButton.setBackgroundResource(R.drawable.ic_frame_edit);
                goalDefaultButton.setTextColor(getResources().getColor(R.color.white));
                goalCustomButton.setBackgroundResource(R.drawable.ic_info_frame);
                goalCustomButton.setTextColor(getResources().getColor(R.color.white));
                goalCustomButton.setText(R.string.setting_step_goal_custom);

            } else {
                goalDefaultButton.setBackgroundResource(R.drawable.ic_info_frame);
                goalDefaultButton.setTextColor(getResources().getColor(R.color.white));
                goalCustomButton.setBackgroundResource(R.drawable.ic_frame_edit);
                goalCustomButton.setTextColor(getResources().getColor(R.color.white));
                goalCustomButton.setText(StepPrefs.getKeyGoal(this) + "");
            }
        }
    }
    //lưu reminder nào
    public void handleReminder(boolean isClick, boolean isChecked) {
        // Startup path: mirrors the stored flag on the switch and, when the flag is on, cancels
        // any reminder and schedules one from the stored time; a time that fails to parse skips
        // both calls.
        if (!isClick) {
            reminderSwitch.setChecked(StepPrefs.getKeyReminder(SettingActivity.this));
            if (StepPrefs.getKeyReminder(SettingActivity.this)) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = sdf.parse(StepPrefs.getKeyReminderTime(this));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    AppUtils.cancelReminder(SettingActivity.this);
                    AppUtils.scheduleReminder(SettingActivity.this, calendar);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.cancelReminder(SettingActivity.this);
            }
        } else {

            // Switch path: the flag is stored at once. Turning it on opens the time picker at the
            // current hour and minute, and scheduling happens later in onTimeSet once a time is
            // chosen.
            StepPrefs.setKeyReminder(SettingActivity.this, isChecked);
            if (isChecked) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(SettingActivity.this, SettingActivity.this,
                        hour, minute, true);
                timePickerDialog.show();
            } else {
                AppUtils.cancelReminder(SettingActivity.this);
            }
        }
    }



    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
        try {
            // Uses today's date with the picked hour and minute and the seconds zeroed, so the
            // stored string and the scheduled calendar hold the same time.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minuteOfHour);
            calendar.set(Calendar.SECOND, 0);
            StepPrefs.setKeyReminderTime(this, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime())); // lưu giờ
            // Reading the stored string back also updates the hour and minute fields, so the next
            // picker opens at this time.
            showReminderTime(StepPrefs.getKeyReminderTime(this));
            AppUtils.scheduleReminder(SettingActivity.this, calendar);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
