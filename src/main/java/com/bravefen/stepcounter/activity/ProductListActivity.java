/*
 * Hosts five ProductListFragment tabs, titled week 1 to week 5, in a ViewPager with a custom page
 * transformer, and loads a banner ad. When the user selects a tab, its zero-based position is
 * broadcast under the action "com.chicken.update_product" so receivers can refresh for that week.
 * The back button just finishes the activity.
 */
package com.bravefen.stepcounter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.adapters.PageTransformer;
import com.bravefen.stepcounter.adapters.TabPagerAdapter;
import com.bravefen.stepcounter.achievement.ProductListFragment;
import com.google.android.material.tabs.TabLayout;

public class ProductListActivity extends BannerAdActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private void setupTabs() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Each tab gets its own fragment instance; the tab titles come from these strings through
        // the adapter.
        pagerAdapter.addFragment(new ProductListFragment(), getString(R.string.week_1));
        pagerAdapter.addFragment(new ProductListFragment(), getString(R.string.week_2));
        pagerAdapter.addFragment(new ProductListFragment(), getString(R.string.week_3));
        pagerAdapter.addFragment(new ProductListFragment(), getString(R.string.week_4));
        pagerAdapter.addFragment(new ProductListFragment(), getString(R.string.week_5));

        viewPager.setPageTransformer(true, new PageTransformer());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 pages on each side keeps all five fragments alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(5);
        // This is called after setAdapter, so the tabs are built from the adapter's five pages and
        // their titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        // The listener is registered after setCurrentItem(0), so the initial selection of tab 0
        // sends no broadcast; only later selections do.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    Intent intent = new Intent("com.chicken.update_product");
                    // The extra key is the same string as the action and carries the tab index, 0
                    // to 4.
                    intent.putExtra("com.chicken.update_product", tab.getPosition());
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab sends nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_list);

        setupTabs();

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadBanner(findViewById(R.id.banner));
    }
}
