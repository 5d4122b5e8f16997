/*
 * Adds mSpace pixels on the left, right and bottom of every item, and on top of the first item
 * only, so the gap between items stays one space wide.
 */
package com.evtazo.evtazo.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 此处设置每个item之间的间隙值
     */
    int mSpace;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置矩形每个item距离左，右，下间距离，未设置上部距离
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        //设置第一条item上边距
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }
    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }
}
