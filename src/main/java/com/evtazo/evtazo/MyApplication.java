/*
 * Application subclass that, at process start, initializes MobSDK, Fresco and JPush, replaces
 * Glide's network loader with one that sends each URL through OkHttpUtils.toServer, and stores a
 * device identifier in the static UUID field. It keeps static handles to itself and its context, a
 * manual activity stack for callers to push and pop, and, in the main process only, a
 * started-activity counter that tells JCManager's client whether the app is in the foreground.
 */
package com.evtazo.evtazo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evtazo.evtazo.actitity.voice.Utils;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.util.JCManager;
import com.mob.MobSDK;

import java.io.InputStream;
import java.util.Stack;
import java.util.UUID;

public class MyApplication extends MultiDexApplication {
    // 用栈保存每一个activity
    private Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Set in onCreate, so getCtx returns null if it is called before the application is created.
     */
    private static Context ctx;
    public static String UUID;
    public static MyApplication application;


    private int mFrontActivityCount;
    public static MyApplication getInstance() {
        return application;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        MobSDK.init(this);
        ctx = getApplicationContext();
        // JCManager starts and foreground tracking is registered only when the current process
        // name equals the package name; other processes skip both steps.
        if (TextUtils.equals(Utils.getCurProcessName(this), getPackageName())) {
            JCManager.getInstance().initialize(this);
            setupCheckForeground();
        }
        sContext = this;
        Fresco.initialize(this);
        // Pictures come from the server the setting evtazo.server names, as the backend calls do.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new StreamModelLoader<GlideUrl>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        // Each GlideUrl request goes through this loader: its string is passed to
                        // OkHttpUtils.toServer, and HttpUrlFetcher fetches the address that comes
                        // back.
                        return new HttpUrlFetcher(new GlideUrl(OkHttpUtils.toServer(url.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Runs last, so code that reads MyApplication.UUID before onCreate finishes sees null.
        UUID = getMyUUID();
    }
    @SuppressLint("MissingPermission")
    public String getMyUUID() {
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = "";
        // Each identifier is read in its own try, so a failure leaves only that part empty; the ""
        // + prefix turns a null result into the text "null".
        try {
            tmDevice = "" + tm.getDeviceId();
        } catch (Exception e) {
        }
        String tmSerial = "";
        try {
            tmSerial = "" + tm.getSimSerialNumber();
        } catch (Exception e) {
        }
        String androidId = "";
        try {
            androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        // The Android ID hash fills the high 64 bits, and the low 64 combine the device-id hash
        // shifted left by 32 with the serial hash, so the same three inputs always give the same
        // string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    public MyApplication() {
    }

    /**
     * 添加Activity到堆栈
     */
    public void addToStack(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * 移除栈顶Activity
     */
    public void removeStack() {
        // Stack.pop throws EmptyStackException when the stack is empty, so each call needs a
        // matching earlier addToStack.
        activityStack.pop();
    }

    /**
     * 退出应用
     */
    public void exit() {
        System.exit(0);
    }

    public static Context getCtx() {
        return ctx;
    }
    private void setupCheckForeground() {
        mFrontActivityCount = 0;
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The foreground flag changes only when the count goes from zero to one. When A
                // opens B, B starts first (count 2) and then A stops (count 1), so the flag does
                // not flip.
                if (mFrontActivityCount == 0) {

                    JCManager.getInstance().client.setForeground(true);
                }
                mFrontActivityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mFrontActivityCount--;
                // Reaching zero means no activity is started, so the client is told the app is now
                // in the background.
                if (mFrontActivityCount == 0) {

                    JCManager.getInstance().client.setForeground(false);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
    public static Context sContext;
}
