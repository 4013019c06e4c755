/*
 * Gathers static helpers that convert steps into calories and kilometres and format dates and
 * durations with SimpleDateFormat in the default time zone. They also map stored values or
 * percentages to drawable resources and start Android intents for sharing, feedback mail and store
 * pages. scheduleReminder and cancelReminder build equal PendingIntents for ReminderReceiver, so
 * the second cancels what the first set. Some helpers read state held elsewhere: StepPrefs for
 * sound and the animal setting, and StepCounterDatabase for today's records.
 */
package com.bravefen.stepcounter.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.controller.ReminderReceiver;
import com.bravefen.stepcounter.database.StepCounterDatabase;
import com.microsoft.appcenter.analytics.Analytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppUtils {

    /**
     * Forwards only the event name to App Center Analytics; the context argument is not used.
     */
    public static void logEvent(Context context, String eventName) {
        Analytics.trackEvent(eventName);
    }

    /**
     * Reads a text asset line by line and joins the lines with no separator, so line breaks are
     * dropped. Any failure is swallowed and the text read so far is returned, which is empty if
     * the asset could not be opened. The finally block closes the raw stream even when the reader
     * was never created.
     */
    public static String readAsset(String resource, Context context) {
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        try {
            json = context.getResources().getAssets().open(resource, AssetManager.ACCESS_RANDOM);
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json));
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();
        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            try {
                if (json != null) {
                    json.close();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return buf.toString();
    }

    /**
     * Rounds half up through Math.round on the scaled value. With one place, 1.25 becomes 12.5,
     * rounds to 13 and gives 1.3, while -1.25 becomes -12.5, rounds to -12 and gives -1.2. Only 0,
     * 1 or 2 places are handled; any other count returns the value unrounded.
     */
    public static float roundTo(float value, int decimalPlaces) {
        double scale;
        if (decimalPlaces == 0) {
            scale = 1;
            value = (float) (Math.round(value * scale) / scale);

        } else if (decimalPlaces == 1) {
            scale = 10;
            value = (float) (Math.round(value * scale) / scale);
        } else if (decimalPlaces == 2) {
            scale = 100;
            value = (float) (Math.round(value * scale) / scale);
        }

        return value;
    }

    /**
     * Acts only on Android 5.0 and later, where setStatusBarColor exists. color is a color
     * resource id resolved through ContextCompat, not a packed color value. Clearing the
     * translucent flag and adding the system bar background flag let the window paint its status
     * bar in that color.
     */
    public static void tintStatusBar(final Activity activity, int color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }


    }

    /**
     * Shares a plain-text link made of the PLAY_STORE_APP_URL string followed by this package
     * name, with the app label as subject. It goes through a chooser so the user picks the target
     * app.
     */
    public static void shareApp(Context context) {
        int appNameId = context.getApplicationInfo().labelRes;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(appNameId));
        String shareMessage = context.getString(R.string.PLAY_STORE_APP_URL) + context.getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, " " + shareMessage);
        context.startActivity(Intent.createChooser(shareIntent, "Share App"));

    }

    /**
     * Sets a wakeup alarm that first fires at the calendar's time and then repeats every
     * AlarmManager.INTERVAL_DAY, broadcasting to ReminderReceiver. cancelReminder uses the same
     * request code 0 and intent, which lets it match and cancel this alarm. Scheduling again
     * replaces the earlier alarm. Exceptions are only printed, so the caller is not told if
     * scheduling failed.
     */
    @SuppressLint("WrongConstant")
    public static void scheduleReminder(Context context, Calendar calendar) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, ReminderReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must build the PendingIntent exactly as scheduleReminder does (same receiver class, request
     * code 0 and flags), or AlarmManager will not find the alarm to cancel.
     */
    @SuppressLint("WrongConstant")
    public static void cancelReminder(Context context) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, ReminderReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            am.cancel(pendingIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void openAppStore(Context context, String appPackageName) {
        if (appPackageName.contains("https://")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)));
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.PLAY_STORE_APP_URL) + appPackageName)));
            }
        }
    }

    /**
     * Uppercases only the first character and leaves the rest as is, so abc becomes Abc. Null or
     * empty input gives an empty string rather than an exception.
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Prefers an ACTION_SENDTO mailto intent addressed to EMAIL_DEVELOPER, with the URL-encoded
     * subject and empty body placed in the URI. If no installed activity resolves it, the method
     * builds an ACTION_SEND plain-text intent with the same address, subject and body. That intent
     * is wrapped in a chooser.
     */
    public static Intent createFeedbackIntent(Context context) {
        String receiver = context.getString(R.string.EMAIL_DEVELOPER);
        String subject = "FeedBack from Android";
        String androidOsVersion = Build.VERSION.RELEASE;
        String deviceName = getDeviceName();
        String emailBody = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO);

        intent.setData(Uri.parse("mailto:"
                + Uri.encode(receiver)
                + "?subject="
                + Uri.encode(subject)
                + "&body="
                + Uri.encode(emailBody)));

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

        if (!resInfo.isEmpty()) return intent;

        // fallback when no app handles the mailto intent
        intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{receiver});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
        return Intent.createChooser(intent, "send gmail for developer");
    }

    public static void sendFeedback(Context context) {
        context.startActivity(createFeedbackIntent(context));
    }

    /**
     * Avoids repeating the maker when the model already begins with it. With maker abc, model abc
     * x1 gives Abc x1, and model x1 also gives Abc x1 by joining the capitalized maker and the
     * model with a space. The prefix check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Reorders a yyyy-MM-dd string into dd-MM-yyyy. Input that cannot be parsed is returned
     * unchanged after its stack trace is printed.
     */
    public static String formatDate(Context context, String dateAsString) {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");

        try {
            Date date = sdf.parse(dateAsString);
            cal.setTime(date);
            return sdf2.format(cal.getTime());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return dateAsString;
    }

    /**
     * Splits on '-' and reads the first part as the year and the second as a two-digit month, so a
     * second part of 07 gives July, a comma and the first part. Any month text outside 01 to 11
     * falls through to December. Input with no '-' throws ArrayIndexOutOfBoundsException at
     * arr[1].
     */
    public static String formatMonthYear(Context context, String month_year) {
        String month = "";
        String[] arr = month_year.split("-");

        if (arr[1].equals("01")) {
            month = "January";
        } else if (arr[1].equals("02")) {
            month = "February";
        } else if (arr[1].equals("03")) {
            month = "March";
        } else if (arr[1].equals("04")) {
            month = "April";
        } else if (arr[1].equals("05")) {
            month = "May";
        } else if (arr[1].equals("06")) {
            month = "June";
        } else if (arr[1].equals("07")) {
            month = "July";
        } else if (arr[1].equals("08")) {
            month = "August";
        } else if (arr[1].equals("09")) {
            month = "September";
        } else if (arr[1].equals("10")) {
            month = "October";
        } else if (arr[1].equals("11")) {
            month = "November";
        } else {
            month = "December";
        }
        return month + ", " + arr[0];
    }

    /**
     * Every branch, including the one for values outside 1 to 5, returns water_empty, so the
     * result is the same whatever StepPrefs holds.
     */
    public static int getWaterDrawable(Context context) {
        if (StepPrefs.getAnimal(context) == 1) {
            return R.drawable.water_empty;
        } else if (StepPrefs.getAnimal(context) == 2) {
            return R.drawable.water_empty;
        } else if (StepPrefs.getAnimal(context) == 3) {
            return R.drawable.water_empty;
        } else if (StepPrefs.getAnimal(context) == 4) {
            return R.drawable.water_empty;
        } else if (StepPrefs.getAnimal(context) == 5) {
            return R.drawable.water_empty;
        } else {
            return R.drawable.water_empty;
        }

    }

    /**
     * Gives 0.1 per complete group of three steps, then rounds to one place: 3000 steps give 1000
     * * 0.1 = 100.0, and 2 steps give 0.
     */
    public static float stepsToCalories(long steps) {
        // Integer division happens first: 10 steps give 10 / 3 = 3, then 3 * 0.1 rounds to 0.3.
        double calories = steps / (3);
        calories *= 0.1;
        return roundTo((float) calories, 1);
    }


    /**
     * Formats the current moment as yyyy:MM:dd with the default locale and time zone; context is
     * not used.
     */
    public static String getDateWithColons(Context context) {
        return new SimpleDateFormat("yyyy:MM:dd").format(Calendar.getInstance().getTime());
    }

    /**
     * Returns the current hour of day, 0 to 23, parsed back from the HH format.
     */
    public static int getCurrentHour(Context context) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH");
        return Integer.parseInt(dateTimeFormat.format(Calendar.getInstance().getTime()));
    }

    /**
     * Returns a zero-padded 24-hour HH:mm string, which also sorts correctly as text.
     */
    public static String getCurrentTime(Context context) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("HH:mm");
        return dateTimeFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Divides steps by 1.7 to get metres, then converts to kilometres rounded to two places. 1700
     * steps give 1000 metres, so 1.0 km, and 1000 steps give about 588 metres, so 0.59 km.
     */
    public static float stepsToKm(long stepCount) {
        float distanceInMeters = (float) (stepCount / 1.7);
        return roundTo(distanceInMeters / 1000f, 2);
    }

    public static String getTodayDate(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date());
    }

    /**
     * Produces the same yyyy-MM-dd string as getTodayDate.
     */
    public static String getCurrentDate(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * Parses today's yyyy-MM-dd string back into a Date and subtracts one day through Calendar, so
     * month and year ends roll back correctly. If parsing fails it returns today's string instead.
     */
    public static String getYesterdayDate(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = getTodayDate(context);
        try {
            Date date = sdf.parse(getTodayDate(context));
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);
            return sdf.format(cal.getTime());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return today;
    }

    /*
     * Type 1: STEP_COUNTER sensor available on the device
     * Type 2: STEP_DETECTOR sensor available on the device
     * Type 3: No sensor available to detect steps
     */

    public static int getStepSensorType(Context context) {
        // The counter is checked before the detector, so a device with both reports 1. A null
        // SensorManager or any other exception ends in 3 through the final return.
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) {
                return 1;
            } else if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null) {
                return 2;
            } else {
                return 3;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 3;
    }

    /**
     * Opens a new StepCounterDatabase on each call and asks it for the count for today's
     * yyyy-MM-dd date; any count above 0 means a record exists.
     */
    public static boolean hasStepRecordToday(Context context) {
        StepCounterDatabase database = new StepCounterDatabase(context);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        return database.countStepsByDay(date) > 0;
    }

    /**
     * Splits milliseconds into whole hours and leftover minutes, each zero-padded to two digits:
     * 3,723,000 ms is 1 hour and 2 minutes, so 01:02. Hours are not capped, so 100 or more print
     * with three or more digits.
     */
    public static String formatTimeHhMm(long millis) {
        //convert to hour:minute
        int hours = (int) (millis / (3600 * 1000));
        int remainderMillis = (int) (millis % (3600 * 1000));
        int minutes = remainderMillis / (60 * 1000);
        remainderMillis = (int) (millis % (60 * 1000));
        int seconds = remainderMillis / (1000);

        String hh = "";
        String mm = "";
        String ss = "";

        if (seconds < 10) {
            ss = "0" + seconds;
        } else {
            ss = seconds + "";
        }

        if (minutes < 10) {
            mm = "0" + minutes;
        } else {
            mm = minutes + "";
        }

        if (hours < 10) {
            hh = "0" + hours;
        } else {
            hh = hours + "";
        }

        return hh + ":" + mm + "";
    }

    /**
     * Zero-pads minutes and seconds, and adds an unpadded hour prefix only once an hour has
     * passed. 125,000 ms gives 02:05 and 3,723,000 ms gives 1:02:03.
     */
    public static String formatDurationWithHours(long millis) {
        //convert to hour : minute:second
        int hours = (int) (millis / (3600 * 1000));
        int remainderMillis = (int) (millis % (3600 * 1000));
        int minutes = remainderMillis / (60 * 1000);
        remainderMillis = (int) (millis % (60 * 1000));
        int seconds = remainderMillis / (1000);


        String mm = "";
        String ss = "";
        String hh = "";

        if (hours > 0) {
            hh = hours + ":";
        } else {
            hh = "";
        }
        if (seconds < 10) {
            ss = "0" + seconds;
        } else {
            ss = seconds + "";
        }

        if (minutes < 10) {
            mm = "0" + minutes;
        } else {
            mm = minutes + "";
        }

        return hh + "" + mm + ":" + ss;
    }




    /**
     * Returns true only when the GPS provider is on. Otherwise it shows a non-cancelable dialog
     * whose Turn on button opens the location settings, and returns false at once without waiting
     * for the user. Any exception also yields false.
     */
    public static boolean checkGpsEnabled(final Context context) {
        try {
            LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!enabled) {
                //display dialog to turn on gps
                new AlertDialog.Builder(context).setMessage(context.getString(R.string.access_location_permission))
                        .setCancelable(false).setPositiveButton("Turn on", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when the
                        // context is not an Activity.
                        context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        dialog.dismiss();
                    }
                })
                        .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).show();
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Plays only when the sound setting in StepPrefs is on, creating a fresh MediaPlayer for each
     * call. If creation or playback fails, the exception is printed and nothing plays.
     */
    public static void playSound(Context context, int soundResId) {
        try {
            if (StepPrefs.getSoundApp(context)) {
                MediaPlayer mediaPlayer = MediaPlayer.create(context, soundResId);
                // Released once the sound has played, so each call frees its player.
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps a fill percentage to one of eleven icons, mostly in steps of ten. The exceptions are 60
     * to 74, which use the 70 icon, and 75 to 89, which use the 80 icon, so 74 shows 70 and 75
     * shows 80. Values of 100 or more, and negative values, keep the ic_drink_100 default.
     */
    public static int getDrinkIcon(Context context, int percent) {
        int drawable = R.drawable.ic_drink_100;
        if (percent >= 0 && percent < 5) {
            drawable = R.drawable.ic_drink_0;
        } else if (percent >= 5 && percent < 10) {
            drawable = R.drawable.ic_drink_10;
        } else if (percent >= 10 && percent < 20) {
            drawable = R.drawable.ic_drink_20;
        } else if (percent >= 20 && percent < 30) {
            drawable = R.drawable.ic_drink_30;
        } else if (percent >= 30 && percent < 40) {
            drawable = R.drawable.ic_drink_40;
        } else if (percent >= 40 && percent < 50) {
            drawable = R.drawable.ic_drink_50;
        } else if (percent >= 50 && percent < 60) {
            drawable = R.drawable.ic_drink_60;
        } else if (percent >= 60 && percent < 75) {
            drawable = R.drawable.ic_drink_70;
        } else if (percent >= 75 && percent < 90) {
            drawable = R.drawable.ic_drink_80;
        } else if (percent >= 90 && percent < 100) {
            drawable = R.drawable.ic_drink_90;
        }
        return drawable;
    }

    /**
     * Maps cup types 1 to 9 to their icons; any other value, including 0 or a negative number,
     * falls back to the type 1 icon.
     */
    public static int getCupTypeIcon(Context context, int typeValue) {
        int drawable = R.drawable.ic_drink_type_1;
        if (typeValue == 1) {
            drawable = R.drawable.ic_drink_type_1;
        } else if (typeValue == 2) {
            drawable = R.drawable.ic_drink_type_2;
        } else if (typeValue == 3) {
            drawable = R.drawable.ic_drink_type_3;
        } else if (typeValue == 4) {
            drawable = R.drawable.ic_drink_type_4;
        } else if (typeValue == 5) {
            drawable = R.drawable.ic_drink_type_5;
        } else if (typeValue == 6) {
            drawable = R.drawable.ic_drink_type_6;
        } else if (typeValue == 7) {
            drawable = R.drawable.ic_drink_type_7;
        } else if (typeValue == 8) {
            drawable = R.drawable.ic_drink_type_8;
        } else if (typeValue == 9) {
            drawable = R.drawable.ic_drink_type_9;
        }

        return drawable;
    }



}
