/*
 * Runs the screen for a single audio call placed through the Juphoon call SDK, and bills the
 * caller's coin balance while the call lasts. onCreate reads the first call item and the caller's
 * stored mobile and sex values, and initView asks the server for the callee's name, photo,
 * per-minute rate and the caller's balance. That reply drives updateUI, which is also re-run on
 * each CALL_UI event and restarts the one-second info timer and the 30-second charge timer. The
 * timers and the charge replies share numberofcallsseconds, callmiaoshu and chargedPeriods, and
 * the shared numberofcallsseconds is the talk-time budget after which the call is ended.
 */
package com.evtazo.evtazo.actitity.voice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallItem;
import com.juphoon.cloud.JCDoodle;
import com.juphoon.cloud.JCMediaDeviceVideoCanvas;
import com.justalk.cloud.lemon.MtcUtil;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.actitity.wode.WoDeJinBiCallRecharge;
import com.evtazo.evtazo.model.UserModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonUtil;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.JCManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity that shows the call state, lets the user answer, mute, use the speaker or hang up, and
 * ends the call when the billed balance or the ringing time runs out; it listens on EventBus for
 * call events and coin reload requests.
 */
public class CallActivity82 extends BaseActivity implements View.OnClickListener{

    private static final int DOODLE_VERSION_CHECKER = 1;
    private ConstraintLayout mContentView;

    //角币布局
    private ConstraintLayout constraintLayoutjinbi;

    private View mAudioInCall;
    private View mAudioIn;

    private TextView mTxtUserId;
    private TextView mTxtCallInfo;
    private TextView mTxtNetStatus;
    private TextView textView72;
    private ImageView suofang;


    private TextView textView6412;
    private ImageView imageView36;

    //静音
    private ConstraintLayout constraintLayoutjy;

    //免提
    private ConstraintLayout constraintLayoutmt;

    //充值提醒
    private ConstraintLayout constraintLayout18;

    private Timer mCallInfoTimer;
    private Timer timercalculateMoney;
    private JCMediaDeviceVideoCanvas mLocalCanvas;
    private JCMediaDeviceVideoCanvas mRemoteCanvas;

    private AlertDialog mAlertAnswer;
    /**
     * Only flipped by onFullScreen; nothing shown here reads it.
     */
    private boolean mFullScreen; // 是否全屏显示

    //播放背景音乐
    private static MediaPlayer mp;

    //配置线程池
    private ScheduledExecutorService mScheduledExecutor = new ScheduledThreadPoolExecutor(1);
    private ScheduledFuture mStatisticsScheduled;
    //用户手机号
    private String mobile;
    //自己的手机号
    private String mobilezji;

    private ConstraintLayout tixing;

    /**
     * Rate read from the server's call_duration field; calculaMoney sends half of it for each
     * 30-second period, and uses it times three to decide whether to show the recharge reminder.
     */
    private int shoufei = 0;
    private int coinszj = 0;
    private int sexziji = -1;
    private int direction = -1;
    /**
     * Balance from the first server reply; -1 until that reply arrives.
     */
    private int coinmoile = -1;
    /**
     * Coins per minute from the server; kept non-zero before any division so the minute budget can
     * be computed.
     */
    private int call_duration=-1;
    /**
     * Whole minutes the balance pays for; -1 until computed, which leaves billing rules that
     * compare against it unset.
     */
    private int numberofcallsminutes=-1;
    private int numberofcallsseconds=-1;
    /**
     * Seconds talked so far, refreshed each second while talking; -1 before the first measurement.
     */
    private int callmiaoshu = -1;
    /**
     * Count of 30-second periods already charged; not reset when the timers restart, so a restart
     * does not charge the same period twice.
     */
    private int chargedPeriods = 0;

    /**
     * UI-side mute flag, flipped on each tap independently of the SDK's own mute state.
     */
    private boolean boojingyin = false;
    private boolean boomianti = false;

    /**
     * Intent extra; 0 means the background sound is started with the info timer, any other value
     * keeps it silent.
     */
    private int boomusic = 0;



