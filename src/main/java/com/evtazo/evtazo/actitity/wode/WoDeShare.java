/*
 * Shows a user's share-for-profit figures and lets them share an invitation link or claim pending
 * coins. On creation the user id is read from the starting Intent, and initData posts it to the
 * server. It then fills the views for total profit, claimable coins, referral count and reward
 * policy, and keeps the claimable amount in currentjinbi. The claim button checks that field: a
 * positive value triggers receiveShareProfit, which posts the same id, toasts the server's tips
 * and zeroes the field. The share text opens a one-key share panel whose links carry the same user
 * id.
 */
package com.evtazo.evtazo.actitity.wode;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.ShareProfitModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.builder.PostFormBuilder;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的-分享赚钱
 *
 */
public class WoDeShare extends BaseActivity implements View.OnClickListener{

    private View include;
    private ImageView title_left;
    private ImageView img_create;
    private TextView title_text;
    private ToastUtilNick toastUtil;
    private TextView texttx,home_my_coin,textView112,textView116;
    private TextView tv_invite;
    private TextView textView1121,textView49;
    private Button home_recharge;
    private ImageView imageView23;
    /**
     * shareuserid is sent with every request and embedded in the share links; currentjinbi mirrors
     * the last claimable coin count from the server and decides whether the claim button calls the
     * server.
     */
    private int shareuserid=0,currentjinbi=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The starting Intent must carry extras; getInt returns 0 when the key is absent, and that
        // 0 would then be posted as the user id and put into the share links.
        shareuserid = getIntent().getExtras().getInt("shareuserid");
        initView();
        // initView must run first, because the response callback writes into the TextViews it
        // looks up.
        initData();
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", shareuserid+"");
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.example:9092/yuyin/hshare/getMyShareProfit");
        postFormBuilder.params(map).build().execute(new Callback<ReturnIntModel>() {

            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                // Only the outer envelope is decoded here; its data field is decoded again in
                // onResponse.
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(WoDeShare.this, R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                // data holds a JSON string of its own, so a second Gson pass turns it into
                // ShareProfitModel; for example, carry_profit 30 shows "当前可领取 30 金币" and sets
                // currentjinbi to 30.
                ShareProfitModel shareProfit = new Gson().fromJson(response.getData(),ShareProfitModel.class);
                textView1121.setText(""+shareProfit.getProfit());
                home_my_coin.setText("当前可领取 "+shareProfit.getCarry_profit()+" 金币");
                textView112.setText(""+shareProfit.getNumber());
                currentjinbi= shareProfit.getCarry_profit();
                textView116.setText(shareProfit.getReward_policy());
            }
        }, WoDeShare.this);
    }

    private void initView() {
        title_left = (ImageView) findViewById(R.id.title_left);
        texttx = (TextView) findViewById(R.id.texttx);
        texttx.setOnClickListener(this);
        title_left.setOnClickListener(this);
        textView1121 = (TextView) findViewById(R.id.textView1121);//当前累计收益
        textView112 = (TextView) findViewById(R.id.textView112);//累计推广
        home_my_coin = (TextView) findViewById(R.id.home_my_coin);//当前提现金币
        home_recharge = (Button) findViewById(R.id.home_recharge);//分享提现
        textView116 = (TextView) findViewById(R.id.textView116);//分享详情显示

        home_recharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
              finish();
                break;
            case R.id.texttx:
                showShare();
                break;
            case R.id.home_recharge:
                // Only a positive claimable balance reaches the server; 0 (the initial value, a
                // server value of 0, or the value after a claim) shows a centred toast instead.
                if(currentjinbi>0){
                    receiveShareProfit();
                }else{
                    Toast toast = Toast.makeText(WoDeShare.this, "当前可提现金币为0,快去分享推广吧!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                break;
        }
    }

    private void receiveShareProfit() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", shareuserid+"");
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.example:9092/yuyin/hshare/receiveShareProfit");
        postFormBuilder.params(map).build().execute(new Callback<ReturnIntModel>() {

            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(WoDeShare.this, R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
              if(response.getStatus().equals("1002")){
                  Toast toast = Toast.makeText(WoDeShare.this, response.getTips(), Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
              }else{
                  Toast toast = Toast.makeText(WoDeShare.this, response.getTips(), Toast.LENGTH_SHORT);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
              }
                // The field is cleared whatever the status, so later taps show the zero-balance
                // toast until initData runs again, and that happens only in onCreate.
                currentjinbi=0;

            }
        }, WoDeShare.this);
    }


    @Override
    public Object getOkhttpTag() {
        // Returns the activity itself, the same object passed as the final argument to each
        // execute call in this class.
        return this;
    }

    //分享
    private void showShare() {
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.disableSSOWhenAuthorize();
        onekeyShare.setTitle("遇音--陪你说话哄睡的软件");
        // The title link and target URL both carry this user's id as the userid query parameter.
        onekeyShare.setTitleUrl("http://share.example/index.html?userid="+shareuserid);
        onekeyShare.setText("遇音,遇见更好的Ta");
        onekeyShare.setImageUrl("http://images.api.example/ic_launcher_app.png");
        onekeyShare.setUrl("http://share.example/index.html?userid="+shareuserid);
        onekeyShare.setComment("遇音,遇见更好的Ta");
        onekeyShare.show(WoDeShare.this);
        // The callback is an inner class, so it can reach the activity, but it only reacts to a
        // completed share.
        onekeyShare.setCallback(new OnekeyShareCallback());
    }
    //分享结果回调
    private class OnekeyShareCallback implements PlatformActionListener {
        /**
         * The toast is built on the SDK's context rather than the activity; failure and
         * cancellation below show nothing.
         */
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            //分享成功后用Toast提示
            Toast toast = Toast.makeText(MobSDK.getContext(), "抵用券生成成功", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }
}
