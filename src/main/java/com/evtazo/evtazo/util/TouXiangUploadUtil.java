/*
 * Uploads a user's photo to Qiniu cloud storage and tells the app server which stored key now
 * belongs to the user. booleanupload compresses the image and reads the user's current photo for
 * the chosen slot. It then takes either the new-upload path (getUploadToken, then simpleupload,
 * which registers the key) or the overwrite path (getReloadToken, then coverupload, which asks the
 * server to refresh the key). getPhotoUploadToken is a separate path: it uploads a compressed copy
 * and the original file, then reports the old and new keys to the server. Each step runs inside
 * the asynchronous callback of the step before it, so a failed server reply or failed upload stops
 * the chain. Every method that takes a Context casts it to Activity, so callers must pass an
 * Activity or get a ClassCastException.
 */
package com.evtazo.evtazo.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtazo.evtazo.model.UserModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.builder.GetBuilder;
import com.evtazo.evtazo.okhttp.builder.PostFormBuilder;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 *
 * 注册和更改头像上传七牛云的帮助类
 *
 */

public class TouXiangUploadUtil {

    /**
     * Compresses the image and fetches a plain upload token. With that one token it uploads the
     * compressed copy under key and the uncompressed file under key plus "_1". For key "u123" the
     * two stored objects are "u123" and "u123_1".
     */
    public static void getPhotoUploadToken(final File filePath,
                                           final String key,
                                           final String filekeyold,
                                           final Context context,
                                           final String mobile,
                                           final int requestcode) throws IOException {

        // Compression runs synchronously before any network call, so an IOException from it
        // reaches the caller and no request is made. The result is a separate compressed file,
        // which leaves filePath for the "_1" upload below.
        File filetest = new Compressor(context).compressToFile(new File(filePath.getPath()));//压缩

        OkHttpUtils
                .get()
                .url("https://app-server.example:9092/yuyin/auth/simpleupload")
                .params(null)
                .build()
                .execute(new Callback<CommonResult>() {
                    @Override
                    public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read once into a string and handed to Gson; onResponse then
                        // receives the parsed CommonResult.
                        String string = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(string, CommonResult.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed token request only shows a toast, so neither upload is started.
                        Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final CommonResult result, int id) {
                        // Status 1002 is shown to the user as a token failure, and 1001 carries
                        // the token string in data; any other status matches neither branch and
                        // nothing happens.
                        if (result.getStatus().equals("1002")) {
                            Toast.makeText(context, "获取token失败!", Toast.LENGTH_SHORT).show();
                        } else if (result.getStatus().equals("1001")) {
                            // The cast requires the server to return the token as a JSON string in
                            // data; any other shape fails here.
                            String token = (String) result.getData();
                            simpleuploadphoto(filetest, key, filekeyold, token, context, mobile, requestcode);
                            // Both uploads start at once with the same token and run
                            // independently. Only the compressed upload reports its key to the
                            // server; the "_1" upload just logs its outcome.
                            uploadphotoy(filePath, key + "_1", token);
                        }
                    }
                }, (Activity) context);
    }

