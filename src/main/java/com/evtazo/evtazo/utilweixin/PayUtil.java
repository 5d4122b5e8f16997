/*
 * Starts a WeChat Pay purchase and passes its outcome to a PayUtilResult listener. wechatPayGoods
 * posts the order to the app server while a progress dialog is up. The callback built by result()
 * then turns the server's signed trade data into a PayReq and sends it to the WeChat app. The
 * final result comes back through the static ok, cancle, waiting and error methods; all four
 * notify the listener, and the first three also dismiss the dialog. The listener and dialog are
 * static, so the most recently constructed PayUtil decides which listener and context are used.
 */
package com.evtazo.evtazo.utilweixin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.EnvelopeModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.WeiXinTradeModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.builder.PostFormBuilder;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PayUtil {

    private Callback alipayResult;

    private Callback resultCallback;

    private Callback wechatResult;
    /**
     * Static so the static result methods can reach it without an instance; each constructor call
     * replaces it.
     */
    public static PayUtilResult payUtilResult;
    private IWXAPI api;

    private static Dialog progressDialog;
    private Context context;
    private Activity activity;

    public PayUtil(Context context, PayUtilResult result) {
        this.context = context;
        this.payUtilResult = result;
        // Reset so the next dialog is built with this instance's context rather than an earlier
        // one's.
        progressDialog = null;
        // The context must be an Activity; any other Context fails this cast.
        activity = (Activity) context;
        this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // wechatResult must exist before wechatPayGoods passes it to execute.
        result();
    }

    // 微信support交易
    public void wechatPayGoods(int payType,int coinNum,int totalFee,EnvelopeModel goodsToPay) {
        SharedPreferences yuyin = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        String mobile = yuyin.getString("mobile",  "");
        buildProgressDialog("请稍后...");
        PostFormBuilder post = OkHttpUtils.post();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("platform", "1");
        params.put("coin", "" + coinNum);
        // total_fee is sent in hundredths of the given amount: a totalFee of 12 becomes "1200".
        params.put("total_fee", "" + totalFee * 100);
        params.put("paytype", "" + payType);
        params.put("envelopeModel", new Gson().toJson(goodsToPay));
        post.url("https://app-server.example:9092/yuyin/wxtrad/weixinetSgin").params(params).build().execute(wechatResult, (Activity) context);
    }

    private void result() {
        wechatResult = new Callback<ReturnIntModel>() {

            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                ReturnIntModel returnInt = new Gson().fromJson(string, ReturnIntModel.class);
                return returnInt;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                 error("下单失败");
            }

            @Override
            public void onResponse(ReturnIntModel trade, int id) {
                // Status "1" means the server created the order. Its data field is a JSON string
                // of the WeChat fields parsed below.
                if (trade.getStatus().equals("1")) {
                    cancelProgressDialog();
                    PayReq request = new PayReq();
                    WeiXinTradeModel weitrade = new Gson().fromJson(trade.getData(), WeiXinTradeModel.class);
                    request.appId = weitrade.getAppid();
                    request.sign = weitrade.getSign();
                    request.prepayId = weitrade.getPrepay_id();
                    request.nonceStr = weitrade.getNonce_str();
                    request.timeStamp = weitrade.getTimeStamp();
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = weitrade.getPartnerId();
                    api.sendReq(request);
                    // The dialog reopens while WeChat launches and stays up until ok, cancle or
                    // waiting dismisses it.
                    buildProgressDialog("正在打开微信");
                } else {
                     error("支付失败");
                }
            }
        };
    }
    public static void error(String msg) {
        if (payUtilResult != null)
            payUtilResult.OnPayError(msg);
    }

    public static void ok() {
        cancelProgressDialog();
        if (payUtilResult != null)
            payUtilResult.OnPayOk();
    }

    public static void cancle() {
        cancelProgressDialog();
        if (payUtilResult != null)
            payUtilResult.OnPayCancle();
    }

    public static void waiting() {
        cancelProgressDialog();
        if (payUtilResult != null)
            payUtilResult.OnPayWaiting();
    }


            /**  * 构建进度对话框  */
    private void buildProgressDialog(String msg) {
        // The dialog is created once and then reused; its content view and message are set again
        // on every call.
        if (progressDialog == null) {
            progressDialog = new Dialog(context, R.style.progress_dialog);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.setContentView(R.layout.loading);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        TextView tv = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        tv.setText(msg);
        // The dialog is not shown while the activity is finishing.
        if (!activity.isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {

            }
        }
    }

    public static void cancelProgressDialog() {
        if (progressDialog != null) {
            // dismiss keeps the reference, so a later buildProgressDialog reuses the same dialog.
            progressDialog.dismiss();
        }
    }
}
