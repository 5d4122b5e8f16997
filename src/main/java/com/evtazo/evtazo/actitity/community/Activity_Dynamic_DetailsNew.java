/*
 * Shows one community post (author card, text, images or voice clips, counters and like button)
 * with a paged list of comments under it, and lets the user post text or voice comments and
 * replies. onCreate takes the post and community models from the intent extras. initView renders
 * the post and picks the image or voice branch by the post's label. initData then fetches comment
 * page 1 and the counters and builds either a text-comment or a voice-comment adapter over the
 * shared returncumbean list; reaching the end of the list calls addData for page cishu, and
 * pull-to-refresh empties the list and starts again at page 1. Voice playback in both lists goes
 * through MediaManager: pos holds the playing comment row, and resetAnim stops every registered
 * speaker animation before one starts. A reply sets itemIsEnable and a target comment;
 * submitcomments or submitvoicecomments read the target, and the keyboard-closing paths clear it.
 */
package com.evtazo.evtazo.actitity.community;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioRecordButton1;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.CommonsUtils;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.PermissionHelper;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.adapter.RclyPhotoXiangQingAdapter;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.PhotoCummentModel;
import com.evtazo.evtazo.model.ReturnCummentModel;
import com.evtazo.evtazo.model.ReturnCummentjk;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.StatisticalModel;
import com.evtazo.evtazo.model.VoiceDynamicrepModel;
import com.evtazo.evtazo.model.ZanModel;
import com.evtazo.evtazo.model.models.UserModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.util.CommonUtil;
import com.evtazo.evtazo.util.LoadMoreForRecyclerView;
import com.evtazo.evtazo.util.PopUtils;
import com.evtazo.evtazo.util.ReplyVoice;
import com.evtazo.evtazo.util.TimeUtil;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 社区详情
 */
