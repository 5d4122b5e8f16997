/*
 * Builds a GET request. Any params are encoded into the url's query string first; the tag and id
 * pass through unchanged.
 */
package com.evtazo.evtazo.okhttp.builder;

import android.net.Uri;

import com.evtazo.evtazo.okhttp.request.GetRequest;
import com.evtazo.evtazo.okhttp.request.RequestCall;

import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    /** A url taken as it is, such as a download link the server gave. */
    public GetBuilder customUrl(String url) {
        // Unlike url(), this skips toServer, so the evtazo.server setting never rewrites this url.
        this.url = url;
        return this;
    }

    @Override
    public RequestCall build() {
        // Without params the url is sent exactly as set.
        if (params != null) {
            url = appendParams(url, params);
        }
        return new GetRequest(url, tag, params, false, null, id).build();
    }

    protected String appendParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
