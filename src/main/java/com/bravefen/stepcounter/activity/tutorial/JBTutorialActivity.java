/*
 * Runs a four-page onboarding flow in a ViewPager backed by TutorialPagerAdapter, with a
 * PageIndicatorView kept in step through the page-change listener. Next moves one page forward,
 * and on the last page it does what Skip does on any page: it calls finishTutorial. finishTutorial
 * asks MainFlowHelper for permissions and acts only in the granted callback, where it clears the
 * first-open preference, opens MainActivity and closes the tutorial. onCreate also makes an early
 * permission request whose callback does nothing.
 */
package com.bravefen.stepcounter.activity.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bravefen.stepcounter.Helpers.MainFlowHelper;
import com.bravefen.stepcounter.Helpers.PermissionGrantedCallback;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;
import com.rd.PageIndicatorView;

public class JBTutorialActivity extends AppCompatActivity {

    private ViewPager viewPager;
    TextView nextButton, skipButton;
    private TutorialPagerAdapter pagerAdapter;
    PageIndicatorView pageIndicator;

    /**
     * Updated only from onPageSelected; index 3 is the last page because the indicator and the
     * fragment's arrays both hold four entries.
     */
    int currentPage = 0;

    public void goToNextPage() {
        // Used only below the last page, so the target index stays within the four pages.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void finishTutorial() {

        // Nothing below runs unless the helper calls execute, so the first-open flag is cleared
        // only together with opening MainActivity.
        MainFlowHelper.getInstance().requestPermissions(JBTutorialActivity.this, new PermissionGrantedCallback() {
            @Override
            public void execute() {
                StepPrefs.setFirstOpen(JBTutorialActivity.this, false);
                startActivity(new Intent(JBTutorialActivity.this, MainActivity.class));
                finish();
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_tutorial);

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());

        nextButton = findViewById(R.id.btnNext);
        skipButton = findViewById(R.id.btnSkip);

        viewPager.setAdapter(pagerAdapter);

        pageIndicator = findViewById(R.id.pageIndicatorView);
        // The fixed 4 has to match the pager adapter's page count and the four entries in
        // TutorialPageFragment's arrays.
        pageIndicator.setCount(4);
        pageIndicator.setSelection(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                pageIndicator.setSelection(position);

                // The label change marks the page where Next switches to finishing the tutorial.
                if (currentPage == 3) {
                    nextButton.setText("Start");
                } else {
                    nextButton.setText("Next");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishTutorial();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPage == 3) {
                    finishTutorial();
                } else {
                    goToNextPage();
                }
            }
        });

        // Requests permissions as soon as the tutorial opens; the empty callback means a grant
        // here changes nothing on screen.
        MainFlowHelper.getInstance().requestPermissions(JBTutorialActivity.this, new PermissionGrantedCallback() {
            @Override
            public void execute() {

            }
        });
    }
}
