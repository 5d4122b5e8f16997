/*
 * Stand-in for BubbleView's BubbleImageView (com.github.library.bubbleview), which no registry
 * serves: an ImageView whose picture is cut to a bubble (see Bubble).
 */
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BubbleImageView extends ImageView {
    private final Bubble bubble;

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble = new Bubble(this, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bubble.resize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(bubble.path);
        super.onDraw(canvas);
    }
}
