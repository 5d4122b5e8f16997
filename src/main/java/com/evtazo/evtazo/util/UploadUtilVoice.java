/*
 * Uploads one voice clip of a voice post and records it. A GET fetches an upload token,
 * uploadvoice sends the file to Qiniu, and on success it posts the clip's key, tag, timeStamp and
 * second to the server, increments a stored counter and sends an uploadVoice event on EventBus.
 * upload sets the spuploadVoice and editor fields that uploadvoice's success path reads, so on a
 * given instance upload has to run first. Every step is asynchronous, and failures only show a
 * toast or write a log.
 */
package com.evtazo.evtazo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.builder.GetBuilder;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UploadUtilVoice {
    /**
     * Assigned in upload and read in the Qiniu completion. The preferences file is named
     * uploadVoice, so every instance shares the same counter.
     */
    private SharedPreferences spuploadVoice;
    private SharedPreferences.Editor editor;

    //语音动态的一条语音上传七牛, 再记到动态下
    public void upload(final File file, final String key, final Context context, final int tag, final String timeStamp, final int second) throws IOException {
        // Opened from the application context, so the counter survives the screen that started the
        // upload.
        spuploadVoice = MyApplication.getCtx().getSharedPreferences("uploadVoice", Context.MODE_PRIVATE);
        editor = spuploadVoice.edit();
        GetBuilder getBuilder = OkHttpUtils.get()
                .url("https://app-server.example:9092/yuyin/auth/simpleupload")
                .params(null);
        getBuilder.build().execute(new Callback<CommonResult>() {
            @Override
            public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read once and parsed into a CommonResult for onResponse.
                String string = response.body().string();
                return new Gson().fromJson(string, CommonResult.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(CommonResult response, int id) {
                // 1001 carries the token as data and 1002 shows a toast. Any other status ends the
                // upload without notice.
                if (response.getStatus().equals("1002")) {
                    Toast.makeText(context, "获取token失败!", Toast.LENGTH_SHORT).show();
                } else if (response.getStatus().equals("1001")) {
                    uploadvoice(file, key, (String) response.getData(), context, tag, timeStamp, second);
                }
            }
        }, (Activity) context);
    }

    public void uploadvoice(File file, String key, String token, final Context context, final int tag, final String timeStamp, final int second) {
        // Same region and URL routing as ReplyVoice.uploadvoice.
        Configuration config = new Configuration.Builder().zone(Zone.zone0).urlConverter(OkHttpUtils::toServer).build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Only a successful Qiniu upload is recorded. On failure the server is not told
                // and the counter stays as it was.
                if (info.isOK()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("tag", String.valueOf(tag));
                    // filepath is the key Qiniu stored the clip under, as passed to complete.
                    params.put("filepath", key);
                    params.put("timeStamp", timeStamp);
                    params.put("label", "1");
                    // tag and second are sent as decimal strings.
                    params.put("second", String.valueOf(second));
                    OkHttpUtils.post()
                            .url("https://app-server.example:9092/yuyin/dynamic/savevoicedyone")
                            .params(params)
                            .build()
                            .execute(new Callback<CommonResult>() {
                                @Override
                                public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                                    String string = response.body().string();
                                    return new Gson().fromJson(string, CommonResult.class);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(CommonResult response, int id) {
                                    // The save's status is only logged. The counter below is
                                    // incremented without waiting for this answer.
                                    Log.i("上传服务器语音", response.getStatus());
                                }
                            }, (Activity) context);
                    //上传一条计一次, 发帖页数够了再提交动态
                    int cishu = spuploadVoice.getInt("cishu", 0);
                    // commit writes synchronously, so anyone handling the event below already
                    // reads the new count. For example, 2 becomes 3 before the post.
                    editor.putInt("cishu", cishu + 1);
                    editor.commit();
                    // The event carries neither key nor count; listeners read the counter
                    // themselves.
                    EventBus.getDefault().post(new JCEvent(JCEvent.EventType.uploadVoice));
                } else {
                    Log.i("qiniu", "Upload Fail");
                }
                // Logged on success and on failure alike.
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        }, null);
    }
}
