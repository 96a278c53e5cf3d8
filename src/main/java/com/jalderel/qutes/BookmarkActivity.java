/*
 * Shows bookmarked events in a vertical list. onCreate sets up the toolbar with an up arrow and
 * reads every row from the cursor that LocalUtil.getEventByBookmark returns into Events objects.
 * It then hands that list to MyAdapter on the RecyclerView. Pressing the up arrow starts
 * DashboardActivity instead of finishing this screen.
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

import java.text.ParseException;
import java.util.ArrayList;

public class BookmarkActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<Events> items;
    private int date;
    private int month;
    private int year;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventshow);

        toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle("Bookmarks ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView=findViewById(R.id.my_recycler_view);
        items = new ArrayList<>();
        Cursor sCursor = null;
        try {
            // If the query throws ParseException, sCursor stays null, nothing is read and the list
            // is shown empty.
            sCursor = LocalUtil.getEventByBookmark();
        } catch (ParseException e) {

            e.printStackTrace();
        }
        if(sCursor != null) {

            // moveToFirst returns false on an empty cursor, so no row is read. Column 0 is read as
            // an int and columns 1 to 5 as strings, in the order the Events constructor takes
            // them.
            if (sCursor.moveToFirst()) {
                do {
                    items.add(new Events(sCursor.getInt(0),sCursor.getString(1),sCursor.getString(2),sCursor.getString(3),sCursor.getString(4),sCursor.getString(5)));
                } while (sCursor.moveToNext());
            }
            sCursor.close();

        }else{
            System.out.println("UTSAV Cursor is NULL");
        }
        mAdapter=new MyAdapter(items);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager=new LinearLayoutManager(DashboardActivity.getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                Intent i=new Intent(DashboardActivity.getContext(), DashboardActivity.class);
                // Calling startActivity on a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, so setting it lets this call work whatever kind of
                // context getContext returns.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DashboardActivity.getContext().startActivity(i);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
