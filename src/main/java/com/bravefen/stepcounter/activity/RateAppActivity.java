/*
 * Shows either a five-star rating dialog or an exit-confirmation dialog, chosen by the "isRate"
 * and "isExit" intent extras. onCreate reads the extras before findViews, which sets dialog
 * visibility from them; it then draws the stored stars and attaches the listeners. A star tap
 * saves the rating through StepPrefs and redraws the stars. One second later it sends feedback for
 * 1 to 3 stars or opens the store page for 4 or 5, then closes. In exit mode Back works, and
 * confirming broadcasts "exitFromRateApp".
 */
package com.bravefen.stepcounter.activity;

import android.content.Intent;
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
import com.bravefen.stepcounter.preferences.StepPrefs;

public class RateAppActivity extends AppCompatActivity {

    /**
     * When the extras are absent these defaults apply: rating dialog, no exit message, Back
     * ignored. canRate is cleared on a star tap and set again only in the delayed runnable.
     */
    boolean canRate = true, isExit = false, isRate = true;
    TextView yesButton;
    ImageView star1Image, star2Image, star3Image, star4Image, star5Image;
    LinearLayout exitDialogLayout, rateDialog, exitDialog;
    TextView cancelButton, exitMessage;

    private void findViews() {
        rateDialog = findViewById(R.id.lnDialogRateApp);
        exitDialog = findViewById(R.id.lnDialogExitApp);
        star1Image = findViewById(R.id.imgStarLight1Rate);
        star2Image = findViewById(R.id.imgStarLight2Rate);
        star3Image = findViewById(R.id.imgStarLight3Rate);
        star4Image = findViewById(R.id.imgStarLight4Rate);
        star5Image = findViewById(R.id.imgStarLight5Rate);
        exitDialogLayout = findViewById(R.id.lnExitRateApp);
        exitMessage = findViewById(R.id.tvExitRateApp);
        // The exit message is hidden by default and shown below only in exit mode.
        exitMessage.setVisibility(View.GONE);
        yesButton = findViewById(R.id.tvYesExitApp);
        cancelButton = findViewById(R.id.tvCancelExitApp);

        // isRate picks exactly one of the two dialogs to show.
        if (isRate) {
            rateDialog.setVisibility(View.VISIBLE);
            exitDialog.setVisibility(View.GONE);
        } else {
            rateDialog.setVisibility(View.GONE);
            exitDialog.setVisibility(View.VISIBLE);
        }

        if (isExit) {
            exitMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The five star listeners differ only in the value they store and, for 4 and 5, in opening the
     * store instead of sending feedback.
     */
    private void setupListeners() {
        star1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRate) {
                    // canRate is cleared first, so a second tap on any star during the 1000 ms
                    // delay does nothing.
                    canRate = false;
                    StepPrefs.setRateApp(RateAppActivity.this, 1);
                    // Redraws from the value just saved; for example, after a tap on star 2 the
                    // first two stars show as selected.
                    updateStars();

                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Ratings of 1 to 3 go to AppUtils.sendFeedback rather than to the
                                // store.
                                AppUtils.sendFeedback(RateAppActivity.this);
                                finish();
                                canRate = true;
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        star2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRate) {
                    canRate = false;
                    StepPrefs.setRateApp(RateAppActivity.this, 2);
                    updateStars();

                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.sendFeedback(RateAppActivity.this);
                                finish();
                                canRate = true;
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        star3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRate) {
                    canRate = false;
                    StepPrefs.setRateApp(RateAppActivity.this, 3);
                    updateStars();

                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.sendFeedback(RateAppActivity.this);
                                finish();
                                canRate = true;
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        star4Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRate) {
                    canRate = false;
                    StepPrefs.setRateApp(RateAppActivity.this, 4);
                    updateStars();

                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Ratings of 4 and 5 open the store page for this app's own
                                // package name.
                                AppUtils.openAppStore(RateAppActivity.this, getPackageName());
                                finish();
                                canRate = true;
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        star5Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRate) {
                    canRate = false;
                    StepPrefs.setRateApp(RateAppActivity.this, 5);
                    updateStars();

                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.openAppStore(RateAppActivity.this, getPackageName());
                                finish();
                                canRate = true;
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Cancel closes without calling exitApp, so no broadcast is sent even in exit mode.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });

        // A tap on the exit layout acts the same as Yes.
        exitDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature must come before setContentView, which follows this block.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_rate_app);
        AppUtils.tintStatusBar(this, R.color.translucent_3);

