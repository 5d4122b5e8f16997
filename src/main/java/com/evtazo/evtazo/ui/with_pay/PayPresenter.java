/*
 * Drives the pay screen: it fetches the packages of a pay type for the view, then pays for the one
 * chosen. loadPayTopic should run first, because it stores the pay type that createOrderAndPay
 * sends. WeChat payment goes straight to PayUtil. Alipay payment first asks the server for an
 * order string, then runs the Alipay SDK on its own thread. Server failures show a toast, and
 * payment outcomes reach subscribers only as EventBus events.
 */
package com.evtazo.evtazo.ui.with_pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.base.RPresenter;
import com.evtazo.evtazo.bean.EventBean;
import com.evtazo.evtazo.bean.PayItemInfo;
import com.evtazo.evtazo.bean.PayTopicBean;
import com.evtazo.evtazo.model.PayResult;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.utilweixin.PayUtil;
import com.evtazo.evtazo.utilweixin.PayUtilResult;
import com.google.gson.Gson;
import com.mob.MobSDK;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Loads the packages of a pay type (0 or 4 coins, 1 men's VIP, 2 women's VIP) and pays for one:
 * an order on the server, then Alipay or WeChat. The outcome is posted as an EventBean
 * ("alipay_recharge" or "wechat_recharge": "success", "failure" or "cancel").
 */
public class PayPresenter extends RPresenter<PayContract.View> {
    /**
     * Set by loadPayTopic and read by createOrderAndPay; it stays 0 if loadPayTopic was never
     * called.
     */
    private int payType;

    public void loadPayTopic(int payType) {
        this.payType = payType;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile());
        params.put("type", String.valueOf(payType));
        // Tagged with mView, like every request here, so cancelTag(mView) cancels it.
        OkHttpUtils.post().url("https://server.example:9092/yuyin/trad/getPayTopic").params(params).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                return new Gson().fromJson(response.body().string(), ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                networkError();
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                if (mView != null) {
                    // The data field is parsed a second time into a PayTopicBean and handed to the
                    // view.
                    mView.onPayTopicSuccess(new Gson().fromJson(response.getData(), PayTopicBean.class));
                }
            }
        }, mView);
    }

    /** payWay 0 Alipay, 1 WeChat. */
    public void createOrderAndPay(int payWay, PayItemInfo info) {
        // Only 1 takes the WeChat path; any other value, not just 0, goes to the server order and
        // then Alipay.
        if (payWay == 1) {
            // The view must be an Activity, or the cast throws.
            new PayUtil((Activity) mView, new PayUtilResult() {
                @Override
                public void OnPayError(String msg) {
                    EventBus.getDefault().post(new EventBean("wechat_recharge", "failure"));
                }

                @Override
                public void OnPayOk() {
                    EventBus.getDefault().post(new EventBean("wechat_recharge", "success"));
                }

                @Override
                public void OnPayCancle() {
                    EventBus.getDefault().post(new EventBean("wechat_recharge", "cancel"));
                }

                // A waiting state posts no event, so subscribers hear only success, failure or
                // cancel.
                @Override
                public void OnPayWaiting() {
                }
            }).wechatPayGoods(payType, info.getCoin(), info.getPrice(), null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile());
        params.put("paytype", String.valueOf(payType));
        // The whole package is serialised to JSON and sent as one form field.
        params.put("tradparamModel", new Gson().toJson(info));
        OkHttpUtils.post().url("https://server.example:9092/yuyin/tradzs/generateorders").params(params).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                return new Gson().fromJson(response.body().string(), ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                networkError();
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                if (mView != null) {
                    // The reply's data is the order string handed to the Alipay SDK.
                    alipay((Activity) mView, response.getData());
                }
            }
        }, mView);
    }

    /** Hands the order to the Alipay SDK on a worker thread and posts its outcome on the main thread. */
    private void alipay(final Activity activity, final String orderInfo) {
        // payV2 blocks until the user finishes paying, so it runs on a new thread rather than the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = new PayResult(new PayTask(activity).payV2(orderInfo, true)).getResultStatus();
                // "9000" maps to success and "6001" to cancel; any other status, null included,
                // maps to failure.
                final String outcome = "9000".equals(status) ? "success" : "6001".equals(status) ? "cancel" : "failure";
                // Posts the event from the main thread, so subscribers that run on the posting
                // thread run on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventBean("alipay_recharge", outcome));
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the mobile number saved at login, or an empty string when none is stored.
     */
    private static String mobile() {
        return MyApplication.getCtx().getApplicationContext()
                .getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", "");
    }

    /**
     * Shows the shared network-error toast for 1000 ms.
     */
    private static void networkError() {
        new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, MobSDK.getContext().getString(R.string.yy_wangluo_note)).show(1000);
    }
}
