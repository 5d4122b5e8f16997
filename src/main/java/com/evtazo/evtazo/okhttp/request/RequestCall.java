/*
 * Pairs a described request with the OkHttp Call made from it. execute creates the Call and hands
 * itself to OkHttpUtils, which reads it back through getCall and getOkHttpRequest.
 */
package com.evtazo.evtazo.okhttp.request;

import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * A built request, sent by execute; tag is what OkHttpUtils.cancelTag finds it by.
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public void execute(Callback callback, Object tag) {
        // tag is used only when the builder set none. The Call is stored first because
        // OkHttpUtils.execute reads it through getCall.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest(tag));
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }
}
