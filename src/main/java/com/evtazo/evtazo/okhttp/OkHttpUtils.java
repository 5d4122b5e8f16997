/*
 * Sends the app's HTTP requests through one shared OkHttpClient and delivers the results to
 * callbacks on the main thread. Callers start with get() or post(), set the url, params and tag on
 * the builder, and build a RequestCall; executing it creates the Call and enqueues it here. On an
 * OkHttp worker thread the response is checked for cancellation and status, then parsed by the
 * callback. The parsed value or the failure is then posted through a main-looper Handler. toServer
 * rewrites backend urls when the evtazo.server system property is set, and cancelTag cancels calls
 * by request tag.
 */
package com.evtazo.evtazo.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.evtazo.evtazo.okhttp.builder.GetBuilder;
import com.evtazo.evtazo.okhttp.builder.PostFormBuilder;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络请求入口: OkHttpUtils.post()/get() 建请求, execute 在工作线程解析, 在主线程回调.
 */
public class OkHttpUtils {
    /** The setting that points every backend request at another server, e.g. http://127.0.0.1:40123 */
    public static final String SERVER_PROPERTY = "evtazo.server";

    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every send method runs its callback on the main thread,
     * whichever thread posts it.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        // Connecting and reading each time out after 10 seconds; a timeout reaches onFailure and
        // so the callback's onError.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each call returns a fresh builder, so no url, params or tag carry over between requests.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * The host and port of a backend url, replaced by those of the setting evtazo.server when it
     * is set; the url stands as written otherwise.
     */
    public static String toServer(String url) {
        // The property is read on every call, so setting or clearing it affects the next url
        // built.
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // An empty or unparsable setting counts as unset, and the url is returned unchanged.
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (parsed == null || target == null) {
            return url;
        }
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /**
     * RequestCall.execute must create the Call before calling this, since getCall is null until
     * then.
     */
    public void execute(final RequestCall requestCall, final Callback callback) {
        final int id = requestCall.getOkHttpRequest().getId();
        // enqueue returns at once; OkHttp runs the callback below on one of its worker threads.
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived is not parsed; it still ends in
                    // onError with "Canceled!".
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    // Any status outside 200–299 becomes an IOException that carries the code, so
                    // a 404 reaches onError with a message ending in 404. The body is never
                    // parsed.
                    if (!response.isSuccessful()) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                        return;
                    }
                    // Parsing runs here on the worker thread. Anything it throws, parse errors
                    // included, is caught below and becomes onError.
                    Object o = callback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, callback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // Closes the body on every path: cancel, bad status, success or exception.
                    // This frees the connection even when the parser read nothing.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * e can be any Exception, not only an IOException, because parse failures also pass through
     * here.
     */
    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    public void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
            }
        });
    }

    /** Posts a step of a download's progress to the main thread. */
    public void sendProgress(final Callback callback, final float progress, final long total, final int id) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.inProgress(progress, total, id);
            }
        });
    }

    /**
     * Cancels both waiting and in-flight calls whose request tag equals tag; a null tag cancels
     * nothing. A request built without a tag takes the tag passed to execute, so cancelTag(mView)
     * reaches the calls the presenters make.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // A running call cancelled here still ends in onFailure or in the isCanceled branch, so
        // its callback still gets onError.
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
