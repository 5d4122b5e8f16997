/*
 * Shows a feedback form and posts the typed text to the server. onCreate inflates the layout and
 * wires the title bar. In onClick, the left title view closes the screen and the right title view
 * acts as the send button. Empty text only raises a centred toast. Non-empty text goes to submit,
 * which sends it with the stored mobile number and closes the screen once the server answers.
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
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WoDeIdea extends BaseActivity implements View.OnClickListener {
    private View include;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text;
    private TextView tv_invite;
    private TextView textView49;
    private EditText detail_page_do_comment;
    /**
     * Filled from shared preferences on each submit, not at creation.
     */
    private String mobile;
    /**
     * Replaced by a new instance every time a toast is shown.
     */
    private ToastUtilNick toastUtil;
    private ImageView img_create;
    private ImageView imageView23;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea);
        initView();
    }
    private void initView() {
        // The title views are looked up inside this included bar, so their ids resolve against the
        // bar's own layout.
        include = findViewById(R.id.constraintLayout10);
        title_right = (TextView)include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView)include.findViewById(R.id.title_left);
        title_text = (TextView)include.findViewById(R.id.title_text);
        title_text.setText("意见反馈");
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        // The submit image is hidden because the right-hand text view does the sending here.
        title_subit.setVisibility(View.INVISIBLE);
        detail_page_do_comment = (EditText)findViewById(R.id.detail_page_do_comment);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                String commentText = detail_page_do_comment.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so text of just spaces,
                // e.g. "  ", passes and is sent.
                if(TextUtils.isEmpty(commentText)){
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "意见不能为空");
                    toastUtil.show(1000);
                }else{
                    submit(commentText);
                }
                break;

        }
    }
    private void submit(String idea) {
        // With no stored login the default "" is used, and the request still goes out with an
        // empty mobile value.
        mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", MODE_PRIVATE).getString("mobile", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile",mobile);
        params.put("yijian",idea);
        // The last argument ties the request to this activity, the same object getOkhttpTag
        // returns.
        OkHttpUtils.post().url("https://server.example:9092/yuyin/user/insertidea").params(params).build().execute(new Callback<UserModel>() {
            @Override
            public UserModel parseNetworkResponse(Response response, int id) throws Exception {
                // string() consumes the body, so it is read exactly once here and handed to Gson.
                String body = response.body().string();
                return new Gson().fromJson(body, UserModel.class);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(UserModel response, int id) {
                // The parsed UserModel is never inspected: any successful reply shows the
                // thank-you toast and closes the screen.
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_fankui));
                toastUtil.show(1000);
                finish();
            }
        },WoDeIdea.this);
    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
