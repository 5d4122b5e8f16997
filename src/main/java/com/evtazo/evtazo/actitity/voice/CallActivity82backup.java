/*
 * Runs the in-call screen for a voice call handled through JCManager. On creation it reads the
 * first call item, asks the server for the peer's profile and per-minute coin fee, and redraws
 * whenever a call event arrives over EventBus. A one-second Timer posts work to the UI thread that
 * shows the elapsed time and network status and hangs up a call still ringing after 60 seconds.
 * For an outgoing call when the stored sex is 0, the same tick counts talk seconds against what
 * the balance affords, takes the fee off the shown balance each full minute, and hangs up when the
 * time runs out. The fee fields, both timers and the static background player are shared by these
 * paths; stopCallInfoTimer tears the timers and player down, and onDestroy also unregisters from
 * EventBus.
 */
package com.evtazo.evtazo.actitity.voice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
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
 * The click listener handles only the zoom button and the reminder layout; the other public
 * methods that take a View serve as button handlers.
 */
public class CallActivity82backup extends BaseActivity implements View.OnClickListener{
    private static final int DOODLE_VERSION_CHECKER = 1;

    private ConstraintLayout mContentView;
    private View mAudioIn;
    private View mAudioInCall;
    private TextView mTxtUserId;
    private TextView mTxtCallInfo;
    private TextView mTxtNetStatus;
    private JCMediaDeviceVideoCanvas mLocalCanvas;
    private JCMediaDeviceVideoCanvas mRemoteCanvas;
    private boolean mFullScreen;
    private Timer mCallInfoTimer;
    private AlertDialog mAlertAnswer;
    /**
     * Shut down in onDestroy only when mStatisticsScheduled is non-null.
     */
    private ScheduledExecutorService mScheduledExecutor = new ScheduledThreadPoolExecutor(1);
    private ScheduledFuture mStatisticsScheduled;
    private TextView callSecondsText;

    private ConstraintLayout coinLayout;
    private  ImageView avatarView;
    private  ImageView zoomButton;
    private  ConstraintLayout handsFreeLayout;
    private  ConstraintLayout muteLayout;
    private String peerMobile;
    private String loginMobile;
    private TextView coinText;
    private  Timer timercalculateMoney;
    /**
     * Per-minute fee read straight from the server response, without the fallback to 4 that
     * call_duration gets; the timer subtracts it from remainingCoins at each full minute of talk.
     */
    private  int callFee =0;
    private  int totalCoins=0;
    private ConstraintLayout extraLayout;
    private int mySex =-1;
    private int direction = -1;
    /**
     * Stays -1 until the fee response arrives; after that it is the balance shown in coinText.
     */
    private  int remainingCoins=-1;
    /**
     * Coins per minute, used as the divisor for affordableMinutes; set to 4 when the server
     * returns 0 for a chargeable call.
     */
    private int call_duration = -1;       //consume coins every min
    /**
     * Whole minutes the balance covers, e.g. 50 coins at 4 per minute gives 12.
     */
    private  int affordableMinutes = -1 ;
    /**
     * affordableMinutes times 60, e.g. 12 minutes gives 720; the timer compares callSeconds
     * against it to show the reminder and to hang up.
     */
    private  int affordableSeconds = -1 ;

    /**
     * Seconds since talking began, set by the timer tick; it stays -1 before talking starts, and
     * reloadJinBi reads it to count the minutes already used.
     */
    private  int callSeconds = -1;

    private ConstraintLayout reminderLayout;
    private boolean muted = false;
    private boolean handsFree = false;
    /**
     * Read from the "boomusic" extra; 0 makes startCallInfoTimer start the looping background
     * sound.
     */
    private int musicMode=0;   //0-background music   other- not

    /**
     * Static, so it outlives this instance; playBGSound and stopCallInfoTimer release whichever
     * player is held so that only one plays.
     */
    private static MediaPlayer bgPlayer;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //activity can keep light
        setContentView(R.layout.activity_callnew1);
        // Registered before the call list is checked, so events can arrive even on the path that
        // calls finish(); onDestroy unregisters.
        EventBus.getDefault().register(CallActivity82backup.this);

