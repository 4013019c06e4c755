/*
 * Keeps drink-water entries in one SQLite table in drink_water.db, with insert, update and delete
 * by id and four read queries that turn result rows into DrinkWater objects. Each data method gets
 * the helper's connection on its own, and each catches and prints any exception, so callers get no
 * error signal: a failed write just does nothing, and a failed read returns the rows gathered so
 * far, often an empty list. Readers use column indices 0 to 5, so they rely on the column order
 * that onCreate fixes, and schema and readers must change together.
 */
package com.bravefen.stepcounter.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravefen.stepcounter.model.DrinkWater;

import java.util.ArrayList;

public class DrinkWaterDatabase extends SQLiteOpenHelper {

    public DrinkWaterDatabase(Context context) {
        // The last argument is schema version 1; raising it makes SQLiteOpenHelper call onUpgrade,
        // which drops the table and every stored drink.
        super(context, "drink_water.db", null, 1);
    }

    public void insertDrink(DrinkWater drinkWater) {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            // The id column is left out so SQLite's autoincrement assigns it, and the bound values
            // follow this column list in order.
            String sql = "insert into drinkwater(date,hour,goal,current,typecup) values (?,?,?,?,?)";
            sqLiteDatabase.execSQL(sql, new Object[]{
                    drinkWater.getDate(),
                    drinkWater.getHour(),
                    drinkWater.getGoalDrink(),
                    drinkWater.getCurrentDrink(),
                    drinkWater.getTypeCup()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDrink(int id) {

        try {

            SQLiteDatabase dataBase = getWritableDatabase();
            // The id is bound as a parameter; an id with no matching row deletes nothing and
            // raises no error.
            dataBase.execSQL("delete from drinkwater where id =?", new Object[]{id});
            dataBase.close();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public ArrayList<DrinkWater> getAllDrinks() {
        ArrayList<DrinkWater> drinkWaterArrayList = new ArrayList<>();

        try {

            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            // Autoincrement ids grow with each insert, so descending id lists the most recently
            // inserted entries first.
            String query = "select * from drinkwater order by id desc";
            Cursor c = sqLiteDatabase.rawQuery(query, null);

            // On an empty result moveToFirst returns false, the do-while is skipped and the empty
            // list is returned.
            if (c.moveToFirst()) {
                do {
                    DrinkWater drinkWater = new DrinkWater();
                    // Indices follow the create statement: 0 id, 1 date, 2 hour, 3 goal, 4
                    // current, 5 typecup.
                    drinkWater.setId(c.getInt(0));
                    drinkWater.setDate(c.getString(1));
                    drinkWater.setHour(c.getString(2));
                    drinkWater.setGoalDrink(c.getInt(3));
                    drinkWater.setCurrentDrink(c.getInt(4));
                    drinkWater.setTypeCup(c.getInt(5));
                    drinkWaterArrayList.add(drinkWater);

                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return drinkWaterArrayList;
    }

    public ArrayList<DrinkWater> getDrinksByDate(String day) {
        ArrayList<DrinkWater> arrayList = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            // Date must match exactly. Hour is a text column, so rows sort as strings: "9:00"
            // comes after "10:00" unless hours are zero-padded.
            String query = "select * from drinkwater where date =? order by hour asc";
            Cursor c = database.rawQuery(query, new String[]{day});

            if (c.moveToFirst()) {
                do {
                    DrinkWater drinkWater = new DrinkWater();
                    drinkWater.setId(c.getInt(0));
                    drinkWater.setDate(c.getString(1));
                    drinkWater.setHour(c.getString(2));
                    drinkWater.setGoalDrink(c.getInt(3));
                    drinkWater.setCurrentDrink(c.getInt(4));
                    drinkWater.setTypeCup(c.getInt(5));
                    arrayList.add(drinkWater);

                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            database.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public ArrayList<DrinkWater> getDrinksBetweenDates(String startDate, String endDate) {
        ArrayList<DrinkWater> arrayList = new ArrayList<>();
        try {
            SQLiteDatabase sQLiteDatabase = getReadableDatabase();
            // Both bounds are inclusive and are compared as text, so the range is chronological
            // only when the stored date format sorts like a date, such as year-month-day. With no
            // ORDER BY, rows come back in whatever order SQLite returns them.
            String query = "select * from drinkwater where date >=? and date <= ?";
            Cursor c = sQLiteDatabase.rawQuery(query, new String[]{startDate, endDate});

            if (c.moveToFirst()) {
                do {
                    DrinkWater drinkWater = new DrinkWater();
                    drinkWater.setId(c.getInt(0));
                    drinkWater.setDate(c.getString(1));
                    drinkWater.setHour(c.getString(2));
                    drinkWater.setGoalDrink(c.getInt(3));
                    drinkWater.setCurrentDrink(c.getInt(4));
                    drinkWater.setTypeCup(c.getInt(5));
                    arrayList.add(drinkWater);

                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            sQLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public ArrayList<DrinkWater> searchDrinksByDate(String day) {
        ArrayList<DrinkWater> arrayList = new ArrayList<>();
        try {
            SQLiteDatabase database = getReadableDatabase();
            String query = "select * from drinkwater where date like ?";
            // The argument is wrapped in % wildcards, so any date that contains it anywhere
            // matches; "05" matches a 05 month as well as a 05 day. A % or _ inside the argument
            // also acts as a wildcard.
            Cursor c = database.rawQuery(query, new String[]{"%" + day + "%"});

            if (c.moveToFirst()) {
                do {
                    DrinkWater drinkWater = new DrinkWater();
                    drinkWater.setId(c.getInt(0));
                    drinkWater.setDate(c.getString(1));
                    drinkWater.setHour(c.getString(2));
                    drinkWater.setGoalDrink(c.getInt(3));
                    drinkWater.setCurrentDrink(c.getInt(4));
                    drinkWater.setTypeCup(c.getInt(5));
                    arrayList.add(drinkWater);

                } while (c.moveToNext());
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }

            database.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public void updateDrink(DrinkWater drinkWater) {
        try {
            SQLiteDatabase database = getWritableDatabase();
            // Every column is overwritten from the object, so it must be fully filled in; id
            // selects the row and is bound last to match the final placeholder.
            String sql = "update drinkwater set date=?,hour=?,goal=?,current=?,typecup=? where id=?";
            database.execSQL(sql, new Object[]{
                    drinkWater.getDate(),
                    drinkWater.getHour(),
                    drinkWater.getGoalDrink(),
                    drinkWater.getCurrentDrink(),
                    drinkWater.getTypeCup(),
                    drinkWater.getId()});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the cursor indices that every reader in this class uses.
        String sql = "create table drinkwater(id integer primary key autoincrement, date text,hour text,goal integer,current integer,typecup integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase discards all stored drinks instead of migrating them, and then
        // recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS drinkwater");
        onCreate(db);
    }
}
