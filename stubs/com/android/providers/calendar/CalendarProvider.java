/*
 * Stand-in for the Android calendar provider (authority com.android.calendar), which Robolectric
 * lacks. Written from UtilClass's calls only: the calendars, events and reminders tables over an
 * in-memory SQLite database; insert, query and delete by id. A reminder's insert sets its event's
 * hasAlarm to 1, the delete of an event's last reminder sets it back to 0.
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                + " account_type TEXT, name TEXT, calendar_displayName TEXT, calendar_color INTEGER,"
                + " calendar_access_level INTEGER, ownerAccount TEXT, calendar_timezone TEXT, sync_events INTEGER)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
                + " title TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT,"
                + " allDay INTEGER, hasAlarm INTEGER DEFAULT 0, accessLevel INTEGER, selfAttendeeStatus INTEGER,"
                + " organizer TEXT, guestsCanInviteOthers INTEGER, guestsCanModify INTEGER, availability INTEGER)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                + " method INTEGER, minutes INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        if (id == -1) {
            return null;
        }
        if (table(uri).equals("reminders")) {
            setHasAlarm(values.getAsString("event_id"));
        }
        return ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/" + table(uri)), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Deletes the row whose id ends the uri. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] id = {uri.getLastPathSegment()};
        String eventId = null;
        if (table(uri).equals("reminders")) {
            try (Cursor c = db.query("reminders", new String[]{"event_id"}, "_id = ?", id, null, null, null)) {
                eventId = c.moveToFirst() ? c.getString(0) : null;
            }
        }
        int count = db.delete(table(uri), "_id = ?", id);
        if (eventId != null) {
            setHasAlarm(eventId);
        }
        return count;
    }

    /** hasAlarm is 1 while the event has a reminder, else 0. */
    private void setHasAlarm(String eventId) {
        db.execSQL("UPDATE events SET hasAlarm = EXISTS (SELECT 1 FROM reminders WHERE event_id = ?) WHERE _id = ?",
                new Object[]{eventId, eventId});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not called");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