        Bundle bundle = getIntent().getExtras();
        // The launching Intent must carry extras, because getExtras is dereferenced directly; a
        // missing key gives 0, which turns background music on.
        musicMode = bundle.getInt("boomusic");  //0-background music   other- not

        // Mobile and sex come from the "loginToken" preferences; sex defaults to -1, which never
        // matches the charging branch that needs 0.
        SharedPreferences shared =  MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        loginMobile =   shared.getString("mobile","");
        mySex = shared.getInt("sex",-1);

        MtcUtil.Mtc_AnyLogInfoStr("JCSDK ", "getCallItems");

        List<JCCallItem> list = JCManager.getInstance().call.getCallItems();
        // With no call items, the active call is terminated and the screen closes before initView,
        // so no fee request or timer ever starts.
        if (list.size() <= 0) {
            JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
            finish();
        } else {
            // Only the first item supplies the peer number and direction, and that direction
            // decides billing for the whole screen.
            peerMobile  = list.get(0).getDisplayName();
            direction = list.get(0).getDirection();
            initView();
        }
    }

    /**
     * Plays R.raw.live once; each completion waits 5 seconds and then plays again, so the sound
     * loops with pauses.
     */
    private void playBGSound(){

        if(bgPlayer!=null) bgPlayer.release();

        bgPlayer =  MediaPlayer.create(CallActivity82backup.this, R.raw.live);
        bgPlayer.start();

        bgPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                mTxtCallInfo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The identity check stops the loop once stopCallInfoTimer has nulled
                        // bgPlayer or a newer player has replaced it; posting to a view runs the
                        // replay on the UI thread.
                        if (bgPlayer == mp) playBGSound();
                    }
                }, 5000);
            }
        });

    }

    /**
     * Binds the views and then requests the peer's fee data. The first updateUI from here runs
     * only in onResponse, so on a failed request only a toast shows and the screen waits for
     * CALL_UI events.
     */
    private void initView() {
        mContentView = (ConstraintLayout) findViewById(R.id.layoutCall);

        reminderLayout = (ConstraintLayout) findViewById(R.id.tixing);
        reminderLayout.setOnClickListener(this);
        coinLayout = (ConstraintLayout) findViewById(R.id.constraintLayoutjinbi);
        mAudioIn = findViewById(R.id.layoutAudioInCall);
        mAudioInCall = findViewById(R.id.layoutAudioAnswer);

        mTxtUserId = (TextView) findViewById(R.id.txtUserId);
        mTxtCallInfo = (TextView) findViewById(R.id.txtCallInfo);
        callSecondsText = (TextView)  findViewById(R.id.textView72);
         mTxtNetStatus = (TextView) findViewById(R.id.txtNetStatus);
         coinText = (TextView)  findViewById(R.id.textView6412);
         avatarView = (ImageView)  findViewById(R.id.imageView36);
         zoomButton = (ImageView)  findViewById(R.id.suofang);
         zoomButton.setOnClickListener(this);
         // Same view id as mAudioIn, so the visibility that updateUI sets on mAudioIn also applies
         // to the speaker layout.
         handsFreeLayout = (ConstraintLayout)  findViewById(R.id.layoutAudioInCall);
        muteLayout = (ConstraintLayout)  findViewById(R.id.constraintLayoutjy);
        extraLayout = (ConstraintLayout)  findViewById(R.id.constraintLayout18);

        // "mobile" is the logged-in user and "mobiledf" is the peer.
        Map<String,String> params = new HashMap<String,String>();
        params.put("mobile",loginMobile);
        params.put("mobiledf",peerMobile);
        OkHttpUtils.post()
                .url("https://server.example:9092/yuyin/user/getShoufeiBz")
                .params(params)
                .build()
                .execute(new Callback<UserModel>() {

                    @Override
                    public UserModel parseNetworkResponse(Response response, int id)
                            throws Exception {
                        String str = response.body().string();
                        return new Gson().fromJson(str, UserModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CallActivity82backup.this,"服务器开小差了，请稍后重试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(UserModel response, int id) {

                        call_duration = response.getData().getCall_duration();  //消耗金币 固定值 并不是每天消费的金币
                        String avatarLink =    response.getData().getPhoto_address();

                        Glide.with(CallActivity82backup.this).load("http://img.server.example/"+avatarLink).
                                error(R.mipmap.default_select_photo).bitmapTransform(new CropCircleTransformation(CallActivity82backup.this)).into(avatarView);
                        mTxtUserId.setText(response.getData().getNickname());
                        remainingCoins = response.getData().getCoin();

                        // Charging applies only when the stored sex is 0 and the call is outgoing;
                        // otherwise the coin panel is hidden and the affordable limits stay -1.
                        if(mySex==0 && direction == JCCall.DIRECTION_OUT){   //0-主动拨入，1-主动拨出

                            // E.g. balance 3 with fee 4 ends the call with a toast; a balance of 0
                            // also ends it even when the fee is 0.
                            if(remainingCoins==0 || remainingCoins < call_duration ){
                                JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);  //金币不足
                                Toast.makeText(CallActivity82backup.this,"余额不足请充值",Toast.LENGTH_SHORT).show();
                            }else{
                                coinLayout.setVisibility(View.VISIBLE);
                                coinText.setText(remainingCoins+"金币");
                                // Avoids dividing by zero: balance 50 with fee 0 becomes 50/4 = 12
                                // minutes, 720 seconds.
                                if(call_duration ==0 ) call_duration = 4;
                                affordableMinutes =  remainingCoins/call_duration;  //可以聊的分钟数
                                affordableSeconds  = affordableMinutes * 60 ;  //可以聊的秒数
                            }
                        }else{
                            coinLayout.setVisibility(View.INVISIBLE);
                        }

                        callFee = response.getData().getCall_duration();   //consume


                        // Starts the call info timer and sets the answer and in-call panels now
                        // that the fee values are set.
                        updateUI();

                    }
                },this);

    }

    /**
     * Runs on a ReloadCoin event. It fetches the balance again and recomputes the shown coins and
     * the talk time still allowed, taking off the minutes already used.
     */
    private void reloadJinBi(){
        Map<String,String> params = new HashMap<String,String>();
        params.put("mobile",loginMobile);
        params.put("mobiledf",peerMobile);
        OkHttpUtils.post()
                .url("https://server.example:9092/yuyin/user/getShoufeiBz")
                .params(params)
                .build()
                .execute(new Callback<UserModel>() {

                    @Override
                    public UserModel parseNetworkResponse(Response response, int id)
                            throws Exception {
                        String str = response.body().string();
                        return new Gson().fromJson(str, UserModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CallActivity82backup.this,"服务器开小差了，请稍后重试1",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(UserModel response, int id) {
                       int currentCoin = response.getData().getCoin();
                       int displayCoin = remainingCoins;
                       // Before the first full minute the fresh balance is shown as is; after
                       // that, the stored remainingCoins is subtracted from it.
                       if(callSeconds < 60) {
                           displayCoin = currentCoin;
                       }else{
                           displayCoin = currentCoin - remainingCoins;
                       }
                        coinText.setText(displayCoin+"金币");
                        remainingCoins = currentCoin - remainingCoins;
                        // Minutes already talked, e.g. callSeconds 150 gives 2; with a balance of
                        // 40 at 4 per minute, 10 - 2 = 8 minutes, 480 seconds. callSeconds of -1
                        // counts as 0.
                        int minutesUsed = callSeconds < 60 ? 0 : (callSeconds/60) ;
                        affordableMinutes =  (currentCoin/call_duration) - minutesUsed ;  //可以聊的分钟数
                        affordableSeconds  = affordableMinutes * 60 ;  //可以聊的秒数
                    }
                },this);
    }

    public void onFullScreen(View v) {
        mFullScreen = !mFullScreen;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateUI() {
        List<JCCallItem> list = JCManager.getInstance().call.getCallItems();
        // No calls left: timers and music stop, video views are removed and the screen closes.
        if (list.size() == 0) {
            stopCallInfoTimer();
            removeCanvas();
            finish();
        } else {
            // Runs on every update; because it stops any running timer first, each update also
            // restarts the background sound from the beginning when musicMode is 0.
            startCallInfoTimer();
            JCCallItem callItem = JCCallUtils.getActiveCall();
            // With more than one call item the single-call labels are hidden.
            boolean isMultiCall = list.size() != 1;
            mTxtUserId.setVisibility(isMultiCall ? View.INVISIBLE : View.VISIBLE);
            mTxtCallInfo.setVisibility(isMultiCall ? View.INVISIBLE : View.VISIBLE);
            callSecondsText.setVisibility(isMultiCall ? View.INVISIBLE : View.VISIBLE);
            mTxtNetStatus.setVisibility(isMultiCall ? View.INVISIBLE : View.VISIBLE);

            // incoming call that is still waiting to be answered
            boolean mayNeedAnswer =
                    callItem.getDirection() == JCCall.DIRECTION_IN && callItem.getState() == JCCall.STATE_PENDING;
            // The answer panel shows only for a pending incoming audio call; mAudioInCall shows
            // for an audio call that needs no answer.
            boolean audioMayNeedAnswer = mayNeedAnswer && !callItem.getVideo();
            mAudioIn.setVisibility(audioMayNeedAnswer ? View.VISIBLE : View.INVISIBLE);
            mAudioInCall.setVisibility(callItem.getVideo() || mayNeedAnswer ? View.INVISIBLE : View.VISIBLE);

            // Audio calls drop any video canvases and refresh the speaker and mute controls.
            if (!callItem.getVideo()) {
                removeCanvas();
                updateAudioInCallViews(callItem);
            }

            // Offers a dialog for any other call waiting to be answered.
            dealNeedAnswerCall();
        }
    }

    private void updateAudioInCallViews(JCCallItem callItem) {
         // Speaker selection mirrors the device state; mute is enabled and reflects the call only
         // while talking.
         handsFreeLayout.setSelected(JCManager.getInstance().mediaDevice.isSpeakerOn());
        if (callItem.getState() == JCCall.STATE_TALKING) {
            muteLayout.setEnabled(true);
            muteLayout.setSelected(callItem.getMute());

        } else {
            muteLayout.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Screen-on stays set for the whole life of the activity and is cleared only here.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //activity can fade off the light just when destroyed ,
        stopCallInfoTimer();
        EventBus.getDefault().unregister(this);
        removeCanvas();
        JCDoodle.destroy();

        // The cancel interrupts a running task, and the executor is shut down only on this path.
        if(mStatisticsScheduled != null){
                mStatisticsScheduled.cancel(true) ;  //close repeat
                mStatisticsScheduled = null;
                mScheduledExecutor.shutdown();  // release the sources
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust the voice-call stream with the system volume UI and are consumed;
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int streamType = AudioManager.STREAM_VOICE_CALL;
            int adjustType =
                    (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER);
            AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mgr.adjustStreamVolume(streamType, adjustType, AudioManager.FLAG_SHOW_UI);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Handler
    public void onAudioAnswer(View v) {
        // false answers with audio only; the screen changes when a later call event calls
        // updateUI.
        JCManager.getInstance().call.answer(JCCallUtils.getActiveCall(), false);
    }

    public void onVideoAnswer(View v) {
        // true answers with video.
        JCManager.getInstance().call.answer(JCCallUtils.getActiveCall(), true);
    }

    public void onTerm(View v) {
        // Ends the active call; the screen closes only when a later updateUI finds no call items.
        JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);   //挂断
    }


    public void onHold(View v) {
        JCManager.getInstance().call.hold(JCCallUtils.getActiveCall());
    }

    public void onMute(View v) {
        // The SDK toggles mute itself; muted only tracks the button background and toast, while
        // updateAudioInCallViews reads the call's own mute state.
        JCManager.getInstance().call.mute(JCCallUtils.getActiveCall());
        if(!muted){
            muteLayout.setBackgroundResource(R.drawable.bg_layout_shapemt2);
            Toast toast = Toast.makeText(this,"已开启静音",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            muted = true;
        }else{

            muteLayout.setBackgroundResource(R.drawable.bg_layout_round);
            Toast toast = Toast.makeText(this,"已关闭静音",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            muted = false;

        }

    }

    public void onSwitchCamera(View v) {
        JCManager.getInstance().mediaDevice.switchCamera();
    }

    public void onOpenCloseCamera(View v) {
        JCManager.getInstance().call.enableUploadVideoStream(JCCallUtils.getActiveCall());
    }

    public void onAdd(View v) {
        // Places an extra audio call to the typed id; once it exists, updateUI sees more than one
        // item and hides the single-call labels.
        final EditText edtTxtCallId = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip_enter_userid);
        builder.setView(edtTxtCallId);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JCManager.getInstance().call.call(edtTxtCallId.getText().toString(), false, null);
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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onSpeaker(View v) {
        //Speaker
        JCManager.getInstance().mediaDevice.enableSpeaker(!JCManager.getInstance().mediaDevice.isSpeakerOn());
        updateUI();


        if(!handsFree){
            handsFreeLayout.setBackgroundResource(R.drawable.bg_layout_shapemt2);
            Toast toast = Toast.makeText(this,"已开启免提",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            handsFree = true;
        }else{

            handsFreeLayout.setBackgroundResource(R.drawable.bg_layout_round);
            Toast toast = Toast.makeText(this,"已关闭免提",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            handsFree = false;

        }

    }

    @Subscribe
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEvent(JCEvent e) {
        // CALL_UI redraws the screen and ReloadCoin refreshes the balance.
        if (e.getEventType() == JCEvent.EventType.CALL_UI) {
            updateUI();
        }

        if (e.getEventType() == JCEvent.EventType.CALL_UPDATE) {

            JCCallItem callItem = JCCallUtils.getActiveCall();
            if(callItem != null){
                boolean isConnected = callItem.getState() == JCCall.STATE_TALKING ? true : false;

            }
        }
        if (e.getEventType() == JCEvent.EventType.ReloadCoin) {
            reloadJinBi();

        }
    }

    /**
     * mAlertAnswer allows only one dialog at a time and is cleared by either button; the dialog
     * cannot be cancelled, so only those buttons dismiss it.
     */
    private void dealNeedAnswerCall() {
        if (mAlertAnswer == null) {
            final JCCallItem callItem = JCCallUtils.getNeedAnswerNotActiveCall();
            if (callItem != null) {
                final Context context = this;
                mAlertAnswer = new AlertDialog.Builder(context).setTitle(R.string.tip)
                        .setMessage(R.string.tip_answer_call)
                        .setPositiveButton(R.string.answer, new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                JCManager.getInstance().call.answer(callItem, false);
                                mAlertAnswer = null;
                            }
                        })
                        .setNegativeButton(R.string.decline, new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Declines the waiting call with reason code 8.
                                JCManager.getInstance().call.term(callItem, 8, "");
                                mAlertAnswer = null;
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    /**
     * Each view is removed before its video is stopped, and nulling the fields makes repeat calls
     * do nothing.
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

    private void startCallInfoTimer() {
        // The active item is captured once and used for every tick until the timer is restarted.
        final JCCallItem item = JCCallUtils.getActiveCall();

        if (mCallInfoTimer != null) {
            stopCallInfoTimer();
        }

        // A running player was already released by stopCallInfoTimer, so the sound starts again
        // from the beginning.
        if(musicMode==0) playBGSound();

        mCallInfoTimer = new Timer();

        // Timer tasks run off the UI thread, so each tick posts its work to mTxtCallInfo; the
        // first tick runs at once, then every 1000 ms.
        mCallInfoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTxtCallInfo.post(new Runnable() {
                    @Override
                    public void run() {
                        List<JCCallItem> list = JCManager.getInstance().call.getCallItems();
                        boolean isMultiCall = list.size() != 1;
                        if(!isMultiCall){
                            // Seconds since the call began, from the item's begin time and the
                            // current timestamp parsed as an int.
                            int elapsedSeconds = CommonUtil.calsec(item.getBeginTime(), Integer.parseInt(com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager.timeStamp()));
                            if (item != null) {
                                mTxtCallInfo.setText(JCCallUtils.genCallInfo(item));
                                mTxtNetStatus.setText(JCCallUtils.genNetStatus(item));
                                callSecondsText.setText(elapsedSeconds+"");

                                 // Matches the call info text against the ringing label, so an
                                 // unanswered call ends after 60 seconds.
                                 if( (JCCallUtils.genCallInfo(item)).equals("振铃中") ){   //振铃 60 秒后挂断
                                    if(elapsedSeconds >=  60){
                                        JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);   //挂断
                                    }
                                }

                                 // The same charging condition as in initView.
                                 if(mySex==0 && direction == JCCall.DIRECTION_OUT){     //主动拨出
                                    if(item.getState() == JCCall.STATE_TALKING){
                                        if(!item.getHold()){
                                            long talkingBeginTime = item.getTalkingBeginTime();
                                            long nowSeconds = Integer.parseInt(com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager.timeStamp());
                                            callSeconds = CommonUtil.calsec(talkingBeginTime, nowSeconds);
                                            // With 720 affordable seconds, 600 hides the reminder
                                            // and 661 shows it (720 - 661 < 60); at exactly 660
                                            // neither test holds and the reminder keeps its last
                                            // state.
                                            if(callSeconds < affordableSeconds - 60 ) reminderLayout.setVisibility(View.INVISIBLE);
                                            if(affordableSeconds - callSeconds  < 60) reminderLayout.setVisibility(View.VISIBLE);

                                            // E.g. at 720 seconds out of 720 the call is ended.
                                            if(callSeconds >= affordableSeconds ){
                                                JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);   //挂断
                                            }

                                            // At 60, 120 and so on, the fee is taken off the shown
                                            // balance: 50 at 4 per minute reads 46 after the first
                                            // minute.
                                            if(callSeconds != 0 && callSeconds % 60 == 0  ){
                                                coinText.setText(remainingCoins-callFee+"金币");
                                                remainingCoins = remainingCoins-callFee;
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
    }

    /**
     * For an active outgoing call, posts half the fee to the coin update endpoint and acts on the
     * returned balance.
     */
    public  void  calculaMoney(){   //主动拨出
        JCCallItem item = JCCallUtils.getActiveCall();
        boolean outgoing = (item == null) ? false  : ( (item.getDirection() == JCCall.DIRECTION_OUT) ? true : false  ) ;
        if(item != null && outgoing){

                    Map<String,String> params = new HashMap<String,String>();
                    params.put("mobile",loginMobile);
                    // Integer division: a fee of 5 sends 2.
                    params.put("shoufei",String.valueOf(callFee/2));

                    OkHttpUtils.post()
                            .url("https://server.example:9092/yuyin/user/updateCoins")
                            .params(params)
                            .build()
                            .execute(new Callback<UserModel>() {

                                @Override
                                public UserModel parseNetworkResponse(Response response, int id)
                                        throws Exception {
                                    String str = response.body().string();
                                    return new Gson().fromJson(str, UserModel.class);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(CallActivity82backup.this,"服务器开小差了，请稍后重试",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(UserModel response, int id) {

                                    totalCoins = response.getData().getCoin();
                                    coinText.setText(totalCoins+"");
                                    reminderLayout.setVisibility(View.VISIBLE);
                                    // With a fee of 4, a total of 12 shows the reminder (12 - 12 ≤
                                    // 0) and 13 hides it.
                                    if( (totalCoins - (callFee*3)) <= 0  ){
                                        reminderLayout.setVisibility(View.VISIBLE);
                                    }else{
                                        reminderLayout.setVisibility(View.INVISIBLE);
                                    }

                                    // A total of 4 or less with a fee of 4 ends the call.
                                    if( (totalCoins - (callFee)) <= 0  ){
                                        JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);   //挂断
                                    }
                                }
                            },this);

        }
    }

    /**
     * Opens the recharge screen, which the reminder layout reaches through onClick.
     */
    public  void  onChongzhi(View v){  //充值

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(CallActivity82backup.this,WoDeJinBiCallRecharge.class);
                        startActivity(intent);
                    }
                }
        ).start();


    }


    /**
     * Cancels both timers and stops and releases the static player; nulling bgPlayer also ends the
     * replay loop in playBGSound.
     */
    private void stopCallInfoTimer() {
        if (mCallInfoTimer != null) {
            mCallInfoTimer.cancel();
            mCallInfoTimer = null;
        }
        if(timercalculateMoney != null) {
            timercalculateMoney.cancel();
            timercalculateMoney = null;
        }

        if(bgPlayer != null ){
            bgPlayer.stop();
            bgPlayer.release();
            bgPlayer = null;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.suofang:
                // Only closes the screen; the call itself is not terminated here.
                finish();
                break;
            case R.id.tixing:
                onChongzhi(v);
                break;
        }

    }

    @Override
    public Object getOkhttpTag() {
        // Returns this activity as the tag for its OkHttp requests.
        return this;
    }

}