    @Override
    public Object getOkhttpTag() {
        // Tag for requests made through OkHttpUtils with this activity.
        return CallActivity82.this;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_callnew1);
        // Registered before any SDK call so that CALL_UI and ReloadCoin events reach onEvent;
        // unregistered in onDestroy.
        EventBus.getDefault().register(CallActivity82.this);

        // getExtras() must not be null here, so the starting intent has to carry the boomusic
        // extra.
        boomusic = this.getIntent().getExtras().getInt("boomusic");

        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().
                getSharedPreferences("loginToken", Context.MODE_PRIVATE);

        // The caller's own number, sent as "mobile" in the balance and charge requests.
        mobilezji = sp.getString("mobile" ,"");
        //获取自己性别
        sexziji = sp.getInt("sex" , -1);

        MtcUtil.Mtc_AnyLogInfoStr("JCSDK ", "getCallItems");
        // With no call items there is nothing to show, so the active call is terminated and the
        // screen closes before initView runs.
        List<JCCallItem> callItems = JCManager.getInstance().call.getCallItems();
        if (callItems.size() <= 0) {
            JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
            finish();
            return;
        } else {
            // Only the first item is used; its display name becomes the callee number sent to the
            // server and its direction decides whether billing applies.
            mobile = callItems.get(0).getDisplayName();
            direction = callItems.get(0).getDirection();
        }

