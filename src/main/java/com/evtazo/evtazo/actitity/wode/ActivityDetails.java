/*
 * Shows another user's profile page: the caller passes the viewed user's mobile and sex, and the
 * logged-in user's mobile comes from the "loginToken" preferences. onCreate binds the views,
 * starts an asynchronous details request, and attaches a two-tab pager, so the network callback
 * fills the header, photo strip and stat blocks later. The loaded UserModels, the selected photo
 * URL and the block flag are shared fields that the click handlers read. Those handlers can play
 * the recorded voice introduction, toggle blocking, open reporting or sharing, or check the other
 * user's state before starting an audio call. Voice playback goes through MediaManager and is
 * released before navigation, before a call and in onDestroy.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.adapter.DetailsRecyclerAdapter;
import com.evtazo.evtazo.adapter.PageOneFragmentAdapter;
import com.evtazo.evtazo.dialog.ActionSheetDialog;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.builder.PostFormBuilder;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonResultInt;
import com.evtazo.evtazo.util.JCManager;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.util.tabutil.AppBarStateChangeListener;
import com.evtazo.evtazo.view.PagerSlidingTabStrip;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Profile screen whose content depends on two identities: mobileone, the profile being viewed, and
 * mobilecurrent, the logged-in user. Most of its state is filled in only when the details request
 * returns, so any handler that reads userModels must tolerate it still being null.
 */
public class ActivityDetails extends BaseActivity implements View.OnClickListener {

