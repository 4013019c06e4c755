/*
 * Stores the app's settings, profile values, streak and coin counters, notification timing, hourly
 * step counts and drink-water settings in one private SharedPreferences file, through static
 * getters and setters that each open that file by name. Each getter supplies a default when its
 * key is absent, and each setter writes one key and commits it synchronously. A few methods go
 * beyond plain reads and writes: shouldNotify reads and stamps a timestamp in one call,
 * updateStepInHour rewrites a dash-joined string of hourly counts tagged with a date, and the
 * drink-amount methods parse and rebuild a dash-joined list of cup sizes. Callers must use the
 * same key and file name on both sides, because each getter and setter pair repeats its key string
 * literally.
 */
package com.bravefen.stepcounter.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static android.content.Context.MODE_PRIVATE;

/**
 * Stateless holder: every method takes a Context and looks the preferences up again, so nothing is
 * cached and a value written by one method is visible to the next read.
 */
public class StepPrefs {

    /**
     * The notification and sound toggles below default to true and the vegetarian flag defaults to
     * false, so a fresh install has notifications and sound on.
     */
    public static boolean getNotGoal(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("not_goal", true);
    }

    public static boolean getNotMove(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("not_move", true);
    }

    public static boolean getKeyReminder(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("key_reminder", true);
    }

    public static boolean getSound(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("sound", true);
    }

    public static boolean getSoundApp(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("sound_app", true);
    }

    public static boolean getVegetarian(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("vegetarian", false);
    }

    /**
     * Setters built like this one discard the boolean from commit(), so a failed write goes
     * unreported to the caller; the setters that return boolean hand that result back instead.
     */
    public static void setNotGoal(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("not_goal", value);
        editor.commit();
    }

    public static void setNotMove(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("not_move", value);
        editor.commit();
    }

    public static void setKeyReminder(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("key_reminder", value);
        editor.commit();
    }

    /**
     * Returns true only if commit() managed to write the change to storage.
     */
    public static boolean setSound(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("sound", value);
        return editor.commit();
    }

    public static void setSoundApp(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("sound_app", value);
        editor.commit();
    }

    public static boolean setVegetarian(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("vegetarian", value);
        return editor.commit();
    }

    /**
     * Both the today and lastday strings default to an empty string when never stored; only
     * lastday has a setter here.
     */
    public static String getToday(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getString("today", "");
    }

    public static String getLastDay(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getString("lastday", "");
    }

    public static String getKeyName(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getString("key_name", "");
    }

    /**
     * Defaults to 1 when unset, unlike the profile numbers below, which default to 0.
     */
    public static int getAnimal(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getInt("animal", 1);
    }

    public static int getKeyWeight(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getInt("key_weight", 0);
    }

    public static int getKeyHeight(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getInt("key_height", 0);
    }

    public static int getKeyAge(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getInt("key_age", 0);
    }

    public static boolean getKeySex(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("key_sex", true);
    }

    /**
     * A step goal of 10000 is assumed until setKeyGoal stores another value.
     */
    public static int getKeyGoal(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getInt("key_goal", 10000);
    }

    public static String getKeyAvatar(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getString("key_avatar", "");
    }

