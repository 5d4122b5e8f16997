/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves. Share is a
 * service: nothing goes to a network; share() checks that there is something to share and reports
 * the outcome to the listener on the main thread, as the SDK would once the share is handed on.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (params.map.get("text") == null && params.map.get("imageData") == null && params.map.get("url") == null) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<>(params.map));
                }
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> map = new HashMap<>();

        public void setShareType(int shareType) {
            map.put("shareType", shareType);
        }

        public void setTitle(String title) {
            map.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            map.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            map.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            map.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            map.put("imageData", imageData);
        }

        public void setUrl(String url) {
            map.put("url", url);
        }

        public void setComment(String comment) {
            map.put("comment", comment);
        }
    }
}
