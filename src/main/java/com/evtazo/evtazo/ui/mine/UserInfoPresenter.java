/*
 * Loads the logged-in user's details for the user screen. It posts the stored mobile number as a
 * form and parses the reply with Gson on the worker thread. On the main thread it then shows a
 * network-error toast or passes the decoded UserInfoWrapperBean to the view.
 */
package com.evtazo.evtazo.ui.mine;

import android.content.Context;

import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.base.RPresenter;
import com.evtazo.evtazo.bean.UserInfoWrapperBean;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.google.gson.Gson;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UserInfoPresenter extends RPresenter<UserInfoContract.View> {

    /** Loads the logged-in user (sex, VIP state and end day). */
    public void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        // Reads the mobile number saved under loginToken; it is an empty string when none is
        // stored.
        params.put("mobile", MyApplication.getCtx().getApplicationContext()
                .getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", ""));
        // Passing mView as the execute tag lets cancelTag(mView) cancel this request. The url goes
        // through toServer.
        OkHttpUtils.post().url("https://server.example:9092/yuyin/user/loadUserInfo").params(params).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                return new Gson().fromJson(response.body().string(), ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Any failure shows the same toast for 1000 ms: no connection, timeout, non-2xx
                // status, cancellation or unparsable JSON.
                new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, MobSDK.getContext().getString(R.string.yy_wangluo_note)).show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                // Nothing happens when mView is null or the status is not "1001".
                if (mView != null && "1001".equals(response.getStatus())) {
                    // The data field is parsed a second time with Gson into the wrapper bean.
                    mView.onLoadUserInfoSuccess(new Gson().fromJson(response.getData(), UserInfoWrapperBean.class));
                }
            }
        }, mView);
    }
}
