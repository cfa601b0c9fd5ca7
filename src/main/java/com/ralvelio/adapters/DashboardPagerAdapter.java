/*
 * Maps each pager position to a new fragment instance for the logged-in shell.
 */
package com.ralvelio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralvelio.DashboardActivity;
import com.ralvelio.MatchedAndPending;
import com.ralvelio.Settings;

/**
 * The three tabs of the logged-in shell: 0 settings, 1 dashboard, 2 matches and messages.
 */
public class DashboardPagerAdapter extends FragmentPagerAdapter {

    public DashboardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields MatchedAndPending, and getCount keeps positions
        // within 0 to 2.
        if (position == 0)
            return new Settings();
        else if (position == 1)
            return new DashboardActivity();
        else
            return new MatchedAndPending();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
