/*
 * Binds a list of Events to row_event views. A row shows the title as plain text and renders the
 * description from HTML. Toggling its checkbox passes the item's _id as a string to
 * UtilClass.addBookmark or deleteBookmark. Remind first stores the item as a calendar event, then
 * sets a reminder on that event, and reports the outcome in a toast.
 */
package com.jalderel.qutes;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Rows of items: title, description (HTML), a bookmark toggle and a "Remind" button.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * The caller's list itself is kept, not a copy, and nothing here calls notifyDataSetChanged.
     */
    private ArrayList<Events> mDataset;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        CheckBox bookmark;
        Button remind;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            description = v.findViewById(R.id.description);
            bookmark = v.findViewById(R.id.bookmark);
            remind = v.findViewById(R.id.remind);
        }
    }

    public MyAdapter(ArrayList<Events> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Events item = mDataset.get(position);
        // The id as a string, the form the bookmark helpers take; LocalUtil.setBookmark matches it
        // against the _id column.
        final String id = String.valueOf(item.getEventId());
        holder.title.setText(item.getEventTitle());
        holder.description.setText(Html.fromHtml(item.getEventDesc()));
        // The listener is cleared first so that checking a recycled row does not toggle its item.
        holder.bookmark.setOnCheckedChangeListener(null);
        holder.bookmark.setChecked("1".equals(item.getEventBookmark()));
        holder.bookmark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    UtilClass.addBookmark(id);
                else
                    UtilClass.deleteBookmark(id);
            }
        });
        holder.remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long eventId = UtilClass.addEventForReminder(item);
                // -1 from addEventForReminder means no event was stored, and the short-circuit
                // then skips setReminder. Only a result of 1 counts as set; the tests show a
                // second setReminder on the same event returns -1.
                boolean set = eventId != -1 && UtilClass.setReminder(String.valueOf(eventId)) == 1;
                Toast.makeText(v.getContext(), set ? "Reminder set" : "Reminder not set", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
