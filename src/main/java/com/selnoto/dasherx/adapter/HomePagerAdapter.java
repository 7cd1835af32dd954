/*
 * Supplies a fixed four pages to a pager, taking the fragments from fields HomeActivity already
 * holds.
 */
package com.selnoto.dasherx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnoto.dasherx.activity.HomeActivity;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private static int NUM_ITEMS = 4;
    private HomeActivity activity;


    public HomePagerAdapter(HomeActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }


    @Override
    public Fragment getItem(int position) {
        // The fragments are read from HomeActivity rather than created here, so they must be set
        // before the pager asks for a page; a position outside 0 to 3 returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = activity.fragmentDevice;
                break;
            case 1:
                fragment = activity.fragmentCPU;
                break;
            case 2:
                fragment = activity.fragmentBattery;
                break;
            case 3:
                fragment = activity.fragmentMore;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the index, e.g. position 2 gives "Page 2".
        return "Page " + position;
    }
}
