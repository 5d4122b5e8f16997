/*
 * Stand-in for BubbleView (com.github.library.bubbleview), which no registry serves: the bubble
 * shape its views draw, a rounded box with an arrow on the left or the right, set by the layout's
 * attributes arrowLocation (left|right) and bubbleColor, which the app declares.
 */
package com.github.library.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

class Bubble {
    static final int LEFT = 0;

    final boolean left;
    final int color;
    final Path path = new Path();
    private final float arrow;
    private final float radius;

    Bubble(View view, AttributeSet attrs) {
        Context context = view.getContext();
        TypedArray location = attr(context, attrs, "arrowLocation");
        left = location.getInt(0, LEFT) == LEFT;
        location.recycle();
        TypedArray bubbleColor = attr(context, attrs, "bubbleColor");
        color = bubbleColor.getColor(0, Color.WHITE);
        bubbleColor.recycle();
        float density = context.getResources().getDisplayMetrics().density;
        arrow = 8 * density;
        radius = 8 * density;
        view.setPadding(view.getPaddingLeft() + (left ? (int) arrow : 0), view.getPaddingTop(),
                view.getPaddingRight() + (left ? 0 : (int) arrow), view.getPaddingBottom());
    }

    private static TypedArray attr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return context.obtainStyledAttributes(attrs, new int[]{id});
    }

    /** The outline for a view of this size: the box beside the arrow, the arrow near the top. */
    void resize(int width, int height) {
        path.reset();
        float boxLeft = left ? arrow : 0;
        float boxRight = left ? width : width - arrow;
        path.addRoundRect(new RectF(boxLeft, 0, boxRight, height), radius, radius, Path.Direction.CW);
        float top = Math.min(radius, Math.max(0, height - 2 * arrow));
        path.moveTo(left ? boxLeft : boxRight, top);
        path.lineTo(left ? 0 : width, top + arrow);
        path.lineTo(left ? boxLeft : boxRight, top + 2 * arrow);
        path.close();
    }
}
