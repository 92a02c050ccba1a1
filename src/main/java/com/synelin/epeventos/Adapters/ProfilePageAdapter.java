/*
 * Supplies the two tabs of a profile pager, a description page and an emergency page, with their
 * titles.
 */
package com.synelin.epeventos.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ProfilePageAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[]{"Perfil", "Emergencia"};

    public ProfilePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * Builds a new fragment for position 0 or 1. FragmentPagerAdapter asks for one only when it
     * holds none for that position, and only for positions below getCount.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment item = null;
        if (position == 0) {
            item = new ProfilePageDescription();
        }
        if (position == 1) {
            item = new ProfilePageEmergency();
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles must keep the same order and length as getItem and PAGE_COUNT.
        return tabTitles[position];
    }
}
