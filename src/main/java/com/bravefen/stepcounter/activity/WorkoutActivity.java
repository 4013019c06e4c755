/*
 * Profile screen that shows the stored name, age, weight, height, sex, vegetarian choice and
 * avatar. It links to the profile editor, an image picker and two workout plan screens.
 * refreshProfile reads everything from StepPrefs in onResume, so edits made on the opened screens
 * appear on return. A picked gallery image comes back through onActivityResult, which resolves it
 * to a file path, shows it with Glide and stores the path as the avatar.
 */
package com.bravefen.stepcounter.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.bumptech.glide.Glide;
import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager;
import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager2;
import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.activity.personal.WorkoutDetail1Activity;
import com.bravefen.stepcounter.activity.personal.WorkoutDetail2Activity;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkoutActivity extends BannerAdActivity implements View.OnClickListener{
    LinearLayout plan1Layout, plan2Layout;
    CircleImageView avatarImage;
    TextView nameText, ageText, weightText, heightText, vegetarianText;
    ImageView editImage;
    ImageView sexImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout);
        AppUtils.tintStatusBar(this, R.color.white);
        initViews();
        loadBanner(findViewById(R.id.banner));
        // A second ad is loaded into ad_container in addition to the banner.
        AdsManager2.getInstance().loadAd(this, findViewById(R.id.ad_container));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshProfile();
    }

    private void initViews() {

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vegetarianText = findViewById(R.id.tvVegatarianMe);
        nameText = findViewById(R.id.tvNameMe);
        editImage = findViewById(R.id.tvEditMe);
        ageText = findViewById(R.id.tvAgeMe);
        weightText = findViewById(R.id.tvWeightMe);
        heightText = findViewById(R.id.tvHeightMe);

        plan1Layout = findViewById(R.id.lnPlan1Me);
        plan2Layout = findViewById(R.id.lnPlan2Me);

        avatarImage = findViewById(R.id.imgAvatarMe);
        sexImage = findViewById(R.id.imgSexMe);

        avatarImage.setOnClickListener(this);
        editImage.setOnClickListener(this);
        plan1Layout.setOnClickListener(this);
        plan2Layout.setOnClickListener(this);
    }
    private void refreshProfile() {
        // One try covers all the views, so a failure part way through leaves the later views
        // unchanged.
        try {
            nameText.setText(StepPrefs.getKeyName(this));
            int age = StepPrefs.getKeyAge(this);
            ageText.setText("" + age);
            int weight = StepPrefs.getKeyWeight(this);
            weightText.setText("" + weight);
            int height = StepPrefs.getKeyHeight(this);
            heightText.setText("" + height);
            if (StepPrefs.getKeySex(this)) {
                sexImage.setImageResource(R.drawable.ic_male);
            } else {
                sexImage.setImageResource(R.drawable.ic_female);
            }
            if (StepPrefs.getVegetarian(this)) {
                // The vegetarian flag is shown as fixed English "Yes" or "No" rather than as a
                // string resource.
                vegetarianText.setText("Yes");
            } else {
                vegetarianText.setText("No");
            }
            // A stored avatar path is loaded with Glide; with no stored path, the active drawable
            // for the stored sex is shown instead.
            if (!StepPrefs.getKeyAvatar(this).equals("")) {
                Glide.with(this).load(StepPrefs.getKeyAvatar(this)).into(avatarImage);
            } else {
                if (StepPrefs.getKeySex(this)) {
                    avatarImage.setImageDrawable(this.getResources()
                            .getDrawable(R.drawable.select_male_active));
                } else {
                    avatarImage.setImageDrawable(this.getResources()
                            .getDrawable(R.drawable.select_female_active));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEditMe:
                try {
                    Intent intent = new Intent(this, RequireInforActivity.class);
                    // Opens the profile form in edit mode, so Back leaves it without saving the
                    // text fields.
                    intent.putExtra("setting_infor", true);
                    AdsManager.getInstance().startActivityWithAd(this, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgAvatarMe:
                try {
                    // Asks a gallery app for an image; 124 is the request code that
                    // onActivityResult matches.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    AdsManager.getInstance().startActivityForResultWithAd(this, intent, 124);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lnPlan1Me:
                AdsManager.getInstance().startActivityWithAd(this, new Intent(this, WorkoutDetail1Activity.class));
                break;
            case R.id.lnPlan2Me:
                AdsManager.getInstance().startActivityWithAd(this, new Intent(this, WorkoutDetail2Activity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick that returned data; a cancelled picker changes nothing.
        if (requestCode == 124 && resultCode == RESULT_OK && null != data) {
            try {
                Uri selectedImage = data.getData();
                // Resolves the returned content URI to a file path through the DATA column; that
                // path, not the URI, is what gets displayed and stored.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // A null cursor makes moveToFirst and close throw, and the outer catch turns that
                // into the "avatar fail" toast.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String img;
                try {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    img = cursor.getString(columnIndex);
                } finally {
                    // Closed on the failing paths as well, before the catch below shows the toast.
                    cursor.close();
                }

                Glide.with(this).load(img).into(avatarImage);
                // The path is stored after it is displayed, and refreshProfile reloads it from
                // StepPrefs on later resumes.
                StepPrefs.setKeyAvatar(this, img);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "avatar fail", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
