package com.evtazo.evtazo.okhttp.builder;

import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.request.RequestCall;

import java.util.Map;

/**
 * What both builders take: the backend url, the params and the tag.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected int id;

    /** A backend url; the setting evtazo.server may send it to another server. */
    public T url(String url) {
        this.url = OkHttpUtils.toServer(url);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public abstract RequestCall build();
}
