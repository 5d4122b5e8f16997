/*
 * Uploads one audio file in two asynchronous steps. A GET to the app server fetches an upload
 * token, then uploadvoice hands the file, key and token to Qiniu's UploadManager. The server's
 * status string picks the branch: 1001 carries the token in data, 1002 shows a toast, and any
 * other status is dropped without notice. upload returns before either step finishes, and the
 * final result is only logged, never reported to the caller.
 */
package com.evtazo.evtazo.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.mob.MobSDK;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 语音回复 (chat voice messages, voice comments): uploads a clip to Qiniu under its name; the
 * caller sends the message or comment that names it. Callers may pass no context.
 */
public class ReplyVoice {

    public static void upload(final File file, final String key, Context context) throws IOException {
        OkHttpUtils.get()
                .url("https://app-server.example:9092/yuyin/auth/simpleupload")
                .params(null)
                .build()
                .execute(new Callback<CommonResult>() {
                    @Override
                    public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                        // The whole body is read and parsed into a CommonResult, which is then
                        // passed to onResponse.
                        String string = response.body().string();
                        return new Gson().fromJson(string, CommonResult.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both toasts take their context from MobSDK, so upload never reads its
                        // context parameter.
                        Toast.makeText(MobSDK.getContext(), "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(CommonResult response, int id) {
                        if (response.getStatus().equals("1002")) {
                            Toast.makeText(MobSDK.getContext(), "获取token失败!", Toast.LENGTH_SHORT).show();
                        } else if (response.getStatus().equals("1001")) {
                            // The token arrives as the data field and is cast to String. File and
                            // key go through unchanged.
                            uploadvoice(file, key, (String) response.getData());
                        }
                    }
                }, null);
    }

    public static void uploadvoice(File file, String key, String token) {
        // Zone0 sets the storage region, and the URL converter sends Qiniu's requests through
        // OkHttpUtils.toServer.
        Configuration config = new Configuration.Builder().zone(Zone.zone0).urlConverter(OkHttpUtils::toServer).build();
        new UploadManager(config).put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The outcome is logged whether the upload succeeded or failed.
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        }, null);
    }
}