    /**
     * Stores the current wall-clock time in milliseconds, which shouldNotify compares against
     * later.
     */
    public static void saveNotiTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putLong("noti_45_minute", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Has a side effect: a true result also records the current time, so a second call within the
     * window returns false.
     */
    public static boolean shouldNotify(Context context) {
        long time = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getLong("noti_45_minute", 0);
        boolean isShouldNotify = false;
        // 40 * 60 * 1000 = 2,400,000 ms, i.e. 40 minutes; a stored 0 means no time was ever saved.
        // Math.abs makes a stored time in the future, for example after the device clock moves
        // back, count as elapsed once it is 40 minutes away.
        if (time == 0 || Math.abs(System.currentTimeMillis() - time) >= (40 * 60 * 1000)) {
            isShouldNotify = true;
        }

        if (isShouldNotify) {
            saveNotiTime(context);
        }
        return isShouldNotify;
    }

    /**
     * Until a reminder time is saved, the default is rebuilt on each call from today's date, so it
     * moves forward day by day.
     */
    public static String getKeyReminderTime(Context context) {
        //lay ngay hien tai, set den luc 17h30
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Only hour, minute and second are set, so the date part stays today's; milliseconds
        // remain but the format drops them.
        Calendar defaultTime = Calendar.getInstance();
        defaultTime.set(Calendar.HOUR_OF_DAY, 17);
        defaultTime.set(Calendar.MINUTE, 30);
        defaultTime.set(Calendar.SECOND, 0);
        // For example, on 2 March of some year this yields "yyyy-03-02 17:30:00" in the pattern
        // above, in the default time zone.
        String defaultReminderTime = format.format(defaultTime.getTime());
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getString("key_reminder_time", defaultReminderTime);
    }

    public static int getStreak(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getInt("streak", 0);
    }

    public static boolean getCompleteGoal(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("complete_goal", false);
    }

    public static boolean getFreezeStreak(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("freeze_streak", false);
    }

    public static int getCoin(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getInt("coin", 0);
    }

    /**
     * Defaults to true, so code reading it treats an install that never called setFirstOpen(false)
     * as a first open.
     */
    public static boolean getFirstOpen(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("fisrt_open", true);
    }

    public static boolean getPauseService(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("pause_service", false);
    }

    public static void setPauseService(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("pause_service", value);
        editor.commit();
    }

    /**
     * Stored as given; no format is checked, and getLastDay returns it unchanged.
     */
    public static boolean setLastDay(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putString("lastday", value);
        return editor.commit();
    }

    public static boolean setKeyGoal(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putInt("key_goal", value);
        return editor.commit();
    }

    public static boolean setKeyWeight(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putInt("key_weight", value);

        return editor.commit();

    }

    public static boolean setKeyHeight(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putInt("key_height", value);
        return editor.commit();
    }

    public static boolean setStreak(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putInt("streak", value);
        return editor.commit();
    }

    public static void setFirstOpen(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("fisrt_open", value);
        editor.commit();
    }

    public static void setCompleteGoal(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("complete_goal", value);
        editor.commit();
    }

    public static void setFreezeStreak(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("freeze_streak", value);
        editor.commit();
    }

    public static boolean setCoin(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putInt("coin", value);
        return editor.commit();
    }

    public static void setKeyName(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putString("key_name", value);
        editor.commit();
    }

    public static void setKeySex(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("key_sex", value);
        editor.commit();
    }

    public static boolean setKeyAge(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putInt("key_age", value);
        return editor.commit();
    }

    public static boolean setKeyAvatar(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putString("key_avatar", value);
        return editor.commit();
    }

    public static boolean setKeyReminderTime(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putString("key_reminder_time", value);
        return editor.commit();
    }

    public static int getRateApp(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getInt("rate_app", 0);
    }

    public static boolean setRateApp(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putInt("rate_app", value);
        return editor.commit();
    }

    /**
     * Ignores the context and always returns true.
     */
    public static boolean isEnabled(Context context) {
        return true;
    }

    /**
     * Treats step as the running total for the day and stores only the current hour's share of it
     * in the slot for that hour.
     */
    public static boolean updateStepInHour(Context context, long step) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        long earlierHoursSteps = 0;
        // The stored string is 24 dash-joined counts followed by a date tag from
        // AppUtils.getDateWithColons, one slot per hour from 0 to 23.
        String stepString = getStepInHour(context);
        // A string tagged with another date is not updated; the else branch replaces it with fresh
        // zeros for the current date.
        if (stepString.contains(AppUtils.getDateWithColons(context))) {
            String[] stepParts = stepString.split("-");
            int currentHour = AppUtils.getCurrentHour(context);
            // The last part is the date tag, so only the count slots are visited; only the slot
            // whose index equals the current hour is changed.
            for (int i = 0; i < stepParts.length - 1; i++) {
                if (currentHour == i) {
                    if (i > 0) {
                        // Sums all earlier hours. For example, with slots 100 and 200 for hours 0
                        // and 1, currentHour 2 and step 450, the sum is 300 and hour 2 becomes
                        // 150.
                        for (int j = 0; j < i; j++) {
                            earlierHoursSteps += Long.parseLong(stepParts[j]);
                        }
                        // Math.abs keeps the slot non-negative if the total passed in is smaller
                        // than the earlier hours' sum, for example after the caller's count
                        // resets.
                        stepParts[i] = "" + (Math.abs(step - earlierHoursSteps));

                    } else {
                        // At hour 0 there are no earlier slots, so the whole total belongs to that
                        // hour.
                        stepParts[i] = "" + step;
                    }

                }
            }
            // Rejoins every part, including the date tag, with dashes so the layout matches what
            // getStepsInHour splits.
            String newStepString = "";
            for (int i = 0; i < stepParts.length; i++) {
                if (i < stepParts.length - 1) {
                    newStepString += stepParts[i] + "-";
                } else {
                    newStepString += stepParts[i];
                }
            }
            editor.putString("step_in_hour", newStepString);
        } else {
            // On a date change this call only resets the slots; the step passed in is not stored
            // until the next call on the same day.
            editor.putString("step_in_hour", "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-" + AppUtils.getDateWithColons(context));
        }


        return editor.commit();
    }

