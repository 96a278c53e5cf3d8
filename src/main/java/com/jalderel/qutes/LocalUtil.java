package com.jalderel.qutes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;

/**
 * Static helpers over the app's own SQLite database of items, filled from res/raw/items on
 * create. Columns, in this order: _id, type, title, description, date, bookmark ("1" or "0").
 */
public class LocalUtil extends SQLiteOpenHelper {
    private static final String TABLE = "items";
    private static LocalUtil helper;
    private final Context context;

    private LocalUtil(Context context) {
        super(context, "items.db", null, 1);
        this.context = context;
    }

    private static SQLiteDatabase getDatabase() {
        if (helper == null || helper.context != DashboardActivity.getContext()) {
            helper = new LocalUtil(DashboardActivity.getContext());
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, title TEXT,"
                + " description TEXT, date TEXT, bookmark TEXT)");
        // One item a line: type|title|description|date
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.items), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] item = line.split("\\|");
                db.execSQL("INSERT INTO " + TABLE + " (type, title, description, date, bookmark) VALUES (?, ?, ?, ?, ?)",
                        new Object[]{item[0], item[1], item[2], item[3], "0"});
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The items of this type, or null when there are none.
     */
    public static Cursor getEventByType(String type) {
        Cursor cursor = getDatabase().query(TABLE, null, "type = ?", new String[]{type}, null, null, "_id");
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    public static Cursor getEventByBookmark() throws ParseException {
        return getDatabase().query(TABLE, null, "bookmark = ?", new String[]{"1"}, null, null, "_id");
    }

    /**
     * Sets the bookmark flag ("1" or "0") of the item whose _id is given.
     */
    public static void setBookmark(String id, String bookmark) {
        ContentValues values = new ContentValues();
        values.put("bookmark", bookmark);
        getDatabase().update(TABLE, values, "_id = ?", new String[]{id});
    }
}
