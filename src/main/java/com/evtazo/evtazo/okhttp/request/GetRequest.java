/*
 * Builds an HTTP GET on top of OkHttpRequest: no body is produced, and the request is finished
 * from the inherited builder.
 */
package com.evtazo.evtazo.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends OkHttpRequest
{
    public GetRequest(String url, Object tag,
                      Map<String, String> params, boolean canAddAuth, Map<String, String> headers, int id)
    {
        super(url, tag, params, canAddAuth, headers,id);
    }

    @Override
    protected Request buildRequest(RequestBody body)
    {
        // The body argument is ignored, because a GET carries no payload.
        return builder.get().build();
    }

    @Override
    protected RequestBody buildRequestBody(){return null;}

}