        try {
            // The extras are read before findViews because it sets dialog visibility from isRate
            // and isExit.
            if (getIntent().hasExtra("isRate"))
                isRate = getIntent().getBooleanExtra("isRate", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (getIntent().hasExtra("isExit"))
                isExit = getIntent().getBooleanExtra("isExit", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One try covers view lookup and listener setup, so a missing view logs the exception and
        // leaves the listeners after it unattached.
        try {
            findViews();

            // In exit mode the stars keep their layout images; otherwise they reflect whatever
            // rating StepPrefs holds.
            if (!isExit)
                updateStars();

            setupListeners();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitApp() {
        // finish only schedules the close, so the broadcast below is still sent, and only in exit
        // mode.
        finish();
        try {
            if (isExit)
                sendBroadcast(new Intent("exitFromRateApp"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored rating and marks that many stars, from the left, as selected. Values 0 to 5
     * are handled, and any other value leaves the images unchanged. Each branch reads StepPrefs
     * again, so a stored 3 is matched on the fourth read.
     */
    public void updateStars() {
        if (StepPrefs.getRateApp(this) == 0) {
            star1Image.setImageResource(R.drawable.ic_star_un_selected);
            star2Image.setImageResource(R.drawable.ic_star_un_selected);
            star3Image.setImageResource(R.drawable.ic_star_un_selected);
            star4Image.setImageResource(R.drawable.ic_star_un_selected);
            star5Image.setImageResource(R.drawable.ic_star_un_selected);
        } else if (StepPrefs.getRateApp(this) == 1) {
            star1Image.setImageResource(R.drawable.ic_star_selected);
            star2Image.setImageResource(R.drawable.ic_star_un_selected);
            star3Image.setImageResource(R.drawable.ic_star_un_selected);
            star4Image.setImageResource(R.drawable.ic_star_un_selected);
            star5Image.setImageResource(R.drawable.ic_star_un_selected);
        } else if (StepPrefs.getRateApp(this) == 2) {
            star1Image.setImageResource(R.drawable.ic_star_selected);
            star2Image.setImageResource(R.drawable.ic_star_selected);
            star3Image.setImageResource(R.drawable.ic_star_un_selected);
            star4Image.setImageResource(R.drawable.ic_star_un_selected);
            star5Image.setImageResource(R.drawable.ic_star_un_selected);
        } else if (StepPrefs.getRateApp(this) == 3) {
            star1Image.setImageResource(R.drawable.ic_star_selected);
            star2Image.setImageResource(R.drawable.ic_star_selected);
            star3Image.setImageResource(R.drawable.ic_star_selected);
            star4Image.setImageResource(R.drawable.ic_star_un_selected);
            star5Image.setImageResource(R.drawable.ic_star_un_selected);
        } else if (StepPrefs.getRateApp(this) == 4) {
            star1Image.setImageResource(R.drawable.ic_star_selected);
            star2Image.setImageResource(R.drawable.ic_star_selected);
            star3Image.setImageResource(R.drawable.ic_star_selected);
            star4Image.setImageResource(R.drawable.ic_star_selected);
            star5Image.setImageResource(R.drawable.ic_star_un_selected);
        } else if (StepPrefs.getRateApp(this) == 5) {
            star1Image.setImageResource(R.drawable.ic_star_selected);
            star2Image.setImageResource(R.drawable.ic_star_selected);
            star3Image.setImageResource(R.drawable.ic_star_selected);
            star4Image.setImageResource(R.drawable.ic_star_selected);
            star5Image.setImageResource(R.drawable.ic_star_selected);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only in exit mode; in rating mode it is ignored.
        if (isExit) {
            super.onBackPressed();
        }
    }
}
