/*
 * Dialog for composing and sending a drift bottle in either the wish group (curType 22) or the
 * universe group (23). init attaches a DriftBottlePresenter, whose callbacks fill the per-group
 * tag caches, the remaining-send count and the send result, and a SubmitCertificationPresenter
 * used here only to record and play audio. The user picks a tag from the grid, a gift through
 * SelectGiftActivity (returned in onActivityResult), and either typed text or a voice take driven
 * by the four-state control behind img_play. Background counter threads poll currentPlayState to
 * update the seconds label and end when that state changes. startSendBottle checks all inputs,
 * fills a DriftBottleEntity and hands it to the presenter, which reports back through
 * onSendDriftBottleSuccess.
 */
package com.evtazo.evtazo.ui.balloon_page.drift_bottle.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.base.BaseDialog;
import com.evtazo.evtazo.bean.DriftBottleEntity;
import com.evtazo.evtazo.bean.JobBean;
import com.evtazo.evtazo.bean.SendGiftEntity;
import com.evtazo.evtazo.config.Constant;
import com.evtazo.evtazo.ui.balloon_page.drift_bottle.DriftBottleContract;
import com.evtazo.evtazo.ui.balloon_page.drift_bottle.DriftBottlePresenter;
import com.evtazo.evtazo.ui.common.gift.SelectGiftActivity;
import com.evtazo.evtazo.ui.public_presenter.SubmitCertificationContract;
import com.evtazo.evtazo.ui.public_presenter.SubmitCertificationPresenter;
import com.evtazo.evtazo.user.UserInfoHelper;
import com.evtazo.evtazo.utils.FileUtil;
import com.evtazo.evtazo.view.MaxRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements both contract views: DriftBottleContract callbacks deliver tag lists, the remaining
 * count and send results, while SubmitCertificationContract is implemented so the same dialog can
 * attach to the audio presenter.
 */
public class ReleaseBottleDialog extends BaseDialog implements DriftBottleContract.View, SubmitCertificationContract.View {


    @BindView(R.id.ll_recordAndPlay)
    LinearLayout ll_recordAndPlay;
    @BindView(R.id.ll_selectGift)
    LinearLayout ll_selectGift;
    @BindView(R.id.tv_sendRemainCount)
    TextView tv_sendRemainCount;
    @BindView(R.id.tv_wish)
    TextView tvWish;
    @BindView(R.id.tv_universe)
    TextView tvUniverse;
    @BindView(R.id.rl_wishTypes)
    MaxRecyclerView rlWishTypes;
    @BindView(R.id.tv_entryHint)
    TextView tv_entryHint;
    @BindView(R.id.tv_giftTitle)
    TextView tv_giftTitle;
    @BindView(R.id.img_turnText)
    ImageView img_turnText;
    @BindView(R.id.img_turnSound)
    ImageView img_turnSound;
    @BindView(R.id.tv_btnTitle)
    TextView tv_btnTitle;
    @BindView(R.id.tv_recordCount)
    TextView tv_recordCount;
    @BindView(R.id.ll_cancelSound)
    LinearLayout ll_cancelSound;
    @BindView(R.id.img_play)
    ImageView img_play;
    @BindView(R.id.ll_textInput)
    LinearLayout ll_textInput;
    @BindView(R.id.rl_soundRecodLayout)
    RelativeLayout rl_soundRecodLayout;
    @BindView(R.id.et_inputContent)
    EditText etInputContent;
    @BindView(R.id.tv_giftName)
    TextView tv_giftName;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;

    /**
     * Read by startSendBottle, which sends it as the entity's contenttype and picks text or voice
     * validation from it.
     */
    private int inputType = 0;       //0文字 1 语音
    OnReleaseListener listener;
    /**
     * Assigned only in initPlayLayoutByState; the record and playback counter threads poll it to
     * know when to stop.
     */
    private int currentPlayState = 0;  // 0 点击录制 1 录制中  2 点击试听  3 试听中
    private DriftBottlePresenter presenter;
    /**
     * Reset to -1 and counted up once per second by startRecordThread; sent as the voice length
     * and shown as the playback total.
     */
    private int audioRecordTime = 0;  //录制时长 最大60秒
    private int playTime = 0;
    /**
     * Empty until a take starts, then BASE_PATH plus a millisecond-stamped .amr name; cleared
     * again when the take is cancelled.
     */
    private String audioPath = "";
    private MediaRecorder mRecorder;
    private MediaPlayer mediaPlayer;
    private SubmitCertificationPresenter soundPresenter;
    /**
     * Holds whichever counter thread was started last; each new recording or preview replaces it.
     */
    private Thread countThread;
    /**
     * Set from the gift picker result and cleared on every group switch, so a gift chosen for one
     * group is never sent with the other.
     */
    private SendGiftEntity selectGift;
    private BottleSendTypeAdapter adapter;
    private int curType = 22; //22:愿望组  23:宇宙组
    /**
     * Per-group tag caches filled by onloadBottleTypeListSuccess; the selected tag is kept as a
     * flag on the JobBean itself.
     */
    private ArrayList<JobBean> wishList;
    private ArrayList<JobBean> universeList;

