/*
 * Edits one text field of the user profile, the signature or the nickname, chosen by the type
 * extra. onCreate reads type and the current value. initView then sets the title and shows only
 * the matching input panel, prefilled with that value. Submit rejects empty text with a toast;
 * otherwise it sends a user model holding just that field and the stored phone number. On response
 * it shows a success toast, closes the screen and posts an UpdateUserInfo event.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class Activity_WoDeSignature extends BaseActivity implements View.OnClickListener {
    private View include;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text;
    private EditText detail_page_do_comment;
    private EditText editText3;
    private TextView textView49;
    private ConstraintLayout constraintLayout30;
    private ConstraintLayout constraintLayout31;
    private ImageView imageView23;
    private ImageView img_create;
    private TextView tv_invite;
    private ToastUtilNick toastUtil;
    private String signatureparam;   //传参昵称、签名
    private String mobile;
    /**
     * 0 edits the signature and any other value draws the nickname screen, but submission runs
     * only for 0 or 1.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wodexqqianming);
        Bundle bundle = getIntent().getExtras();
        // A missing type key falls back to 0, the signature mode.
        type = bundle.getInt("type", 0);
        if (type == 0) {
            signatureparam = bundle.getString("signature");
        } else {
            signatureparam = bundle.getString("nickname");
        }
        // type and signatureparam must be set before initView, which reads both.
        initView();
    }

    private void initView() {
        include = findViewById(R.id.constraintLayout7);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);
        if (type == 0) {
            title_text.setText("个性签名");
        } else {
            title_text.setText("昵称");
        }
        title_right.setText("提交");
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_subit.setVisibility(View.INVISIBLE);
        detail_page_do_comment = findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        constraintLayout30 = (ConstraintLayout) findViewById(R.id.constraintLayout30);
        constraintLayout31 = (ConstraintLayout) findViewById(R.id.constraintLayout31);
        // Both panels stay in the layout; INVISIBLE hides the unused one while keeping its space.
        if (type == 0) {
            constraintLayout30.setVisibility(View.VISIBLE);
            detail_page_do_comment.setText(signatureparam);
            constraintLayout31.setVisibility(View.INVISIBLE);
        } else {
            constraintLayout31.setVisibility(View.VISIBLE);
            editText3.setText(signatureparam);
            constraintLayout30.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Empty text is refused locally. TextUtils.isEmpty treats only zero length as
                // empty, so whitespace-only text is still sent.
                if (type == 0) {
                    String signature = detail_page_do_comment.getText().toString();
                    if(TextUtils.isEmpty(signature)){
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "个性签名不能为空");
                        toastUtil.show(1000);
                        return;
                    }
                    submitsignature(signature);
                } else if (type == 1) {
                    String nickname = editText3.getText().toString();
                    if(TextUtils.isEmpty(nickname)){
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "昵称不能为空");
                        toastUtil.show(1000);
                        return;
                    }
                    submitsignature(nickname);
                }

                break;
        }
    }

    /**
     * Builds a fresh UserModels with only the edited field and the phone set, serialises it with
     * Gson into the userModel parameter and posts it. Gson skips null fields by default, so for a
     * nickname edit the JSON carries just the fields that were set.
     */
    private void submitsignature(String signature) {
        mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", "");
        Map<String, String> map = new HashMap<>();
        UserModels userModels = new UserModels();
        if (type == 0) {
            userModels.setSignature(signature);
        } else if (type == 1) {
            userModels.setNickname(signature);
        }
        userModels.setPhone(mobile);
        String userModel = new Gson().toJson(userModels);
        map.put("userModel", userModel);
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/user/updateUserInfoMoHu")
                .params(map)
                .build().execute(new Callback<UserModel>() {
            @Override
            public UserModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, UserModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);

            }

            @Override
            public void onResponse(UserModel userModel, int id) {
                // The parsed UserModel is not checked: any parsed response counts as success, and
                // the toast text follows type.
                if (type == 0) {
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_signture_success));
                    toastUtil.show(1000);
                } else {
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_nickname_success));
                    toastUtil.show(1000);

                }
                // The screen closes first, then UpdateUserInfo is posted on the default EventBus.
                finish();
                EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateUserInfo));

            }
        }, this);
    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
