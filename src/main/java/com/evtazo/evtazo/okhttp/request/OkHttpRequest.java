package com.evtazo.evtazo.okhttp.request;

import com.evtazo.evtazo.okhttp.utils.Exceptions;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request as its builder describes it; the subclass makes its body and its method.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected Request.Builder builder = new Request.Builder();

    /** canAddAuth: this app adds no authorisation header. */
    protected OkHttpRequest(String url, Object tag, Map<String, String> params, boolean canAddAuth,
                            Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        builder.url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** Sets the tag that cancelTag finds, unless the builder named one. */
    Request generateRequest(Object executeTag) {
        if (tag == null && executeTag != null) {
            builder.tag(executeTag);
        }
        return buildRequest(buildRequestBody());
    }

    public int getId() {
        return id;
    }
}
