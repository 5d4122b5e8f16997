/*
 * Stand-in for youth Banner 1.x's image loader (com.youth.banner.loader.ImageLoader), which no
 * registry serves: makes the ImageView of a page and lets the app load an image into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
