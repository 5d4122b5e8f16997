/*
 * A horizontal scroll view holding one LinearLayout of TextView tabs, built from a ViewPager
 * adapter's page titles. setViewPager must be called first: it stores the pager, listens for page
 * selection and builds the tabs. notifyDataSetChanged rebuilds the tabs after the adapter changes.
 * updateTabs recolors the current tab and requests a redraw, and onDraw paints a bar under the
 * child at the pager's current item.
 */
package com.evtazo.evtazo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The titles of a ViewPager's pages in a row; a tap opens that page, a line marks the current one.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, so the weighted tabs share it out.
        setFillViewport(true);
        // Makes sure onDraw runs, since the indicator is painted there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.parseColor("#FE629E"));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // The pager needs an adapter by now; its count sets how many tabs are built.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // A final copy per iteration, so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share: four tabs on a 1080 px strip
            // get 270 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? Color.parseColor("#FE629E") : Color.parseColor("#666666"));
        }
        // Redraws so the bar moves under the newly selected tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setViewPager or when the adapter has no pages.
        if (pager == null || tabsContainer.getChildCount() == 0) {
            return;
        }
        View current = tabsContainer.getChildAt(pager.getCurrentItem());
        float height = 3 * getResources().getDisplayMetrics().density;
        // A bar 3 dp tall along the bottom edge spans the current tab's left to right; at density
        // 3 it is 9 px tall.
        canvas.drawRect(current.getLeft(), getHeight() - height, current.getRight(), getHeight(), indicatorPaint);
    }
}