public class Activity_Dynamic_DetailsNew extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * 请求权限
     */
    PermissionHelper mHelper;

    /**
     * Title bar container; the title views below are looked up inside it rather than in the whole
     * layout.
     */
    private View include;

    //标题块
    private TextView title_text, title_right;
    private ImageView title_left, title_subit;
    /**
     * Pull-to-refresh container; its gesture reaches onRefresh, which reloads the comments from
     * page 1.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Text comment input. Its hint switches to the reply target in show_Reply and returns to the
     * default after a successful send or a tap outside the input bar.
     */
    private EditText bt_comment;
    // 评论内容栏
    private ConstraintLayout constraintLayout11, constraintLayout12;


    private List<ReturnDynamicModelTest> list;
    /**
     * Post being shown, taken from the intent extras under dynamicone. Its label picks text/image
     * mode (0) or voice mode (any other value) across the screen, and its like count is
     * overwritten with the server counter in initData.
     */
    private ReturnDynamicModelTest returnDynamicModelTest;
    /**
     * Community the post belongs to, from the extras under cummunityone; its id goes into every
     * request, and its name titles the page and the share card.
     */
    private CommunityModel.DataBean cummunityone;

    //图片
    private RecyclerView recyclerView;
    /**
     * Rebuilt on every initData call, refreshes included.
     */
    private RclyPhotoXiangQingAdapter rclyPhotoAdapter;
    private RBaseAdapter<VoiceDynamicrepModel> recyclerviewImageListrecyadapter;
    /**
     * Adapter for the post's own voice clips, backed by mRecords and built once in initView.
     */
    private RBaseAdapter<Record> recyclerviewRocordListrecyadapter;
    /**
     * Comment list; each successful initData gives it a new layout manager, a new adapter and a
     * new load-more listener.
     */
    private RecyclerView recyclerviewCommonList;
    //评论适配器
    private RBaseAdapter<ReturnCummentModel.DataBean> recyclerviewCummentListrecyadapter, recyclerviewRocordCummentListrecyadapter;

    // 评论
    private List<ReturnCummentModel.DataBean> returncumbean = new ArrayList<>();
    /**
     * Comment the next text comment replies to. A fresh bean has a null nickname, which
     * submitcomments reads as a top-level comment; tapping a comment sets it, and a successful
     * send or a tap outside the input bar resets it.
     */
    private ReturnCummentModel.DataBean submitcumment = new ReturnCummentModel.DataBean();

    //录音键
    private AudioRecordButton1 em_tv_btn;
    private TextView textvoice;

    //录音对话框内的东西
    private TextView iea_tv_voicetime1;
    private PopupWindow voicePopWindow;
    /**
     * Builder of the open recording popup, kept so a successful voice send can dismiss it.
     */
    private PopUtils.PopBuilder voicePopBuilder;
    /**
     * Recording preview row inside the popup; it is made visible only when a recording finishes.
     */
    private ConstraintLayout constraintLayout1;
    private TextView textView77;

    //录音成功的pojo
    private ReturnCummentModel.DataBean submitvoicecumment = new ReturnCummentModel.DataBean();
    /**
     * Last finished recording. The finish callback in showPopFormBottom replaces it, the popup's
     * send button uploads its file, and submitvoicecomments reads its file name and length.
     */
    private Record recordModel = new Record();

    /**
     * Replaced by each toast shown, so only the latest instance is kept.
     */
    private ToastUtilNick toastUtil;

    private boolean change = false;
    private boolean canLoadMore = false;
    /**
     * Set while a delayed refresh is pending, so repeated pull gestures within that second start a
     * single reload.
     */
    private boolean isRefresh = false;

    // 接收统计数据
    private TextView textView36;
    private ImageView imageView41;
    private TextView textView37;
    /**
     * View-count label, filled from the counters that initData receives.
     */
    private TextView textView19;

    // 是否处于回复状态
    private boolean itemIsEnable;
    private InputMethodManager imn;
    private Button dialog_comment_bt;

    /**
     * Returns the activity itself; each request in this class also passes this as the last
     * argument to execute.
     */
    @Override
    public Object getOkhttpTag() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Current user's mobile from the loginToken preferences, empty when absent. The field
        // initializer has already run by now, so this is the value the like request sends.
        mobilecurrent = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", "");
        // Both extras must be present: initView and initData dereference the two models without
        // null checks.
        Bundle bundle = this.getIntent().getExtras();
        returnDynamicModelTest = (ReturnDynamicModelTest) bundle.getSerializable("dynamicone");
        cummunityone = (CommunityModel.DataBean) bundle.getSerializable("cummunityone");
        // The layout must be set before initView looks up views. initView must run before
        // initData, because initData's callback writes into the counter views and comment list
        // that initView finds.
        setContentView(R.layout.cummunityphotoitemnewdetail);
        initView();
        initRefreshLayout();
        // Loads comment page 1 with 10 rows; later pages come from addData, starting at page
        // cishu.
        initData(1, 10);
    }

    // 显示适配下刷新
    private void initRefreshLayout() {
        // Four spinner colors, cycled while the refresh indicator shows.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }


    /**
     * 添加数据集
     *
     * @param pageNum  第几页
     * @param pageSize 多少条
     */
    private void addData(int pageNum, int pageSize) {
        // Same query as initData (page, size, community id, post label, post id), but the reply
        // only appends rows; counters and adapters stay as they are.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("community_id", String.valueOf(cummunityone.getId()));
        map.put("label", String.valueOf(returnDynamicModelTest.getLabel()));
        map.put("dynamic_id", String.valueOf(returnDynamicModelTest.getId()));
        OkHttpUtils.post()//
                .url("https://app-server.example:9092/yuyin/community/selectcummentphotoById")
                .params(map)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnCummentModel>() {
                    @Override
                    public ReturnCummentModel parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read as one string and mapped by Gson onto
                        // ReturnCummentModel.
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnCummentModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows a toast; the list and counters keep their current
                        // contents.
                        toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnCummentModel returnCummentModel, int id) {
                        // Only the size of the returned page picks the branch here, not the status
                        // field. An empty page shows the no-more-comments toast and adds nothing.
                        if (returnCummentModel.getData().size() == 0) {
                            toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_numorepinglun_note));
                            toastUtil.show(1000);
                        } else {
                            // Rows go to whichever adapter initData built for this label, so that
                            // adapter has to exist, which means a first load has already
                            // succeeded.
                            if (returnDynamicModelTest.getLabel() == 0) {
                                List<ReturnCummentModel.DataBean> list = new ArrayList<>();
                                list.addAll(returnCummentModel.getData());
                                recyclerviewCummentListrecyadapter.addList(list);
                                // addList hands the adapter the new rows, and notifyDataSetChanged
                                // redraws the whole list.
                                recyclerviewCummentListrecyadapter.notifyDataSetChanged();
                            } else {
                                List<ReturnCummentModel.DataBean> list = new ArrayList<>();
                                list.addAll(returnCummentModel.getData());
                                recyclerviewRocordCummentListrecyadapter.addList(list);
                                recyclerviewRocordCummentListrecyadapter.notifyDataSetChanged();
                            }

                        }
                    }

                }, this);
    }

    /**
     * Next page number for load-more. initData loads page 1, so paging starts at 2; each load-more
     * request uses the current value and then increments it (2, then 3, then 4), and onRefresh
     * resets it to 2.
     */
    int cishu = 2;

    /**
     * 加载首页评论数据
     */
    private void initData(int pageNum, int pageSize) {
        rclyPhotoAdapter = new RclyPhotoXiangQingAdapter(this, cummunityone.getName(), 1);

        list = new ArrayList<>();
        // Request parameters match addData's; page 1 with 10 rows is used at start and again on
        // each refresh.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("community_id", String.valueOf(cummunityone.getId()));
        map.put("label", String.valueOf(returnDynamicModelTest.getLabel()));
        map.put("dynamic_id", String.valueOf(returnDynamicModelTest.getId()));
        OkHttpUtils.post()//
                .url("https://app-server.example:9092/yuyin/community/selectcummentphotoById")
                .params(map)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnCummentModel>() {
                    @Override
                    public ReturnCummentModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnCummentModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows a toast and leaves the list, counters and
                        // adapters as they were.
                        toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnCummentModel returnCummentModel, int id) {
                        // Status 1002 shows a load-failure toast and 1001 fills the screen; any
                        // other status changes nothing.
                        if (returnCummentModel.getStatus().equals("1002")) {
                            toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_jiazaifalure_note));
                            toastUtil.show(1000);
                        } else if (returnCummentModel.getStatus().equals("1001")) {
                            // Rows are appended to the shared list. onRefresh empties it first, so
                            // after a reload it holds just the new page 1.
                            returncumbean.addAll(returnCummentModel.getData());
                            // The counters arrive as a JSON string in tips and are parsed on their
                            // own into StatisticalModel.
                            StatisticalModel statisticalModel = new Gson().fromJson(returnCummentModel.getTips(), StatisticalModel.class);
                            textView36.setText(statisticalModel.getFatiennumber() + "");
                            // Storing the like count here lets the like button show one more than
                            // the server value: with 5 likes reported, a tap displays 6.
                            returnDynamicModelTest.setLikenumber(statisticalModel.getFatiennumber());
                            // The view count is shown inside a fixed label around the number.
                            textView19.setText("浏览 " + statisticalModel.getYuedunumber() + " 次");

                            textView37.setText(statisticalModel.getPinglunnumber() + "");

                            // Label 0 gets the text-comment adapter; any other label gets the
                            // voice-comment adapter. Both are backed by returncumbean.
                            if (returnDynamicModelTest.getLabel() == 0) {
                                // 文字显示

                                recyclerviewCommonList.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
                                // Text-comment adapter over returncumbean, so rows added to that
                                // list or through addList show up here.
                                recyclerviewCummentListrecyadapter = new RBaseAdapter<ReturnCummentModel.DataBean>(MobSDK.getContext(), returncumbean, R.layout.cumment_item) {
                                    @Override
                                    public void convert(RViewHolder holder, ReturnCummentModel.DataBean dataBean, int position) {
                                        ImageView imageView18 = (ImageView) holder.getView(R.id.imageView18);
                                        TextView textView38 = (TextView) holder.getView(R.id.textView38);
                                        TextView textView42 = (TextView) holder.getView(R.id.textView42);
                                        TextView textView45 = (TextView) holder.getView(R.id.textView45);
                                        TextView textView46 = (TextView) holder.getView(R.id.textView46);
                                        TextView textView47 = (TextView) holder.getView(R.id.textView47);
                                        ImageView imageView19 = (ImageView) holder.getView(R.id.imageView19);


                                        ConstraintLayout constraintLayout1 = (ConstraintLayout) holder.getView(R.id.constraintLayout1);
                                        TextView iea_iv_voiceLine = (TextView) holder.getView(R.id.iea_iv_voiceLine);
                                        LinearLayout iea_ll_singer = (LinearLayout) holder.getView(R.id.iea_ll_singer);
                                        TextView iea_tv_voicetime1 = (TextView) holder.getView(R.id.iea_tv_voicetime1);

                                        // The avatar path is relative and gets the static host
                                        // prefix; CropCircleTransformation draws it as a circle.
                                        Glide.with(MobSDK.getContext()).load("http://static-host.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView18);
                                        // Sex 0 selects one badge icon; any other value selects
                                        // the other.
                                        if (dataBean.getSex() == 0) {
                                            Glide.with(MobSDK.getContext()).load(R.mipmap.sai_wx2).into(imageView19);
                                        } else {
                                            Glide.with(MobSDK.getContext()).load(R.mipmap.sai_wx1).into(imageView19);
                                        }
                                        textView38.setText(dataBean.getNickName());
                                        // A reply (reply not 0) shows the reply label and the
                                        // target's nickname. A top-level comment hides both with
                                        // GONE, so they take no space in the row.
                                        if (dataBean.getReply() == 0) {
                                            textView42.setVisibility(View.GONE);
                                            textView45.setVisibility(View.GONE);
                                        } else {
                                            textView42.setVisibility(View.VISIBLE);
                                            textView45.setVisibility(View.VISIBLE);
                                            textView45.setText(dataBean.getTo_nickName());
                                        }
                                        // The creation timestamp is formatted by
                                        // TimeUtil.timestaptoStringhm.
                                        textView47.setText(TimeUtil.timestaptoStringhm(dataBean.getCreateDate()) + "");
                                        // 头像点击
                                        imageView18.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Toast.makeText(MobSDK.getContext(), "66666", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        textView46.setText(dataBean.getContent());
                                        // The voice bubble is hidden in text mode; INVISIBLE keeps
                                        // its space in the row.
                                        constraintLayout1.setVisibility(View.INVISIBLE);

                                    }

                                };

                                // Tapping a comment starts a text reply to it, unless a reply is
                                // already open.
                                recyclerviewCummentListrecyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                                    @Override
                                    public void setmClickListener(View view, int pos) {
                                        // 正在回复时不响应
                                        if (itemIsEnable) {
                                            return;
                                        }
                                        // The hint names the target, and submitcumment then
                                        // carries it, so submitcomments marks the new comment as a
                                        // reply with the target's mobile and nickname.
                                        show_Reply("回复:" + returncumbean.get(pos).getNickName());
                                        submitcumment = returncumbean.get(pos);
                                    }
                                });
                                recyclerviewCommonList.setAdapter(recyclerviewCummentListrecyadapter);
                            } else {

                                // Builds one Record per loaded comment, in list order, with the
                                // host-prefixed clip path, length and nickname.
                                mRecords1 = new ArrayList<>();
                                for (ReturnCummentModel.DataBean cur : returncumbean) {
                                    Record record = new Record();
                                    record.setPath("http://static-host.example/" + cur.getContent());
                                    record.setSecond(cur.getSecond());
                                    record.setPlayed(false);
                                    record.setPlaying(false);
                                    record.setNickName(cur.getNickName());
                                    mRecords1.add(record);
                                }
                                // 录音评论显示
                                recyclerviewCommonList.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
                                // The voice-comment adapter uses the same row layout and list as
                                // the text one; the text body is hidden and the voice bubble
                                // carries the comment.
                                recyclerviewRocordCummentListrecyadapter = new RBaseAdapter<ReturnCummentModel.DataBean>(MobSDK.getContext(), returncumbean, R.layout.cumment_item) {
                                    @Override
                                    public void convert(RViewHolder holder, ReturnCummentModel.DataBean dataBean, int position) {
                                        ImageView imageView18 = (ImageView) holder.getView(R.id.imageView18);
                                        TextView textView38 = (TextView) holder.getView(R.id.textView38);
                                        TextView textView42 = (TextView) holder.getView(R.id.textView42);
                                        TextView textView45 = (TextView) holder.getView(R.id.textView45);
                                        TextView textView46 = (TextView) holder.getView(R.id.textView46);
                                        textView46.setVisibility(View.INVISIBLE);
                                        TextView textView47 = (TextView) holder.getView(R.id.textView47);
                                        ImageView imageView19 = (ImageView) holder.getView(R.id.imageView19);


                                        ConstraintLayout constraintLayout1 = (ConstraintLayout) holder.getView(R.id.constraintLayout1);
                                        TextView iea_iv_voiceLine = (TextView) holder.getView(R.id.iea_iv_voiceLine);
                                        LinearLayout iea_ll_singer = (LinearLayout) holder.getView(R.id.iea_ll_singer);

                                        TextView iea_tv_voicetime1 = (TextView) holder.getView(R.id.iea_tv_voicetime1);

                                        Glide.with(MobSDK.getContext()).load("http://static-host.example/" + dataBean.getUserLogo()).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView18);
                                        if (dataBean.getSex() == 0) {
                                            Glide.with(MobSDK.getContext()).load(R.mipmap.sai_wx2).into(imageView19);
                                        } else {
                                            Glide.with(MobSDK.getContext()).load(R.mipmap.sai_wx1).into(imageView19);
                                        }
                                        textView38.setText(dataBean.getNickName());
                                        if (dataBean.getReply() == 0) {
                                            textView42.setVisibility(View.GONE);
                                            textView45.setVisibility(View.GONE);
                                        } else {
                                            textView42.setVisibility(View.VISIBLE);
                                            textView45.setVisibility(View.VISIBLE);
                                            textView45.setText(dataBean.getTo_nickName());
                                        }
                                        textView47.setText(TimeUtil.timestaptoStringhm(dataBean.getCreateDate()) + "");
                                        // 头像点击
                                        imageView18.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Toast.makeText(MobSDK.getContext(), "66666", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                        // A new Record is made on every bind. The comment's
                                        // content is the clip's relative name, so the host prefix
                                        // turns it into a playable URL.
                                        Record record = new Record();
                                        record.setPath("http://static-host.example/" + dataBean.getContent());
                                        record.setSecond(dataBean.getSecond());
                                        record.setPlayed(false);
                                        // The row is bound again on each tap: it plays while its position is the playing one.
                                        record.setPlaying(Activity_Dynamic_DetailsNew.this.pos == position);
                                        record.setNickName(dataBean.getNickName());
                                        // 播放
                                        iea_tv_voicetime1.setText((record.getSecond() <= 0 ? 1 : record.getSecond()) + "''");
                                        // Bubble width grows with clip length through
                                        // CommonsUtils.getVoiceLineWight. The label beside it
                                        // shows at least 1, so a 0-second clip reads as 1''.
                                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iea_iv_voiceLine.getLayoutParams();
                                        lp.width = CommonsUtils.getVoiceLineWight(MobSDK.getContext(), record.getSecond());
                                        iea_iv_voiceLine.setLayoutParams(lp);
                                        iea_iv_voiceLine.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // notifyDataSetChanged rebinds rows after this
                                                // handler returns, when pos already holds its new
                                                // value. The rebound row's Record is then built with
                                                // playing set from pos.
                                                record.setPlayed(true);
                                                notifyDataSetChanged();
                                                // The bubble's background must be an
                                                // AnimationDrawable, or this cast fails. resetAnim
                                                // stops every animation seen so far, and then only
                                                // this row's is started.
                                                AnimationDrawable anim = (AnimationDrawable) iea_ll_singer.getBackground();
                                                resetAnim(anim);
                                                anim.start();

                                                // A second tap on the playing row stops playback,
                                                // rewinds the animation and sets pos to -1, so the
                                                // next tap plays from the start.
                                                if (Activity_Dynamic_DetailsNew.this.pos == position) {
                                                    if (record.isPlaying()) {
                                                        record.setPlaying(false);
                                                        MediaManager.release();
                                                        anim.stop();
                                                        anim.selectDrawable(0);
                                                        Activity_Dynamic_DetailsNew.this.pos = -1;
                                                        return;
                                                    }
                                                    record.setPlaying(true);
                                                }

                                                // Any other row becomes the playing one; the
                                                // previous clip is released before this row's clip
                                                // starts.
                                                Activity_Dynamic_DetailsNew.this.pos = position;
                                                record.setPlaying(true);

                                                MediaManager.release();

                                                MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        // When the clip ends, the animation rewinds to its
                                                        // first frame and pos returns to -1, so no row
                                                        // counts as playing.
                                                        anim.selectDrawable(0);
                                                        anim.stop();

                                                        Activity_Dynamic_DetailsNew.this.pos = -1;
                                                    }
                                                });
                                            }
                                        });

                                    }

                                };

                                // In voice mode, tapping a comment opens the recording popup as a
                                // reply to it, unless a reply is already in progress.
                                recyclerviewRocordCummentListrecyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                                    @Override
                                    public void setmClickListener(View view, int pos) {
                                        // 正在回复时不响应
                                        if (itemIsEnable) {
                                            return;
                                        }
                                        showDialog(view);
                                        // Set after the popup opens; submitvoicecomments reads it
                                        // when the popup's send button is pressed.
                                        submitvoicecumment = returncumbean.get(pos);
                                    }
                                });

                                recyclerviewCommonList.setAdapter(recyclerviewRocordCummentListrecyadapter);

                            }

                            // Each successful load attaches a load-more listener to the list. At
                            // the end of the list it asks addData for page cishu and then advances
                            // cishu.
                            new LoadMoreForRecyclerView(recyclerviewCommonList, new LoadMoreForRecyclerView.LoadMoreListener() {
                                @Override
                                public void loadListener() {
                                    canLoadMore = true;
                                    if (canLoadMore) {
                                        addData(cishu, 10);
                                        cishu++;
                                    }
                                }
                            });
                        }
                    }
                }, this);
    }

    /**
     * User mobile read in onCreate; the like request sends it as the liking user.
     */
    private String mobilecurrent = "";

    /**
     * 初始化视图
     */
    private void initView() {
        // The title bar is an included layout, so its views are found inside it.
        include = findViewById(R.id.constraintLayout7);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);
        title_text.setText("动态详情");
        title_right.setText("分享");
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_subit.setOnClickListener(this);
        // The title's submit icon is hidden on this screen.
        title_subit.setVisibility(View.INVISIBLE);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        bt_comment = (EditText) findViewById(R.id.detail_page_do_comment);

        constraintLayout11 = (ConstraintLayout) findViewById(R.id.constraintLayout11);
        constraintLayout12 = (ConstraintLayout) findViewById(R.id.constraintLayout12);
        constraintLayout12.setOnClickListener(this);
        // Label 0 shows the text input bar; any other label shows the voice bar, whose tap opens
        // the recording popup through onClick. The other bar stays INVISIBLE, so it keeps its
        // space.
        if (returnDynamicModelTest.getLabel() == 0) {
            constraintLayout11.setVisibility(View.VISIBLE);
            constraintLayout12.setVisibility(View.INVISIBLE);

        } else {
            constraintLayout12.setVisibility(View.VISIBLE);
            constraintLayout11.setVisibility(View.INVISIBLE);
        }

        bt_comment.setOnClickListener(this);
        dialog_comment_bt = (Button) findViewById(R.id.dialog_comment_bt);
        // The send button reports to onClick, which calls submitcomments.
        dialog_comment_bt.setOnClickListener(this);

        // Runs on every layout pass of the input's view tree and logs the visible frame bottom
        // next to the root view height.
        bt_comment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getWindow().getDecorView().getRootView().getHeight();

                Log.e("TAG", r.bottom + "#" + screenHeight);
                int heightDifference = screenHeight - r.bottom;

                int threshold = screenHeight / 3;
            }
        });


        ImageView imageView = (ImageView) findViewById(R.id.gridviewimg1);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);

        TextView text331 = (TextView) findViewById(R.id.text331);
        TextView textView17 = (TextView) findViewById(R.id.textView17);


        TextView textView35 = (TextView) findViewById(R.id.textView35);
        textView36 = (TextView) findViewById(R.id.textView36);
        imageView41 = (ImageView) findViewById(R.id.imageView41);
        textView37 = (TextView) findViewById(R.id.textView37);
        TextView gridviewtext = (TextView) findViewById(R.id.gridviewtext);
        textView19 = (TextView) findViewById(R.id.textView19);

        RecyclerView recyclerviewImageList = (RecyclerView) findViewById(R.id.recyclerviewImageList);
        recyclerviewCommonList = (RecyclerView) findViewById(R.id.recyclerviewCommonList);

        ConstraintLayout constraintLayout_meili = (ConstraintLayout) findViewById(R.id.constraintLayout_meili);
        ConstraintLayout constraintLayout_money = (ConstraintLayout) findViewById(R.id.constraintLayout_money);
        ConstraintLayout constraintLayout_nl = (ConstraintLayout) findViewById(R.id.constraintLayout_nl);
        ConstraintLayout constraintLayout_nx = (ConstraintLayout) findViewById(R.id.constraintLayout_nx);
        TextView text_money = (TextView) findViewById(R.id.text_money);
        TextView text_meili = (TextView) findViewById(R.id.text_meili);
        TextView text_nl1 = (TextView) findViewById(R.id.text_nl1);
        TextView text_nl = (TextView) findViewById(R.id.text_nl);


        // A post without an author model gets an empty UserModel, so the header code below runs
        // against that model instead of null.
        UserModel userModel;
        if (returnDynamicModelTest.getUserModel() == null) {
            userModel = new UserModel();
        } else {
            userModel = returnDynamicModelTest.getUserModel();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An avatar tap opens the author's profile, keyed by phone and sex.
                tiaozhuan(userModel.getPhone(), userModel.getSex());
            }
        });
        // The author's avatar uses the same host prefix and circle crop as the comment avatars.
        Glide.with(MobSDK.getContext()).load("http://static-host.example/" + userModel.getPhoto_address()).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView);
        // 男 女
        if ("男".equals(userModel.getSex())) {
            Glide.with(MobSDK.getContext()).load(R.mipmap.sai_wx2).into(imageView3);
            constraintLayout_nl.setVisibility(View.INVISIBLE);
            constraintLayout_meili.setVisibility(View.INVISIBLE);
            constraintLayout_money.setVisibility(View.VISIBLE);
            constraintLayout_nx.setVisibility(View.VISIBLE);

            text_money.setText(userModel.getHeroism_value() + "");
            text_nl1.setText(userModel.getAge() + "");

        } else {
            Glide.with(MobSDK.getContext()).load(R.mipmap.sai_wx1).into(imageView3);
            constraintLayout_money.setVisibility(View.INVISIBLE);
            constraintLayout_nx.setVisibility(View.INVISIBLE);
            constraintLayout_nl.setVisibility(View.VISIBLE);
            constraintLayout_meili.setVisibility(View.VISIBLE);

            text_meili.setText(userModel.getCharm_value() + "");
            text_nl.setText(userModel.getAge() + "");

        }
        text331.setText(userModel.getNickname());
        // The community name is preferred; when it is null, the post's own name is shown.
        if (cummunityone.getName() == null) {
            gridviewtext.setText(returnDynamicModelTest.getName());
        } else {
            gridviewtext.setText(cummunityone.getName());
        }
        imageView41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(returnDynamicModelTest);
            }
        });
        // Replaces the activity listener set above, so the title's share text and the share icon
        // both open showShare.
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(returnDynamicModelTest);
            }
        });

        // 判断是不是点赞过该文章
        if (returnDynamicModelTest.getBoo() > 0) {
            imageView4.setImageResource(R.drawable.icon_zan2);
        } else {
            imageView4.setImageResource(R.mipmap.sai_zan_1);
            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon and count change before the server answers, and insertonezan does
                    // nothing with a successful response.
                    imageView4.setImageResource(R.drawable.icon_zan2);
                    ZanModel zanModel = new ZanModel();
                    // The like names the community, its label, the post, the author's phone as
                    // from_mobile and the current user's mobile as mobile.
                    zanModel.setCommunity_id(cummunityone.getId());
                    zanModel.setLabel(cummunityone.getLabel());
                    zanModel.setDynamic_id(returnDynamicModelTest.getId());
                    zanModel.setFrom_mobile(userModel.getPhone());
                    zanModel.setMobile(mobilecurrent);

                    insertonezan(zanModel);

                    textView36.setText((returnDynamicModelTest.getLikenumber() + 1) + "");
                    // Disabled after one tap, so the post cannot be liked twice from this screen.
                    imageView4.setEnabled(false);
                }
            });
        }

        // 时间
        List<PhotoCummentModel> photoCummentModelList = returnDynamicModelTest.getListcumment();
        // The current timestamp from AudioManager is parsed as an int, so it has to fit int range.
        long time = Integer.parseInt(AudioManager.timeStamp());
        long commenttime = 0;
        // With no comments, the reference time is now; otherwise it is the creation time of the
        // first entry in the post's comment list.
        if (photoCummentModelList.size() == 0) {
            commenttime = time;
        } else {
            commenttime = photoCummentModelList.get(0).getCreateDate();
        }

        String newsstr = CommonUtil.gettimeloghuifu(commenttime, time, "回复");
        // gettimeloghuifu compares the reference time with now; a result of "0" leaves the label
        // empty.
        textView17.setText(newsstr.equals("0") ? "" : newsstr);
        // 存文字
        textView35.setText(returnDynamicModelTest.getMsg());


        // 生成图片组
        List<VoiceDynamicrepModel> voiceDynamicrepModelList = new ArrayList<>();

        // Comma-separated file paths and lengths of the post's media, matched by index. seconds
        // must hold at least as many integer entries as filepath: for example "a.jpg,b.jpg" with
        // "0,0" gives two entries.
        String filepath = returnDynamicModelTest.getFilepathlast();
        String seconds = returnDynamicModelTest.getSecondlast();

        // A null path string means no media and an empty list, which still gets a layout manager
        // and an adapter below.
        if (filepath != null) {
            String[] strings1 = filepath.split(",");
            String[] strings2 = seconds.split(",");
            for (int i = 0; i < strings1.length; i++) {
                VoiceDynamicrepModel voiceDynamicrepModel = new VoiceDynamicrepModel();
                voiceDynamicrepModel.setFilepath(strings1[i]);
                // Integer.valueOf throws on a non-numeric entry, so every seconds entry must be an
                // integer.
                voiceDynamicrepModel.setSecond(Integer.valueOf(strings2[i]));


                voiceDynamicrepModelList.add(voiceDynamicrepModel);
            }
        }

        // 判断是图片动态还是录音动态
        if (returnDynamicModelTest.getLabel() == 0) {
            // 图片显示
            // 设置布局管理器
            if (voiceDynamicrepModelList.size() <= 1) {
                // Column count follows item count: 0 or 1 item in a single list, 2 items in two
                // columns, 3 or more in three. For example, 5 images fill a row of 3 and then a
                // row of 2.
                recyclerviewImageList.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
            } else if (voiceDynamicrepModelList.size() == 2) {
                recyclerviewImageList.setLayoutManager(new GridLayoutManager(MobSDK.getContext(), 2));
            } else {
                recyclerviewImageList.setLayoutManager(new GridLayoutManager(MobSDK.getContext(), 3));
            }
            // 设置适配器
            recyclerviewImageListrecyadapter = new RBaseAdapter<VoiceDynamicrepModel>(MobSDK.getContext(), voiceDynamicrepModelList, R.layout.communityitemnewimage) {
                @Override
                public void convert(RViewHolder holder, VoiceDynamicrepModel dataBean, int position) {
                    // Each tile loads the host-prefixed image, with a fallback drawable on error;
                    // tapping it opens the same URL full screen through imgMax.
                    ImageView imageView23 = (ImageView) holder.getView(R.id.imageView23);
                    final String photoaddress = "http://static-host.example/" + dataBean.getFilepath();
                    Glide.with(MobSDK.getContext()).load(photoaddress).error(R.drawable.icon_moren1).into(imageView23);
                    // 图片点击
                    imageView23.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imgMax(photoaddress);
                        }
                    });
                }
            };
            recyclerviewImageList.setAdapter(recyclerviewImageListrecyadapter);
        } else {
            // 录音显示
            mRecords = new ArrayList<>();
            // In voice mode each media entry becomes a Record with a full URL. These objects live
            // in mRecords, so their played and playing flags survive rebinding, unlike the
            // per-bind records of the comment list.
            for (VoiceDynamicrepModel cur : voiceDynamicrepModelList) {
                Record record = new Record();
                record.setPath("http://static-host.example/" + cur.getFilepath());
                record.setSecond(cur.getSecond());
                record.setPlayed(false);
                record.setPlaying(false);
                mRecords.add(record);
            }

            // 设置布局管理器
            if (voiceDynamicrepModelList.size() <= 1) {
                recyclerviewImageList.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
            } else if (voiceDynamicrepModelList.size() == 2) {
                recyclerviewImageList.setLayoutManager(new GridLayoutManager(MobSDK.getContext(), 2));
            } else {
                recyclerviewImageList.setLayoutManager(new GridLayoutManager(MobSDK.getContext(), 3));
            }
            // 设置适配器
            recyclerviewRocordListrecyadapter = new RBaseAdapter<Record>(MobSDK.getContext(), mRecords, R.layout.item_example_activity3new) {
                @Override
                public void convert(RViewHolder holder, Record record, int position) {
                    TextView iea_iv_voiceLine = (TextView) holder.getView(R.id.iea_iv_voiceLine);
                    LinearLayout iea_ll_singer = (LinearLayout) holder.getView(R.id.iea_ll_singer);

                    TextView iea_tv_voicetime1 = (TextView) holder.getView(R.id.iea_tv_voicetime1);

                    // 播放
                    iea_tv_voicetime1.setText((record.getSecond() <= 0 ? 1 : record.getSecond()) + "''");
                    // Same width and duration-label rule as the comment bubbles.
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iea_iv_voiceLine.getLayoutParams();
                    lp.width = CommonsUtils.getVoiceLineWight(MobSDK.getContext(), record.getSecond());
                    iea_iv_voiceLine.setLayoutParams(lp);
                    iea_iv_voiceLine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // notifyDataSetChanged redraws every tile; resetAnim then stops all
                            // registered animations before this tile's animation starts.
                            record.setPlayed(true);
                            notifyDataSetChanged();
                            AnimationDrawable anim = (AnimationDrawable) iea_ll_singer.getBackground();
                            resetAnim(anim);
                            anim.start();

                            // A second tap on the playing clip stops it and rewinds the animation.
                            // pos keeps this position, so the next tap finds playing false and
                            // starts the clip again.
                            if (Activity_Dynamic_DetailsNew.this.pos == position) {
                                if (record.isPlaying()) {
                                    record.setPlaying(false);
                                    MediaManager.release();
                                    anim.stop();
                                    anim.selectDrawable(0);
                                    return;
                                }
                                record.setPlaying(true);
                            }

                            // Any other tile becomes the playing one, and the previous clip is
                            // released before this one starts.
                            Activity_Dynamic_DetailsNew.this.pos = position;
                            record.setPlaying(true);

                            MediaManager.release();

                            MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // On completion the animation rewinds and pos returns to -1.
                                    anim.selectDrawable(0);
                                    anim.stop();

                                    Activity_Dynamic_DetailsNew.this.pos = -1;
                                }
                            });
                        }
                    });

                }
            };
            recyclerviewImageList.setAdapter(recyclerviewRocordListrecyadapter);
        }

    }


    //目前播放到某个条目
    int pos = -1;

    //存放动画
    List<AnimationDrawable> mAnimationDrawables = new ArrayList<>();


    /**
     * 展示分享
     */
    private void showShare(ReturnDynamicModelTest returnDynamicModelTest) {
        // The sharer's user id comes from the loginToken preferences (empty if absent). Together
        // with the author's id, the community id and label, and the post id, it forms the query
        // string of the shared page URL.
        final String userid = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("userid", "");
        UserModel userModel;
        if (returnDynamicModelTest.getUserModel() == null) {
            userModel = new UserModel();
        } else {
            userModel = returnDynamicModelTest.getUserModel();
        }
        // Title is the community name; text and comment are the post message; the image is the
        // author's avatar with the static host prefix.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(cummunityone.getName());
        // 标题链接
        oks.setTitleUrl("http://share-host.example/index.html?shareUserId="+userid+"&toUid=" +userModel.getUserid()+"&community_id="+cummunityone.getId()+"&label="+cummunityone.getLabel()+"&dynamic_id="+returnDynamicModelTest.getId());
        // 分享文本
        oks.setText(returnDynamicModelTest.getMsg());
        // 图片的网络路径
        oks.setImageUrl("http://static-host.example/" + userModel.getPhoto_address());
        // 分享链接
        oks.setUrl("http://share-host.example/index.html?shareUserId="+userid+"&toUid=" +userModel.getUserid()+"&community_id="+cummunityone.getId()+"&label="+cummunityone.getLabel()+"&dynamic_id="+returnDynamicModelTest.getId());
        // 对这条分享的评论
        oks.setComment(returnDynamicModelTest.getMsg());

        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    /**
     * 点击头像接口
     *
     * @param mobile
     * @param sex
     */
    private void tiaozhuan(String mobile, String sex) {
        // Opens the profile screen with the phone under mobileone and the sex string under sex.
        Intent intent = new Intent(Activity_Dynamic_DetailsNew.this, ActivityDetails.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobileone", mobile);
        bundle.putString("sex", sex);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 点赞
     */
    private void insertonezan(ZanModel zanModel) {
        // The like is sent as one JSON-encoded ZanModel under the sendGiftModel key.
        Map<String, String> map = new HashMap<>();
        map.put("sendGiftModel", new Gson().toJson(zanModel));
        OkHttpUtils.post()//
                .url("https://app-server.example:9092/yuyin/bangdan/insertonezan")
                .params(map)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a failed request is reported; a successful response changes nothing
                        // on screen.
                        Toast.makeText(MobSDK.getContext(), "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ReturnIntModel returnIntModel, int id) {

                    }

                }, this);
    }

    // 重置动画
    private void resetAnim(AnimationDrawable anim) {
        // Each animation is added once, so later calls can stop bubbles in other rows as well.
        if (!mAnimationDrawables.contains(anim)) {
            mAnimationDrawables.add(anim);
        }

        // Rewinds every registered animation to frame 0 and stops it, including the one just
        // passed in; the caller restarts that one right after.
        for (AnimationDrawable animationDrawable : mAnimationDrawables) {
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }
    }

    /**
     * 查看大图
     *
     * @param photoAddress 地址
     */
    public void imgMax(String photoAddress) {
        // Full-screen dialog style; the content view fills the dialog and shows the image loaded
        // by Glide.
        final Dialog photoDialog = new Dialog(this, R.style.FullScreenDialog);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // 对话框布局
        View view = inflater.inflate(R.layout.dialog_photo_entry, null);
        photoDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = (ImageView) view.findViewById(R.id.large_image);
        Glide.with(this).load(photoAddress).into(image);
        photoDialog.show();
        // Tapping anywhere on the dialog's content closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.cancel();
            }
        });
        Window window = photoDialog.getWindow();
        // The decor padding is removed and the window spans the full width, with its height
        // wrapping the image.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 用来显示回复
     *
     * @param text
     */
    private void show_Reply(String text) {
        // 进入回复状态
        itemIsEnable = true;
        // Reply mode blocks further comment taps and turns on the outside-tap check in
        // dispatchTouchEvent until hideKeyboard clears it.
        bt_comment.setHint(text);
        // Making the input focusable and focused puts the cursor there, so the keyboard opened by
        // the toggle below types into it.
        bt_comment.setFocusable(true);
        bt_comment.requestFocus();
        imn = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imn.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Handles only views wired with setOnClickListener(this); the share text and the share
        // icon have their own listeners.
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            // 录音
            case R.id.constraintLayout12:
                // A fresh bean has a null nickname, so a voice comment sent from this popup is
                // top-level, not a reply.
                submitvoicecumment = new ReturnCummentModel.DataBean();
                showDialog(view);
                break;
            // 录音
            case R.id.textvoice:
                // Same as the voice bar: start a top-level voice comment and open the recording
                // popup.
                submitvoicecumment = new ReturnCummentModel.DataBean();

                showDialog(view);
                break;
            // 提交评论
            case R.id.dialog_comment_bt:
                submitcomments();
                break;
        }
    }

    /**
     * 提交评论接口
     */
    private void submitcomments() {
        // Empty input only shows a toast. Whitespace-only text is not empty and is sent as it is.
        String stringcomment = bt_comment.getText().toString();
        if (stringcomment.isEmpty()) {
            toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_shurunokong_note));
            toastUtil.show(1000);
        } else {
            ReturnCummentModel.DataBean comment = new ReturnCummentModel.DataBean();
            // The author of the comment is the mobile stored in the loginToken preferences.
            comment.setMobile(MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", ""));
            comment.setContent(stringcomment);
            comment.setDynamic_id(returnDynamicModelTest.getId());
            // Text comments are sent with a length of 0.
            comment.setSecond(0);

            // The reply target is recognized by its nickname: null gives a top-level comment
            // (reply 0); otherwise reply 1 with the target's mobile and nickname.
            if (submitcumment.getNickName() == null) {
                comment.setReply(0);
            } else {
                comment.setReply(1);
                comment.setTo_mobile(submitcumment.getMobile());
                comment.setTo_nickName(submitcumment.getNickName());
            }


            Map<String, String> map = new HashMap<>();
            map.put("community_id", String.valueOf(cummunityone.getId()));
            map.put("cumment", new Gson().toJson(comment));
            // Label 0 marks a text comment; submitvoicecomments sends 1.
            map.put("label", "0");
            OkHttpUtils.post()//
                    .url("https://app-server.example:9092/yuyin/community/cummentjk")
                    .params(map)
                    .build()
                    .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnCummentjk>() {
                        @Override
                        public ReturnCummentjk parseNetworkResponse(Response response, int id) throws Exception {
                            String string = response.body().string();
                            return new Gson().fromJson(string, ReturnCummentjk.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                            toastUtil.show(1000);
                        }

                        @Override
                        public void onResponse(ReturnCummentjk returnCummentjk, int id) {
                            // Status 1002 shows a failure toast and 1001 clears the input and
                            // shows the new comment; any other status leaves the input as it is.
                            if (returnCummentjk.getStatus().equals("1002")) {
                                toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_jiazaifalure_note));
                                toastUtil.show(1000);
                            } else if (returnCummentjk.getStatus().equals("1001")) {
                                toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_pinglunsuccess_note));
                                toastUtil.show(1000);

                                // The keyboard is closed through the focused view's window token,
                                // so some view must hold focus when the reply arrives.
                                View view = getCurrentFocus();
                                //关闭键盘
                                hideKeyboard(view.getWindowToken());
                                bt_comment.setHint("说点什么吧");
                                bt_comment.setText("");
                                // Clears the reply target, so the next comment is top-level.
                                submitcumment = new ReturnCummentModel.DataBean();
                                List<ReturnCummentModel.DataBean> list = new ArrayList<>();
                                list.add(returnCummentjk.getData());
                                // The server's copy of the new comment is appended to the text
                                // adapter, which initData must already have built.
                                recyclerviewCummentListrecyadapter.addList(list);
                                recyclerviewCummentListrecyadapter.notifyDataSetChanged();
                            }
                        }

                    }, this);
        }
    }

    /**
     * 显示录音对话框
     */
    public void showDialog(View view) {
        // Opens a popup with the recording layout, full width and 400 high, at the bottom center
        // relative to the given view.
        new PopUtils(Activity_Dynamic_DetailsNew.this, R.layout.activity_voice_cummunt, ViewGroup.LayoutParams.MATCH_PARENT, 400, view,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, new PopUtils.ClickListener() {
            @Override
            public void setUplistener(PopUtils.PopBuilder builder, PopupWindow window) {
                // setUplistener stores the popup and its views in fields. em_tv_btn is used right
                // after the constructor, so this callback must have run by then.
                voicePopWindow = window;
                voicePopBuilder = builder;
                constraintLayout1 = (ConstraintLayout) builder.getView(R.id.constraintLayout1);

                iea_tv_voicetime1 = (TextView) builder.getView(R.id.iea_tv_voicetime1);
                textView77 = (TextView) builder.getView(R.id.textView77);
                em_tv_btn = (AudioRecordButton1) builder.getView(R.id.em_voice_recode);

                // The popup's own send button submits the recording.
                builder.getView(R.id.dialog_comment_bt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uploads the last recording's file under its name, then posts the
                        // comment. An IOException from the upload is printed, and in that case no
                        // comment is posted.
                        try {
                            ReplyVoice.upload(recordModel.getFile(), recordModel.getFileName(), null);
                            submitvoicecomments();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }) {
        };

        em_tv_btn.setOnClickListener(this);
        // Prepares the permissions and the recording callback for the popup just opened.
        showPopFormBottom();
    }

    /**
     * 提交语音评论接口
     */
    private void submitvoicecomments() {

        // The comment content is the recording's file name, not a URL; the comment list adds the
        // static host prefix when it plays the clip.
        ReturnCummentModel.DataBean comment = new ReturnCummentModel.DataBean();
        comment.setMobile(MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", ""));
        comment.setContent(recordModel.getFileName());
        // Length in whole seconds, at least 1 as set by the finish callback.
        comment.setSecond(recordModel.getSecond());
        comment.setDynamic_id(returnDynamicModelTest.getId());

        // Same reply rule as text comments: a null nickname on submitvoicecumment gives a
        // top-level comment; otherwise the target's mobile and nickname are sent.
        if (submitvoicecumment.getNickName() == null) {
            comment.setReply(0);
        } else {
            comment.setReply(1);
            comment.setTo_mobile(submitvoicecumment.getMobile());
            comment.setTo_nickName(submitvoicecumment.getNickName());
        }


        Map<String, String> map = new HashMap<>();
        map.put("community_id", String.valueOf(cummunityone.getId()));
        map.put("cumment", new Gson().toJson(comment));
        // Label 1 marks a voice comment.
        map.put("label", "1");
        OkHttpUtils.post()//
                .url("https://app-server.example:9092/yuyin/community/cummentjk")
                .params(map)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnCummentjk>() {
                    @Override
                    public ReturnCummentjk parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnCummentjk.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnCummentjk returnCummentjk, int id) {
                        // Status 1002 shows a failure toast and keeps the popup open; 1001 adds
                        // the comment and closes it.
                        if (returnCummentjk.getStatus().equals("1002")) {
                            toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_jiazaifalure_note));
                            toastUtil.show(1000);
                        } else if (returnCummentjk.getStatus().equals("1001")) {
                            toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_pinglunsuccess_note));
                            toastUtil.show(1000);
                            List<ReturnCummentModel.DataBean> list = new ArrayList<>();
                            list.add(returnCummentjk.getData());
                            // Appends the server's copy to the voice adapter, then dismisses the
                            // popup through the stored builder.
                            recyclerviewRocordCummentListrecyadapter.addList(list);
                            recyclerviewRocordCummentListrecyadapter.notifyDataSetChanged();
                            voicePopBuilder.dismiss();
                        }
                    }

                }, this);
    }

    public void showPopFormBottom() {
        // 设置标志
        em_tv_btn.setHasRecordPromission(false);
        mHelper = new PermissionHelper(this);
        // Asks for both microphone and storage permission, showing the given explanation text.
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音",
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {
                        em_tv_btn.setHasRecordPromission(true);
                        // On each finished recording, the length is truncated to whole seconds
                        // with a floor of 1: 3.7 becomes 3 and 0.4 becomes 1.
                        em_tv_btn.setAudioFinishRecorderListener((float seconds, String filePath, File file, String fileName) ->
                        {
                            // 录音保存地址
                            recordModel = new Record();
                            recordModel.setSecond(((int) seconds) <= 0 ? 1 : ((int) seconds));
                            recordModel.setPath(filePath);
                            recordModel.setPlayed(false);
                            // File and file name are what the popup's send button uploads.
                            recordModel.setFile(file);
                            recordModel.setFileName(fileName);

                            // Shows the preview row and its duration once a recording exists.
                            constraintLayout1.setVisibility(View.VISIBLE);
                            textView77.setVisibility(View.VISIBLE);
                            iea_tv_voicetime1.setText(recordModel.getSecond() + "");
                        });
                    }

                    @Override
                    public void doAfterDenied(String... permission) {
                        // On denial, recording stays disabled and a toast explains why.
                        em_tv_btn.setHasRecordPromission(false);
                        toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_shouquan_note));
                        toastUtil.show(1000);
                    }
                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Records for the post's own voice clips, backing recyclerviewRocordListrecyadapter.
     */
    List<Record> mRecords;
    /**
     * One Record per loaded voice comment, rebuilt on each successful initData in voice mode.
     */
    List<Record> mRecords1;


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Only one refresh can be pending at a time.
        if (!isRefresh) {
            isRefresh = true;
            // After one second: stop the spinner, empty the shared list, reload page 1 and reset
            // paging to 2. The reload is asynchronous, so the list stays empty until it answers.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    returncumbean.removeAll(returncumbean);
                    initData(1, 10);
                    toastUtil = new ToastUtilNick(Activity_Dynamic_DetailsNew.this, R.layout.toast_center, getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(1000);
                    isRefresh = false;
                    cishu = 2;
                }
            }, 1000);
        }
    }

    // 回复状态下点击输入区域以外时收起键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Outside reply mode, touches pass straight through.
        if (!itemIsEnable) {
            return super.dispatchTouchEvent(ev);
        }
        // On a press, if the focused input is touched outside the text input bar, the keyboard
        // closes and the reply is dropped. A view must hold focus here. The event is dispatched
        // either way, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获取焦点的view
            View view = getCurrentFocus();
            int viewId = view.getId();
            if (isShouldHideKeyboard(view, constraintLayout11, ev)) {
                hideKeyboard(view.getWindowToken());
                // The default hint comes back and the typed text is discarded along with the reply
                // target.
                bt_comment.setHint("说点什么吧");
                bt_comment.setText("");
                submitcumment = new ReturnCummentModel.DataBean();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 输入框关闭
     */
    private boolean isShouldHideKeyboard(View v, View fv, MotionEvent event) {
        // Only a focused EditText and a non-null area count. The area is the bar's rectangle in
        // window coordinates, and the strict comparisons put touches on the edge outside. For
        // example, a bar at (0, 1500) sized 1080×150 spans y 1500–1650, so a touch at y 800
        // returns true and one at y 1560 returns false.
        if (fv != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            fv.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + fv.getHeight(),
                    right = left + fv.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // Any other focused view, or no area, keeps the keyboard open.
        return false;
    }


    /**
     * 隐藏键盘
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        // A null token does nothing, so reply mode stays on.
        if (token != null) {
            // Reply mode ends 500 ms later, so comment taps are still ignored briefly after the
            // keyboard closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (itemIsEnable) {
                        itemIsEnable = false;
                    }
                }
            }, 500);
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard for the window behind the given token.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