    /**
     * The default is all 24 hours at zero, tagged with the current date, so a fresh install
     * already matches the check in updateStepInHour.
     */
    public static String getStepInHour(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getString("step_in_hour", "0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-0-" + AppUtils.getDateWithColons(context));
    }

    /**
     * Returns the hourly counts in hour order without the date tag; with the default string that
     * is 24 zeros.
     */
    public static ArrayList<Long> getStepsInHour(Context context) {

        String stepString = getStepInHour(context);
        String[] stepParts = stepString.split("-");
        ArrayList<Long> stepInHour = new ArrayList<>();
        // Stops before the last part, the date tag, which is not a number.
        for (int i = 0; i < stepParts.length - 1; i++) {
            stepInHour.add(Long.parseLong(stepParts[i]));
        }
        return stepInHour;
    }

    //-----------------drink water setting----------------------

    public static int getDrinkGoal(Context context) {
        // The daily drink goal defaults to 2200 and drinking reminders default to on.
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getInt("drink_goal", 2200);
    }

    public static boolean getDrinkWater(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getBoolean("drink_water", true);
    }

    /**
     * The selected cup is 1-based in the methods below, so the default of 0 means no cup has been
     * chosen yet.
     */
    public static int getDrinkCup(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getInt("drink_cup", 0);
    }


    /**
     * Nine cup sizes by default, joined with dashes; the cup number picks an entry counting from
     * 1.
     */
    public static String getTypeAmountDrink(Context context) {
        return context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).getString("type_amount_drink", "300-600-500-100-150-200-250-150-180");
    }


    public static void setDrinkGoal(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putInt("drink_goal", value);
        editor.commit();
    }

    public static void setDrinkWater(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putBoolean("drink_water", value);
        editor.commit();
    }

    public static void setDrinkCup(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        editor.putInt("drink_cup", value);
        editor.commit();
    }

    /**
     * Never throws: a bad cup index or an unparsable amount string falls back to 300.
     */
    public static int getCurrentDrinkAmount(Context context) {
        try {
            ArrayList<Integer> amountArray = getDrinkAmounts(context);
            // With the default cup of 0 this asks for index -1, which throws and is caught below.
            return amountArray.get(getDrinkCup(context) - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return 300;
        }
    }

    /**
     * Unlike getCurrentDrinkAmount this does not catch errors: a cup below 1 or above the list
     * size throws IndexOutOfBoundsException.
     */
    public static int getDrinkAmount(Context context, int cup) {
        ArrayList<Integer> amountArray = getDrinkAmounts(context);
        return amountArray.get(cup - 1);
    }


    /**
     * Replaces one cup size, where position counts from 1, and writes the whole list back. For
     * example, position 2 with value 700 turns the default into
     * "300-700-500-100-150-200-250-150-180".
     */
    public static boolean setTypeAmountDrink(Context context, int position, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settinggggggggggggggggg", MODE_PRIVATE).edit();
        ArrayList<Integer> drinkAmount = getDrinkAmounts(context);
        // A position outside 1 to the list size throws here, before anything is written.
        drinkAmount.set(position - 1, value);
        // Rebuilt without a trailing dash so getDrinkAmounts can parse every part back into a
        // number.
        String typeAmountString = "";
        for (int i = 0; i < drinkAmount.size(); i++) {
            if (i == drinkAmount.size() - 1) {
                typeAmountString += drinkAmount.get(i);
            } else {
                typeAmountString += (drinkAmount.get(i) + "-");
            }
        }
        editor.putString("type_amount_drink", typeAmountString);
        return editor.commit();
    }

    /**
     * Parses the stored list on each call, so callers get a new list each time and changing it
     * does not change the stored value.
     */
    public static ArrayList<Integer> getDrinkAmounts(Context context) {
        ArrayList<Integer> drinkAmount = new ArrayList<>();
        // Any part that is not a whole number makes Integer.parseInt throw NumberFormatException
        // out of this method.
        String[] parts = StepPrefs.getTypeAmountDrink(context).split("-");
        for (String amountString : parts) {
            drinkAmount.add(Integer.parseInt(amountString));
        }
        return drinkAmount;
    }

}
