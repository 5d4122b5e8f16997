package com.evtazo.evtazo.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口: inflates a layout into a PopupWindow of the given size, lets the caller set up its
 * views, then shows it at the anchor with the gravity and offsets given.
 */
public class PopUtils {

    public interface ClickListener {
        void setUplistener(PopBuilder builder, PopupWindow window);
    }

    public PopUtils(Activity activity, int layoutId, int width, int height, View anchor, int gravity, int x, int y, ClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        PopupWindow window = new PopupWindow(view, width, height, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        listener.setUplistener(new PopBuilder(view, window), window);
        window.showAtLocation(anchor, gravity, x, y);
    }

    public static class PopBuilder {
        private final View view;
        private final PopupWindow window;

        PopBuilder(View view, PopupWindow window) {
            this.view = view;
            this.window = window;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            return (T) view.findViewById(id);
        }

        public void dismiss() {
            window.dismiss();
        }
    }
}
