/*
 * Compresses an image, gets an upload token, uploads the compressed file to cloud storage, then
 * records it with the app server and raises a counter. upload stores the preferences and editor in
 * fields that the completion callback in uploadvoice later reads, so upload must run first on the
 * same instance. After a successful upload, the key, tag and timeStamp are posted to the save
 * endpoint. The "cishu" count in the "uploadPhoto" preferences is then incremented, and a JCEvent
 * of type uploadPhoto is posted on EventBus. The save request's own result only reaches the log.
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
import com.qiniu.android.storage.UploadOptions;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UploadUtilPhoto {
    /**
     * Set in upload and read later inside the upload completion callback.
     */
    private SharedPreferences spuploadPhoto;
    private SharedPreferences.Editor editor;
    //语音信息上传数据
    public  void upload(final File file1, final String key1, final Context context, final int tag, final String timeStamp) throws IOException {
        spuploadPhoto = MyApplication.getCtx().getSharedPreferences("uploadPhoto",Context.MODE_PRIVATE);
        editor = spuploadPhoto.edit();

        // Compression runs synchronously and can throw IOException out of upload.
        File filecompress = new Compressor(context).compressToFile(new File(file1.getPath()));
        final File file = filecompress;
        final String key = key1;
        GetBuilder getBuilder = OkHttpUtils.get()//
                .url("https://app-server.example:9092/yuyin/auth/simpleupload")
                .params(null);
        // The callback is bound to context cast to Activity, so a non-Activity context throws
        // ClassCastException here.
        getBuilder.build().execute(new Callback<CommonResult>() {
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
                // "1002" shows a toast, "1001" carries the token in data, and any other status is
                // ignored.
                if(response.getStatus().equals("1002")) {
                    Toast.makeText(context, "获取token失败!", Toast.LENGTH_SHORT).show();
                }else if(response.getStatus().equals("1001")) {
                    String qiniukey= (String) response.getData();
                    // Only the compressed file is uploaded, and its key becomes the filepath saved
                    // on the server.
                    uploadvoice(file,key,qiniukey,context,tag,timeStamp);

                }
            }
        }, (Activity) context);

    }

    public void uploadvoice(File file, String key, String token, final Context context, final int tag, final String timeStamp) {
        Configuration config = new Configuration.Builder().zone(Zone.zone0).urlConverter(OkHttpUtils::toServer)
                .build();
        UploadManager uploadManager = new UploadManager(config);


        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken",Context.MODE_PRIVATE);//默认打开方式,只有当前应用才能拿到该sp信息
        String mobile = sp.getString("mobile","");

        UpCompletionHandler complete = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A failed upload saves and counts nothing; only a log line is written.
                if (info.isOK()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("tag", String.valueOf(tag));
                    params.put("filepath", key);
                    params.put("timeStamp",timeStamp);
                    // label and second are fixed at 0 for this kind of entry.
                    params.put("label","0");
                    params.put("second","0");
                    OkHttpUtils.post()//
                            .url("https://app-server.example:9092/yuyin/dynamic/savevoicedyone")
                            .params(params)
                            .build()//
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
                                    if (response.getStatus().equals("1001")) {
                                        Log.i("上传服务器语音成功", "Success");
                                    }else if(response.getStatus().equals("1002")){
                                        Log.i("上传服务器语音失败", "fill");
                                    }
                                }
                            },(Activity) context);
                    //发送广播更新界面,向事件总线postevent消息
                    int cishu = spuploadPhoto.getInt("cishu",0);
                    editor.putInt("cishu",cishu+1);
                    // commit writes the new count synchronously before the event is posted.
                    editor.commit();
                    EventBus.getDefault().post(new JCEvent(JCEvent.EventType.uploadPhoto));

                } else {
                    Log.i("qiniu", "Upload Fail");
                }
                //response中包含了上传后的结果
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }



        };

        // Null options leave the SDK's defaults in effect.
        UploadOptions uploadOptions = null;
        uploadManager.put(file, key, token, complete, uploadOptions);

    }
}
