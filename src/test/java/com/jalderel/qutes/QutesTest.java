/*
 * Robolectric tests that drive the app through its screens: the dashboard and its pager, the item
 * list of a type, the bookmarks screen, reminders and UtilClass's calendar queries. Before each
 * test, setUp registers CalendarProvider for the calendar authority, grants both calendar
 * permissions and resets the static database flag. The helpers start an activity through its whole
 * lifecycle and drain the main looper, so pending fragment commits and layout have run before any
 * view is looked up. The expected titles and texts come from the items loaded from res/raw/items.
 */
package com.jalderel.qutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QutesTest {
    private static final String READ = Manifest.permission.READ_CALENDAR;
    private static final String WRITE = Manifest.permission.WRITE_CALENDAR;
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // CalendarProvider builds its tables in an in-memory database when created, so every test
        // starts with no calendars, events or reminders.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        shadowOf(app).grantPermissions(READ, WRITE);
        // Static state outlives an activity in one sandbox; a new process starts with it false.
        DashboardActivity.isDataBaseCreated = false;
    }

    /**
     * setup() runs create, start, resume and makes the activity visible; onResume is where the
     * dashboard calls createDB. Idling the looper then runs the posted work.
     */
    private static <T extends AppCompatActivity> T start(Class<T> activity, Intent intent) {
        T a = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private DashboardActivity dashboard() {
        return start(DashboardActivity.class, null);
    }

    /**
     * Matches a page fragment by its mposition field, not by child index. Only fragments the
     * manager currently holds are searched, and a page that is missing fails the test.
     */
    private static TextView page(DashboardActivity a, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomActivity && ((BottomActivity) f).mposition == position) {
                return f.getView().findViewById(R.id.textView1);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this works
     * only for bound rows.
     */
    private static View row(AppCompatActivity a, int position) {
        return ((RecyclerView) a.findViewById(R.id.my_recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(AppCompatActivity a) {
        return String.valueOf(((Toolbar) a.findViewById(R.id.my_toolbar)).getTitle());
    }

    /**
     * An empty adapter gives an empty list, which the bookmark test relies on after it removes the
     * last bookmark.
     */
    private static List<String> rowTitles(AppCompatActivity a) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = a.findViewById(R.id.my_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(a, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private EventShowActivity openJokes(DashboardActivity a) {
        // The click is only recorded on the activity's shadow; the recorded intent is then started
        // by hand.
        page(a, 1).performClick();
        return start(EventShowActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void dashboardStartsAndCreatesThePrivateCalendarOnce() {
        DashboardActivity a = dashboard();
        assertEquals("Quotes", title(a));
        assertEquals(app, DashboardActivity.getContext());
        // Both permissions were granted in setUp, so the dashboard asks for nothing.
        assertNull(shadowOf(a).getLastRequestedPermission());
        // A second dashboard resumes again, but the flag set by the first createDB skips creation,
        // so exactly one calendar has this account name.
        dashboard();
        try (Cursor c = resolver.query(CalendarContract.Calendars.CONTENT_URI, null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[]{"private_calender"}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void withoutCalendarPermissionTheDashboardAsksAndTheCallsReturnNothing() {
        // Denying READ alone is enough, because the dashboard asks when either permission is
        // missing and always requests both.
        shadowOf(app).denyPermissions(READ);
        DashboardActivity a = dashboard();
        assertArrayEquals(new String[]{READ, WRITE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Without permission these calls give null and -1 instead of throwing.
        assertNull(UtilClass.getEventByName("Jokes"));
        assertEquals(-1, UtilClass.addEventForReminder(new Events(1, "Jokes", "t", "d", "1000", "0")));
    }

    @Test
    public void pagerShowsSixPagesAndRecoloursPerNightMode() {
        DashboardActivity a = dashboard();
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Sms", page(a, 0).getText().toString());
        try {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            // Moving to page 1 before the mode switch makes the later setCurrentItem(2) a real
            // page change; setting the page that is already current would fire none.
            pager.setCurrentItem(2);
            assertEquals(ContextCompat.getColor(a, R.color.colorMidPurple), ((ColorDrawable) pager.getBackground()).getColor());
            pager.setCurrentItem(1);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            pager.setCurrentItem(2);
            assertEquals(ContextCompat.getColor(a, R.color.colorDPurple), ((ColorDrawable) pager.getBackground()).getColor());
        } finally {
            // The default night mode is static and would carry over into later tests, so it is
            // reset even when an assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        // A rotation rebuilds the pages through the no-arg constructor; each keeps its category.
        ActivityController<DashboardActivity> rotated = Robolectric.buildActivity(DashboardActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jokes", page(rotated.get(), 1).getText().toString());
    }

    @Test
    public void tapOnAPageListsThatTypeAndATypeWithoutItemsStartsNothing() {
        DashboardActivity a = dashboard();
        page(a, 1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(EventShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Jokes", intent.getStringExtra("Event"));
        EventShowActivity jokes = start(EventShowActivity.class, intent);
        assertEquals("Jokes", title(jokes));
        assertEquals(Arrays.asList("The ladder", "The calendar"), rowTitles(jokes));
        assertEquals("I told my friend ten jokes about ladders. None of them went up.",
                ((TextView) row(jokes, 0).findViewById(R.id.description)).getText().toString());

        // The app's database file is opened directly to delete every Sms item, bypassing
        // LocalUtil.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("items.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.delete("items", "type = ?", new String[]{"Sms"});
        db.close();
        assertNull(LocalUtil.getEventByType("Sms"));
        page(a, 0).performClick();
        // A type with no items starts no list screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void bookmarkToggleAddsAndRemovesTheItemOnTheBookmarksScreen() {
        EventShowActivity jokes = openJokes(dashboard());
        // Row 1 is "The calendar", since items are ordered by _id.
        CheckBox bookmark = row(jokes, 1).findViewById(R.id.bookmark);
        assertFalse(bookmark.isChecked());
        bookmark.performClick();
        // A new bookmarks screen reads the database again, so it shows the toggle's effect.
        BookmarkActivity bookmarks = start(BookmarkActivity.class, null);
        assertEquals(Arrays.asList("The calendar"), rowTitles(bookmarks));
        assertTrue(((CheckBox) row(bookmarks, 0).findViewById(R.id.bookmark)).isChecked());
        bookmark.performClick();
        assertEquals(Arrays.asList(), rowTitles(start(BookmarkActivity.class, null)));
    }

    @Test
    public void bookmarksMenuItemOpensTheBookmarksScreenAndUpGoesBack() {
        DashboardActivity a = dashboard();
        // The menu sits on the toolbar that serves as the action bar; true means the item was
        // handled.
        assertTrue(((Toolbar) a.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.action_bookmarks, 0));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), intent.getComponent().getClassName());
        BookmarkActivity bookmarks = start(BookmarkActivity.class, intent);
        // The trailing space is part of the expected title.
        assertEquals("Bookmarks ", title(bookmarks));
        shadowOf(bookmarks).clickMenuItem(android.R.id.home);
        // Activities started through the application context are recorded on the application's
        // shadow, not on the activity's.
        assertEquals(DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remindStoresTheItemAsAnEventWithOneReminder() {
        EventShowActivity jokes = openJokes(dashboard());
        row(jokes, 0).findViewById(R.id.remind).performClick();
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast());
        String id;
        // The item's type becomes the event title and its text becomes the description.
        try (Cursor e = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{"_id", "description", "dtstart", "hasAlarm"},
                "title = ?", new String[]{"Jokes"}, null)) {
            assertEquals(1, e.getCount());
            e.moveToFirst();
            id = e.getString(0);
            assertEquals("I told my friend ten jokes about ladders. None of them went up.", e.getString(1));
            assertEquals(1798934400000L, e.getLong(2));
            // The provider sets hasAlarm to 1 once a reminder row exists for the event.
            assertEquals(1, e.getInt(3));
        }
        try (Cursor r = CalendarContract.Reminders.query(resolver, Long.parseLong(id), new String[]{"minutes"})) {
            assertEquals(1, r.getCount());
            r.moveToFirst();
            assertEquals(15, r.getInt(0));
        }
        // A second reminder is refused. After deleteAlarm, hasAlarm returns to 0 because the event
        // has no reminder left.
        assertEquals(-1, UtilClass.setReminder(id));
        assertTrue(UtilClass.deleteAlarm(id));
        assertFalse(UtilClass.isAlarmset(id));
    }

    @Test
    public void addedEventIsFoundByItsDayNameAndId() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // With UTC as the default zone, the time set below and the day queried fall on the same
        // calendar day on any machine; the old zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            dashboard();
            Calendar day = Calendar.getInstance();
            day.set(2027, Calendar.MARCH, 5, 15, 30);
            EventModelClass event = new EventModelClass();
            event.eventDate = day.getTime();
            event.eventType = "Birthday";
            event.eventDescription = "Cake at four";
            UtilClass.addEvent(event);

            // Calendar.set takes zero-based months, yet getEventByDate is called with 3 for March,
            // so it takes one-based months.
            Cursor byDate = UtilClass.getEventByDate(2027, 3, 5);
            assertNotNull(byDate);
            assertTrue(byDate.moveToFirst());
            assertEquals("Birthday", byDate.getString(1));
            // A day with no events gives null rather than an empty cursor.
            assertNull(UtilClass.getEventByDate(2027, 3, 6));

            Cursor byName = UtilClass.getEventByName("Birthday");
            assertTrue(byName.moveToFirst());
            assertEquals("Cake at four", byName.getString(3));
            // Column 4 of getEventByName's cursor is the event id that getEventByEventID and
            // isAlarmset take.
            Cursor byId = UtilClass.getEventByEventID(byName.getString(4));
            assertTrue(byId.moveToFirst());
            assertEquals("Birthday", byId.getString(1));
            assertFalse(UtilClass.isAlarmset(byName.getString(4)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
