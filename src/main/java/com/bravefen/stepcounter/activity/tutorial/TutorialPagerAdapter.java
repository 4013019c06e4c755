/*
 * Builds a new fragment for each page index asked for and passes the index in its arguments
 * bundle.
 */
package com.bravefen.stepcounter.activity.tutorial;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The four tutorial pages, each a TutorialPageFragment with its "position" argument.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

    public TutorialPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Kept in the arguments so a fragment the system recreates still knows its page.
        args.putInt("position", position);
        TutorialPageFragment fragment = new TutorialPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // So positions 0 to 3 are the only ones getItem receives.
        return 4;
    }
}
