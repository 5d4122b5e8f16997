/*
 * Collects a withdrawal request made of a real name, an account and an amount, and checks the
 * amount against the balance passed in by the caller. A valid request is posted to the server as
 * one JSON record. After the reply, the screen shows a confirmation, posts an Updatetixian event
 * on the default EventBus and closes.
 */
package com.evtazo.evtazo.actitity.wode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.UserModel;
import com.evtazo.evtazo.model.UserTiXianLog;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现申请
 */

public class Activity_TiXian extends BaseActivity implements View.OnClickListener {

    private View include;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text;
    private TextView textView39;
    private EditText detail_page_do_comment, detail_page_do_comment1, detail_page_do_comment2;
    private String mobile;
    private ImageView imageView23, img_create;
    private ToastUtilNick toastUtil;
    /**
     * Withdrawable balance read from the launching intent; it is the upper limit for any amount
     * entered.
     */
    private double profit;
    private TextView tv_invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getIntent().getExtras();
        // The caller has to supply the balance as the double extra "profit".
        profit = bd.getDouble("profit");
        setContentView(R.layout.activity_tixian);
        initView();
    }

    private void initView() {
        include = findViewById(R.id.constraintLayout10);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);

        title_text.setText("提现");

        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);

        title_subit.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);
        detail_page_do_comment = (EditText) findViewById(R.id.detail_page_do_comment);
        detail_page_do_comment1 = (EditText) findViewById(R.id.detail_page_do_comment1);
        detail_page_do_comment2 = (EditText) findViewById(R.id.detail_page_do_comment2);
        textView39 = (TextView) findViewById(R.id.textView39);

        textView39.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.textView39:
                String truename = detail_page_do_comment.getText().toString();
                String alimobile = detail_page_do_comment1.getText().toString();
                String tixianjine = detail_page_do_comment2.getText().toString();

                // Fields are checked in order, and only the first problem found is shown.
                if (TextUtils.isEmpty(truename)) {
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "真实姓名不能为空");
                    toastUtil.show(1000);
                } else if (TextUtils.isEmpty(alimobile)) {
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "支付宝账号不能为空");
                    toastUtil.show(1000);
                } else if (TextUtils.isEmpty(tixianjine)) {
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "提现金额不能为空");
                    toastUtil.show(1000);
                } else {
                    // Text that does not parse becomes 0, so it is then rejected by one of the two
                    // amount checks below.
                    double tixianjine_;
                    try {
                        tixianjine_ = Double.parseDouble(tixianjine);
                    } catch (NumberFormatException e) {
                        tixianjine_ = 0;
                    }
                    // The balance check runs before the minimum. Example with a balance of 150:
                    // 120 is submitted, 200 is too large and 50 is below the minimum. With a
                    // balance of 80, every amount fails at least one check.
                    if (tixianjine_ > profit) {
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "提现金额不能大于待提现金额");
                        toastUtil.show(1000);
                    } else if (tixianjine_ < 100) {
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "提现金额不能小于100元");
                        toastUtil.show(1000);
                    } else
                        submit(truename, alimobile, tixianjine_);
                }
                break;
        }
    }

    /**
     * Builds the log record with status 0 and the phone number saved at login, then sends it as a
     * single JSON form field.
     */
    private void submit(String truename, String alimobile, double tixianjine_) {
        mobile = MyApplication.getCtx().getApplicationContext()
                .getSharedPreferences("loginToken", android.content.Context.MODE_PRIVATE)
                .getString("mobile", "");
        UserTiXianLog userTiXianLog = new UserTiXianLog();
        userTiXianLog.setName(truename);
        userTiXianLog.setAli_mobile(alimobile);
        userTiXianLog.setProfit(tixianjine_);
        userTiXianLog.setMobile(mobile);
        userTiXianLog.setStatus(0);

        Map<String, String> params = new HashMap<>();
        params.put("userTiXianLog", new Gson().toJson(userTiXianLog));
        OkHttpUtils
                .post()
                .url("https://server.example:9092/yuyin/trad/tixian")
                .params(params)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<UserModel>() {
                    @Override
                    public UserModel parseNetworkResponse(Response response, int i) throws Exception {
                        String json = response.body().string();
                        return new Gson().fromJson(json, UserModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(UserModel response, int i) {
                        // Any parsed reply is treated as success; its content is not examined
                        // before confirming, notifying and closing.
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_tixian));
                        toastUtil.show(1000);
                        // Posts the event on the default bus for any subscriber before this screen
                        // finishes.
                        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.Updatetixian));
                        finish();
                    }
                }, this);
    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
