/*
 * Feeds a ViewPager with fragments and titles paired by position from a list and an array; item
 * ids stay the default positions.
 */
package com.evtazo.evtazo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 fragment 页, 标题各一.
 */
public class PageOneFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    /**
     * getCount counts fragments, so titles needs at least that many entries for getPageTitle.
     */
    private final String[] titles;

    public PageOneFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
