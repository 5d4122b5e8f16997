/*
 * Feeds a ViewPager from two parallel lists: the fragment at a position comes from fragments, and
 * its title and item id come from labels at the same position. FragmentPagerAdapter names its
 * stored fragments by getItemId, so a new label set with different tag ids gets fresh fragments,
 * while matching ids reuse the stored ones.
 */
package com.evtazo.evtazo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtazo.evtazo.model.FirstLabelModel;

import java.util.List;

/**
 * 首页标签页: 每个标签一个 fragment, 标签名作标题. 页以标签 id 区分, 换一组标签时换新的 fragment.
 */
public class PageFirstFragmentAdapter extends FragmentPagerAdapter {
    /**
     * fragments and labels must match in length and order; getCount counts only fragments, so
     * labels needs at least as many entries.
     */
    private final List<Fragment> fragments;
    private final List<FirstLabelModel> labels;

    public PageFirstFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<FirstLabelModel> labels) {
        super(fm);
        this.fragments = fragments;
        this.labels = labels;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The page id is the label's tag_id, so two labels with the same tag_id would map to one
        // stored fragment.
        return labels.get(position).getTag_id();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labels.get(position).getTag_name();
    }
}
