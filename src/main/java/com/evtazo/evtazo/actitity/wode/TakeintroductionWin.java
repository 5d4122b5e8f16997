/*
 * A bottom popup that records a voice clip, uploads the audio file, then sends the clip's name,
 * the stored phone number and the clip's length to the user-info update endpoint. The constructor
 * inflates the layout, finds the record button, installs the recording-finished listener through
 * showPopFormBottom, and then sets the popup up as focusable, full width and wrap-content high.
 * Releasing a touch above pop_layout dismisses it. After a successful upload, the clip is saved as
 * JSON in the "recordModelstr" preferences and a Submitintroduction event is posted on the default
 * EventBus.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioRecordButton;
import com.evtazo.evtazo.model.UserModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.util.UploadUtilVoiceCumment;
import com.mob.MobSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own click listener for the record button, but onClick does nothing, so all work
 * happens in the recording-finished callback.
 */
public class TakeintroductionWin extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private AudioRecordButton em_tv_btn;
    private View view;//布局

    private int huatiid;
    private ToastUtilNick toastUtil;

    public TakeintroductionWin(Context mContext, Boolean isfirst) {
        super();
        this.mContext = mContext;
        this.huatiid = huatiid;

        // The layout is inflated with no parent. It is attached only when it becomes the content
        // view further down.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_control, null);
        em_tv_btn = (AudioRecordButton) view.findViewById(R.id.em_voice_recode);
        em_tv_btn.setOnClickListener(this);
        // This works before setContentView because it only uses em_tv_btn, which was found on the
        // line above.
        showPopFormBottom(isfirst);
        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断是否点击了view以外的区域后关闭pop界面
                int height = TakeintroductionWin.this.view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP && y<height){
                    dismiss();
                }
                return true;
            }
        });
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Sets a semi-transparent black backdrop (ARGB alpha 0xb0) behind the popup content.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.take_photo_anim);
    }
    //自定义弹出框
    public void showPopFormBottom(Boolean isfirst){
        em_tv_btn.setHasRecordPromission(false);
        em_tv_btn.setHasRecordPromission(true);
        /**
         * 监听语音录制完成的回调
         */
        em_tv_btn.setAudioFinishRecorderListener((time, localPath, file, fileName) -> {
            Record recordModel = new Record();
            // The cast truncates toward zero, so a 0.6 s clip becomes 0 and is then raised to 1.
            // The stored length is therefore never below one second.
            int second = (int) time;
            if (second<=0){
                second=1;
            }
            recordModel.setSecond(second);
            recordModel.setPath(localPath);
            recordModel.setPlayed(false);
            recordModel.setFile(file);
            recordModel.setFileName(fileName);
            // If no "mobile" entry is stored, mobile is "" and the voice name is the timestamp
            // alone.
            SharedPreferences sp =MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
            String mobile = sp.getString("mobile", "");
            String voiceName = mobile + AudioManager.timeStamp();
            //上传语音到服务器
            if (!submitVoice(voiceName, recordModel)) {
                Toast.makeText(mContext,R.string.yy_service_failure,Toast.LENGTH_SHORT).show();
                return;
            }
            // updateIntroduction only enqueues the request. The steps below run without waiting
            // for the server's answer.
            if(isfirst==false){
                updateIntroduction(voiceName,mobile,recordModel.getSecond());
            }else {
                updateIntroduction(voiceName,mobile,recordModel.getSecond());
            }

            // The whole Record, including its file field, is serialized. commit() writes the
            // preference synchronously, so it is on disk before the event below is posted.
            String json = new Gson().toJson(recordModel);
            SharedPreferences sp3 =mContext.getSharedPreferences("recordModelstr",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor3 =sp3.edit();
            editor3.putString("recordModel",json);
            editor3.commit();
            // The event is posted whether or not the later server update succeeds.
            EventBus.getDefault().post(new JCEvent(JCEvent.EventType.Submitintroduction));//更新
            EventBus.getDefault().unregister(this);
        });
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Wraps the voice name, phone and seconds in a UserModels, serializes it to JSON, and sends it
     * as the single form field "userModel". The outcome is reported only through toasts, and the
     * request is sent with a null tag.
     */
    public void updateIntroduction(String personal_introduction,String phone,int second){
        Map<String,String> params = new HashMap<>();
        UserModels userModels =new UserModels();
        userModels.setPersonal_introduction(personal_introduction);
        userModels.setPhone(phone);
        userModels.setPersonal_introduction_second(second);
        String userJson = new Gson().toJson(userModels);
        params.put("userModel",userJson);
        //更新个人介绍录音
        OkHttpUtils
                .post()//
                .url("https://api.voiceapp.example:9092/yuyin/user/updateUserInfoMoHu")//
                .params(params)//
                .build()//
                .execute(new Callback<UserModel>() {
                    @Override
                    public UserModel parseNetworkResponse(Response response, int id) throws Exception {
                        // The response body can be read only once, so it is taken as a string and
                        // parsed into a UserModel here.
                        String string = response.body().string();
                        return new Gson().fromJson(string,UserModel.class);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, two messages are shown: a system Toast and a centred custom
                        // toast held for 1000 ms.
                        Toast.makeText(mContext,R.string.yy_service_failure,Toast.LENGTH_SHORT).show();
                        toastUtil=new ToastUtilNick(mContext, R.layout.toast_center,mContext.getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(UserModel userModel, int id) {
                        toastUtil=new ToastUtilNick(mContext, R.layout.toast_center,mContext.getResources().getString(R.string.yy_update_success));
                        toastUtil.show(1000);
                    }
                }, null);
    }


    //提交话题录音方法
    public Boolean submitVoice(String fileName, Record recordModel){
        // Returns true only when the upload returns without an IOException. Other exception types
        // are not caught here and reach the caller.
        try {
            UploadUtilVoiceCumment.upload(recordModel.getFile(), fileName, MobSDK.getContext());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
