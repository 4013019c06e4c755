/*
 * Keeps daily walking statistics in step_counter.db, where the text column today is the day key
 * that updates and single-day lookups match on. Insert and update are separate operations:
 * updateStep changes nothing when no row has that key, and insertStep adds another row even when
 * one exists, so countStepsByDay shows which of the two applies. The MAX queries return all-time
 * records across every stored day. Each data method catches and prints any exception, leaving its
 * default as the result: 0, an empty list, or a StepCounter with no fields set from a row.
 */
package com.bravefen.stepcounter.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravefen.stepcounter.model.StepCounter;

import java.util.ArrayList;

public class StepCounterDatabase extends SQLiteOpenHelper {

    public StepCounterDatabase(Context context) {
        // Schema version 1; raising it triggers onUpgrade, which drops every stored day.
        super(context, "step_counter.db", null, 1);
    }

    public void updateStep(StepCounter stepCounter) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            // Rows are matched on today, not id, so every row sharing that day key gets the same
            // values. The key itself is bound last to fill the WHERE placeholder.
            String sql = "update step_counter set step=?,calo=?,time=?,km=?,state_complete=? where today=?";
            database.execSQL(sql, new Object[]{
                    stepCounter.getStep(),
                    stepCounter.getCalo(),
                    stepCounter.getTime(),
                    stepCounter.getKm(),
                    stepCounter.getStateComplete(),
                    stepCounter.getToday()});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertStep(StepCounter stepCounter) {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            // The id is left out for autoincrement, and the seven values are bound in exactly this
            // column order.
            String sql = "insert into step_counter(today,date,step,calo,time,km,state_complete) values (?,?,?,?,?,?,?)";
            sqLiteDatabase.execSQL(sql, new Object[]{
                    stepCounter.getToday(),
                    stepCounter.getDate(),
                    stepCounter.getStep(),
                    stepCounter.getCalo(),
                    stepCounter.getTime(),
                    stepCounter.getKm(),
                    stepCounter.getStateComplete()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declared types follow SQLite affinity rules: "long" gets NUMERIC affinity and "float"
        // gets REAL. This column order fixes the cursor indices 0 to 7 that every reader uses.
        String sql = "create table step_counter(id integer primary key autoincrement, today text,date long,step long,calo float,time integer,km float,state_complete integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS step_counter");
        onCreate(db);
    }

    public ArrayList<StepCounter> getAllSteps() {
        ArrayList<StepCounter> arrayList = new ArrayList<>();

        try {

            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            // Descending id puts the most recently inserted days first.
            String query = "select * from step_counter order by id desc";
            Cursor c = sqLiteDatabase.rawQuery(query, null);

            // An empty table makes moveToFirst return false, so an empty list is returned.
            if (c.moveToFirst()) {
                do {
                    StepCounter stepCounter = new StepCounter();
                    // Indices follow the create statement: 0 id, 1 today, 2 date, 3 step, 4 calo,
                    // 5 time, 6 km, 7 state_complete.
                    stepCounter.setId(c.getInt(0));
                    stepCounter.setToday(c.getString(1));
                    stepCounter.setDate(c.getLong(2));
                    stepCounter.setStep(c.getLong(3));
                    stepCounter.setCalo(c.getFloat(4));
                    stepCounter.setTime(c.getInt(5));
                    stepCounter.setKm(c.getFloat(6));
                    stepCounter.setStateComplete(c.getInt(7));
                    arrayList.add(stepCounter);
                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    // Number of rows stored for the given day
    public int countStepsByDay(String day) {
        // Only the list size is returned. 0 means the day has no row yet, and a value above 1
        // shows that the same day key was inserted more than once.
        ArrayList<StepCounter> arrayList = new ArrayList<>();

        try {
            SQLiteDatabase dataBase = getReadableDatabase();
            String query = "select * from step_counter where today =?";
            Cursor c = dataBase.rawQuery(query, new String[]{day});

            if (c.moveToFirst()) {
                do {

                    StepCounter stepCounter = new StepCounter();
                    stepCounter.setId(c.getInt(0));
                    stepCounter.setToday(c.getString(1));
                    stepCounter.setDate(c.getLong(2));
                    stepCounter.setStep(c.getLong(3));
                    stepCounter.setCalo(c.getFloat(4));
                    stepCounter.setTime(c.getInt(5));
                    stepCounter.setKm(c.getFloat(6));
                    stepCounter.setStateComplete(c.getInt(7));
                    arrayList.add(stepCounter);
                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            dataBase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList.size();
    }

    public float getMaxCalories(Context context) {
        float maxCalories = 0;

        try {

            SQLiteDatabase dataBase = getReadableDatabase();
            // An aggregate with no GROUP BY returns exactly one row, so the do-while runs once and
            // maxCalories takes that value. The 0 default remains only if the query throws.
            Cursor c = dataBase.rawQuery("select MAX(calo) from step_counter", null);

            if (c.moveToFirst()) {
                do {

                    maxCalories = c.getFloat(0);

                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            dataBase.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return maxCalories;
    }

    public float getMaxKm(Context context) {
        float maxKm = 0;

        try {

            SQLiteDatabase dataBase = getReadableDatabase();
            // Largest distance over all days, read with the same single-row pattern as
            // getMaxCalories.
            Cursor c = dataBase.rawQuery("select MAX(km) from step_counter", null);

            if (c.moveToFirst()) {
                do {
                    maxKm = c.getFloat(0);
                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            dataBase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxKm;
    }

    public int getMaxStep(Context context) {
        int maxStep = 0;

        try {

            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            // Highest step value stored for any day, read as an int from the single aggregate row.
            String query = "select MAX(step) from step_counter";
            Cursor c = sqLiteDatabase.rawQuery(query, null);

            if (c.moveToFirst()) {
                do {

                    maxStep = c.getInt(0);

                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxStep;
      
    }

    public int getMaxTime(Context context) {
        int maxTime = 0;
        try {

            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            // Longest time value over all days; one aggregate row, so one loop pass.
            String query = "select MAX(time) from step_counter";
            Cursor c = sqLiteDatabase.rawQuery(query, null);

            if (c.moveToFirst()) {
                do {
                    maxTime = c.getInt(0);
                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxTime;
    }
 
    public StepCounter getStepByDay(String day) {
        // Never returns null: when no row matches, the caller gets a fresh StepCounter with only
        // the defaults its constructor sets.
        StepCounter stepCounter = new StepCounter();

        try {

            SQLiteDatabase dataBase = getReadableDatabase();
            String query = "select * from step_counter where today =?";
            Cursor c = dataBase.rawQuery(query, new String[]{day});

            // If several rows share the day key, each pass overwrites the same object, so the
            // values of the last row read win.
            if (c.moveToFirst()) {
                do {

                    stepCounter.setId(c.getInt(0));
                    stepCounter.setToday(c.getString(1));
                    stepCounter.setDate(c.getLong(2));
                    stepCounter.setStep(c.getLong(3));
                    stepCounter.setCalo(c.getFloat(4));
                    stepCounter.setTime(c.getInt(5));
                    stepCounter.setKm(c.getFloat(6));
                    stepCounter.setStateComplete(c.getInt(7));

                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            dataBase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stepCounter;
    }

 
    /**
     * Same query, mapping and empty-result behaviour as getStepByDay, so both give the same result
     * for the same key.
     */
    public StepCounter loadStepByDay(String today) {

        StepCounter stepCounter = new StepCounter();
        try {
            SQLiteDatabase database = getReadableDatabase();
            String query = "select * from step_counter where today =?";
            Cursor c = database.rawQuery(query, new String[]{today});

            if (c.moveToFirst()) {
                do {
                    stepCounter.setId(c.getInt(0));
                    stepCounter.setToday(c.getString(1));
                    stepCounter.setDate(c.getLong(2));
                    stepCounter.setStep(c.getLong(3));
                    stepCounter.setCalo(c.getFloat(4));
                    stepCounter.setTime(c.getInt(5));
                    stepCounter.setKm(c.getFloat(6));
                    stepCounter.setStateComplete(c.getInt(7));
                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            database.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stepCounter;

    }
}