        initView();
    }

    /**
     * Releases any previous player, starts the looped sound and, 5000 ms after each completion,
     * replays it only if the static player is still this same instance; once stopCallInfoTimer
     * nulls or replaces it, the chain stops.
     */
    private void playBGSound() {
        if (mp != null) {
            mp.release();
        }

        mp = MediaPlayer.create(this, R.raw.live);
        mp.start();//播放

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                mTxtCallInfo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // CallActivity82.this.mp is the static field, so this compares the current
                        // player with the one that just finished.
                        if (CallActivity82.this.mp == mp) {
                            playBGSound();
                        }
                    }
                }, 5000);
            }
        });
    }


    /**
     * Looks up the views and fetches the callee profile and rates; all call-state UI waits for the
     * server reply because updateUI is only called from onResponse.
     */
    private void initView() {
        mContentView = (ConstraintLayout) findViewById(R.id.layoutCall);
        //充值提醒
        tixing = (ConstraintLayout)findViewById(R.id.tixing);
        tixing.setOnClickListener(this);
        //角币布局
        constraintLayoutjinbi = (ConstraintLayout) findViewById(R.id.constraintLayoutjinbi);

        mAudioIn = findViewById(R.id.layoutAudioInCall);
        mAudioInCall = findViewById(R.id.layoutAudioAnswer);

        mTxtUserId = (TextView) findViewById(R.id.txtUserId);
        mTxtCallInfo = (TextView) findViewById(R.id.txtCallInfo);
        textView72 = (TextView) findViewById(R.id.textView72); //时间
        mTxtNetStatus = (TextView) findViewById(R.id.txtNetStatus); //网络状态

        textView6412 = (TextView)findViewById(R.id.textView6412); //金币
        imageView36 = (ImageView)findViewById(R.id.imageView36); //头像
        suofang = (ImageView)findViewById(R.id.suofang);
        suofang.setOnClickListener(this);
        //免提
        constraintLayoutmt = (ConstraintLayout)findViewById(R.id.constraintLayoutmt);

        //静音
        constraintLayoutjy = (ConstraintLayout)findViewById(R.id.constraintLayoutjy);

        //充值提醒
        constraintLayout18 = (ConstraintLayout)findViewById(R.id.constraintLayout18);


        // "mobile" is this user and "mobiledf" the other party; the reply carries the callee's
        // nickname and photo, the rate and the coin balance.
        Map<String, String> mapcz = new HashMap<>();
        mapcz.put("mobile",mobilezji);
        mapcz.put("mobiledf", mobile);
        OkHttpUtils.post()
                .url("https://voice.example:9092/yuyin/user/getShoufeiBz")
                .params(mapcz)
                .build()
                .execute(new Callback<UserModel>() {
                    @Override
                    public UserModel parseNetworkResponse(Response response , int id) throws Exception {
                        String string = response.body().string();
                        Gson gsonzc = new Gson();
                        return gsonzc.fromJson(string , UserModel.class);
                    }

                    @Override
                    public void onError(Call call , Exception e , int id) {
                        Toast.makeText(CallActivity82.this , "服务器开小差了，请稍后重试" , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(UserModel userModelzc , int id) {
                        //1分钟多少金币
                        call_duration = userModelzc.getData().getCall_duration();

                        String photoAddress = userModelzc.getData().getPhoto_address();

                        Glide.with(CallActivity82.this)
                                .load("http://images.voice.example/" + photoAddress)
                                .error(R.mipmap.default_select_photo)
                                .bitmapTransform(new CropCircleTransformation(CallActivity82.this))
                                .into(imageView36);
                        //对方昵称
                        mTxtUserId.setText(userModelzc.getData().getNickname());

                        //男拨号给的coin
                             coinmoile = userModelzc.getData().getCoin();

                        // Only when sexziji is 0 on an outgoing call is the balance checked and
                        // the time budget set; every other case hides the coin panel and leaves
                        // numberofcallsseconds at -1.
                        if (sexziji == 0 && direction == JCCall.DIRECTION_OUT) {
                            // A balance below one minute's rate ends the call at once, e.g.
                            // coinmoile 9 with call_duration 10.
                            if(coinmoile == 0 || coinmoile < call_duration){
                                JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                                Toast.makeText(CallActivity82.this, "余额不足请充值", Toast.LENGTH_SHORT).show();
                            }else{
                                constraintLayoutjinbi.setVisibility(View.VISIBLE);
                                textView6412.setText(coinmoile+"金币");
                                // A zero rate is replaced by 4 before dividing, so 100 coins give
                                // 25 minutes instead of a division by zero.
                                if (call_duration == 0){
                                    call_duration = 4;
                                }
                                // Example: 100 coins at 10 per minute gives 10 minutes, so 600
                                // seconds before the info timer ends the call.
                                numberofcallsminutes = coinmoile/call_duration;
                                numberofcallsseconds = numberofcallsminutes*60;
                            }

                        } else {
                            constraintLayoutjinbi.setVisibility(View.INVISIBLE);
                        }
                        // Charge rate, taken from the same field as call_duration but before any
                        // zero replacement.
                        shoufei = userModelzc.getData().getCall_duration();

                        // Runs only after a successful reply, so on an error the call screen keeps
                        // its layout defaults and the timers never start.
                        updateUI();
                    }
                }, this);

    }
    /**
     * Re-reads the balance after a ReloadCoin event and extends the time budget by adding the new
     * balance's minutes to the minutes already talked.
     */
    private void reloadJinBi(){

        Map<String, String> mapcz = new HashMap<>();
        mapcz.put("mobile",mobilezji);
        mapcz.put("mobiledf", mobile);
        OkHttpUtils.post()
                .url("https://voice.example:9092/yuyin/user/getShoufeiBz")
                .params(mapcz)
                .build()
                .execute(new Callback<UserModel>() {
                    @Override
                    public UserModel parseNetworkResponse(Response response , int id) throws Exception {
                        String string = response.body().string();
                        Gson gsonzc = new Gson();
                        return gsonzc.fromJson(string , UserModel.class);
                    }

                    @Override
                    public void onError(Call call , Exception e , int id) {
                        Toast.makeText(CallActivity82.this , "服务器开小差了，请稍后重试1" , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(UserModel userModelzc , int id) {

                        int coin = userModelzc.getData().getCoin();

                        textView6412.setText(coin +"金币");
                        // Overwrites coinmoile with the difference between the new balance and the
                        // old stored value.
                        coinmoile = coin - coinmoile;
                        // Whole minutes talked; anything under 60 s, including the initial -1,
                        // counts as 0. Example: callmiaoshu 125 gives 2.
                        int talkedMinutes = callmiaoshu < 60 ? 0 :callmiaoshu / 60;
                        call_duration = call_duration == 0 ? 1 : call_duration;
                        // Example: coin 50 at 10 per minute plus 2 talked minutes gives 7 minutes,
                        // so numberofcallsseconds becomes 420 measured from talk start.
                        numberofcallsminutes = coin/call_duration+talkedMinutes;
                        numberofcallsseconds = numberofcallsminutes*60;
                    }
                }, this);

    }

    /**
     * Layout click handler that toggles the full-screen flag only.
     */
    public void onFullScreen(View view) {
        mFullScreen = !mFullScreen;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateUI() {
        List<JCCallItem> callItems = JCManager.getInstance().call.getCallItems();
        if (callItems.size() == 0) {
            stopCallInfoTimer();
            removeCanvas();
            finish();
            return;
        } else {
            // Called on every refresh, so each CALL_UI event or speaker tap restarts both timers
            // and the background sound.
            startCallInfoTimer();
        }

        JCCallItem activeCall = JCCallUtils.getActiveCall();
        // The caller-info labels are shown only when exactly one call exists.
        boolean canSwitch = callItems.size() == 1 ? true : false;

        mTxtUserId.setVisibility(canSwitch ? View.VISIBLE : View.INVISIBLE);
        mTxtCallInfo.setVisibility(canSwitch ? View.VISIBLE : View.INVISIBLE);
        textView72.setVisibility(canSwitch ? View.VISIBLE : View.INVISIBLE); //时间
        mTxtNetStatus.setVisibility(canSwitch ? View.VISIBLE : View.INVISIBLE); //网络状态

        // 呼入且处于待接听状态
        boolean mayNeedAnswer = activeCall.getDirection() == JCCall.DIRECTION_IN && activeCall.getState() == JCCall.STATE_PENDING;
        activeCall.getState();
        boolean video = activeCall.getVideo();

        mAudioIn.setVisibility(!video && mayNeedAnswer ? View.VISIBLE : View.INVISIBLE);

        mAudioInCall.setVisibility(!video && !mayNeedAnswer ? View.VISIBLE : View.INVISIBLE);

        // Audio calls drop any video canvases and sync the speaker and mute controls with the SDK.
        if (!video) {
            removeCanvas();

            updateAudioInCallViews(activeCall);
        }
        // Runs on each refresh to offer a second waiting call.
        dealNeedAnswerCall();
    }

    /**
     * Sets the speaker control's selected state from the device and allows muting only while
     * talking.
     */
    private void updateAudioInCallViews(JCCallItem activeCall) {
        constraintLayoutmt.setSelected(JCManager.getInstance().mediaDevice.isSpeakerOn());
        // 通话中才可静音
        boolean talking = activeCall.getState() == JCCall.STATE_TALKING;
        if (talking) {
            constraintLayoutjy.setEnabled(true);
            constraintLayoutjy.setSelected(activeCall.getMute());
        } else {
            constraintLayoutjy.setEnabled(false);
        }

    }

    @Override
    protected void onDestroy() {
        // Teardown order: keep-screen-on flag, timers and sound, event subscription, video
        // canvases, then the doodle module.
        super.onDestroy();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopCallInfoTimer();
        EventBus.getDefault().unregister(CallActivity82.this);

        removeCanvas();

        JCDoodle.destroy();

        // The executor is shut down only when a statistics task exists.
        if (mStatisticsScheduled != null) {
            mStatisticsScheduled.cancel(true);
            mStatisticsScheduled = null;
            mScheduledExecutor.shutdown();
        }
    }

    /**
     * Volume keys are swallowed by returning true, so they never reach the default handler that
     * changes the device volume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 禁用音量键改变设备音量
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Answers the active call as audio only.
     */
    public void onAudioAnswer(View view) {
        JCManager.getInstance().call.answer(JCCallUtils.getActiveCall(), false);
    }

    /**
     * Answers the active call with video.
     */
    public void onVideoAnswer(View view) {
        JCManager.getInstance().call.answer(JCCallUtils.getActiveCall(), true);
    }

    /**
     * Hangs up the active call; screen closing follows from the resulting CALL_UI refresh finding
     * no calls.
     */
    public void onTerm(View view) {
        JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
    }

    /**
     * Puts the active call on hold; billing ticks skip held time because the timer checks
     * getHold().
     */
    public void onHold(View view) {
        JCManager.getInstance().call.hold(JCCallUtils.getActiveCall());
    }

    /**
     * Asks the SDK to toggle mute, then swaps the background and toast text based on the local
     * flag, not on the SDK result.
     */
    public void onMute(View view) {
        JCManager.getInstance().call.mute(JCCallUtils.getActiveCall());

        if(!boojingyin){
            constraintLayoutjy.setBackgroundResource(R.drawable.bg_layout_shapemt2);
            Toast toast = Toast.makeText(CallActivity82.this, "已开启静音" , Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER , 0 , 0);
            toast.show();
            boojingyin = true;
        }else{
            constraintLayoutjy.setBackgroundResource(R.drawable.bg_layout_round);
            Toast toast = Toast.makeText(CallActivity82.this, "已关闭静音" , Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER , 0 , 0);
            toast.show();
            boojingyin = false;
        }
    }

    public void onSwitchCamera(View view) {
        JCManager.getInstance().mediaDevice.switchCamera();
    }

    /**
     * Toggles sending of the local video stream for the active call.
     */
    public void onOpenCloseCamera(View view) {
        JCManager.getInstance().call.enableUploadVideoStream(JCCallUtils.getActiveCall());
    }

    /**
     * Dialog that places an additional audio call to the user id typed in; the second call makes
     * canSwitch false and hides the info labels.
     */
    public void onAdd(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip_enter_userid);
        final EditText input = new EditText(this);
        builder.setView(input);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JCManager.getInstance().call.call(input.getText().toString(), false, null);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Toggles the device speaker, refreshes the screen (which also restarts the timers), then
     * flips the local speaker flag that drives the background and toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onSpeaker(View view) {
        JCManager.getInstance().mediaDevice.enableSpeaker(!JCManager.getInstance().mediaDevice.isSpeakerOn());
        updateUI();

        if(!boomianti){
            constraintLayoutmt.setBackgroundResource(R.drawable.bg_layout_shapemt2);
            Toast toast = Toast.makeText(CallActivity82.this, "已开启免提" , Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER , 0 , 0);
            toast.show();
            boomianti = true;
        }else{
            constraintLayoutmt.setBackgroundResource(R.drawable.bg_layout_round);
            Toast toast = Toast.makeText(CallActivity82.this, "已关闭免提" , Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER , 0 , 0);
            toast.show();
            boomianti = false;
        }

    }

    /**
     * EventBus entry point; CALL_UI refreshes the whole screen and ReloadCoin re-fetches the
     * balance. These checks are separate, so one event can match a branch above and ReloadCoin.
     */
    @Subscribe
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEvent(JCEvent evt) {
        if (evt.getEventType() == JCEvent.EventType.CALL_UI) {
            updateUI();
        } else if (evt.getEventType() == JCEvent.EventType.CALL_UPDATE) {
            JCCallItem activeCall = JCCallUtils.getActiveCall();
            if (activeCall != null) {
                activeCall.getState();
            }
        }
        if (evt.getEventType() == JCEvent.EventType.ReloadCoin){
            reloadJinBi();
        }
    }

    /**
     * Shows at most one dialog for a call that is waiting to be answered but is not the active
     * call; mAlertAnswer guards against stacking dialogs across refreshes.
     */
    private void dealNeedAnswerCall() {

        if (mAlertAnswer == null) {
            final JCCallItem itemNeedAnswerNotActive = JCCallUtils.getNeedAnswerNotActiveCall();
            if (itemNeedAnswerNotActive != null) {
                // Not cancelable, so only Answer or Decline can close it, and both clear
                // mAlertAnswer to allow the next dialog.
                mAlertAnswer = new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(R.string.tip_answer_call)
                        .setPositiveButton(R.string.answer, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JCManager.getInstance().call.answer(itemNeedAnswerNotActive, false);
                                mAlertAnswer = null;
                            }
                        })
                        .setNegativeButton(R.string.decline, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 拒绝来电
                                JCManager.getInstance().call.term(itemNeedAnswerNotActive, 8, "");
                                mAlertAnswer = null;
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    /**
     * Removes each canvas view from the layout before stopping its video, then nulls the field so
     * a second call does nothing.
     */
    private void removeCanvas() {
        if (mLocalCanvas != null) {
            mContentView.removeView(mLocalCanvas.getVideoView());
            JCManager.getInstance().mediaDevice.stopVideo(mLocalCanvas);
            mLocalCanvas = null;
        }
        if (mRemoteCanvas != null) {
            mContentView.removeView(mRemoteCanvas.getVideoView());
            JCManager.getInstance().mediaDevice.stopVideo(mRemoteCanvas);
            mRemoteCanvas = null;
        }
    }

    /**
     * Starts the one-second info timer and, when billing applies, the 30-second charge timer; the
     * call item is read once and reused by every tick.
     */
    private void startCallInfoTimer() {
        final JCCallItem item = JCCallUtils.getActiveCall();

        // Cancels any earlier timers and sound first, so repeated refreshes do not leave duplicate
        // timers running.
        if (mCallInfoTimer != null) {
            stopCallInfoTimer();
        }
        //播放音频
        if (boomusic == 0){
            playBGSound();
        }
        mCallInfoTimer = new Timer();
        mCallInfoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run off the main thread; the work is posted to a view so the UI and
                // SDK calls run on the main thread.
                mTxtCallInfo.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean canSwitch = JCManager.getInstance().call.getCallItems().size() == 1 ? true : false;
                        if (canSwitch) {
                            //计时长
                            int calsec = CommonUtil.calsec(item.getBeginTime(), Integer.parseInt(AudioManager.timeStamp()));
                            if (item != null) {
                                mTxtCallInfo.setText(JCCallUtils.genCallInfo(item));
                                mTxtNetStatus.setText(JCCallUtils.genNetStatus(item));
                                // A no-network status from the SDK ends the call.
                                if(JCCallUtils.genNetStatus(item).equals("无网络")){
                                    JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                                }
                                textView72.setText("" + calsec);
                                // A call still ringing after 60 seconds is ended.
                                if(JCCallUtils.genCallInfo(item).equals("振铃中") && calsec >= 60){
                                    JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                                }

                                // Billed outgoing calls only: compares talk time with the budget
                                // each second while talking and not on hold.
                                if(sexziji == 0 && direction == JCCall.DIRECTION_OUT){

                                    if(item.getState()==JCCall.STATE_TALKING) {
                                        if(!item.getHold()){
                                            long talkingBeginTime = item.getTalkingBeginTime();
                                            long now = Integer.parseInt(AudioManager.timeStamp());
                                            callmiaoshu = CommonUtil.calsec(talkingBeginTime,now);
                                            // Reminder hidden while more than 60 s remain and
                                            // shown once fewer than 60 remain. With 600 s: at 530
                                            // it hides, at 545 it shows, at exactly 540 neither
                                            // rule fires and it keeps its state.
                                            if (callmiaoshu < (numberofcallsseconds-60)){
                                                tixing.setVisibility(View.INVISIBLE);
                                            }

                                            if (numberofcallsseconds-callmiaoshu < 60){
                                                tixing.setVisibility(View.VISIBLE);
                                            }

                                            // Talk time reaching the budget ends the call; with
                                            // numberofcallsseconds still -1, any measured time
                                            // meets this.
                                            if(callmiaoshu >= numberofcallsseconds){
                                                JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1000);

        // Always created so stopCallInfoTimer can cancel it, but only scheduled when the call is
        // already talking on a billed outgoing call.
        timercalculateMoney = new Timer();

        if(item.getState()==JCCall.STATE_TALKING){
            if(sexziji == 0 && direction == JCCall.DIRECTION_OUT){

                //每30秒扣费并刷新余额
                timercalculateMoney.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        constraintLayoutjinbi.post(new Runnable() {
                            @Override
                            public void run() {
                                //每半分钟只扣一次
                                if (chargedPeriods <= CommonUtil.calsec(item.getTalkingBeginTime(), Integer.parseInt(AudioManager.timeStamp())) / 30) {
                                    chargedPeriods++;
                                    calculaMoney();
                                }
                            }
                        });
                    }
                },0,15*2000);
            }
        }
    }

    /**
     * Sends one period's charge for an active outgoing call and updates the shown balance from the
     * reply; with no active call, or an incoming one, nothing is sent.
     */
    public void calculaMoney() {
        JCCallItem activeCall = JCCallUtils.getActiveCall();
        boolean outgoing = activeCall == null ? false : (activeCall.getDirection()==JCCall.DIRECTION_OUT? true:false);
        //正常呼叫
        if (outgoing){
            Map<String, String> map = new HashMap<>();
            map.put("mobile" , mobilezji);
            // Half the per-minute rate per 30-second period, with integer division: a rate of 5
            // sends 2.
            map.put("shoufei" , String.valueOf(shoufei / 2));

            OkHttpUtils.post()
                    .url("https://voice.example:9092/yuyin/user/updateCoins")
                    .params(map)
                    .build()
                    .execute(new Callback<UserModel>() {
                        @Override
                        public UserModel parseNetworkResponse(Response response , int id) throws Exception {
                            String string = response.body().string();
                            Gson gson = new Gson();
                            return gson.fromJson(string , UserModel.class);
                        }

                        @Override
                        public void onError(Call call , Exception e , int id) {
                            // A failed charge request ends the call.
                            JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                            Toast.makeText(CallActivity82.this , "用户已挂断" , Toast.LENGTH_SHORT).show();
                            System.out.println("异常-----"+e);
                        }

                        @Override
                        public void onResponse(UserModel userModel , int id) {

                            coinszj = userModel.getData().getCoin();

                            textView6412.setText( coinszj+"金币");

                            // Set visible first, then the balance rule below may hide it.
                            tixing.setVisibility(View.VISIBLE);
                            // The reminder stays while the new balance covers three minute-rates
                            // or less: rate 10 with 25 coins shows it, 40 coins hides it.
                            if (coinszj - (shoufei*3) <= 0){


                                tixing.setVisibility(View.VISIBLE);

                            }else if (coinszj - (shoufei*3) > 0) {

                                tixing.setVisibility(View.INVISIBLE);

                        }

                            // Any reply status other than 1001 ends the call.
                            if (!"1001".equals(userModel.getStatus())){
                                JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                            }

                        }
                    }, this);
        }

    }

    /**
     * Opens the recharge screen, started from a new thread.
     */
    public void onChongzhi(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CallActivity82.this, WoDeJinBiCallRecharge.class);
                startActivity(intent);
            }
        }).start();
    }


    /**
     * Stops both timers and the background sound; nulling each field lets later calls and
     * startCallInfoTimer run without checking again.
     */
    private void stopCallInfoTimer() {
        if (mCallInfoTimer != null) {
            mCallInfoTimer.cancel();
            mCallInfoTimer = null;
        }
        if (timercalculateMoney != null){
            timercalculateMoney.cancel();
            timercalculateMoney = null;
        }

        // Nulling the static player also stops the pending replay in playBGSound, whose identity
        // check then fails.
        if (mp != null) {
            //停止播放
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * suofang closes this screen only, and the recharge reminder opens the recharge screen.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.suofang:
                finish();
                break;

            case R.id.tixing:
                onChongzhi(view);
                break;
            default:
                break;
        }


    }
}
