/*
 * Shows the signed-in user's sign-in page with a prize wheel. onCreate stores the screen size,
 * binds the views and requests the user's data. That data fills the header and also supplies the
 * prize list and the number of draws left. Tapping the start button, when draws remain, plays a
 * start spin for two seconds and then a slowing spin that stops on a random sector. When that spin
 * ends, a result dialog opens and the prize is sent to the server, whose reply updates the draw
 * count. The prize list, chosen index and running flag carry state between these steps.
 */
package com.evtazo.evtazo.actitity.wode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.EnvelopeParamModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.SignDataModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

public class Activity_Sign extends BaseActivity implements View.OnClickListener {
    private View include;
    private TextView title_right, title_text;
    private ImageView title_subit, title_left;
    private ImageView imageView3;
    /**
     * Prize list parsed from the tips field of the data response. The spin indexes it by a sector
     * number from 0 to 5.
     */
    private List<EnvelopeParamModel> envelopeParamModelList;
    /**
     * Default display, kept so both result dialogs can size their background to the full screen
     * width and height.
     */
    private Display display;
    private ImageView gridviewimg1;
    private TextView cishu, textviewjinbi, textjianglichakan;
    /**
     * User record from the server. It stays null until the first data request succeeds, and the
     * start button ignores taps while it is null.
     */
    private SignDataModel signDataModel;
    private TextView text331, textView17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        initView();
        // Views are bound before the request starts because the response handler writes straight
        // into them.
        initdata();
    }

    private void initdata() {
        // The phone number saved under loginToken identifies the user; if none is saved, an empty
        // string is sent.
        String mobile = MyApplication.getCtx().getApplicationContext()
                .getSharedPreferences("loginToken", android.content.Context.MODE_PRIVATE)
                .getString("mobile", "");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        OkHttpUtils
                .post()
                .url("https://server.example:9092/yuyin/hshare/getSignWoData")
                .params(params)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int i) throws Exception {
                        String json = response.body().string();
                        return new Gson().fromJson(json, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast toast =Toast.makeText(MobSDK.getContext(), "请检查网络", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int i) {
                        // Only status "1001" counts as success. Any other status shows the same
                        // network message as a transport failure.
                        if (response.getStatus().equals("1001")) {

                            // The tips and data fields are JSON strings inside the JSON reply, so
                            // each is parsed again: tips as a list of prizes, data as the user
                            // record.
                            envelopeParamModelList = new Gson().fromJson(response.getTips(), new TypeToken<List<EnvelopeParamModel>>() {
                            }.getType());
                            signDataModel = new Gson().fromJson(response.getData(), SignDataModel.class);
                            text331.setText(signDataModel.getNickname());
                            // Appending "" turns the int into text. Passing the bare int to
                            // setText would be read as a string resource id.
                            cishu.setText(signDataModel.getCishu()+"");
                            textviewjinbi.setText(signDataModel.getCoin()+"");
                            textView17.setText(signDataModel.getTianshu()+"天");
                            Glide.with(Activity_Sign.this)
                                    .load("http://images.server.example/" + signDataModel.getPhoto_address())
                                    .bitmapTransform(new CropCircleTransformation(MobSDK.getContext()))
                                    .into(gridviewimg1);
                            // Any value other than "男" selects the second image.
                            if (signDataModel.getSex().equals("男"))
                            {
                                imageView3.setImageResource(R.mipmap.sai_wx2);
                            }else
                            {
                                imageView3.setImageResource(R.mipmap.sai_wx1);
                            }
                        } else {
                            Toast toast =Toast.makeText(MobSDK.getContext(), "请检查网络", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }, this);
    }

    private void initView() {
        include = findViewById(R.id.include);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);

        title_text.setText("我的签到");
        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);

        title_left.setOnClickListener(this);

        text331 = (TextView) findViewById(R.id.text331);
        cishu = (TextView) findViewById(R.id.cishu);
        textviewjinbi = (TextView) findViewById(R.id.textviewjinbi);
        textjianglichakan = (TextView) findViewById(R.id.textjianglichakan);
        textView17 = (TextView) findViewById(R.id.textView17);
        gridviewimg1 = (ImageView) findViewById(R.id.gridviewimg1);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        // Opens the share screen for the logged-in user. The stored user id string is converted to
        // an int extra, so it has to hold a number.
        textjianglichakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = MyApplication.getCtx().getApplicationContext()
                        .getSharedPreferences("loginToken", android.content.Context.MODE_PRIVATE)
                        .getString("userid", "");
                Intent intent=new Intent(Activity_Sign.this,WoDeShare.class);
                Bundle bd = new Bundle();
                bd.putInt("shareuserid",Integer.valueOf(userId));
                intent.putExtras(bd);
                startActivity(intent);
            }
        });

        mLuckyTurntable = (ImageView) findViewById(R.id.id_lucky_turntable);
        mStartBtn = (ImageView) findViewById(R.id.id_start_btn);

        mStartBtn.setOnClickListener(this);

        // Start spin loaded from resources and played during the first two seconds of a draw; all
        // its listener methods are empty.
        mStartAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        mStartAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.id_start_btn:
                // A draw starts only after user data has loaded and at least one draw remains.
                // Otherwise the tap is ignored or a toast explains how to earn draws.
                if (signDataModel == null) {
                    break;
                }
                if (signDataModel.getCishu() < 1) {
                    Toast toast = Toast.makeText(MobSDK.getContext(), "你的抽奖次数为0,请去分享动态或者分享邀请链接,每分享一次将得到一次抽奖机会", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    choujiangluoji();
                }
                break;
        }
    }

    private int mPrizeGrade = 6;
    private int mItemCount = 3;
    private int[] mPrizePosition = new int[]{0, 4, 2, 1, 5, 3};
    private ImageView mStartBtn, mLuckyTurntable;
    private int shangyicitingliu = 0;
    /**
     * Sector index from 0 to 5 picked by the last spin. The end listener, both dialogs and the
     * prize request all read it afterwards.
     */
    private int zuizhongtingliu;
    /**
     * Set from the start of a spin until the slowing spin ends, so repeated taps cannot start
     * overlapping draws.
     */
    private boolean isRunning;
    private Animation mStartAnimation, mEndAnimation;

    /**
     * Does nothing while a spin runs. Otherwise it restarts the start spin and cancels any earlier
     * end spin. It then schedules endAnimation two seconds later on the current looper, which is
     * the main thread because this runs from a click.
     */
    private void choujiangluoji() {
        if (!isRunning) {
            isRunning = true;
            mStartAnimation . reset();
            mLuckyTurntable.startAnimation(mStartAnimation);
            if (mEndAnimation != null) {
                mEndAnimation.cancel();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    endAnimation();
                }
            }, 2000);
        }
    }

    /**
     * Picks a sector uniformly and builds a 3-second slowing rotation about the wheel's centre.
     * Example: sector 2 gives (5-2+1)*60 + 1800 = 2040 degrees, sector 0 gives 2160 and sector 5
     * gives 1860, so a higher index turns less.
     */
    private void endAnimation()
    {
        int[] sectors = {0, 1, 2, 3, 4, 5};
        Random random = new Random();
        zuizhongtingliu = sectors[random.nextInt(sectors.length)];
        // five full turns plus a 60-degree sector offset for the chosen prize
        float endDegrees = (5 - zuizhongtingliu + 1) * 60 + 360 * 5;
        mEndAnimation = new RotateAnimation(0.0f, endDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mEndAnimation.setDuration(3000);
        mEndAnimation.setRepeatCount(0);
        mEndAnimation.setFillBefore(false);
        // Fill-after keeps the wheel at its final angle, so the chosen sector stays in view. The
        // next end spin again starts from 0 degrees.
        mEndAnimation.setFillAfter(true);
        mEndAnimation.setInterpolator(new DecelerateInterpolator());
        mEndAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is cleared only here, so a new draw can begin only once the wheel has
                // stopped.
                isRunning = false;
                // A prize whose dengfen is 3 gets the no-win dialog, and any other prize gets the
                // win dialog. Both branches then report the prize to the server.
                if (envelopeParamModelList.get(zuizhongtingliu).getDengfen() == 3) {
                    showNoticeDialogwei();
                    createhongbao();
                } else {
                    showNoticeDialog();
                    createhongbao();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The end rotation replaces the start spin on the wheel, and the start spin is cancelled
        // after it.
        mLuckyTurntable.startAnimation(mEndAnimation);
        mStartAnimation.cancel();
    }

    /**
     * Posts the chosen prize, serialized to JSON, together with the user's phone number. On status
     * "1001" the tips field holds the new draw count, which replaces the local count and its
     * label. Other statuses and failures change no count.
     */
    private void createhongbao() {
        String mobile = MyApplication.getCtx().getApplicationContext()
                .getSharedPreferences("loginToken", android.content.Context.MODE_PRIVATE)
                .getString("mobile", "");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("envelopeParamModel", new Gson().toJson(envelopeParamModelList.get(zuizhongtingliu)));
        OkHttpUtils
                .post()
                .url("https://server.example:9092/yuyin/hshare/createhongbaojuan")
                .params(params)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int i) throws Exception {
                        String json = response.body().string();
                        return new Gson().fromJson(json, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast toast =Toast.makeText(MobSDK.getContext(), "请检查网络", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int i) {
                        if (response.getStatus().equals("1001")) {
                            signDataModel.setCishu(Integer.valueOf(response.getTips()));
                            cishu.setText(signDataModel.getCishu()+"");
                        }
                    }
                }, this);
    }

    /**
     * Cancels the start spin and clears the wheel's animation, but only while a spin is marked as
     * running.
     */
    private void stopAnimation() {
        if (isRunning) {
            mStartAnimation.cancel();
            mLuckyTurntable.clearAnimation();
            isRunning = false;
        }
    }

    /**
     * 中奖提示框
     */
    private void showNoticeDialog() {
        // Shows the win dialog for the chosen prize. Outside taps do not close it, but the quxian
        // area does, and its button opens the coin recharge screen.
        EnvelopeParamModel envelopeParamModel = envelopeParamModelList.get(zuizhongtingliu);
        final View view = LayoutInflater.from(this).inflate(R.layout.applingjiang, null);
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        ConstraintLayout dialog_back = (ConstraintLayout) view.findViewById(R.id.quxian);// 获取布局
        dialog_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ConstraintLayout lLayout_bg = (ConstraintLayout) view.findViewById(R.id.lLayout_bg);
        // Sizes the dialog background to the display saved in onCreate so it covers the whole
        // screen.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), display.getHeight()));
        dialog.show();

        TextView textView121232 = (TextView) view.findViewById(R.id.textView121232);
        TextView textView121 = (TextView) view.findViewById(R.id.textView121);
        TextView textjianglichakan = (TextView) view.findViewById(R.id.textjianglichakan);

        textView121232.setText(envelopeParamModel.getValue() + "");
        // Example: a prize value of 5 shows "5" in the large label and "恭喜您获得5元红包" in the message.
        textView121.setText("恭喜您获得" + envelopeParamModel.getValue() + "元红包");

        textjianglichakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(MobSDK.getContext(), WoDeJinBiCallRecharge.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Same dialog setup as showNoticeDialog but with the no-win layout and no prize text or
     * button.
     */
    private void showNoticeDialogwei() {
        EnvelopeParamModel envelopeParamModel = envelopeParamModelList.get(zuizhongtingliu);
        final View view = LayoutInflater.from(this).inflate(R.layout.appweizhongjiang, null);
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        ConstraintLayout dialog_back = (ConstraintLayout) view.findViewById(R.id.quxian);// 获取布局
        dialog_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ConstraintLayout lLayout_bg = (ConstraintLayout) view.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), display.getHeight()));
        dialog.show();
    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
