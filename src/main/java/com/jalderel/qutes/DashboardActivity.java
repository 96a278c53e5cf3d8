package com.jalderel.qutes;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher: a toolbar over the category pager (BottomFragment). It holds the application
 * context that the static helpers reach everything through.
 */
public class DashboardActivity extends AppCompatActivity {
    private static Context context;
    /**
     * Set by UtilClass.createDB once the app's private calendar is inserted.
     */
    public static boolean isDataBaseCreated = false;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_dashboard);
        setSupportActionBar(findViewById(R.id.my_toolbar));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new BottomFragment()).commit();
        }
        // UtilClass never asks for the calendar permissions, so the dashboard does.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs when the permission dialog closes, so a calendar granted just now is created.
        if (!isDataBaseCreated) {
            UtilClass.createDB();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_bookmarks) {
            startActivity(new Intent(this, BookmarkActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
