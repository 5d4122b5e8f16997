/*
 * Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare). Share is a service:
 * show() hands what was set to the WeChat platform stand-in, which reports the outcome to the
 * callback on the main thread; nothing goes to a network.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;

    /** Single sign-on is for the platforms' own apps, which are not here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String comment) {
        params.setComment(comment);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                if (callback != null) {
                    callback.onComplete(p, action, result);
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                if (callback != null) {
                    callback.onError(p, action, throwable);
                }
            }

            @Override
            public void onCancel(Platform p, int action) {
                if (callback != null) {
                    callback.onCancel(p, action);
                }
            }
        });
        platform.share(params);
    }
}
