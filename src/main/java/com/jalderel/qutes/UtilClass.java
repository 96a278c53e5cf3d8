/*
 * Wraps Android's calendar content provider in static helpers that create a local calendar, insert
 * all-day events, look events up by day, title or id, and add, check or remove a 15-minute alert
 * reminder on an event. Most methods reach the provider through the context from
 * DashboardActivity.getContext() and first check READ_CALENDAR or WRITE_CALENDAR. When the
 * permission is missing they give up with null, -1, 0, false or no action rather than requesting
 * it. Events go into the calendar that getCalendarId finds by MY_ACCOUNT_NAME and the local
 * account type. The new event id that the adding methods store or return then feeds setReminder,
 * isAlarmset and deleteAlarm. Day lookups work only because addEvent and getEventByDate compute
 * the same midnight timestamp for a day.
 */
package com.jalderel.qutes;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.Html;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UtilClass
{
    /**
     * Account name that createDB writes into the new calendar row and that getCalendarId matches,
     * together with the local account type, to find the calendar that events go into.
     */
    private static String MY_ACCOUNT_NAME ="private_calender";
    /**
     * Id of the most recent event inserted by addEvent or addEventForReminder, parsed from the
     * returned Uri; each insert overwrites it. The parameters named eventId in the lookup and
     * reminder methods shadow this field and do not read it.
     */
    private static long eventId;


    /**
     * Inserts a local, owner-accessible calendar row and sets DashboardActivity.isDataBaseCreated
     * only when the provider returns a Uri. Without WRITE_CALENDAR it returns before inserting and
     * leaves the flag as it was.
     */
    public static void createDB()
    {
        // Create a new Calendar to call this Account My Calendar and set its color to Red:
        ContentValues values = new ContentValues();
        values.put(
                CalendarContract.Calendars.ACCOUNT_NAME,
                MY_ACCOUNT_NAME);
        values.put(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(
                CalendarContract.Calendars.NAME,"Private Calendar");
        values.put(
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                "My Calendar");
        values.put(
                CalendarContract.Calendars.CALENDAR_COLOR,
                Color.RED);
        values.put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(
                CalendarContract.Calendars.OWNER_ACCOUNT,
                "someone@android.com");
        values.put(
                CalendarContract.Calendars.CALENDAR_TIME_ZONE,
                "Europe/Berlin");
        // SYNC_EVENTS 1 asks the provider to store events for this calendar on the device.
        values.put(
                CalendarContract.Calendars.SYNC_EVENTS, 1);

        // We use the Uri returned as a handle for our new Calendar:

        Uri.Builder builder = CalendarContract.Calendars.CONTENT_URI.buildUpon();
        builder.appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_NAME,
                "com.android.private");
        builder.appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL);
        // The insert goes through a Uri flagged as coming from a sync adapter, with account name
        // and type as query parameters, because the calendar provider accepts calendar inserts
        // from sync-adapter callers.
        builder.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,"true");




        if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        Uri uri = DashboardActivity.getContext().getContentResolver().insert(builder.build(), values);
        if(uri!=null)
        DashboardActivity.isDataBaseCreated = true;
    }

    /**
     * Inserts one all-day event on the day of eventObj.eventDate, titled with eventType and
     * described by eventDescription, into the calendar from getCalendarId. Nothing is inserted
     * when there is no calendar or no WRITE_CALENDAR grant. On success the new id lands in the
     * static eventId instead of being returned.
     */
    public static void addEvent(EventModelClass eventObj)
    {
        long calID = getCalendarId();
        // getCalendarId gives -1 both for a missing calendar and for a missing READ_CALENDAR
        // grant, so both cases end here.
        if (calID == -1)
        {

            System.out.println("no calendar account; react meaningfully");
            return;
        }

        //
        // Add a new event to the calendar:
        // Inserting Event into Calendar's table.
        //
        System.out.println("addEvent by date!!!" + eventObj.eventDate.toString());
        // getInstance starts in the device's default zone, and setTime copies in the event date's
        // instant.
        Calendar cal = Calendar.getInstance();
        cal.setTime(eventObj.eventDate);

        // The zone is set after setTime without a get in between, so the fields keep the device's
        // date and the fields cleared below give that day's midnight in this zone. "UTC+05:30" is
        // no zone ID and gives GMT: the UTC midnight that an all-day event starts at.
        cal.setTimeZone(TimeZone.getTimeZone("UTC+05:30"));
        // Clearing hour, minute, second and millisecond leaves midnight of the event's day.
        // getEventByDate repeats these exact steps and matches DTSTART by equality, so a change
        // here must be made there too or stored events stop being found by day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTimeInMillis();

        System.out.println("<<ORVIN>> Addentry time : " + startTime);

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startTime);
        // DTEND is set equal to DTSTART, giving the row a zero-length time range; ALL_DAY below
        // marks it as a whole-day event.
        values.put(CalendarContract.Events.DTEND, startTime);
        values.put(CalendarContract.Events.TITLE, eventObj.eventType);
        values.put(CalendarContract.Events.CALENDAR_ID, calID);
        // HAS_ALARM starts at 0. isAlarmset reads this column, and setReminder refuses to add a
        // reminder while it is non-zero.
        values.put(CalendarContract.Events.HAS_ALARM, 0);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC+05:30");
        values.put(CalendarContract.Events.DESCRIPTION, eventObj.eventDescription);

        //Manage The Access Right To this Event.
        values.put(CalendarContract.Events.ACCESS_LEVEL,CalendarContract.Events.ACCESS_PRIVATE );
        values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS,CalendarContract.Events.STATUS_CONFIRMED);

        //All Day Event
        values.put(CalendarContract.Events.ALL_DAY, 1);

        values.put(CalendarContract.Events.ORGANIZER, "some.mail@some.address.com");
        values.put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, 1);
        values.put(CalendarContract.Events.GUESTS_CAN_MODIFY, 1);
        values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        Uri uri = DashboardActivity.getContext().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        // The Uri returned by insert ends in the new row's _ID, so parsing its last path segment
        // gives the id kept in eventId.
        eventId = new Long(uri.getLastPathSegment());
        System.out.println("ORVIN eventID id : " +  startTime);
    }

    /**
     * Queries Calendars for the _ID of a row whose account name is MY_ACCOUNT_NAME and whose
     * account type is local. Returns -1 when READ_CALENDAR is missing or no row matches, which
     * addEvent and addEventForReminder both treat as having no calendar.
     */
    private static long getCalendarId()
    {
        String[] projection = new String[]
                {
                CalendarContract.Calendars._ID
                };
        // These bind, in order, to the two ? placeholders in the selection below: account name
        // first, then account type.
        String[] selArgs = new String[]
                {MY_ACCOUNT_NAME,CalendarContract.ACCOUNT_TYPE_LOCAL};
        if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return -1;
        }
        Cursor cursor = DashboardActivity.getContext().getContentResolver().
                query(CalendarContract.Calendars.CONTENT_URI,
                        projection,
                        CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ? ",
                        selArgs,
                        null);

        // Only the first row is read, so if several calendars share the account name and type,
        // whichever one the provider lists first wins. The cursor is closed on both paths before
        // returning.
        if (cursor.moveToFirst())
        {
            System.out.println(" Got the database!!" + cursor.getLong(0));
            long calID = cursor.getLong(0);
            cursor.close();
            return calID;

        }
        cursor.close();
        return -1;
    }

    /**
     * Returns a cursor over events whose DTSTART equals midnight of the given day, computed the
     * same way as in addEvent, with calendar id, title, DTSTART, description and _ID at indexes 0
     * to 4. Returns null without READ_CALENDAR or when nothing matches; otherwise the caller owns
     * the cursor and must close it.
     */
    public static  Cursor getEventByDate(int year, int month, int date) throws ParseException
    {
        Cursor curr =null;

        if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return null;
        }
        // The string is built as day-month-year and read with dd-MM-yyyy, so month is 1-based (1
        // means January). SimpleDateFormat is lenient by default, so out-of-range parts roll over:
        // day 32 with month 1 parses to the 1st of February of that year.
        Date parsedDate = new SimpleDateFormat("dd-MM-yyyy").parse(date + "-" + month + "-" + year);


        Calendar cal = Calendar.getInstance();
        cal.setTime(parsedDate);
        // This is the same re-zoning as in addEvent, so a day read here yields the same midnight
        // millis that addEvent stored for that day.
        cal.setTimeZone(TimeZone.getTimeZone("UTC+05:30"));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTimeInMillis();
        System.out.println("CP: getEventVyDATe old : " + Long.toString(startTime));

        String[] projection =
                new String[]{CalendarContract.Events.CALENDAR_ID,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events._ID
                };

        // Submit the query and get a Cursor object back.

        String[] selArgs = new String[]{Long.toString(startTime)};
        // Exact equality on DTSTART matches only events stored with this midnight value. Events
        // added through addEventForReminder with an arbitrary start time are found only if that
        // time is exactly this midnight.
        Cursor cursor = DashboardActivity.getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                projection,
                CalendarContract.Events.DTSTART + " =? ",
                selArgs,
                null);
        if (cursor.moveToFirst())
        {

            String eventTitle;
            do {
                // curr is set on every row, so after the loop it is non-null exactly when at least
                // one row matched. The returned cursor is left past its last row, and callers must
                // call moveToFirst or similar before reading.
                curr = cursor;
                eventTitle = cursor.getString(1);
                String eventDesc = cursor.getString(3);
                String eventID = cursor.getString(4);
                System.out.println("ORVIN :EventTitle " + eventTitle + ": EventDescription :" + eventDesc + "eventID : " +  eventID);
            } while (cursor.moveToNext());

        }
        // An empty cursor is closed here and null is returned; a non-empty one stays open for the
        // caller.
        if (curr == null)
            cursor.close();
        return curr;
    }

    /**
     * Returns a cursor over events whose title equals eventName exactly, earliest DTSTART first,
     * with the same five columns as getEventByDate. Only a missing READ_CALENDAR gives null. An
     * empty result still comes back as an open cursor, which the caller must close.
     */
    public static Cursor getEventByName(String eventName)
    {
        Cursor cursor=null;
        if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return null;
        }
        System.out.println("getEventByType !!!");
        String[] projection =
                new String[]{CalendarContract.Events.CALENDAR_ID,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DTSTART ,
                        CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events._ID
                };
        String eventTitle="";
        // Submit the query and get a Cursor object back.

        String[] selArgs = new String[]
                {eventName};
        cursor = DashboardActivity.getContext().getContentResolver().
                query(CalendarContract.Events.CONTENT_URI,
                        projection,
                        CalendarContract.Events.TITLE + " =? ",
                        selArgs,
                        CalendarContract.Events.DTSTART + " ASC");
        System.out.println("Retur Value of cursor is :" + cursor.toString());

        // This loop only logs the title and DTSTART of each row, and it leaves the cursor past its
        // last row, so readers must reposition it before use.
        if (cursor.moveToFirst())
        {
             do
             {
                 eventTitle = cursor.getString(1);
                 String eventTime = cursor.getString(2);
                 System.out.println("ORVIN :EventTitle " + eventTitle + ": EventDescription :" + eventTime );

             }
             while(cursor.moveToNext());


        }
        return cursor;

    }

    /**
     * The argument is matched against the event _ID, so at most one row is expected.
     */
    public static Cursor getEventByEventID(String eventId)
    {
        Cursor cursor=null;
        if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return null;
        }


        System.out.println("<<ORVIN>> getEventByID !!!");
        String[] projection =
                new String[]{CalendarContract.Events.CALENDAR_ID,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DTSTART ,
                        CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events._ID
                };
        String eventTitle="";
        // Submit the query and get a Cursor object back.

        String[] selArgs = new String[]
                {eventId};
        // This is the same query shape as getEventByName but matched on _ID. It returns null only
        // without READ_CALENDAR, and otherwise an open cursor, even when empty, left past its last
        // row by the loop below.
        cursor = DashboardActivity.getContext().getContentResolver().
                query(CalendarContract.Events.CONTENT_URI,
                        projection,
                        CalendarContract.Events._ID + " =? ",
                        selArgs,
                        CalendarContract.Events.DTSTART + " ASC");
        System.out.println("Retur Value of cursor is :" + cursor.toString());

        if (cursor.moveToFirst())
        {
            do
            {
                eventTitle = cursor.getString(1);
                String eventTime = cursor.getString(2);
                System.out.println("ORVIN :EventTitle " + eventTitle + ": EventDescription :" + eventTime );

            }
            while(cursor.moveToNext());


        }
        return cursor;

    }

    /**
     * Adds an alert reminder 15 minutes before the event with the given id. Returns -1 when
     * isAlarmset already reports an alarm, 0 when WRITE_CALENDAR is missing or the insert gives no
     * Uri, and 1 when the reminder row is created.
     */
    public static long setReminder( String eventId)
    {

        System.out.println("<<CP:  eventId received is for setReminder : >>" + eventId);
        // Checking first makes a repeated call for the same event return -1 instead of inserting
        // again. It relies on the event's HAS_ALARM column, which both event-adding methods start
        // at 0.
        if(isAlarmset(eventId))
        {
            System.out.println("CP: reminder is already set!!!");

            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put( CalendarContract.Reminders.METHOD,CalendarContract.Reminders.METHOD_ALERT);
        values.put( CalendarContract.Reminders.MINUTES,15);
        // set the reminder
        if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

            return 0;
        }
        Uri uri = DashboardActivity.getContext().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
        if(uri!=null)
        {

            return 1;
        }
        return 0;

    }
    /**
     * Reads HAS_ALARM of the event whose _ID is eventId. Returns false without READ_CALENDAR, when
     * the query gives no cursor, or when no row matches. Otherwise it returns true for any value
     * except the string "0", so "1" gives true.
     */
    public static boolean isAlarmset(String eventId)
    {
        System.out.println("<<CP:  eventId received is for isAlarmset : >>" + eventId);
        boolean hasAlarm=false;
        String[] projection = new String[]{CalendarContract.Events.HAS_ALARM};
        String[] selArgs = new String[] {eventId};
        if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

            return hasAlarm;
        }
        Cursor cursor = DashboardActivity.getContext().getContentResolver().
                query(CalendarContract.Events.CONTENT_URI,
                        projection,
                        CalendarContract.Events._ID + " =? ",
                        selArgs,
                        CalendarContract.Events.DTSTART + " ASC");
        if(cursor!=null)
        {
            if (cursor.moveToFirst())
            {
                System.out.println("<<CP: hasAlarm  >> :" +  cursor.getString(0));
                hasAlarm = !cursor.getString(0).equals("0");
            }
            cursor.close();
        }

        return hasAlarm;
    }

    /**
     * Removes one reminder of the event: Reminders.query lists the event's reminders, and the _ID
     * kept from the loop is deleted through Reminders.CONTENT_URI with that id appended. eventId
     * must be decimal digits, since Long.parseLong otherwise throws NumberFormatException. Returns
     * true when the delete reports at least one row.
     */
    public static boolean deleteAlarm(String eventId)
    {
        System.out.println("CP: deleteAlarm called!!!"+eventId );
        String[] reminderProjection = new String[]{CalendarContract.Reminders._ID, CalendarContract.Reminders.METHOD, CalendarContract.Reminders.MINUTES};
        Cursor reminderCursor = CalendarContract.Reminders.query(DashboardActivity.getContext().getContentResolver(), Long.parseLong(eventId),reminderProjection);
        long reminderId=0;
        // Only the _ID of the last reminder row survives the loop; with no rows reminderId stays 0.
        while (reminderCursor.moveToNext())
        {
            reminderId = reminderCursor.getLong(0);
        }
        reminderCursor.close();
        // With several reminders only the last one listed is deleted, so each remaining reminder
        // needs another call.
        Uri deleteUri  = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, reminderId);
        int deletedRows = DashboardActivity.getContext().getContentResolver().delete(deleteUri,null, null);
        System.out.println("<<CP: row updates :: >>" + deletedRows);
        return deletedRows>0;
    }


    /**
     * Inserts an all-day event from an Events object whose date is already a start time in epoch
     * milliseconds, with the HTML in its description flattened to plain text. Unlike addEvent, the
     * start is used as given rather than cut to midnight. Returns the new _ID, also kept in the
     * static eventId, or -1 when there is no calendar or no WRITE_CALENDAR grant.
     */
    public static long addEventForReminder(Events eventObj)
    {

        String eventDate = eventObj.getEventDate();
        String eventType = eventObj.getEventType();
        String eventDescription = eventObj.getEventDesc();
        // fromHtml parses tags and entities and toString keeps only the text, so a description of
        // "<b>Hi</b>" is stored as "Hi".
        eventDescription = Html.fromHtml(eventDescription).toString();
        long calID = getCalendarId();
        if (calID == -1)
        {

            System.out.println("CP: no calendar account; react meaningfully");
            return -1;
        }

        System.out.println("CP: addEventForReminder by date!!!" + eventDate);
        // eventDate must hold epoch milliseconds as digits; anything else throws
        // NumberFormatException.
        long startTime= Long.parseLong(eventDate);

        System.out.println("CP: Addentry time : " + startTime);

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startTime);
        values.put(CalendarContract.Events.DTEND, startTime);
        values.put(CalendarContract.Events.TITLE, eventType);
        values.put(CalendarContract.Events.CALENDAR_ID, calID);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC+05:30");
        values.put(CalendarContract.Events.DESCRIPTION, eventDescription);

        //Manage The Access Right To this Event.
        values.put(CalendarContract.Events.ACCESS_LEVEL,CalendarContract.Events.ACCESS_PRIVATE );
        values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS,CalendarContract.Events.STATUS_CONFIRMED);

        //All Day Event
        values.put(CalendarContract.Events.ALL_DAY, 1);
        //Set Alarm false for now
        values.put(CalendarContract.Events.HAS_ALARM, 0);

        values.put(CalendarContract.Events.ORGANIZER, "some.mail@some.address.com");
        values.put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, 1);
        values.put(CalendarContract.Events.GUESTS_CAN_MODIFY, 1);
        values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

            return -1;
        }

        Uri uri = DashboardActivity.getContext().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        eventId = new Long(uri.getLastPathSegment());

        System.out.println("CP: eventID id : " +  eventId);

       return eventId;

    }
    /**
     * Marks the event as bookmarked by storing "1" for its id through LocalUtil.setBookmark.
     */
    public static void addBookmark(String eventId)
    {
        LocalUtil.setBookmark(eventId, "1");
    }
    /**
     * This is the counterpart of addBookmark and stores "0" for the same id through the same call.
     */
    public static void deleteBookmark(String eventId)
    {
        LocalUtil.setBookmark(eventId, "0");
    }
}
