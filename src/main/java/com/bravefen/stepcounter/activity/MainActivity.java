/*
 * Hosts the main screen: a drawer menu, four pages in a ViewPager tied to a TabLayout, four bottom
 * buttons that mirror the shown page, a streak counter and an in-app notice banner. onCreate opens
 * the database, reads the first-open hint and wires the views in initViews. Each onResume runs
 * refreshStreak, which may spend a stored streak freeze on a missed yesterday, post a notice and
 * redraw the streak. The static selectedTab follows the page through onClick and the tab listener,
 * and highlightTab recolors the buttons to match. The drawer's tips entry replays a six-target
 * tour that also moves the pager.
 */
package com.bravefen.stepcounter.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.tooltip.Tooltip;
import com.bravefen.stepcounter.Helpers.ActivitySubcription;
import com.bravefen.stepcounter.Helpers.AdManager;
import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager;
import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.Helpers.MainFlowHelper;
import com.bravefen.stepcounter.Helpers.PreferenceStore;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.achievement.AchievementFragment;
import com.bravefen.stepcounter.achievement.DietFragment;
import com.bravefen.stepcounter.achievement.DrinkFragment;
import com.bravefen.stepcounter.achievement.StartFragment;
import com.bravefen.stepcounter.activity.tutorial.JBTutorialActivity;
import com.bravefen.stepcounter.adapters.TabPagerAdapter;
import com.bravefen.stepcounter.database.StepCounterDatabase;
import com.bravefen.stepcounter.model.StepCounter;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends BannerAdActivity implements View.OnClickListener {

    /**
     * Icons in page order: indexes 0 to 3 go to the tabs holding DietFragment, StartFragment,
     * DrinkFragment and AchievementFragment, in the order initViews adds them.
     */
    private final int[] tabIcons = {
            R.drawable.toolbar_diet_disable,
            R.drawable.toolbar_step_track,
            R.drawable.ic_menu_me,
            R.drawable.ic_menu_archievement};
    private TabLayout tabLayout;
    /**
     * Static, so one value is shared by all instances; initViews resets it to 1 so the screen
     * opens on the second page, and clicks and tab changes keep it equal to the shown page.
     */
    public static int selectedTab = 1;
    private TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Public static flags: showTutorialHint is loaded from StepPrefs in onCreate and cleared when
     * the tour ends, and isFirstLaunch is set to true in every onCreate.
     */
    public static boolean showTutorialHint,isFirstLaunch;
    RelativeLayout notiLayout;
    ImageView settingIcon, animalImage, streakIcon, workoutIcon, notiAnimalImage, start1Icon, start2Icon, start3Icon, start4Icon;
    TextView streakText, start1Text, start2Text, start3Text, start4Text, notiTitleText, notiContentText, notiOkText;
    DrawerLayout drawerLayout;
    StepCounterDatabase database;
    LinearLayout start1Layout, start2Layout, start3Layout, start4Layout, removeAdsLayout;
    FrameLayout bottomFrame;
    /**
     * Counts tour callbacks so onSequenceStep can tell which target just ended; reset to 0
     * whenever showTutorial starts.
     */
    int tutorialStep;

    /**
     * Built once in initViews with the streak icon as anchor, and shown each time that icon is
     * tapped.
     */
    Tooltip.Builder streakTooltip;

    /**
     * Looks at the two days before today. If a streak freeze is stored and more than two records
     * exist, a missed yesterday that follows a completed day before is written back as complete
     * and the freeze is spent. Any exception here, such as a bad date string or a missing
     * database, is logged and skipped, and the streak view is still redrawn at the end.
     */
    private void refreshStreak() {
        try {

            String nowDay = AppUtils.getTodayDate(this);
            // Today's date string must be in yyyy-MM-dd, the pattern used both to parse it and to
            // format the earlier days, since these strings are what getStepByDay is queried with.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date convertedDate = simpleDateFormat.parse(nowDay);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(convertedDate);
            // Calendar arithmetic moves back one day at a time and crosses month and year
            // boundaries, so the day before the first of a month is the last day of the previous
            // month.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            String yesterday = simpleDateFormat.format(calendar.getTime());

            calendar.add(Calendar.DAY_OF_MONTH, -1);
            String beforeYesterday = simpleDateFormat.format(calendar.getTime());

            StepCounter yesterdayData = database.getStepByDay(yesterday);
            StepCounter beforeYesterdayData = database.getStepByDay(beforeYesterday);
            // Use the streak freeze to mark a missed yesterday as complete when the day before was complete
            if (database.getAllSteps().size() > 2 && StepPrefs.getFreezeStreak(this)) {
                // The freeze is used only when yesterday was missed and the day before was
                // complete; if both days are complete or both are missed, nothing changes and the
                // freeze stays stored.
                if (yesterdayData.getStateComplete() == 0 && beforeYesterdayData.getStateComplete() == 1) {
                    // Yesterday's record gets its day string and the epoch milliseconds of that
                    // day's midnight, parsed in the default time zone, before it is saved as
                    // complete.
                    yesterdayData.setToday(yesterday);
                    yesterdayData.setDate(simpleDateFormat.parse(yesterday).getTime());
                    yesterdayData.setStateComplete(1);
                    database.insertStep(yesterdayData);

                    // Clearing the flag spends the freeze, so a later resume does not apply it
                    // again to the same gap.
                    StepPrefs.setFreezeStreak(this, false);

                    // With a nonzero streak while today's goal is not marked complete, the sixth
                    // notice is shown and the streak is reset to 0; otherwise the seventh notice
                    // is shown and the streak is kept.
                    if (StepPrefs.getStreak(this) != 0 && !StepPrefs.getCompleteGoal(this)) {
                        showNotification(getString(R.string.noti_title_6), getString(R.string.noti_content_6));
                        StepPrefs.setFreezeStreak(this, false);
                        StepPrefs.setStreak(this, 0);
                    } else {
                        showNotification(getString(R.string.noti_title_7), getString(R.string.noti_content_7));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Outside the try, so the streak text refreshes even when the freeze check failed or did
        // not apply; it also picks up a streak set to 0 just above.
        updateStreakUi();
    }

    /**
     * Runs a guided tour over six views in this order: streak icon, workout icon, first and second
     * bottom buttons, the third button's icon, then the fourth bottom button. No target can be
     * dismissed by tapping outside it.
     */
    private void showTutorial() {
        tutorialStep = 0;
        try {
            TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
            tapTargetSequence.targets(TapTarget.forView(streakIcon,
                    getString(R.string.streak),
                    getString(R.string.tooltip_streak))
                    .outerCircleColor(R.color.black)
                    .targetCircleColor(R.color.gray)
                    .titleTextColor(R.color.white)
                    .descriptionTextColor(R.color.white)
                    .textColor(R.color.white)
                    .outerCircleAlpha(0.9f)
                    .drawShadow(true)
                    .cancelable(false)
                    .tintTarget(true),

                    TapTarget.forView(workoutIcon,
                            getString(R.string.tutorial_1),
                            getString(R.string.tutorial_2))
                            .outerCircleColor(R.color.black)
                            .targetCircleColor(R.color.gray)
                            .titleTextColor(R.color.white)
                            .descriptionTextColor(R.color.white)
                            .textColor(R.color.white)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true),

                    TapTarget.forView(start1Layout,
                            getString(R.string.tutorial_3),
                            getString(R.string.tutorial_4))
                            .outerCircleColor(R.color.black)
                            .targetCircleColor(R.color.gray)
                            .titleTextColor(R.color.white)
                            .descriptionTextColor(R.color.white)
                            .textColor(R.color.white)
                            .outerCircleAlpha(0.9f)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true),
                    TapTarget.forView(start2Layout,
                            getString(R.string.tutorial_11),
                            getString(R.string.tutorial_12))
                            .outerCircleColor(R.color.black)
                            .targetCircleColor(R.color.gray)
                            .titleTextColor(R.color.white)
                            .descriptionTextColor(R.color.white)
                            .textColor(R.color.white)
                            .outerCircleAlpha(0.9f)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true),

                    TapTarget.forView(start3Icon,
                            getString(R.string.tutorial_9),
                            getString(R.string.tutorial_10))
                            .outerCircleColor(R.color.black)
                            .targetCircleColor(R.color.gray)
                            .titleTextColor(R.color.white)
                            .descriptionTextColor(R.color.white)
                            .textColor(R.color.white)
                            .outerCircleAlpha(0.9f)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true),


                    TapTarget.forView(start4Layout,
                            getString(R.string.tutorial_5),
                            getString(R.string.tutorial_6))
                            .outerCircleColor(R.color.black)
                            .targetCircleColor(R.color.gray)
                            .titleTextColor(R.color.white)
                            .descriptionTextColor(R.color.white)
                            .textColor(R.color.white)
                            .outerCircleAlpha(0.9f)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true)

            );
            tapTargetSequence.listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                    // Each step callback may also move the ViewPager; exceptions from paging are
                    // logged so that the tour itself keeps running.
                    try {
                        // From the third call on, the count selects a pager page; the eighth call,
                        // which the sequence's end stands in for, returns to page 2 and clears the
                        // first-open hint flag.
                        tutorialStep++;
                        if (tutorialStep == 3) {
                            viewPager.setCurrentItem(0);
                        } else if (tutorialStep == 4) {
                            viewPager.setCurrentItem(1);
                        } else if (tutorialStep == 5) {
                            viewPager.setCurrentItem(2);
                        } else if (tutorialStep == 6) {
                            viewPager.setCurrentItem(3);
                        } else if (tutorialStep == 7) {
                            viewPager.setCurrentItem(4);
                        } else if (tutorialStep == 8) {
                            viewPager.setCurrentItem(2);
                            if (showTutorialHint)
                                showTutorialHint = false;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {

                }

                @Override
                public void onSequenceFinish() {
                    // The six targets give six calls above, so the tour's end takes the last step.
                    tutorialStep = 7;
                    onSequenceStep(null, false);
                }
            });
            tapTargetSequence.start();
            tapTargetSequence.continueOnCancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Finds every view, wires the drawer entries, the bottom buttons and the tabs, and prepares
     * the streak tooltip; the tour, highlightTab and onClick use the fields assigned here, so this
     * must run before any of them.
     */
    private void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        settingIcon = findViewById(R.id.imgSettingMain);
        workoutIcon = findViewById(R.id.imgWorkoutMain);
        streakIcon = findViewById(R.id.imgStateStreakMain);

        AnimationUtils.loadAnimation(this, R.anim.scale_to_visible);

        // Each drawer entry closes the drawer before acting, so the menu is not left open over the
        // next screen or dialog.
        findViewById(R.id.btnMenuAchievement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                AdsManager.getInstance().startActivityWithAd(MainActivity.this, new Intent(MainActivity.this, ListAchievementActivity.class));
            }
        });
        findViewById(R.id.btnMenuRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                MainFlowHelper.getInstance().showRatingDialog(MainActivity.this);
            }
        });
        findViewById(R.id.btnMenuTips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                // The tips entry replays the same tour from its first target.
                showTutorial();
            }
        });
        findViewById(R.id.btnMenuShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                AppUtils.shareApp(MainActivity.this);
            }
        });
        findViewById(R.id.btnMenuFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                AppUtils.sendFeedback(MainActivity.this);
            }
        });
        removeAdsLayout = findViewById(R.id.btnRemoveAds);
        removeAdsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout.closeDrawers();
                // The subscription screen opens directly, while the other drawer screens go
                // through AdsManager.startActivityWithAd.
                startActivity(new Intent(MainActivity.this, ActivitySubcription.class));
            }
        });
        findViewById(R.id.btnMenuHowtoUse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                AdsManager.getInstance().startActivityWithAd(MainActivity.this, new Intent(MainActivity.this, JBTutorialActivity.class));
            }
        });
        streakText = findViewById(R.id.tvStreakMain);
        notiLayout = findViewById(R.id.rlNotiInapp);
        notiLayout.setOnClickListener(this);
        notiAnimalImage = findViewById(R.id.imgAnimalNoti);
        notiContentText = findViewById(R.id.tvContentNoti);
        notiTitleText = findViewById(R.id.tvTitleNoti);
        notiOkText = findViewById(R.id.tvOkNoti);
        bottomFrame = findViewById(R.id.frBottomMain);

        start1Layout = findViewById(R.id.lnStart1Main);
        start2Layout = findViewById(R.id.lnStart2Main);
        start3Layout = findViewById(R.id.lnStart3Main);
        start4Layout = findViewById(R.id.lnStart4Main);

        start1Text = findViewById(R.id.tvStart1Main);
        start2Text = findViewById(R.id.tvStart2Main);
        start3Text = findViewById(R.id.tvStart3Main);
        start4Text = findViewById(R.id.tvStart4Main);

        start1Icon = findViewById(R.id.imgStart1Main);
        start2Icon = findViewById(R.id.imgStart2Main);
        start3Icon = findViewById(R.id.imgStart3Main);
        start4Icon = findViewById(R.id.imgStart4Main);


        // Initializing the TabLayout
        selectedTab = 1;
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Pages are added in the order diet, start, drink, achievement; positions 0 to 3 here
        // match tabIcons and the four bottom buttons.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Adding Fragments
        pagerAdapter.addFragment(new DietFragment(), getString(R.string.main_00));
        pagerAdapter.addFragment(new StartFragment(), getString(R.string.main_1));
        pagerAdapter.addFragment(new DrinkFragment(), getString(R.string.main_3));
        pagerAdapter.addFragment(new AchievementFragment(), getString(R.string.main_2));

        // Adding Adapter to ViewPager
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 exceeds the four pages, so every fragment stays created while the user
        // moves between pages.
        viewPager.setOffscreenPageLimit(5);

        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the icons are set
        // only after it runs.
        tabLayout.setupWithViewPager(viewPager);


        // The tab listener is added further down and is not called for this first page, so the
        // first highlight is applied by hand here.
        viewPager.setCurrentItem(selectedTab);
        highlightTab(selectedTab);
        // Set the tab icons
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int pos = tab.getPosition();
                // Because the TabLayout follows the ViewPager, this also runs when the page
                // changes by swipe or by setCurrentItem from onClick or the tour. That keeps
                // selectedTab and the bottom buttons in step with the page.
                selectedTab = pos;
                highlightTab(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        start1Layout.setOnClickListener(this);
        start2Layout.setOnClickListener(this);
        start3Layout.setOnClickListener(this);
        start4Layout.setOnClickListener(this);
        // The third button listens through its icon, which is the id onClick handles for that
        // page.
        start3Icon.setOnClickListener(this);

        workoutIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        streakIcon.setOnClickListener(this);


        // Cancelable, with white text on the blue_4 background, rounded corners and padding,
        // anchored to the streak icon.
        streakTooltip = new Tooltip.Builder(streakIcon).setCancelable(true).setTextColor(getResources().getColor(R.color.white)).setBackgroundColor(getResources().getColor(R.color.blue_4)).setCornerRadius(10f).setPadding(50f).setText(getString(R.string.tooltip_streak));
    }

    /**
     * Reads the streak count from StepPrefs and the picture from AppUtils.getWaterDrawable. The
     * picture goes on the notice banner and, only when it is not null, on animalImage.
     */
    public void updateStreakUi() {
        try {
            if (animalImage != null) {
                animalImage.setImageResource(AppUtils.getWaterDrawable(this));
            }
            int streakCount = StepPrefs.getStreak(this);
            streakText.setText(streakCount + "");


            notiAnimalImage.setImageResource(AppUtils.getWaterDrawable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four bottom buttons first go back to gray_6, then the one at the given position turns
     * blue_4. Exactly one is lit for positions 0 to 3 and none for any other value; for example,
     * position 2 lights the third button.
     */
    public void highlightTab(int position) {
        start1Icon.setColorFilter(ContextCompat.getColor(this, R.color.gray_6));
        start2Icon.setColorFilter(ContextCompat.getColor(this, R.color.gray_6));
        start3Icon.setColorFilter(ContextCompat.getColor(this, R.color.gray_6));
        start4Icon.setColorFilter(ContextCompat.getColor(this, R.color.gray_6));
        start1Text.setTextColor(getResources().getColor(R.color.gray_6));
        start2Text.setTextColor(getResources().getColor(R.color.gray_6));
        start3Text.setTextColor(getResources().getColor(R.color.gray_6));
        start4Text.setTextColor(getResources().getColor(R.color.gray_6));

        if (position == 0) {
            start1Text.setTextColor(getResources().getColor(R.color.blue_4));
            start1Icon.setColorFilter(ContextCompat.getColor(this, R.color.blue_4));

        } else if (position == 1) {

            start2Text.setTextColor(getResources().getColor(R.color.blue_4));
            start2Icon.setColorFilter(ContextCompat.getColor(this, R.color.blue_4));


        } else if (position == 2) {
            start3Text.setTextColor(getResources().getColor(R.color.blue_4));
            start3Icon.setColorFilter(ContextCompat.getColor(this, R.color.blue_4));


        } else if (position == 3) {
            start4Text.setTextColor(getResources().getColor(R.color.blue_4));
            start4Icon.setColorFilter(ContextCompat.getColor(this, R.color.blue_4));
        }
    }

    /**
     * Shows the in-app notice with the given title and body, fading it in over 1500 ms and playing
     * the notice sound once the fade ends; the OK text hides it again with GONE.
     */
    public void showNotification(String title, String content) {
        try {

            notiLayout.setVisibility(View.VISIBLE);

            YoYo.with(Techniques.FadeIn)
                    .duration(1500)
                    .onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {

                            AppUtils.playSound(MainActivity.this, R.raw.noti);
                        }
                    }).playOn(notiLayout);

            notiContentText.setText(content);
            notiTitleText.setText(title);
            // Each call sets a new listener that replaces the previous one, so repeated notices
            // leave a single handler.
            notiOkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notiLayout.setVisibility(View.GONE);
                }
            });

            // Refreshes the streak text and the banner picture so they match the moment the notice
            // appears.
            updateStreakUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode is applied before the content view is set.
        AdManager.getInstance().makeFullScreen(this);
        setContentView(R.layout.activity_main);
        AppUtils.tintStatusBar(this, R.color.status_bar);
        isFirstLaunch = true      ;
        // Called before initViews, so at this point every view field is still unassigned.
        MainFlowHelper.getInstance().showNextScreen(this);
        try {
            // If the database cannot be opened, the field stays null; refreshStreak's catch then
            // absorbs the failure and the screen still loads.
            database = new StepCounterDatabase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read before initViews; the tutorial clears it when it ends.
        showTutorialHint = StepPrefs.getFirstOpen(this);
        initViews();
        loadBanner(findViewById(R.id.banner));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Routes taps from the bottom buttons and from the workout, settings and streak icons.
        // Each page case stores selectedTab and moves the pager, and the tab listener then
        // recolors the buttons.
        switch (v.getId()) {
            case R.id.imgSettingMain:
                try {
                    // Opening another screen goes through AdsManager.startActivityWithAd; failures
                    // are logged and the tap then does nothing.
                    AdsManager.getInstance().startActivityWithAd(this, new Intent(this, SettingActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.lnStart1Main:

                selectedTab = 0;
                viewPager.setCurrentItem(0);
                break;

            case R.id.lnStart2Main:

                selectedTab = 1;
                viewPager.setCurrentItem(1);

                break;

            case R.id.imgStart3Main:

                selectedTab = 2;
                viewPager.setCurrentItem(2);
                break;

            case R.id.lnStart4Main:

                selectedTab = 3;
                viewPager.setCurrentItem(3);
                break;

            case R.id.imgWorkoutMain:
                try {
                    AdsManager.getInstance().startActivityWithAd(this, new Intent(this, WorkoutActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgStateStreakMain:
                streakTooltip.show();
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The streak is checked on every return to this screen, including right after onCreate, so
        // a day change since the last visit is taken into account.
        refreshStreak();
        // Checked on each resume, so a premium state set while another screen was open takes
        // effect on return.
        if (PreferenceStore.getInstance().isPremium())
            removeAdsLayout.setVisibility(View.GONE);


    }


}
