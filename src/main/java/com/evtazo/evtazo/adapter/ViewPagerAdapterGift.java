/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page is attached to the
 * container when it is instantiated and removed when it is destroyed, and the view itself serves
 * as the page's key.
 */
package com.evtazo.evtazo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapterGift extends PagerAdapter {
    private List<View> mViewList;
    private Context mContext;

    public ViewPagerAdapterGift(List<View> list, Context context) {
        super();
        mViewList = list;
        mContext = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));//删除页卡
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
        View view = mViewList.get(position);
        container.addView(view);//添加页卡
        return view;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        if (mViewList == null)
            return 0;
        else
            return mViewList.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
