/*
 * Picks the first screen from StepPrefs's first-open flag, starts it, and closes itself.
 */
package com.bravefen.stepcounter.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravefen.stepcounter.activity.tutorial.JBTutorialActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;

/**
 * The launcher: the tutorial on the first open, else the main screen.
 */
public class JBActivitySplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StepPrefs.getFirstOpen(this)) {
            startActivity(new Intent(this, JBTutorialActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing keeps the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