    private PagerSlidingTabStrip tablayout;
    private ViewPager mViewPager;
    private PageOneFragmentAdapter adapter;
    private ImageView iv_back_topic, iv_xq_topic, iv_fx_topic;
    /**
     * Tab labels for the pager; setAdapter adds exactly two fragments to match these two entries,
     * and the array length also sets the offscreen page limit.
     */
    private String[] titles = new String[]{"基本信息", "我的动态",};
    /**
     * Mobile of the user whose profile is shown, taken from the launching intent; it is the key
     * for the details request, blocking, reporting, the status check and the call target.
     */
    private String mobileone = "";
    private String sex = "";
    private ImageView mImg;
    private RecyclerView details_recycler;
    private DetailsRecyclerAdapter mAdapter;
    /**
     * Holds the six full image URLs in the order of the user's photo slots, and the thumbnail
     * adapter reads items from it by position.
     */
    private List<String> photoList = new ArrayList();
    private TextView tv_invite, tv_inviteth;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private Toolbar toolbar_topic;
    private AppBarLayout app_bar_topic;
    private SharedPreferences sPreferences;
    private ToastUtilNick toastUtil;
    private ConstraintLayout constraintLayout_meili, constraintLayout_money, constraintLayout_nl, constraintLayout_nx;
    private TextView text_meili, text_money, text_nl, text_nl1, textView222;
    /**
     * Logged-in user's mobile from the "loginToken" preferences; compared with mobileone to decide
     * whether this is the user's own profile.
     */
    private String mobilecurrent = "";
    /**
     * Block state of the viewed user: -1 until the details arrive, then 0 for not blocked and any
     * other value for blocked, as the branches in gotoblock treat it.
     */
    private int booleanlahei = -1;
    private UserModels userModels;
    /**
     * Label for the second action-sheet item, kept in step with booleanlahei so the sheet offers
     * the opposite of the current state.
     */
    private String laheiString = "";
    private ImageView imageyuyin;
    /**
     * URL of the photo now shown in the large image; set when the details load and on each
     * thumbnail tap, then copied into the shared model.
     */
    private String currentPhotoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent must carry extras with "mobileone" and "sex", because initView compares both
        // strings directly with equals.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiangqing);
        sp = MyApplication.getCtx().getSharedPreferences("loginToken", MODE_PRIVATE);
        editor = sp.edit();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mobileone = bundle.getString("mobileone");
        sex = bundle.getString("sex");
        sPreferences = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", MODE_PRIVATE);
        mobilecurrent = sPreferences.getString("mobile", "");
        // initView must run before initData, because the response callback writes into the views
        // it binds, and after the extras are read, because it uses mobileone, mobilecurrent and
        // sex.
        initView();
        initData();
        setAdapter();
    }

    /**
     * Posts the viewed and current mobiles to the details endpoint; the callback parses the body
     * with Gson and then fills the whole header from the returned user.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile_to", mobileone);
        map.put("mobilecurrent", mobilecurrent);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.app.example:9092/yuyin/user/getXiangQing");
        postFormBuilder.params(map).build()
                .execute(new Callback<ReturnIntModel>() {

                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network failure only shows a centered toast with the network-error
                        // string; the page keeps its empty layout and userModels stays null.
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {

                        Gson gson1 = new Gson();
                        // The envelope's data field is parsed a second time into a UserModels;
                        // from here on the share and voice handlers stop ignoring taps.
                        userModels = gson1.fromJson(response.getData(), UserModels.class);
                        // A zero-second intro means no recording, so the voice icon is hidden;
                        // otherwise the intro starts playing as soon as the page loads.
                        if (userModels.getPersonal_introduction_second() == 0) {
                            imageyuyin.setVisibility(View.GONE);
                        } else {
                            lunxun();
                        }
                        // Every photo slot becomes a full URL by prefixing the image host to the
                        // stored path, giving six entries even if some slots hold no photo.
                        String uri = "http://images.app.example/" + userModels.getPhoto_address();
                        String uri2 = "http://images.app.example/" + userModels.getPhoto_address2();
                        String uri3 = "http://images.app.example/" + userModels.getPhoto_address3();
                        String uri4 = "http://images.app.example/" + userModels.getPhoto_address4();
                        String uri5 = "http://images.app.example/" + userModels.getPhoto_address5();
                        String uri6 = "http://images.app.example/" + userModels.getPhoto_address6();

                        // The first slot is shown in the large image, and Glide falls back to the
                        // default drawable if the load fails.
                        Glide.with(ActivityDetails.this).load(uri).error(R.drawable.icon_moren1).into(mImg);
                        photoList.add(uri);
                        photoList.add(uri2);
                        photoList.add(uri3);
                        photoList.add(uri4);
                        photoList.add(uri5);
                        photoList.add(uri6);
                        // The server's block flag drives the label: 0 gives "拉黑", and any other
                        // value gives "取消拉黑".
                        booleanlahei = userModels.getBooleanlahei();
                        if (booleanlahei == 0) {
                            laheiString = "拉黑";
                        } else {
                            laheiString = "取消拉黑";
                        }
                        currentPhotoPath = uri;
                        // Runs only after photoList is filled, since the adapter is built over
                        // that list.
                        initDataPhoto();

                        // The stat blocks swap on the sex string: "男" shows the heroism value with
                        // the age in text_nl1, and any other value shows the charm value with the
                        // age in text_nl.
                        if (sex.equals("男")) {
                            constraintLayout_nl.setVisibility(View.GONE);
                            constraintLayout_meili.setVisibility(View.GONE);
                            constraintLayout_money.setVisibility(View.VISIBLE);
                            constraintLayout_nx.setVisibility(View.VISIBLE);
                            text_money.setText(userModels.getHeroism_value() + "");
                            text_nl1.setText(userModels.getAge() + "");
                        } else {
                            constraintLayout_money.setVisibility(View.GONE);
                            constraintLayout_nx.setVisibility(View.GONE);
                            constraintLayout_nl.setVisibility(View.VISIBLE);
                            constraintLayout_meili.setVisibility(View.VISIBLE);
                            text_meili.setText(userModels.getCharm_value() + "");
                            text_nl.setText(userModels.getAge() + "");
                        }
                        textView222.setText("ID:" + userModels.getUserid());
                    }
                }, ActivityDetails.this);
    }

    /**
     * Creates the horizontal thumbnail adapter over photoList; a click loads that URL into the
     * large image and remembers it for sharing.
     */
    private void initDataPhoto() {
        mAdapter = new DetailsRecyclerAdapter(this, photoList);
        mAdapter.setOnItemClickListener(new DetailsRecyclerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter over the same list, so it indexes one of the
                // six URLs; a tapped slot whose image fails shows the default drawable.
                Glide.with(ActivityDetails.this).load(photoList.get(position)).error(R.drawable.icon_moren1).into(mImg);
                currentPhotoPath = photoList.get(position);
            }
        });
        details_recycler.setAdapter(mAdapter);
    }

    /**
     * Restyles the toolbar as the header collapses, so the back icon always stands out against
     * what is behind it.
     */
    private void initappBar() {
        app_bar_topic.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    iv_back_topic.setImageResource(R.mipmap.back_white);
                    // Alpha 0 makes the toolbar fully transparent over the expanded header image,
                    // with the white back arrow on top.
                    toolbar_topic.setBackgroundColor(Color.argb(0, 0, 0, 0));
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    iv_back_topic.setImageResource(R.mipmap.search_back);
                    // Fully collapsed, the toolbar becomes opaque white, so the darker back icon
                    // is used.
                    toolbar_topic.setBackgroundColor(Color.argb(255, 255, 255, 255));
                } else {
                    // Intermediate scroll states are styled like the expanded state, so the
                    // toolbar only turns white once fully collapsed.
                    iv_back_topic.setImageResource(R.mipmap.back_white);
                    toolbar_topic.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });


    }

    private void initView() {
        tablayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewpager);
        iv_back_topic = findViewById(R.id.iv_back_topic);
        iv_xq_topic = findViewById(R.id.iv_xq_topic);
        iv_fx_topic = findViewById(R.id.iv_fx_topic);
        iv_fx_topic.setOnClickListener(this);
        iv_xq_topic.setOnClickListener(this);
        iv_back_topic.setOnClickListener(this);
        mImg = findViewById(R.id.id_content);
        tv_invite = findViewById(R.id.tv_invite);
        tv_inviteth = findViewById(R.id.tv_inviteth);

        // On the user's own profile only tv_invite shows, and it opens the edit page; on anyone
        // else's only tv_inviteth shows, and it starts the call flow.
        if (mobileone.equals(mobilecurrent)) {
            tv_inviteth.setVisibility(View.INVISIBLE);
            tv_invite.setOnClickListener(this);
            tv_invite.setVisibility(View.VISIBLE);
        } else {
            tv_inviteth.setVisibility(View.VISIBLE);
            tv_inviteth.setOnClickListener(this);
            tv_invite.setVisibility(View.INVISIBLE);
        }
        // Maps the profile's sex string to the stored int: "男" becomes 0 and anything else 1.
        // Example: a viewer stored as 0 looking at another "男" profile hides both buttons, while a
        // missing stored value (-1) never matches.
        int profileSex = sex.equals("男") ? 0 : 1;
        if (profileSex == sPreferences.getInt("sex", -1) && !mobileone.equals(mobilecurrent)) {
            tv_invite.setVisibility(View.INVISIBLE);
            tv_inviteth.setVisibility(View.INVISIBLE);
        }

        app_bar_topic = findViewById(R.id.app_bar_topic);
        toolbar_topic = findViewById(R.id.toolbar_topic);

        initappBar();

        details_recycler = findViewById(R.id.details_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal orientation lays the photo thumbnails out as a single scrolling row.
        details_recycler.setLayoutManager(layoutManager);

        constraintLayout_meili = findViewById(R.id.constraintLayout_meili);
        constraintLayout_money = findViewById(R.id.constraintLayout_money);
        constraintLayout_nl = findViewById(R.id.constraintLayout_nl);
        constraintLayout_nx = findViewById(R.id.constraintLayout_nx);
        text_money = findViewById(R.id.text_money);
        text_meili = findViewById(R.id.text_meili);
        text_nl1 = findViewById(R.id.text_nl1);
        text_nl = findViewById(R.id.text_nl);

        textView222 = findViewById(R.id.textView222);

        imageyuyin = findViewById(R.id.imageyuyin);
        imageyuyin.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice intro still playing when the screen is destroyed, so audio does not
        // outlive the page.
        MediaManager.release();
    }
    /**
     * Builds the two tab fragments for the viewed mobile, page 0 for basic info and page 1 for the
     * user's posts, which also receives sex.
     */
    private void setAdapter() {
        List<Fragment> pageView = new ArrayList<>();
        pageView.add(basic_information.getInstance(0, mobileone));
        pageView.add(my_dynamic.getInstance(1, mobileone, sex));
        adapter = new PageOneFragmentAdapter(getSupportFragmentManager(), pageView, titles);
        mViewPager.setAdapter(adapter);
        tablayout.setViewPager(mViewPager);
        // A limit of 2 (the title count) keeps both tab fragments alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(titles.length);
        tablayout.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_topic:
                // Playback is released before leaving, both here and when opening the edit page,
                // so the intro stops on navigation.
                MediaManager.release();
                finish();
                break;
            case R.id.tv_invite:
                startActivity(new Intent(ActivityDetails.this, WoDeXiangQingActivity.class));
                MediaManager.release();
                break;
            case R.id.tv_inviteth:
                // The call is not started directly: switchStatus asks the server first and only
                // calls onAudioCall when the target is free.
                switchStatus();//查询对方状态后发起语音通话
                break;
            case R.id.iv_xq_topic:
                // The dialog is rebuilt on every tap, so the block item always shows the
                // laheiString current at that moment, including any change made by an earlier
                // gotoblock.
                new ActionSheetDialog(ActivityDetails.this)
                        .builder()
                        .setTitle("更多操作")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        gotojubao();
                                    }
                                })
                        .addSheetItem(laheiString, ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        gotoblock();//拉黑
                                    }
                                })
                        .show();
                break;
            case R.id.iv_fx_topic:
                // Sharing needs the loaded model, so taps before the details arrive are ignored.
                if (userModels == null) {
                    break;
                }
                Intent intent = new Intent(ActivityDetails.this, Activity_Details_Share.class);
                Bundle bundle = new Bundle();
                // Overwrites the model's first photo path with the full URL of the currently shown
                // photo, so the share screen shows what the user is looking at; the cached model
                // keeps that value afterwards.
                userModels.setPhoto_address(currentPhotoPath);
                bundle.putSerializable("usermodels", userModels);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.imageyuyin:
                // Replays the intro only once details exist, because lunxun dereferences
                // userModels.
                if (userModels == null) {
                    break;
                }
                lunxun();
                break;

        }
    }

    /**
     * Starts the voice icon's animation with a linear interpolator, so it runs at a constant rate,
     * and then plays the intro; the animation is cleared in bofang's completion listener.
     */
    private void lunxun() {//播放语音介绍
        Animation animation = AnimationUtils.loadAnimation(
                ActivityDetails.this, R.anim.img_animation);
        animation.setInterpolator(new LinearInterpolator());
        //开启动画
        imageyuyin.startAnimation(animation);
        bofang(userModels);
    }

    int pos = -1;

    /**
     * Builds a Record from the model's intro path (prefixed with the image host) and duration,
     * then plays it through MediaManager. Releasing any current playback first means repeated taps
     * restart the clip instead of overlapping it.
     */
    private void bofang(UserModels user) {
        Record record = new Record();
        record.setPath("http://images.app.example/" + user.getPersonal_introduction());
        record.setSecond(user.getPersonal_introduction_second());
        record.setPlayed(false);
        record.setPlaying(false);
        int position = user.getId();
        record.setPlayed(true);
        pos = position;
        record.setPlaying(true);//用来判断图片的改变
        MediaManager.release();//开启语音播放页要把上一个语音关闭了
        MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback completion is the only place the icon animation is stopped.
                imageyuyin.clearAnimation();//播放完毕停止动画
                pos = -1;
            }
        });
    }

    /**
     * Sends the current block flag with the current and target mobiles to the block endpoint; the
     * local flag and label change only after the server confirms.
     */
    private void gotoblock() {

        // Reads the current mobile again from the same "loginToken" preferences file that onCreate
        // used.
        SharedPreferences preferences = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", MODE_PRIVATE);
        String mobile = preferences.getString("mobile", "");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("mobilelahei", mobileone);
        map.put("booleanlahei", String.valueOf(booleanlahei));
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.app.example:9092/yuyin/bangdan/lahei");
        postFormBuilder.params(map).build()
                .execute(new Callback<ReturnIntModel>() {

                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error nothing local changes, so the sheet keeps offering
                        // the same action.
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // A status of "1001" counts as success in both directions. Example: with
                        // the flag at 0, success sets it to 1 and the label to "取消拉黑"; any
                        // non-zero flag, including -1 before the details load, takes the unblock
                        // branch.
                        if (booleanlahei == 0) {//当前未拉黑
                            if (response.getStatus().equals("1001")) {
                                Toast.makeText(getApplicationContext(), "拉黑成功", Toast.LENGTH_SHORT).show();
                                booleanlahei = 1;
                                laheiString = "取消拉黑";
                            } else {
                                // On failure only a toast is shown, and the flag is left as it
                                // was.
                                Toast.makeText(getApplicationContext(), "拉黑失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {//当前已拉黑，解除成功后显示拉黑
                            if (response.getStatus().equals("1001")) {
                                Toast.makeText(getApplicationContext(), "解除拉黑成功", Toast.LENGTH_SHORT).show();
                                booleanlahei = 0;
                                laheiString = "拉黑";
                            } else {
                                Toast.makeText(getApplicationContext(), "解除拉黑失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, ActivityDetails.this);
    }

    /**
     * Opens the report screen, passing the viewed mobile under "jubaomobile".
     */
    private void gotojubao() {
        Intent intent = new Intent(ActivityDetails.this, Activity_JuBao.class);
        Bundle bundle = new Bundle();
        bundle.putString("jubaomobile", mobileone);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Asks the server for the target's state before calling: data 0 means free, 1 means busy, and
     * any other value is shown as do-not-disturb.
     */
    private void switchStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobileone);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.app.example:9092/yuyin/user/getStateByMobile");
        postFormBuilder.params(map).build()
                .execute(new Callback<CommonResultInt>() {

                    @Override
                    public CommonResultInt parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, CommonResultInt.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(CommonResultInt response, int id) {
                        int status = response.getData();

                        if (status == 0) {
                            // Releases the intro audio before the call starts, so it does not play
                            // during the call.
                            MediaManager.release();
                            onAudioCall();
                        } else if (status == 1) {
                            // Busy and do-not-disturb replies are shown as centered toasts, and no
                            // call is attempted.
                            Toast toast = Toast.makeText(MobSDK.getContext(), "对方正在通话中请稍后在拨", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(MobSDK.getContext(), "对方开启了勿扰模式,暂时不能给TA拨打电话呦", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }, ActivityDetails.this);

    }

    /**
     * Skips an empty target; if JCManager's call returns false, an error toast is shown instead.
     */
    public void onAudioCall() {
        String targetId = mobileone;
        if (!TextUtils.isEmpty(targetId)) {
            if (!JCManager.getInstance().call.call(targetId, false, null)) {
                Toast.makeText(this, R.string.error_call_function, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Returns this activity as the tag object, matching the ActivityDetails.this passed with each
     * request in this file.
     */
    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