    /**
     * Uploads a file under key with the given token and only logs the result; no request is sent
     * to the app server.
     */
    public static void uploadphotoy(final File filePath,
                                    final String key,
                                    final String token) {
        // Each call builds its own Configuration and UploadManager for Zone.zone0, with upload
        // URLs passed through OkHttpUtils.toServer. The same setup is repeated in every upload
        // method, so a zone or converter change must be made in all of them.
        Configuration config = new Configuration.Builder().zone(Zone.zone0).urlConverter(OkHttpUtils::toServer).build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    Log.i("qiniu", "话题头像上传成功");
                } else {
                    Log.i("qiniu", "Upload Fail");
                }
                //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);
    }

    /**
     * Uploads the compressed photo. After the storage reports success, it posts mobile, the old
     * key, the new key and the slot number so the server can update the user's photo record. A
     * failed upload only logs.
     */
    public static void simpleuploadphoto(final File filePath, final String key, final String filekeyold,
                                         final String token,
                                         final Context context, final String mobile,
                                         final int requestcode) {
        Configuration config = new Configuration.Builder().zone(Zone.zone0).urlConverter(OkHttpUtils::toServer).build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Here key is the value the storage SDK passes back, which shadows the method
                // argument; it is the value sent as filenewkey.
                if (info.isOK()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    // A null old key is sent as the literal "-1", so the server always receives a
                    // fileoldkey field; a first photo with filekeyold null posts fileoldkey=-1.
                    if (filekeyold == null) {
                        params.put("fileoldkey", "-1");
                    } else {
                        params.put("fileoldkey", filekeyold);
                    }
                    params.put("filenewkey", key);
                    // The slot number travels as text; requestcode 3 is sent as "3".
                    params.put("photocode", String.valueOf(requestcode));
                    OkHttpUtils.post()
                            .url("https://app-server.example:9092/yuyin/auth/deleteQiNiu")
                            .params(params)
                            .build()
                            .execute(new Callback<CommonResult>() {
                                @Override
                                public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                                    String string = response.body().string();
                                    Gson gson = new Gson();
                                    return gson.fromJson(string, CommonResult.class);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(CommonResult result, int id) {
                                    // Both handled statuses only log, and no result is passed back
                                    // to the caller of this chain.
                                    if (result.getStatus().equals("1001")) {
                                        Log.i("绑定用户头像", "Success");
                                    } else if (result.getStatus().equals("1002")) {
                                        Log.i("绑定用户头像", "Success");
                                    }
                                }
                            }, (Activity) context);

                    // This runs right after the post is queued, before the server has answered it.
                    Log.i("qiniu", "Upload Success");
                } else {
                    Log.i("qiniu", "Upload Fail");
                }
                //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);
    }

    /**
     * Replaces one of six photo slots. It compresses the image, asks the server for the user's
     * record by mobile, and then chooses the overwrite path or the new-upload path depending on
     * whether the chosen slot already holds an address.
     */
    public static void booleanupload(final File filePath,
                                     final String key,
                                     final String mobile,
                                     final Context context,
                                     final int requestCode) throws IOException {
        // Compression happens on the calling thread before the lookup, so an IOException from it
        // is thrown to the caller and no request is sent.
        final File filetest = new Compressor(context).compressToFile(new File(filePath.getPath()));//压缩

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        OkHttpUtils
                .post()
                .url("https://app-server.example:9092/yuyin/user/getUserInfoBymobile")
                .params(params)
                .build()
                .execute(new Callback<UserModel>() {
                    @Override
                    public UserModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(string, UserModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(UserModel response, int id) {
                        // An empty string stands for "no existing photo". It also stays empty for
                        // any requestCode outside 1 to 6, so such codes always take the new-upload
                        // path.
                        String photo_address_old = "";
                        // Returning here ends the chain without any message to the user.
                        if (!response.getStatus().equals("1001")) {// 失败时没有data
                            return;
                        }
                        // requestCode picks the slot: 1 reads photo_address, and 2 to 6 read
                        // photo_address2 to photo_address6. A null field becomes "", so the equals
                        // checks below never see null.
                        if (requestCode == 1) {
                            if (response.getData().getPhoto_address() == null) {
                                photo_address_old = "";
                            } else {
                                photo_address_old = response.getData().getPhoto_address();
                            }
                        } else if (requestCode == 2) {
                            if (response.getData().getPhoto_address2() == null) {
                                photo_address_old = "";
                            } else {
                                photo_address_old = response.getData().getPhoto_address2();
                            }
                        } else if (requestCode == 3) {
                            if (response.getData().getPhoto_address3() == null) {
                                photo_address_old = "";
                            } else {
                                photo_address_old = response.getData().getPhoto_address3();
                            }
                        } else if (requestCode == 4) {
                            if (response.getData().getPhoto_address4() == null) {
                                photo_address_old = "";
                            } else {
                                photo_address_old = response.getData().getPhoto_address4();
                            }
                        } else if (requestCode == 5) {
                            if (response.getData().getPhoto_address5() == null) {
                                photo_address_old = "";
                            } else {
                                photo_address_old = response.getData().getPhoto_address5();
                            }
                        } else if (requestCode == 6) {
                            if (response.getData().getPhoto_address6() == null) {
                                photo_address_old = "";
                            } else {
                                photo_address_old = response.getData().getPhoto_address6();
                            }
                        }
                        // The status is already known to be 1001 at this point, since every other
                        // status returned above.
                        if (response.getStatus().equals("1001")) {
                            // The literal text "null" also counts as no photo. Example:
                            // requestCode 2 with photo_address2 "p/42" goes to getReloadToken,
                            // while null or "null" there goes to getUploadToken.
                            if (!photo_address_old.equals("") && !photo_address_old.equals("null")) {
                                try {
                                    // onResponse cannot throw IOException, so it is caught here
                                    // and only printed.
                                    getReloadToken(filetest, key, context, mobile, requestCode);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    getUploadToken(filetest, key, context, mobile, requestCode);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, (Activity) context);
    }

    // 获取七牛上传Token的方法
    public static void getUploadToken(final File filePath,
                                      final String key,
                                      final Context context,
                                      final String mobile,
                                      final int requestcode) throws IOException {
        // Requests a plain token for a new object and hands it, with the file already compressed
        // by the caller, to simpleupload. Status 1002 shows a toast, and other non-1001 statuses
        // do nothing.
        OkHttpUtils
                .get()
                .url("https://app-server.example:9092/yuyin/auth/simpleupload")
                .params(null)
                .build()
                .execute(new Callback<CommonResult>() {
                    @Override
                    public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(string, CommonResult.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final CommonResult result, int id) {
                        if (result.getStatus().equals("1002")) {
                            Toast.makeText(context, "获取token失败!", Toast.LENGTH_SHORT).show();
                        } else if (result.getStatus().equals("1001")) {
                            String token = (String) result.getData();
                            simpleupload(filePath, key, token, context, mobile, requestcode);
                        }
                    }
                }, (Activity) context);
    }

    /**
     * Works like getUploadToken, but asks the cover endpoint for a token, sending the target key
     * as filekey. It then continues with coverupload, which writes to that same key so the
     * existing object is replaced.
     */
    public static void getReloadToken(final File filePath,
                                      final String key,
                                      final Context context, final String mobile,
                                      final int requestcode) throws IOException {

        Map<String, String> params = new HashMap<>();
        // The key sent here must match the key later passed to coverupload, because the token is
        // requested for this key.
        params.put("filekey", key);
        OkHttpUtils
                .get()
                .url("https://app-server.example:9092/yuyin/auth/coverupload")
                .params(params)
                .build()
                .execute(new Callback<CommonResult>() {
                    @Override
                    public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(string, CommonResult.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final CommonResult result, int id) {
                        if (result.getStatus().equals("1002")) {
                            Toast.makeText(context, "获取token失败!", Toast.LENGTH_SHORT).show();
                        } else if (result.getStatus().equals("1001")) {
                            String token = (String) result.getData();
                            // coverupload takes requestcode before mobile, which is the reverse of
                            // the other upload methods, so keep this argument order when changing
                            // either signature.
                            coverupload(filePath, key, token, context, requestcode,mobile);
                        }
                    }
                }, (Activity) context);
    }

    // 普通上传
    public static void simpleupload(final File filePath,
                                    final String key,
                                    final String token,
                                    final Context context,
                                    final String mobile,
                                    final int requestcode) {
        // Uploads a new object. On success, it registers the object with the server as the user's
        // photo for the slot given in requestcode.
        Configuration config = new Configuration.Builder().zone(Zone.zone0).urlConverter(OkHttpUtils::toServer).build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    // photourl is the key the storage SDK reports back, not a full URL built here.
                    params.put("photourl", key);
                    params.put("requestcode", String.valueOf(requestcode));
                    OkHttpUtils.post()
                            .url("https://app-server.example:9092/yuyin/user/registerphotoURL")
                            .params(params)
                            .build()
                            .execute(new Callback<CommonResult>() {
                                @Override
                                public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                                    String string = response.body().string();
                                    Gson gson = new Gson();
                                    return gson.fromJson(string, CommonResult.class);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(CommonResult result, int id) {
                                    // Both handled statuses only log; any other status is ignored.
                                    if (result.getStatus().equals("1001")) {
                                        Log.i("绑定用户头像", "Success");
                                    } else if (result.getStatus().equals("1002")) {
                                        Log.i("绑定用户头像", "Success");
                                    }
                                }
                            }, (Activity) context);

                    Log.i("qiniu", "Upload Success");
                } else {
                    Log.i("qiniu", "Upload Fail");
                }
                // Logs the key, the response info and the body whatever the upload outcome.
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);
    }

    // 覆盖上传
    public static void coverupload(final File filePath,
                                   final String key,
                                   final String token,
                                   final Context context,
                                   final int requestcode,
                                   final String mobile) {
        // Replaces the object under key. On success it asks the server to refresh that key; a
        // failed upload ends without any toast or log.
        Configuration config = new Configuration.Builder().zone(Zone.zone0).urlConverter(OkHttpUtils::toServer).build();
        //创建对象
        UploadManager uploadManager = new UploadManager(config);
        //开始上传
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    Map<String, String> params = new HashMap<>();
                    // Only filekey is sent; mobile and requestcode are not part of this request.
                    params.put("filekey", key);
                    OkHttpUtils.post()
                            .url("https://app-server.example:9092/yuyin/auth/refresh")
                            .params(params)
                            .build()
                            .execute(new Callback<CommonResult>() {
                                @Override
                                public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                                    String string = response.body().string();
                                    Gson gson = new Gson();
                                    return gson.fromJson(string, CommonResult.class);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(CommonResult response, int id) {
                                    // Every reply is logged as success, whatever its status.
                                    Log.i("绑定用户头像", "Success");
                                }
                            }, (Activity) context);
                }
            }
        }, null);
    }


}
