/*
 * Receives callbacks from the WeChat app through the WeChat SDK. On a successful response, it asks
 * the server to grant the logged-in user a lottery chance for sharing. onCreate and onNewIntent
 * both route the incoming intent through handleIntent, which lets the SDK dispatch to onReq or
 * onResp. onResp finishes the activity whatever the result, so the follow-up request in sign runs
 * after the screen is closing, and its reply is shown as a toast.
 */
package com.evtazo.evtazo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.builder.PostFormBuilder;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
        private IWXAPI api;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Log.e("WXEntryActivity", "onCreate");

            // The same app id is used to create the API object and to register it. handleIntent
            // relies on api being set here before it runs.
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");
            handleIntent(getIntent());
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            Log.e("WXEntryActivity", "onNewIntent");
            handleIntent(intent);
        }

        private void handleIntent(Intent intent) {
            // setIntent keeps getIntent in step with the newest intent when the activity is reused
            // through onNewIntent.
            setIntent(intent);
            api.handleIntent(intent, this);
        }

        @Override
        public void onReq(BaseReq req) {
            Log.e("WXEntryActivity", "onReq");
        }

        @Override
        public void onResp(BaseResp resp) {
            Log.e("WXEntryActivity", "onResp");
            // errCode 0 is the SDK's success code; any other response skips the server call and
            // just closes.
            if (resp.errCode == 0) {
                Log.e("WXEntryActivity", "onResp" + resp.errCode);
                Log.e("WXEntryActivity", "onResp" + resp.errStr);
                Log.e("WXEntryActivity", "onResp" + resp.openId);
                sign();
            }
            finish();
        }

        /**
         * 分享请求的抽奖机会
         */
        private void sign() {
            // The phone number saved under "loginToken" identifies the user; an empty string is
            // sent if none is stored.
            SharedPreferences yuyin = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
            String mobile = yuyin.getString("mobile", "");
            PostFormBuilder post = OkHttpUtils.post();
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            post.url("https://app-server.example:9092/yuyin/hshare/shareafterjiachoujiang").params(params).build().execute(new Callback<ReturnIntModel>() {
                @Override
                public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                    String string = response.body().string();
                    return new Gson().fromJson(string, ReturnIntModel.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // The toast uses the MobSDK context rather than this activity, which onResp
                    // finishes right after starting this request.
                    Toast toast =Toast.makeText(MobSDK.getContext(), "分享失败", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                  }

                @Override
                public void onResponse(ReturnIntModel signReturnintmodel, int id) {
                    // Only status "1001" counts as a granted chance; any other status shows the
                    // same failure message as a network error.
                    if (signReturnintmodel.getStatus().equals("1001")) {
                        Toast toast =Toast.makeText(MobSDK.getContext(), "恭喜你获得一次抽奖机会,快去抽奖吧", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast =Toast.makeText(MobSDK.getContext(), "分享失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }, WXEntryActivity.this);
        }
    }
