/*
 * Runs the app's main activity against a backend started on this machine, then prints and saves
 * what the screen shows. The server property is set before the activity is built, so its first
 * requests already go to the backend's URL. The main looper is pumped until the shared OkHttp
 * client has no running calls or five seconds pass. The decor view is then laid out and its
 * visible texts are collected in tree order. Finally it is drawn into a PNG, and the backend is
 * stopped in finally, so a failed step still releases it.
 */
package com.evtazo.evtazo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtazo.evtazo.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in Robolectric against the backend stand-in, prints
 * the texts of the main screen and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, backend.url());
        try {
            MainActivityTest screen = Robolectric.buildActivity(MainActivityTest.class).setup().get();
            // Deadline of 5000 ms. Because the loop is a do-while, the looper is idled at least
            // once even when no call is running.
            long end = System.currentTimeMillis() + 5000;
            do {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            } while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                    && System.currentTimeMillis() < end);
            // Runs callbacks posted by a call that finished after the last idle in the loop.
            shadowOf(Looper.getMainLooper()).idle();

            View root = screen.getWindow().getDecorView();
            // 720x1280 pixels is the 360x640 dp of the Config qualifiers at xhdpi's factor of two.
            int width = 720;
            int height = 1280;
            // EXACTLY specs force the root to this size, whatever window size Robolectric gave it.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("== " + screen.getString(R.string.app_name) + " (backend " + backend.url() + ") main screen shows:");
            System.out.print(texts);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // With NATIVE graphics mode the canvas holds real pixels, so the PNG shows the
            // rendered screen.
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, and FileOutputStream
            // throws if target does not exist there.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * Depth-first, parents before children. An INVISIBLE or GONE view cuts off its whole subtree,
     * so a visible child of a hidden parent is never printed. Subclasses of TextView, such as
     * buttons and edit fields, are included.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
