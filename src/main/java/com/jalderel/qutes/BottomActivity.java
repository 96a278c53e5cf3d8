/*
 * One page of the category slider: it shows a single label chosen by its position and, when
 * tapped, opens EventShowActivity for that category. The position is set at construction, read
 * back from the arguments in onCreateView, and then drives both the label switch and the click
 * switch. Positions 0 to 4 map to Sms, Jokes, poetry, Status and Facts, while 5 and any other
 * value fall to Tips and Tricks.
 */
package com.jalderel.qutes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomActivity extends Fragment implements View.OnClickListener {
    private TextView textView;
    public BottomActivity() {

    }

    /**
     * The position is also kept in the arguments, which the framework hands back when it
     * recreates this fragment through the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public BottomActivity(int position) {
        mposition = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    /**
     * Page index. It is 0 after the no-arg constructor until onCreateView reads it from the
     * arguments.
     */
    int mposition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reading the argument here overwrites the field, so a fragment the framework rebuilt
        // through the no-arg constructor still shows its own label rather than the position-0
        // label.
        if (getArguments() != null)
            mposition = getArguments().getInt("position");
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_foo, container, false);
        textView = rootView.findViewById(R.id.textView1);
        // The fragment itself is the listener, so a tap on the label reaches onClick below, which
        // switches on this page's mposition.
        textView.setOnClickListener(this);

        // Each label string is also the category key used in onClick, so "Status " and "Facts "
        // carry the same trailing space in both places. Changing a label here without changing the
        // matching key in onClick makes the two disagree.
        switch(mposition) {
            case 0:

                ((TextView) rootView.findViewById(R.id.textView1))
                        .setText("Sms");
                break;
            case 1:

                ((TextView) rootView.findViewById(R.id.textView1))
                        .setText("Jokes");
                break;
            case 2:

                ((TextView) rootView.findViewById(R.id.textView1))
                        .setText("poetry");
                break;
            case 3:

                ((TextView) rootView.findViewById(R.id.textView1))
                        .setText("Status ");
                break;
            case 4:

                ((TextView) rootView.findViewById(R.id.textView1))
                        .setText("Facts ");
                break;
            default:

            ((TextView) rootView.findViewById(R.id.textView1))
                    .setText("Tips and Tricks");
            break;

        }

        return rootView;
    }



    @Override
    public void onClick(View v) {
        System.out.println("CP: onclick is called : "+mposition);
        // For each position the same key is first passed to LocalUtil.getEventByType. Only a
        // non-null result starts EventShowActivity with the key in the "Event" extra, so a null
        // result makes the tap do nothing.
        switch(mposition){
            case 0:
                if(LocalUtil.getEventByType("Sms")!=null)
                {
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event","Sms");
                    startActivity(intent);
                }
                break;
            case 1:
                if(LocalUtil.getEventByType("Jokes")!=null)
                {
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event","Jokes");
                    startActivity(intent);
                }
                break;
            case 2:
                if(LocalUtil.getEventByType("poetry")!=null)
                {
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event","poetry");
                    startActivity(intent);
                }
                break;
            case 3:
                if(LocalUtil.getEventByType("Status ")!=null)
                {
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event","Status ");
                    startActivity(intent);
                }
                break;
            case 4:
                if(LocalUtil.getEventByType("Facts ")!=null)
                {
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event","Facts ");
                    startActivity(intent);
                }
                break;
            // Any position other than 0 to 4 lands here, including page 5 of the pager.
            default:
                if(LocalUtil.getEventByType("Tips and Tricks")!=null)
                {
                    Intent intent = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    intent.putExtra("Event","Tips and Tricks");
                    startActivity(intent);
                }
                break;

        }


    }


}
