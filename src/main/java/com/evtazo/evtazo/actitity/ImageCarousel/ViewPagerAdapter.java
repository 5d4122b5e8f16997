/*
 * Pager adapter that makes a finite list of image views look endless: the page count is
 * Integer.MAX_VALUE and each position maps back onto the list by remainder, so the list must not
 * be empty.
 */
package com.evtazo.evtazo.actitity.ImageCarousel;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{

    private List<ImageView> images;
    private ViewPager viewPager;

    public ViewPagerAdapter(List<ImageView> images, ViewPager viewPager) {
        this.images = images;
        this.viewPager = viewPager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three images, position 7 reuses image 1; that view may still be attached as another
        // position's page, so it is detached before being added again.
        ImageView view = images.get(position%images.size());
        viewPager.removeView(view);
        viewPager.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        viewPager.removeView(images.get(position%images.size()));
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
