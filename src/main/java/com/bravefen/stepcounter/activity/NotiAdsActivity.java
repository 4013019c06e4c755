/*
 * Shows a full-screen reminder that can appear over the lock screen and cannot be dismissed for
 * its first 3.5 seconds. onCreate sets the window flags, reads the message from the "id" extra and
 * inflates the layout. initViews then starts the delay that enables dismissal, and
 * showNotification fills in the text and image and plays a sound. The Start button opens
 * JBActivitySplash, while Not now and Back close the screen only after canDismiss turns true.
 */
package com.bravefen.stepcounter.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.preferences.AppUtils;

public class NotiAdsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set true in onCreate and false in onDestroy, so code reading this static field can tell
     * whether an instance of this screen exists; it is shared by all instances.
     */
    public static boolean isShowing = false;
    /**
     * Gates Back and Not now: it stays false until the 3500 ms timer in initViews fires, so during
     * that window only the Start button can leave the screen.
     */
    boolean canDismiss = false;
    ImageView animalImage;
    TextView startButton;
    LinearLayout contentLayout;
    TextView notNowButton;
    TextView titleText;
    /**
     * Holds the title text; onCreate fills it from the "id" extra or a default string before
     * showNotification compares it against the well-done strings.
     */
    String notificationMessage = "";

    private void initViews() {
        contentLayout = findViewById(R.id.ln1NotiAds);
        titleText = findViewById(R.id.tvTitleNotiAds);
        startButton = findViewById(R.id.tvStartNotiAds);
        notNowButton = findViewById(R.id.tvNotnowNotiAds);
        animalImage = findViewById(R.id.imgAnimalNotiAds);

        contentLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's space in the layout while hiding it, until the timer below
        // shows it and enables canDismiss.
        notNowButton.setVisibility(View.INVISIBLE);

        // A Handler created on the main thread posts to that thread's looper, so the runnable can
        // touch views; it runs 3500 ms after the views are set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canDismiss = true;
                notNowButton.setVisibility(View.VISIBLE);
            }
        }, 3500);

        startButton.setOnClickListener(this);
        notNowButton.setOnClickListener(this);
    }

    private void showNotification() {
        animalImage.setImageResource(AppUtils.getWaterDrawable(this));
        titleText.setText(notificationMessage);
        try {
            // Only these three well-done messages switch the button label to drink-now and replace
            // the image set just above; any other message keeps the default image and label.
            if (notificationMessage.equals(getString(R.string.drink_well_done_2)) ||
                notificationMessage.equals(getString(R.string.drink_well_done_3)) ||
                notificationMessage.equals(getString(R.string.drink_well_done_4))) {
                startButton.setText(getString(R.string.drink_now)); 
                animalImage.setImageResource(R.drawable.ic_nothing_drink);
            }
            
            // The sound has its own try, so a failure to get or play the default notification
            // ringtone is logged and the text and image already set stay in place.
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
                ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until canDismiss turns true.
        if (canDismiss)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNotnowNotiAds:
                if (canDismiss)
                    finish();
                break;

            case R.id.tvStartNotiAds:
                try {
                    // Start is not gated by canDismiss: it opens JBActivitySplash and closes this
                    // screen right away.
                    startActivity(new Intent(this, JBActivitySplash.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature must run before setContentView, so the window setup comes
            // before the layout is inflated further down.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // These flags let the screen wake the display and show over the lock screen; from API
            // 27 the activity methods below are called as well.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

            AppUtils.tintStatusBar(this, R.color.translucent_3);

        } catch (Exception e) {
            e.printStackTrace();
        }

        canDismiss = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isShowing = true;

        // Without the "id" extra the default reminder text is used; with it, the extra's value is
        // shown as is.
        try {
            if (getIntent().hasExtra("id"))
                notificationMessage = getIntent().getStringExtra("id");
            else
                notificationMessage = getString(R.string.noti_ads_12);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout must exist before initViews looks up views, and initViews must run before
        // showNotification writes into them.
        setContentView(R.layout.activity_noti_ads);
        initViews();
        showNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }
}
