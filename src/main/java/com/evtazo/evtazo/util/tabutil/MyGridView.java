/*
 * A GridView whose height is measured with an AT_MOST spec of Integer.MAX_VALUE >> 2, the largest
 * size a MeasureSpec can hold. It therefore takes the full height of all its rows instead of being
 * limited by its parent's height.
 */
package com.evtazo.evtazo.util.tabutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 外部继承GridView重写onMeasure
 * 对GridView的宽高限制
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
