/*
 * Stand-in for BubbleView's BubbleTextView (com.github.library.bubbleview), which no registry
 * serves: a TextView drawn on a bubble (see Bubble).
 */
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {
    private final Bubble bubble;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only arrowLocation and bubbleColor apply here; the library also reads arrow size,
        // position and angle.
        bubble = new Bubble(this, attrs);
        paint.setColor(bubble.color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bubble.resize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(bubble.path, paint);
        super.onDraw(canvas);
    }
}
