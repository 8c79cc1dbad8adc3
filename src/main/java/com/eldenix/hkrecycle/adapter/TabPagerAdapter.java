/*
 * Supplies a view pager with fragments by position: a new ScheduledTimeFragmentTab at 0,
 * FrontlineFragmentTab at 1 and VolunteerFragmentTab at 2. The page count comes from the
 * constructor, not from the switch.
 */
package com.eldenix.hkrecycle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldenix.hkrecycle.fragment.BaseFragment;
import com.eldenix.hkrecycle.fragment.FrontlineFragmentTab;
import com.eldenix.hkrecycle.fragment.ScheduledTimeFragmentTab;
import com.eldenix.hkrecycle.fragment.VolunteerFragmentTab;

public class TabPagerAdapter extends FragmentPagerAdapter {
    int tabCount;

    public TabPagerAdapter(FragmentManager fm, int numberOfTabs) {
        super(fm);
        this.tabCount = numberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the position
        // yet, so each call builds a fresh instance.
        BaseFragment fragment = null;
        // Any position other than 0, 1 or 2 returns null.
        switch (position) {
            case 0:
                fragment = new ScheduledTimeFragmentTab();
                break;
            case 1:
                fragment = new FrontlineFragmentTab();
                break;
            case 2:
                fragment = new VolunteerFragmentTab();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
