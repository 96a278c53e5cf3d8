/*
 * Hosts a horizontal pager of six category pages and recolours the pager's background to match the
 * selected page. onCreateView inflates the layout and finds the ViewPager. onActivityCreated,
 * which runs after it, attaches a ScreenSlidePagerAdapter built on the activity's fragment manager
 * and adds a page-change listener. The listener picks a colour for each position, choosing the Mid
 * shade when the default night mode is MODE_NIGHT_NO and the D shade otherwise.
 */
package com.jalderel.qutes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BottomFragment extends Fragment {

    private View mView;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;

    public BottomFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // mView is kept because the page listener repaints it later. Both mView and mPager must be
        // set here, before onActivityCreated uses them.
        mView = inflater.inflate(R.layout.activity_screenslider, container, false);
        mPager = mView.findViewById(R.id.pager);

        return mView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter uses the activity's support fragment manager, so the page fragments are
        // managed by the activity rather than by this fragment's child manager.
        mPagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The first colour is colorMidCyan whatever the night mode, and it stays until
        // onPageSelected runs for a page.
        mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidCyan));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only MODE_NIGHT_NO selects the Mid colours. MODE_NIGHT_YES, follow-system or any
                // other value selects the D colours.
                int nightMode = AppCompatDelegate.getDefaultNightMode();
                // Pages 0, 3 and 4 use cyan, page 1 uses lime, page 2 uses purple, and page 5
                // falls to the default lime. For example, selecting page 2 with night mode on
                // paints colorDPurple.
                switch(position){
                    case 0:
                        if(nightMode==AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidCyan));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(),R.color.colorDCyan));

                        break;
                    case 1:
                        if(nightMode==AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidLime));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(),R.color.colorDLime));
                        break;
                    case 2:
                        if(nightMode==AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidPurple));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(),R.color.colorDPurple));

                        break;
                    case 3:
                        if(nightMode==AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidCyan));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(),R.color.colorDCyan));
                        break;
                    case 4:
                        if(nightMode==AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidCyan));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(),R.color.colorDCyan));
                        break;
                    default:
                        if(nightMode==AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.colorMidLime));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(),R.color.colorDLime));
                }
            }
        });
    }


    /**
     * Creates a fresh BottomActivity for each requested position. FragmentStatePagerAdapter may
     * destroy pages that scroll away and request them again, and a rebuilt page restores its
     * position from its arguments.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new BottomActivity(position);
        }

        @Override
        public int getCount() {
            // Six pages cover positions 0 to 5, where 5 is the one BottomActivity handles in its
            // default case.
            return 6;
        }
    }
}
