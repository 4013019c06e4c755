/*
 * Collects the user's profile (name, age, height, weight, sex, daily step goal and a vegetarian
 * choice) and writes it to StepPrefs. On create it wires the views, reads the "setting_infor"
 * extra into openedForEdit and fills every field from the stored values, so the form always starts
 * from what is already saved. The gender images and the vegetarian radios write to StepPrefs as
 * soon as they change. The text fields are stored only when the start button runs saveInfo, which
 * finishes the screen on success, and openedForEdit decides whether Back may leave.
 */
package com.bravefen.stepcounter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.preferences.StepPrefs;

public class RequireInforActivity extends BannerAdActivity implements View.OnClickListener {
    EditText nameEdit, ageEdit, heightEdit, weightEdit, goalEdit;
    ImageView maleImage, femaleImage;
    RadioButton yesRadio, noRadio;
    Button startButton;
    TextView maleText, femaleText;
    /**
     * Current sex choice; loadInfo replaces it with the stored value and saveInfo writes it back.
     */
    boolean isMale = true;
    /**
     * True when the caller passed "setting_infor"; set in onCreate and checked by onBackPressed.
     */
    boolean openedForEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_require_infor);
        initViews();
        openedForEdit = getIntent().getBooleanExtra("setting_infor", false);
        loadInfo(openedForEdit);
        loadBanner(findViewById(R.id.banner));
    }

    @Override
    public void onBackPressed() {
        // Back only leaves when openedForEdit is true. Otherwise it shows a hint and stays. The btnBack
        // handler in initViews finishes either way.
        if (openedForEdit) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.click_button_start, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btStartInfor:
                saveInfo();
                break;
            case R.id.imgFemaleInfor:
                // The field and the stored sex change together here, because updateGender also
                // stores the choice, so a tap is saved even if saveInfo never runs.
                isMale = false;
                updateGender(false);
                break;
            case R.id.imgMaleInfor:
                isMale = true;
                updateGender(true);
                break;
            default:
                break;
        }
    }
    /**
     * Stores the choice and swaps the text colours and images so the chosen side shows its active
     * drawable; the parameter shadows the field, so callers update the field themselves.
     */
    private void updateGender(boolean isMale) {
        StepPrefs.setKeySex(this, isMale);
        if (isMale) {
            femaleText.setTextColor(getResources().getColor(R.color.textcolorname));
            maleText.setTextColor(getResources().getColor(R.color.white));
            femaleImage.setImageDrawable(this.getResources()
                    .getDrawable(R.drawable.select_female));
            maleImage.setImageDrawable(this.getResources()
                    .getDrawable(R.drawable.select_male_active));

        } else {
            femaleText.setTextColor(getResources().getColor(R.color.white));
            maleText.setTextColor(getResources().getColor(R.color.textcolorname));
            femaleImage.setImageDrawable(this.getResources()
                    .getDrawable(R.drawable.select_female_active));
            maleImage.setImageDrawable(this.getResources()
                    .getDrawable(R.drawable.select_male));
        }
    }
    private void saveInfo() {

        try {
            // Fields are stored one at a time, so a later field that fails to parse leaves the
            // earlier ones already written. Empty fields get defaults: name "User", age 25, height
            // 175, weight 70 and goal 1000. The empty check runs on the untrimmed text, so a field
            // holding only spaces is trimmed to nothing, parseInt throws and control lands in the
            // catch.
            if (nameEdit.getText().toString().equals("")) {
                StepPrefs.setKeyName(this, "User");
            } else {
                StepPrefs.setKeyName(this, nameEdit.getText().toString().trim());
            }
            if (ageEdit.getText().toString().equals("")) {
                StepPrefs.setKeyAge(this, 25);
            } else {
                StepPrefs.setKeyAge(this, Integer.parseInt(ageEdit.getText().toString().trim()));
            }
            if (heightEdit.getText().toString().equals("")) {
                StepPrefs.setKeyHeight(this, 175);
            } else {
                StepPrefs.setKeyHeight(this, Integer.parseInt(heightEdit.getText().toString().trim()));
            }
            if (weightEdit.getText().toString().equals("")) {
                StepPrefs.setKeyWeight(this, 70);
            } else {
                StepPrefs.setKeyWeight(this, Integer.parseInt(weightEdit.getText().toString().trim()));
            }

            StepPrefs.setKeySex(this, isMale);
            if (goalEdit.getText().toString().equals("")) {
                StepPrefs.setKeyGoal(this, 1000);
            } else {
                int goal = Integer.parseInt(goalEdit.getText().toString().trim());
                // Goals under 200 are rejected: entering 150 shows the hint, clears the field and
                // returns without finishing, so the user stays on the form; 200 itself is
                // accepted.
                if (goal < 200) {
                    Toast.makeText(this, R.string.me_goal_required, Toast.LENGTH_SHORT).show();
                    goalEdit.setText("");
                    return;
                } else {
                    StepPrefs.setKeyGoal(this, goal);
                }
            }

            // Reached only when every numeric field parsed and the goal passed the check.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.me_check_again, Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        femaleText = findViewById(R.id.tvFemale);
        maleText = findViewById(R.id.tvMale);

        yesRadio = findViewById(R.id.radYesInfor);
        noRadio = findViewById(R.id.radNoInfor);
        nameEdit = findViewById(R.id.edtNameInfor);
        ageEdit = findViewById(R.id.edtAgeInfor);
        weightEdit = findViewById(R.id.edtWeightInfor);
        heightEdit = findViewById(R.id.edtHeightInfor);
        goalEdit = findViewById(R.id.edtGoalInfor);
        femaleImage = findViewById(R.id.imgFemaleInfor);
        maleImage = findViewById(R.id.imgMaleInfor);
        startButton = findViewById(R.id.btStartInfor);
        startButton.setOnClickListener(this);
        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);
        // The radio state is set before the listeners below are attached, so restoring it does not
        // write the preference back.
        if (StepPrefs.getVegetarian(this)) {
            yesRadio.setChecked(true);
        } else {
            noRadio.setChecked(true);
        }
        yesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StepPrefs.setVegetarian(RequireInforActivity.this, isChecked);
            }
        });
        // "No" being checked means not vegetarian
        noRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StepPrefs.setVegetarian(RequireInforActivity.this, !isChecked);
            }
        });
    }

    /**
     * Fills every field from StepPrefs and relabels the start button as a save button;
     * updateGender runs first so the images match the stored sex.
     */
    private void loadInfo(boolean changeInfo) {

        try {
            isMale = StepPrefs.getKeySex(this);
            updateGender(isMale);
            nameEdit.setText(StepPrefs.getKeyName(this));
            ageEdit.setText("" + StepPrefs.getKeyAge(this));
            weightEdit.setText("" + StepPrefs.getKeyWeight(this));
            heightEdit.setText("" + StepPrefs.getKeyHeight(this));
            goalEdit.setText("" + StepPrefs.getKeyGoal(this));
            startButton.setText(R.string.setting_save);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
