/*
 * Sends the params as a form-encoded POST body on top of the url, tag and headers that
 * OkHttpRequest already put on the builder.
 */
package com.evtazo.evtazo.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A form-encoded POST of the builder's params.
 */
public class PostFormRequest extends OkHttpRequest {

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, false, headers, id);
    }

    @Override
    protected RequestBody buildRequestBody() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as an empty field ("key="). A null params map yields an
                // empty form body.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return form.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // post() sets the method on the shared builder, which already holds the url, tag and
        // headers.
        return builder.post(requestBody).build();
    }
}