    public void setListener(OnReleaseListener listener) {
        this.listener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_release_bottle;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int setStyle() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        width(0.0, 1.0, 0, Gravity.BOTTOM);
    }

    @Override
    public void init() {
        presenter = new DriftBottlePresenter();
        presenter.attachView(this);

        // 请求服务器 获取当前选定分类下支持的 类别
        presenter.loadBottleTypeList(curType);

        // The remaining-send count is fetched only for users whose vipstate is not 1.
        if(UserInfoHelper.getInstance().getUser().getVipstate()!=1){
            // 请求今日可发送漂流瓶次数
            presenter.loadSendUniverseCount();
        }

        soundPresenter = new SubmitCertificationPresenter();
        soundPresenter.attachView(this);
        // The voice control starts idle in the tap-to-record state.
        initPlayLayoutByState(0);


        adapter = new BottleSendTypeAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is exclusive within the current group: every bean is cleared, the
                // tapped one flagged, and the same list rebound so the grid redraws. Tapping
                // position 2 in the wish group leaves only wishList[2] selected, while any
                // universe selection is kept.
                if (curType == 22) {
                    if(wishList==null||wishList.size()==0)return;
                    for (JobBean bean : wishList) {
                        bean.setSelect(false);
                    }
                    wishList.get(position).setSelect(true);
                    adapter.setNewData(wishList);
                } else {
                    if(universeList==null||universeList.size()==0)return;
                    for (JobBean bean : universeList) {
                        bean.setSelect(false);
                    }
                    universeList.get(position).setSelect(true);
                    adapter.setNewData(universeList);
                }
            }
        });
        // Tags are laid out four per row.
        rlWishTypes.setLayoutManager(new GridLayoutManager(getActivity(),4));
        rlWishTypes.setAdapter(adapter);
    }

    @OnClick({R.id.tv_confirm, R.id.tv_wish, R.id.tv_universe, R.id.img_play, R.id.ll_cancelSound, R.id.img_turnSound, R.id.img_turnText, R.id.ll_selectGift})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wish:
                // 愿望，宇宙 切换
                tvWish.setTextColor(0xfffe629e);
                tvWish.setTextSize(24);
                tvUniverse.setTextColor(0xff666666);
                tvUniverse.setTextSize(16);
                curType  = 22;
                changePageShow();
                break;
            case R.id.tv_universe:
                // 愿望，宇宙 切换
                tvWish.setTextColor(0xff666666);
                tvWish.setTextSize(16);
                tvUniverse.setTextColor(0xfffe629e);
                tvUniverse.setTextSize(24);
                curType  = 23;
                changePageShow();
                break;

            case R.id.img_play:
                clickPlayBtn();
                break;

            case R.id.ll_cancelSound:
                // 取消录制音频
                FileUtil.delete(audioPath);
                audioPath = "";
                initPlayLayoutByState(0);
                break;

            case R.id.img_turnSound:
                // 切换语音输入
                inputType = 1;
                ll_textInput.setVisibility(View.GONE);
                rl_soundRecodLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.img_turnText:
                // 切换文字输入
                inputType = 0;
                ll_textInput.setVisibility(View.VISIBLE);
                rl_soundRecodLayout.setVisibility(View.GONE);
                break;

            case R.id.ll_selectGift:
                // 选择礼物
                SelectGiftActivity.Companion.startActivityForResult(getActivity(), curType == 22?2:3, 2008);
                break;
            case R.id.tv_confirm:
                // 发布
                startSendBottle();
                break;

        }
    }

    /**
     * 发布漂流瓶
     */
    private void startSendBottle() {
        // Sending is ignored while recording (state 1) or previewing (state 3), so only a finished
        // take or an idle control passes.
        if (currentPlayState!= 0 && currentPlayState!=2) return;
        DriftBottleEntity entity = new DriftBottleEntity();
        // Wish bottles are type 0 and universe bottles type 1; the gift check comes first, then
        // the selected tag's title becomes skillContent.
        if(curType==22){
            if(selectGift==null){
                showToast("请选择许愿物");
                return;
            }
            entity.setType(0);
            if(wishList!=null)for (JobBean bean : wishList) {
                if(bean.isSelect()){
                    entity.setSkillContent(bean.getTextTitle());
                }
            }
        }else{
            if(selectGift==null){
                showToast("请选择召唤物");
                return;
            }
            entity.setType(1);
            if(universeList!=null)for (JobBean bean : universeList) {
                if(bean.isSelect()){
                    entity.setSkillContent(bean.getTextTitle());
                }
            }
        }

        // Empty when no tag in the current group is selected, or its tags have not loaded.
        if (TextUtils.isEmpty(entity.getSkillContent())) {
            showToast("请选择分类标签哦");
            return;
        }

        // Gift name, address and number are copied from the picker result.
        entity.setGiftName(selectGift.getGiftName());
        entity.setAddress(selectGift.getAddress());
        entity.setNumber(selectGift.getNumber());

        entity.setContenttype(inputType);
        // Text mode sends the trimmed text; voice mode sends the local file path and the recorded
        // seconds instead.
        if(inputType==0){
            String content = etInputContent.getText().toString().trim();
            if(TextUtils.isEmpty(content)){
                showToast("内容不可为空哦");
                return;
            }
            entity.setContent(content);
        }else{
            // audioPath is empty before the first recording of this dialog and after a cancel.
            if(TextUtils.isEmpty(audioPath)){
                showToast("请先录制语音");
                return;
            }
            entity.setSoundLocalTemp(audioPath);
            entity.setSecond(audioRecordTime);
        }
        // The loading overlay stays up until onSendDriftBottleSuccess reports back.
        rl_loading.setVisibility(View.VISIBLE);
        presenter.sendDriftBottle(entity);

    }

    private void changePageShow() {
        // Every group switch clears the chosen gift and resets the gift label, so the user must
        // pick again for the new group. A cached tag list is reused; a missing or empty cache
        // triggers a new request whose result is routed by type.
        selectGift = null;
        if (curType == 22) {
            tv_giftName.setText("请选择许愿物");
            tv_entryHint.setText("许个小愿望，万一实现了呢？");
            etInputContent.setHint("说说你想实现的愿望吧…");
            tv_giftTitle.setText("许愿物");
            if(wishList!=null&&wishList.size()!=0){
                adapter.setNewData(wishList);
            }else{
                presenter.loadBottleTypeList(curType);
            }
            tv_sendRemainCount.setVisibility(View.GONE);
        } else {
            tv_giftName.setText("请选择召唤物");
            tv_entryHint.setText("我有小宇宙，可以召唤神兽！");
            etInputContent.setHint("说说你拥有的洪荒之力吧…");
            tv_giftTitle.setText("召唤物");
            if(universeList!=null&&universeList.size()!=0){
                adapter.setNewData(universeList);
            }else{
                presenter.loadBottleTypeList(curType);
            }
            // The remaining-count line appears only in the universe group and only for users whose
            // vipstate is not 1.
            if(UserInfoHelper.getInstance().getUser().getVipstate()!=1){
                tv_sendRemainCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击录制按钮
     */
    @AfterPermissionGranted(49)
    public void clickPlayBtn() {
        // All three permissions must be held; otherwise EasyPermissions asks for them with request
        // code 49, and the @AfterPermissionGranted(49) annotation runs this method again once all
        // are granted, so the tap carries on.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            playControll(currentPlayState);
        } else {
            EasyPermissions.requestPermissions(this, "为保证您的使用正常，请开启这些权限", 49, perms);
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; an ordinary denial does nothing
        // further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Advances the voice control one step per tap: 0 starts a new take, 1 stops it, 2 starts a
     * preview, and 3 ignores taps until playback completes.
     */
    private void playControll(int currentPlayState) {
        switch (currentPlayState) {
            case 0:  //开始录制
                // Each take gets a file named by the current time in milliseconds, and audioPath
                // is set before recording so stop, cancel and send all refer to that same file.
                if (mRecorder == null) mRecorder = new MediaRecorder();
                String tempName = System.currentTimeMillis() + ".amr";
                audioPath = Constant.BASE_PATH + "/" + tempName;
                soundPresenter.start(mRecorder, Constant.BASE_PATH, tempName);
                initPlayLayoutByState(1);
                startRecordThread();
                break;
            case 1:  //停止录制
                // The recorder is released and nulled so the next take builds a fresh one; the
                // record counter thread checks the same field before stopping it.
                if (mRecorder != null) {
                    mRecorder.stop();  //停止录音
                    mRecorder.release();  //释放MediaRecorder对象
                    mRecorder = null;
                }
                soundPresenter.stop(audioPath);
                initPlayLayoutByState(2);
                break;
            case 2: //试听
                if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
                // On completion the control returns to state 2, which also ends the playback
                // counter loop and lets the same take be previewed again.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("AAA", "mediaPlayer 播放完成");
                        initPlayLayoutByState(2);
                    }
                });
                soundPresenter.play(mediaPlayer, audioPath);
                initPlayLayoutByState(3);
                startPlayThread();
                break;
            case 3: //试听中
                break;
        }
    }


    /**
     * Sole place that stores the state and sets the button title, the cancel link and the seconds
     * label; state 2 is the only one that offers cancel.
     */
    private void initPlayLayoutByState(int currentPlayState) {
        this.currentPlayState = currentPlayState;
        switch (currentPlayState) {
            case 0:
                tv_btnTitle.setText("点击录制");
                ll_cancelSound.setVisibility(View.GONE);
                tv_recordCount.setVisibility(View.GONE);
                break;
            case 1:
                tv_btnTitle.setText("录制中");
                ll_cancelSound.setVisibility(View.GONE);
                tv_recordCount.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_btnTitle.setText("点击试听");
                ll_cancelSound.setVisibility(View.VISIBLE);
                tv_recordCount.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_btnTitle.setText("");
                ll_cancelSound.setVisibility(View.GONE);
                tv_recordCount.setVisibility(View.VISIBLE);
                break;

        }

    }

    private void startRecordThread() {
        // Starting at -1 makes the first tick show 0s; the label then counts 0s, 1s … 60s once per
        // second, and on the tick after 60s the loop stops the recorder itself and moves to state
        // 2 with a toast. A manual stop ends the loop by leaving state 1.
        audioRecordTime = -1;
        countThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (currentPlayState == 1) {
                    // A null label ends the thread without touching the UI.
                    if(tv_recordCount == null) return;
                    if (audioRecordTime >= 60) {

                        if (mRecorder != null) {
                            mRecorder.stop();  //停止录音
                            mRecorder.release();  //释放MediaRecorder对象
                            mRecorder = null;
                        }

                        // Recorder teardown runs on this background thread, while the presenter
                        // stop and the state change are posted to the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                soundPresenter.stop(audioPath);
                                initPlayLayoutByState(2);
                                showToast("到达录制上限");
                            }
                        });

                        break;
                    }
                    audioRecordTime++;
                    // View updates are posted to the main thread because this loop runs in the
                    // background.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_recordCount.setText(audioRecordTime + "s");
                        }
                    });
                    SystemClock.sleep(1000);
                }
            }
        });
        countThread.start();
    }

    private void startPlayThread() {
        // Every 500ms while previewing, posts the current playback second over the recorded
        // length; at 2,500ms of a 10s take, 2500/1000+1 = 3, so the label reads 3/10s.
        playTime = -1;
        countThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when the completion listener sets state 2, or when the label or
                // player is null.
                while (currentPlayState == 3) {
                    if(tv_recordCount == null) break;
                    if(mediaPlayer == null) break;
                    playTime++;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int now = mediaPlayer.getCurrentPosition()/1000 + 1;
                            tv_recordCount.setText(now + "/" + audioRecordTime + "s");
                        }
                    });
                    SystemClock.sleep(500);
                }
            }
        });
        countThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current gift unchanged.
        if (requestCode == 2008 && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            // The picker returns its choice as the Serializable extra giftBean; the label then
            // shows name and count, such as Rose x 3.
            Serializable tempObject = data.getSerializableExtra("giftBean");
            if (tempObject != null) {
                selectGift = (SendGiftEntity) tempObject;
                tv_giftName.setText(selectGift.getGiftName() +" x "+ selectGift.getNumber());
            }
        }
    }

    /**
     * 发布回调
     */
    public interface OnReleaseListener {
        void releaseSuccess();
    }


    /**
     * 加载漂流瓶列表成功
     *
     * @param list
     */
    @Override
    public void onloadBottleListSuccess(ArrayList<DriftBottleEntity> list) {
    }

    @Override
    public void onloadBottleTypeListSuccess(int type,ArrayList<JobBean> list) {
        // Results are routed by the requested type: 22 fills wishList and any other value fills
        // universeList; the grid is rebound with whichever list arrived.
        if (type == 22) {
            wishList = list;
        } else {
            universeList = list;
        }
        adapter.setNewData(list);
    }

    /**
     * 接受漂流瓶成功
     *
     * @param entity
     */
    @Override
    public void acceptBottleSuccess(DriftBottleEntity entity) {

    }

    /**
     * 发送漂流瓶成功回调
     */
    @Override
    public void onSendDriftBottleSuccess(boolean sub) {
        // When sub is true only the loading overlay is hidden and the dialog stays open for
        // another try; otherwise the success dialog is shown and this one dismissed.
        if (sub) {
            rl_loading.setVisibility(View.GONE);
        } else {
            SendBottleSuccessDialog.Companion.start(getActivity());
            dismissDialog();
        }
    }

    @Override
    public void onloadSendUniverseCountSuccess(String count) {
        // The count string from the presenter is inserted into the label as it is.
        tv_sendRemainCount.setText("今天还可发送" + count + "次");
    }

    @Override
    public void gradeBottleSuccess() {
    }

    @Override
    public void submitSuccess() {

    }

}
