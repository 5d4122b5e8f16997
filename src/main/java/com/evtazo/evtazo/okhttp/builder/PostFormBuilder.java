/*
 * Turns the url, tag and params set on it into a form-encoded POST request with no extra headers.
 */
package com.evtazo.evtazo.okhttp.builder;

import com.evtazo.evtazo.okhttp.request.PostFormRequest;
import com.evtazo.evtazo.okhttp.request.RequestCall;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, null, id).build();
    }
}
