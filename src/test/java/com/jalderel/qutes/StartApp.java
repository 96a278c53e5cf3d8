/*
 * A runnable check rather than assertions: it launches the dashboard and prints the toolbar title,
 * the current page's label, the page count and the first calendar's account name, then saves a
 * picture of the screen. The calendar provider is registered and the permissions granted before
 * the activity is built, so the calendar creation run on resume can reach its provider. Native
 * graphics mode makes drawing onto the Canvas produce real pixels for the saved picture.
 */
package com.jalderel.qutes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -q test -Dtest=StartApp` launches the dashboard under Robolectric, prints what
 * it shows and saves a picture of it to target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        // As the user would, in the permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Draining the looper lets the fragment commit finish, so the pager has page views to
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = a.findViewById(R.id.pager);
        TextView label = pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.textView1);
        System.out.println("Toolbar: " + ((Toolbar) a.findViewById(R.id.my_toolbar)).getTitle());
        // The page index is zero-based, so the first page prints as "Page 1".
        System.out.println("Page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + ": " + label.getText());
        try (Cursor c = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars.ACCOUNT_NAME}, null, null, null)) {
            // "none" is printed when no calendar row exists.
            System.out.println("Private calendar: " + (c.moveToFirst() ? c.getString(0) : "none"));
        }

        View screen = a.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and opening it fails if target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/dashboard.png");
    }
}
