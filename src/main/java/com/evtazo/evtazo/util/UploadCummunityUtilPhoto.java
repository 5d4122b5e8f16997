/*
 * Compresses an image, gets an upload token from the app server, then uploads both the compressed
 * file and the original to cloud storage. On status "1001" the token taken from data is used
 * twice: for the compressed file under the given key and for the original under the key plus "_1".
 * Status "1002" shows a toast, and any other status does nothing. uploadvoice only logs the
 * outcome.
 */
package com.evtazo.evtazo.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.builder.GetBuilder;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadCummunityUtilPhoto {
    //话题消息上传数据


    public static void upload(final File file1, final String key1, final Context context) throws IOException {

        // Compression runs synchronously before any request and can throw IOException out of
        // upload.
        File filecompress = new Compressor(context).compressToFile(new File(file1.getPath()));
        final File file = filecompress;
        final String key = key1;
        GetBuilder getBuilder = OkHttpUtils.get()//
                .url("https://app-server.example:9092/yuyin/auth/simpleupload")
                .params(null);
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
                if(response.getStatus().equals("1002")) {
                    Toast.makeText(context, "获取token失败!", Toast.LENGTH_SHORT).show();
                }else if(response.getStatus().equals("1001")) {
                    String qiniukey= (String) response.getData();
                    uploadvoice(file,key,qiniukey);
                    // Both puts share one token and run on their own; neither waits for the other.
                    uploadvoice(file1,key+"_1",qiniukey);
                }
            }
        }, null);

    }

    public static void uploadvoice(File file,String key,String token) {
        // urlConverter routes the SDK's upload URLs through OkHttpUtils.toServer; a new
        // UploadManager is built on every call.
        Configuration config = new Configuration.Builder().zone(Zone.zone0).urlConverter(OkHttpUtils::toServer)
                .build();
        UploadManager uploadManager = new UploadManager(config);


        UpCompletionHandler complete = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    Log.i("qiniu", "话题头像上传成功");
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
