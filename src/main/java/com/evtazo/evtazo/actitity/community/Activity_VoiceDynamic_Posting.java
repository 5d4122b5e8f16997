/*
 * Lets the user record voice clips and type a text, then publish them together as one post under
 * the topic passed in as "dataBean". Each finished recording becomes a Record that is added to
 * mRecords, shown in the grid and saved through DBManager, and clips saved earlier are loaded back
 * when the screen opens. Sending first uploads every clip through UploadUtilVoice. The text goes
 * out in submitDynamic only when a JCEvent of type uploadVoice arrives and the count stored under
 * "cishu" in the "uploadVoice" preferences equals the number of clips. The timeStamp and tag
 * fields carry one value through that whole sequence, from the click to the final request.
 */
package com.evtazo.evtazo.actitity.community;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.history.DBManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioRecordButton;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.FileUtils;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.PermissionHelper;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonResult;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.util.UploadUtilVoice;
import com.mob.MobSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Activity_VoiceDynamic_Posting extends BaseActivity implements View.OnClickListener {
    private AudioRecordButton em_tv_btn;
    private GridView gridviewvoice;
    private EditText mEditText;
    private TextView mTextView;
    private TextView gridviewtext;
    private View include;
    private ImageView title_left = null;
    private TextView title_text = null;
    private TextView title_right = null;
    private ImageView title_subit = null;
    private TextView textView2;
    VoiceAdapter mExampleAdapter;
    List<Record> mRecords;
    private CommunityModel.DataBean dataBean;
    /**
     * Replaced on each send click by the login mobile plus AudioManager.timeStamp(). The same
     * value is then passed to every clip upload and later to submitDynamic, so both steps receive
     * one shared key.
     */
    private String timeStamp = "123456";
    /**
     * Copied from dataBean.getId() on every click, so onEvent later sends the same topic id that
     * was given to the uploads.
     */
    private int tag = 0;
    private ToastUtilNick toastUtil;
    /**
     * Holds the "cishu" count that onEvent compares with mRecords.size(). It is reset to 0 when
     * the screen opens, before each upload batch, and after the text has been sent.
     */
    private SharedPreferences spuploadVoice;
    private SharedPreferences.Editor editor;

    @Override
    public Object getOkhttpTag() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_voice);
        // The activity must be started with a "dataBean" extra: getExtras() is dereferenced
        // directly, and initView reads dataBean.getName() right away.
        dataBean = (CommunityModel.DataBean) getIntent().getExtras().getSerializable("dataBean");
        initView();
        EventBus.getDefault().register(this);
        spuploadVoice = MyApplication.getCtx().getSharedPreferences("uploadVoice", MODE_PRIVATE);
        editor = spuploadVoice.edit();
        // Clears any count left from an earlier screen, so a stale value cannot match
        // mRecords.size() and trigger a send.
        editor.putInt("cishu", 0);
        editor.commit();
        // initData must run before initAdapter, because the adapter wraps mRecords and the first
        // query uses mgr. Both must exist before the record listener registered in
        // showPopFormBottom can add to them.
        initData();
        initAdapter();
        showPopFormBottom();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        gridviewtext = findViewById(R.id.gridviewtext);
        gridviewtext.setText(dataBean.getName());
        mEditText = findViewById(R.id.editText2);
        mTextView = findViewById(R.id.textView);
        textView2 = findViewById(R.id.textView2);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the count against 1000. For example, 999 characters show "999/1000" with
                // no warning, while exactly 1000 show "1000/1000" plus the warning text.
                mTextView.setText(s.toString().length() + "/1000");
                if (s.toString().length() == 1000) {
                    textView2.setText("文字不能超过1000");
                } else {
                    textView2.setText("");
                }
            }
        });
        em_tv_btn = findViewById(R.id.em_voice_recode);
        em_tv_btn.setOnClickListener(this);
        gridviewvoice = findViewById(R.id.gridviewvoice);
        include = findViewById(R.id.constraintLayout10);
        title_right = include.findViewById(R.id.title_right);
        title_subit = include.findViewById(R.id.title_subit);
        title_left = include.findViewById(R.id.title_left);
        title_text = include.findViewById(R.id.title_text);
        title_text.setText("语音发帖");
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_subit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Read on every click, even for the back button, so tag always matches the topic of this
        // screen.
        tag = dataBean.getId();
        String content = mEditText.getText().toString();
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Both title buttons run the same checks: text must be non-empty, then at least one
            // clip must exist, and only then do the uploads start.
            case R.id.title_right:
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The key is built before the clip check, so a click that is rejected for
                    // having no clips still replaces timeStamp.
                    timeStamp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", "") + AudioManager.timeStamp();
                    if (mRecords.size() == 0) {
                        Toast toast = Toast.makeText(MobSDK.getContext(), "请上传最少一条语音后再发表", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        this.buildProgressDialog("努力上传中");
                        // The progress dialog stays open until submitDynamic gets an answer or a
                        // clip upload throws; both paths call cancelProgressDialog.
                        submitVoice(timeStamp, tag);
                    }
                }
                break;
            case R.id.title_subit:
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    timeStamp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", "") + AudioManager.timeStamp();
                    if (mRecords.size() == 0) {
                        Toast toast = Toast.makeText(MobSDK.getContext(), "请上传最少一条语音后再发表", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        this.buildProgressDialog("努力上传中");
                        submitVoice(timeStamp, tag);
                    }
                }
                break;
        }
    }

    /**
     * 提交数据
     */
    public void submitDynamic(String timeStamp, int tag, String mobile) {
        // Sends the current text together with the topic name, mobile, shared timeStamp and tag as
        // form parameters, then parses the body as a CommonResult with Gson.
        String msg = mEditText.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("tag", String.valueOf(tag));
        map.put("name", dataBean.getName());
        map.put("mobile", mobile);
        map.put("timeStamp", timeStamp);
        map.put("msg", msg);
        map.put("label", "1");
        OkHttpUtils.post().url("https://api.example:9092/yuyin/dynamic/savevoicedynamic").
                params(map).
                build().
                execute(new Callback<CommonResult>() {
                    @Override
                    public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(result, CommonResult.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        toastUtil = new ToastUtilNick(Activity_VoiceDynamic_Posting.this, R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(CommonResult response, int id) {
                        cancelProgressDialog();
                        // Status "1001" closes the screen with a success toast and "1002" closes
                        // it with a failure toast. Any other status only dismisses the dialog and
                        // leaves the screen open with no message.
                        if (response.getStatus().equals("1001")) {
                            finish();
                            toastUtil = new ToastUtilNick(Activity_VoiceDynamic_Posting.this, R.layout.toast_center, getResources().getString(R.string.yy_dynimicsendsuccess_note));
                            toastUtil.show(1000);
                        } else if (response.getStatus().equals("1002")) {
                            finish();
                            toastUtil = new ToastUtilNick(Activity_VoiceDynamic_Posting.this, R.layout.toast_center, getResources().getString(R.string.yy_dynimicsendfailure_note));
                            toastUtil.show(1000);
                        }
                    }
                }, this);
    }

    /**
     * Starts one upload per clip, using the timeStamp and tag fixed in onClick. The text is not
     * sent here; it is sent from onEvent once the stored count matches the clip count.
     */
    public void submitVoice(final String timeStamp, final int tag) {
        UploadUtilVoice uploadUtilVoice = new UploadUtilVoice();
        // Resets the count before the batch, so counts from an earlier attempt do not add to this
        // one.
        editor.putInt("cishu", 0);
        editor.commit();
        // Clips are uploaded in list order. Each call receives this activity and the clip's length
        // in seconds.
        for (Record record : mRecords) {
            try {
                uploadUtilVoice.upload(record.getFile(), record.getFileName(), this, tag, timeStamp, record.getSecond());
            } catch (IOException e) {
                // The post cannot be sent without this clip: the user is told and may send again.
                e.printStackTrace();
                cancelProgressDialog();
                toastUtil = new ToastUtilNick(this, R.layout.toast_center, getResources().getString(R.string.yy_dynimicsendfailure_note));
                toastUtil.show(1000);
                // Returning stops the loop, so the clips after the one that failed are not
                // uploaded in this round.
                return;
            }
        }
    }

    public void showPopFormBottom() {
        // Recording stays disabled until both the audio and the storage permission are granted,
        // and is disabled again if either is denied.
        em_tv_btn.setHasRecordPromission(false);
        mHelper = new PermissionHelper(this);
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音", new PermissionHelper.PermissionListener() {
            @Override
            public void doAfterGrand(String... permission) {
                em_tv_btn.setHasRecordPromission(true);
                // Runs after each finished recording. Each new clip is added to the list, the grid
                // and the database in that order, so the list and the stored rows stay in step.
                em_tv_btn.setAudioFinishRecorderListener((second, filePath, file, fileName) -> {
                        //每次录音完毕实例化Record
                        Record mRecord = new Record();
                        // The length is cut to a whole number with a floor of 1. For example, 2.7
                        // becomes 2, and 0.4 becomes 0 and is then raised to 1.
                        mRecord.setSecond((int) second <= 0 ? 1 : (int) second);
                        mRecord.setPath(filePath);
                        mRecord.setPlayed(false);
                        mRecord.setFile(file);
                        mRecord.setFileName(fileName);
                        mRecords.add(mRecord);

                        mExampleAdapter.notifyDataSetChanged();
                        //滑动到底部
                        gridviewvoice.setSelection(mRecords.size() - 1);
                        //数据存入List后存入数据库
                        mgr.add(mRecord);
                });
            }

            @Override
            public void doAfterDenied(String... permission) {
                em_tv_btn.setHasRecordPromission(false);
                toastUtil = new ToastUtilNick(Activity_VoiceDynamic_Posting.this, R.layout.toast_center, getResources().getString(R.string.yy_shouquan_note));
                toastUtil.show(1000);
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private DBManager mgr;
    PermissionHelper mHelper;
    //初始化数据
    private void initData() {
        // Starts empty; initAdapter and the record listener both fill this one list, which the
        // adapter shares.
        mRecords = new ArrayList<>();

        mgr = new DBManager(this);
    }

    //初始化适配器
    private void initAdapter() {
        mExampleAdapter = new VoiceAdapter(this, mRecords);
        gridviewvoice.setAdapter(mExampleAdapter);
        //第一次查询数据，返回的是一个List
        List<Record> query = mgr.query();
        // A null or empty result leaves the list empty and the grid unscrolled.
        if (query!=null&&!query.isEmpty()) {
            //给适配器填充数据
            for (Record mRecord : query) {
                Log.e("wgy", "initAdapter: "+mRecord.toString());
            }
            // Stored clips are appended after the list is bound, and notifyDataSetChanged then
            // redraws the grid with them.
            mRecords.addAll(query);
            //告知数据已改变
            mExampleAdapter.notifyDataSetChanged();
            //设置到底部
        gridviewvoice.setSelection(mRecords.size() - 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //跳转权限处理
        mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onPause() {
        // Playback is released whenever the screen loses focus, so no clip keeps playing in the
        // background.
        MediaManager.release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The clips stay while the screen lives, so a post sent after a pause still has them.
        mgr.delete(mRecords);
        // The database rows for the clips are removed first, then the recorded files are deleted
        // through FileUtils.
        FileUtils.deleteAll();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(JCEvent event) {

        // Other JCEvent types are ignored.
        if (event.getEventType() == JCEvent.EventType.uploadVoice) {
            int cishu = spuploadVoice.getInt("cishu", 0);
            String mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", "");

            // With 3 clips, the text is sent only on the event that reads a count of exactly 3. A
            // count of 2 or 4 sends nothing.
            if (cishu == mRecords.size()) {
                submitDynamic(timeStamp, tag, mobile);
                // Resetting right after the send keeps a later event from matching again and
                // sending a second copy.
                editor.putInt("cishu", 0);
                editor.commit();
            }
        }
    }

    public DBManager getMgr() {
        return mgr;
    }

    public void setMgr(DBManager mgr) {
        this.mgr = mgr;
    }
}
