/*
 * A settings screen with a title bar that shows only a back button, entries that open the about
 * and user-agreement pages, and a logout action. Logout first asks for confirmation in a dialog,
 * then posts the saved mobile number to the server. On a reply it marks the user as logged out in
 * the loginToken prefs, removes the saved password and restarts the app from its launch activity
 * in a new task. Because it is a BaseActivity that returns itself as the request tag, a logout
 * request that is still pending is cancelled when the screen is destroyed.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.dialog.AlertDialog;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WoDeSet extends BaseActivity implements View.OnClickListener {

    private ToastUtilNick toastUtil;
    private ImageView title_left;
    private ImageView title_subit;
    private View include;
    private TextView title_right;
    private TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
    }

    private void initView() {
        include = findViewById(R.id.include);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);
        title_text.setText("设置");
        title_left.setOnClickListener(this);
        // Only the back arrow and the title stay visible: the right-hand icon and text are hidden.
        title_subit.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);
        findViewById(R.id.constraintLayoutabout).setOnClickListener(this);
        findViewById(R.id.constraintLayoutxieyi).setOnClickListener(this);
        findViewById(R.id.textlogout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.constraintLayoutabout://关于
                startActivity(new Intent(WoDeSet.this, WoDeAboutHtml.class));
                break;
            case R.id.constraintLayoutxieyi://用户协议
                startActivity(new Intent(WoDeSet.this, WoDeAgreementHtml.class));
                break;
            case R.id.textlogout://退出登录
                new AlertDialog(WoDeSet.this).builder()
                        .setTitle("退出登录")
                        .setMsg("确定退出当前账号吗?")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                logout();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            // The negative button has no action of its own.
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .show();
                break;
        }
    }

    //退出登录
    private void logout() {
        // These are the same loginToken prefs that other screens read the mobile number from.
        final SharedPreferences sp = MyApplication.getCtx().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", sp.getString("mobile", ""));
        OkHttpUtils
                .post()
                .url("https://api.voiceapp.example:9092/yuyin/user/yuyinlogout")
                .params(params)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {

                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast is built with MobSDK's context rather than the activity's.
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // The reply's fields are not examined: any response that parses leads to
                        // the local logout. Only isLogin and the password change, so the mobile
                        // number stays saved.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("isLogin", "0");
                        editor.remove("password");
                        // commit writes synchronously, so the logged-out flag is on disk before
                        // the app restarts.
                        editor.commit();
                        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // Back cannot return to the logged-in screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, WoDeSet.this);
    }

    @Override
    public Object getOkhttpTag() {
        // The activity itself is the tag passed to execute, which matches what BaseActivity
        // cancels in onDestroy.
        return this;
    }
}
