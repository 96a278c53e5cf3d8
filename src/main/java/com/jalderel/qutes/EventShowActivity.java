/*
 * Shows the items of one type: the type comes from the "Event" extra and serves both as the
 * toolbar title and as the query key for LocalUtil.getEventByType. Each cursor row is copied into
 * an Events object, the cursor is closed, and the list goes to a MyAdapter in a vertical
 * RecyclerView. Up returns to the dashboard by starting it afresh from the application context.
 */
package com.jalderel.qutes;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;

/**
 * Lists the items of the type given in the "Event" extra.
 */
public class EventShowActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private ArrayList<Events> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventshow);

        String type = getIntent().getStringExtra("Event");
        toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(type);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        items = new ArrayList<>();
        // getEventByType returns null instead of an empty cursor when the type has no items, so
        // both the loop and the close are guarded, and the list stays empty.
        Cursor sCursor = LocalUtil.getEventByType(type);
        if (sCursor != null && sCursor.moveToFirst()) {
            do {
                // Column indexes follow the table's order (0 _id, 1 type, 2 title, 3 description,
                // 4 date, 5 bookmark), which is also the order of the Events constructor's
                // parameters.
                items.add(new Events(sCursor.getInt(0), sCursor.getString(1), sCursor.getString(2), sCursor.getString(3), sCursor.getString(4), sCursor.getString(5)));
            } while (sCursor.moveToNext());
        }
        if (sCursor != null)
            sCursor.close();
        mRecyclerView.setAdapter(new MyAdapter(items));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(DashboardActivity.getContext()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(DashboardActivity.getContext(), DashboardActivity.class);
            // The application context is not an activity, and Android refuses to start an activity
            // from such a context unless FLAG_ACTIVITY_NEW_TASK is set.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DashboardActivity.getContext().startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
