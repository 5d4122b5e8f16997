/*
 * Shows one community's dynamics as a paged, pull-to-refresh list whose rows hold nested lists of
 * images or voice clips, plus each dynamic's comments. getInstance packs the community bean and
 * the sort tag into the arguments, and onCreateView reads them back. loadData fetches the first
 * page and builds a new outer adapter. The scroll-to-end listener then calls addData with cishu as
 * the page number, appending each later page to that adapter. loadData and onRefresh reset cishu
 * to 2. The voice rows in both nested lists share pos, mAnimationDrawables and MediaManager, and
 * each tap releases the player before starting a clip.
 */
package com.evtazo.evtazo.actitity.community;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.CommonsUtils;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.adapter.RclyPhotoAdapterTest;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.DynamiclikeModel;
import com.evtazo.evtazo.model.PhotoCummentModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;
import com.evtazo.evtazo.model.ReturnDynamicTest;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.VoiceDynamicrepModel;
import com.evtazo.evtazo.model.ZanModel;
import com.evtazo.evtazo.model.models.UserModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.builder.PostFormBuilder;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonUtil;
import com.evtazo.evtazo.util.LoadMoreForRecyclerView;
import com.evtazo.evtazo.util.ToastUtilNick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own pull-to-refresh listener. The View.OnClickListener it declares has an empty
 * body, so clicks are wired per row inside the adapters.
 */
public class Fragment_PhotoAndVoice extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private RecyclerView recycler;
    /**
     * Outer adapter over the dynamics. loadData creates it again on every non-empty first page,
     * and addData appends later pages to whichever instance is current.
     */
    private RBaseAdapter<ReturnDynamicModelTest> recyadapter;
    /**
     * Holds the image adapter last created by a row bind. Each image row builds its own adapter,
     * so this field points only at the most recently bound one.
     */
    private RBaseAdapter<VoiceDynamicrepModel> recyclerviewImageListrecyadapter;
    /**
     * Holds the text-comment adapter last created by a row bind, in the same way as the image
     * adapter field above.
     */
    private RBaseAdapter<PhotoCummentModel> recyclerviewCummentListrecyadapter;

    /**
     * Overwritten with the data of every response, by both loadData and addData.
     */
    private List<ReturnDynamicModelTest> list;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Passed to ToastUtilNick.show as a duration, in the same place where other calls pass 1000.
     */
    private static final int SHORT_DELAY = 2000; // 2 seconds

    /**
     * Set to true inside the load-more listener right before it is tested.
     */
    private boolean canLoadMore = false;

    /**
     * True while a delayed refresh is pending, so further swipes in that second do not queue a
     * second reload.
     */
    private boolean isRefresh = false;

    private String mobile;

    /**
     * Community the list belongs to, taken from the arguments. Its id and label go into every
     * request, like and share link.
     */
    private CommunityModel.DataBean dataBean;
    private RclyPhotoAdapterTest rclyPhotoAdapterTest;

    private ToastUtilNick toastUtil;

    /**
     * Next page number for addData. It starts at 2 because loadData supplies the first page, and
     * it rises by one after each load-more trigger.
     */
    int cishu = 2;


    /**
     * Every animation drawable ever passed to resetAnim, so that starting one clip's animation can
     * stop all the others.
     */
    List<AnimationDrawable> mAnimationDrawables = new ArrayList<>();

    /**
     * Index of the clip last started, or -1 once a clip finishes. Both voice adapters read and
     * write it, and it compares only indices within a nested list.
     */
    int pos = -1;

    /**
     * Reassigned on every voice row bind. The adapter built in that bind keeps the list it was
     * given, so this field reflects only the last bound row.
     */
    List<Record> mRecords; // 动态中语音

    List<Record> mRecords1; // 动态中回复语音


    /**
     * Like the image adapter field, these point at the voice adapters from the latest bind only.
     */
    private RBaseAdapter<Record> recyclerviewRocordListrecyadapter;
    private RBaseAdapter<Record> recyclerviewRocordCummentListrecyadapter;

    /**
     * Sort selector sent as "hotor" on each request, taken from the arguments.
     */
    private int tag = 0;

    /**
     * Factory used so that onCreateView can read the bean and tag back from the arguments. A
     * fragment created without this has null arguments and fails in onCreateView.
     */
    public static Fragment_PhotoAndVoice getInstance(int tag, CommunityModel.DataBean model) {
        Fragment_PhotoAndVoice fragment = new Fragment_PhotoAndVoice();
        Bundle bundle = new Bundle();
        // The bean travels as a Serializable, so the fragment receives a deserialized copy when it
        // is restored from saved state.
        bundle.putSerializable("dataBean", model);
        bundle.putInt("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments must be set before the view is created. Both values are read here, before any
        // load can run.
        dataBean = (CommunityModel.DataBean) getArguments().getSerializable("dataBean");
        tag = getArguments().getInt("tag");

        view = inflater.inflate(R.layout.cummunity_xiangqing_voice_r, container, false);
        initView(view);
        initRefreshLayout();
        // Covers the case where the page is already visible when its view is built. Later
        // visibility changes are handled in setUserVisibleHint.
        if (this.getUserVisibleHint() == true) {
            loadData(tag);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view is attached, so this refetches only when an
        // already-shown page becomes the selected one again. The first load comes from
        // onCreateView.
        if (isVisible() && isVisibleToUser){
            loadData(tag);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(View view) {
        // Both views come from the layout inflated in onCreateView. initRefreshLayout and the load
        // callbacks depend on them being set first.
        recycler = view.findViewById(R.id.recycler);
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }


    @Override
    public void onClick(View v) {

    }

    private void initRefreshLayout() {
        // The four colours cycle on the pull-to-refresh spinner.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }


    /**
     * Fetches one further page and appends it. pageNum comes from cishu and pageSize from the
     * caller. The first scroll to the end calls this as addData(tag, 2, 10).
     */
    private void addData(final int hotor, int pageNum, int pageSize) {
        // The same preferences file supplies the mobile number on every request. A user who is not
        // logged in sends an empty string.
        SharedPreferences sp2 = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        mobile = sp2.getString("mobile", "");
        Map<String, String> map = new HashMap<>();

        map.put("community_id", String.valueOf(dataBean.getId()));
        map.put("label", String.valueOf(dataBean.getLabel()));
        map.put("hotor", String.valueOf(hotor));
        map.put("mobile", mobile);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));


        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.example:9092/yuyin/community/selectAllDynamicBytag");

        // The response body is parsed with Gson into ReturnDynamicTest before onResponse receives
        // it. The activity passed last goes to OkHttpUtils together with the callback.
        builder.params(map).build().execute(new Callback<ReturnDynamicTest>() {
            @Override
            public ReturnDynamicTest parseNetworkResponse(Response response, int id) throws Exception {
                String s = response.body().string();
                Gson gson = new Gson();
                return gson.fromJson(s, ReturnDynamicTest.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // getContext() and getResources() are not usable once the fragment is detached, so
                // the toast would fail without this check.
                if (!isAdded()) {
                    return; // the fragment left its screen meanwhile
                }
                toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnDynamicTest response, int id) {
                if (!isAdded()) {
                    return; // the fragment left its screen meanwhile
                }

                list = response.getData();

                //上啦刷新
                if (response.getData().size() == 0) {
                    toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                    toastUtil.show(SHORT_DELAY);
                } else {

                    // Appends to the current outer adapter, which loadData must have created
                    // before. The load-more listener that calls addData is itself installed only
                    // by loadData.
                    recyadapter.addList(response.getData());

                }
            }
        }, getActivity());
    }

    /**
     * Fetches the first page and rebuilds the whole list. No pageNum or pageSize is sent, so page
     * size is left to the server. Resetting cishu makes the next load-more ask for page 2.
     */
    private void loadData(int tag) {
        cishu = 2;

        SharedPreferences sp2 = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        mobile = sp2.getString("mobile", "");
        Map<String, String> map = new HashMap<>();

        map.put("community_id", String.valueOf(dataBean.getId()));
        map.put("label", String.valueOf(dataBean.getLabel()));
        // The tag argument goes out as "hotor", just as addData sends its hotor parameter.
        map.put("hotor", String.valueOf(tag));
        map.put("mobile", mobile);

        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.example:9092/yuyin/community/selectAllDynamicBytag");
        builder.params(map).build().execute(new Callback<ReturnDynamicTest>() {
            @Override
            public ReturnDynamicTest parseNetworkResponse(Response response, int id) throws Exception {
                String s = response.body().string();
                Gson gson = new Gson();
                return gson.fromJson(s, ReturnDynamicTest.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return; // the fragment left its screen meanwhile
                }
                toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnDynamicTest response, int id) {
                if (!isAdded()) {
                    return; // the fragment left its screen meanwhile
                }

                list = response.getData();

                // When the first page is empty, nothing is touched, and the recycler keeps
                // whatever adapter and listeners it had before.
                if (list.size() != 0) {


                    // A fresh layout manager and adapter on every reload drop the previous rows
                    // and their scroll position.
                    recycler.setLayoutManager(new LinearLayoutManager(getContext()));

                    recyadapter = new RBaseAdapter<ReturnDynamicModelTest>(getContext(), list, R.layout.cummunityphotoitemnew) {
                        @Override
                        public void convert(RViewHolder holder, final ReturnDynamicModelTest returnDynamicModelTest, final int position) {

                            final UserModel userModel;

                            // An empty UserModel stands in for a missing user, so the getters
                            // below and the click handlers can still be called.
                            if (returnDynamicModelTest.getUserModel() == null) {
                                userModel = new UserModel();
                            } else {
                                userModel = returnDynamicModelTest.getUserModel();
                            }


                            DynamiclikeModel dynamiclikeModel;

                            // Same fallback for the counters. A dynamic without a like model shows
                            // the default values of a new DynamiclikeModel.
                            if (returnDynamicModelTest.getDynamiclikeModel() == null) {
                                dynamiclikeModel = new DynamiclikeModel();
                            } else {
                                dynamiclikeModel = returnDynamicModelTest.getDynamiclikeModel();
                            }


                            final ImageView zan, head, man, fenxiang;
                            final ConstraintLayout constraintLayout, courseVoiceLayout;
                            final ConstraintLayout constraintLayout_nx, constraintLayout_nl, constraintLayout_meili, constraintLayout_money;

                            TextView textage_nl1, textage_nl, textname, textsegnming, texttime, textlook, zantext, text, textpinglun, chakan;
                            TextView textmeili, textmoney;
                            RecyclerView recyclerviewImageList, recyclerviewCommonList;

                            head = holder.getView(R.id.gridviewimg1);
                            man = holder.getView(R.id.imageView3);
                            zan = holder.getView(R.id.imageView4);
                            fenxiang = holder.getView(R.id.imageView41);
                            textname = holder.getView(R.id.text331);
                            texttime = holder.getView(R.id.textView17);
                            text = holder.getView(R.id.textView35);
                            zantext = holder.getView(R.id.textView36);
                            textpinglun = holder.getView(R.id.textView37);
                            chakan = holder.getView(R.id.gridviewtext);
                            textlook = holder.getView(R.id.textView19);
                            constraintLayout = holder.getView(R.id.constraintLayout12); // 图片布局
                            courseVoiceLayout = holder.getView(R.id.constraintLayout13); // 语音布局
                            final ConstraintLayout mainLayout = holder.getView(R.id.constraintLayout1); // 主布局

                            recyclerviewImageList = holder.getView(R.id.recyclerviewImageList); // 图片列表
                            recyclerviewCommonList = holder.getView(R.id.recyclerviewCommonList); // 回复列表
                            // Turning off nested scrolling keeps the inner lists from taking the
                            // drag away from the outer list.
                            recyclerviewImageList.setNestedScrollingEnabled(false);
                            recyclerviewCommonList.setNestedScrollingEnabled(false);


                            // 魅力值布局
                            constraintLayout_meili = holder.getView(R.id.constraintLayout_meili);
                            constraintLayout_money = holder.getView(R.id.constraintLayout_money);
                            constraintLayout_nl = holder.getView(R.id.constraintLayout_nl);
                            constraintLayout_nx = holder.getView(R.id.constraintLayout_nx);

                            textmoney = holder.getView(R.id.text_money);

                            textmeili = holder.getView(R.id.text_meili);
                            textage_nl1 = holder.getView(R.id.text_nl1);
                            textage_nl = holder.getView(R.id.text_nl);

                            // Like, view and comment counts all come from the dynamic's like
                            // model.
                            zantext.setText(dynamiclikeModel.getLikenumber() + "");
                            textlook.setText("浏览" + dynamiclikeModel.getClicknumber() + "次");
                            textpinglun.setText(dynamiclikeModel.getDynumber() + "");


                            // Opens the detail screen with both the dynamic and the community bean
                            // as Serializable extras.
                            mainLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getContext(), Activity_Dynamic_DetailsNew.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("dynamicone", returnDynamicModelTest);
                                    bundle.putSerializable("cummunityone", dataBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });


                            fenxiang.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showShare(returnDynamicModelTest);
                                }
                            });

                            head.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the poster's phone and sex to tiaozhuan. With the
                                    // empty fallback user, both are whatever a new UserModel
                                    // returns.
                                    tiaozhuan(userModel.getPhone(), userModel.getSex());
                                }
                            });

                            // The avatar path is appended to the media host prefix and cropped to
                            // a circle.
                            Glide.with(getContext()).load("http://media.example/" + userModel.getPhoto_address()).bitmapTransform(new CropCircleTransformation(getContext())).into(head);
                            // The first branch shows the money and second age layouts and hides
                            // charm and the first age layout. The else branch does the opposite,
                            // so every bind sets all four visibilities.
                            if ("男".equals(userModel.getSex())) {
                                Glide.with(getContext()).load(R.mipmap.sai_wx2).into(man);
                                constraintLayout_nl.setVisibility(View.INVISIBLE);
                                constraintLayout_meili.setVisibility(View.INVISIBLE);

                                constraintLayout_money.setVisibility(View.VISIBLE);
                                constraintLayout_nx.setVisibility(View.VISIBLE);

                                textmoney.setText(userModel.getHeroism_value() + "");
                                textage_nl1.setText(userModel.getAge() + "");
                            } else {
                                Glide.with(getContext()).load(R.mipmap.sai_wx1).into(man);

                                constraintLayout_money.setVisibility(View.INVISIBLE);
                                constraintLayout_nx.setVisibility(View.INVISIBLE);

                                constraintLayout_nl.setVisibility(View.VISIBLE);
                                constraintLayout_meili.setVisibility(View.VISIBLE);
                                textmeili.setText(userModel.getCharm_value() + "");
                                textage_nl.setText(userModel.getAge() + "");
                            }
                            textname.setText(userModel.getNickname());  // 昵称


                            // Falls back to the dynamic's own name when the community bean has
                            // none.
                            if (dataBean.getName() == null) {
                                chakan.setText(returnDynamicModelTest.getName());
                            } else {
                                chakan.setText(dataBean.getName()); // 圈子名字
                            }


                            // A row is used again for other dynamics: its button follows the one shown.
                            if (returnDynamicModelTest.getBoo() > 0) {
                                zan.setImageResource(R.drawable.icon_zan2);
                                // Clearing the listener removes a handler left on a reused view by
                                // an earlier, not yet liked dynamic.
                                zan.setOnClickListener(null);
                            } else {
                                zan.setImageResource(R.mipmap.sai_zan_1);
                                // Re-enables a button that a like on a previous binding of this
                                // reused view disabled.
                                zan.setEnabled(true);

                                zan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The icon changes at once, without waiting for the
                                        // server.
                                        zan.setImageResource(R.drawable.icon_zan2);

                                        ZanModel zanModel = new ZanModel();
                                        zanModel.setCommunity_id(dataBean.getId());
                                        zanModel.setLabel(dataBean.getLabel());
                                        zanModel.setDynamic_id(returnDynamicModelTest.getId());
                                        // from_mobile is the poster's phone, and mobile is the
                                        // current user's number read from preferences.
                                        zanModel.setFrom_mobile(userModel.getPhone());
                                        zanModel.setMobile(mobile);
                                        insertonezan(zanModel);

                                        // Marking the model liked makes the next bind of this
                                        // dynamic take the first branch and show the liked icon.
                                        returnDynamicModelTest.setBoo(1);
                                        // The shown count is getLikenumber() of the dynamic plus
                                        // one, not the like model's count. A value of 5 displays
                                        // 6.
                                        zantext.setText(returnDynamicModelTest.getLikenumber() + 1 + "");
                                        zan.setEnabled(false);
                                    }
                                });


                            }


                            List<PhotoCummentModel> listcumment = returnDynamicModelTest.getListcumment();

                            long currentTime = Integer.parseInt(AudioManager.timeStamp());

                            long createDate;// 最新的评论时间

                            // With no comments, createDate equals now. Otherwise the first
                            // comment's date is treated as the latest.
                            if (listcumment.size() == 0) {
                                createDate = currentTime;
                            } else {
                                createDate = listcumment.get(0).getCreateDate();
                            }

                            // A result of "0" from gettimeloghuifu leaves the time blank. Any
                            // other result is shown, and the call runs a second time to get it.
                            texttime.setText(CommonUtil.gettimeloghuifu(createDate, currentTime, "回复").equals("0") ? "" : CommonUtil.gettimeloghuifu(createDate, currentTime, "回复"));

                            text.setText(returnDynamicModelTest.getMsg());

                            List<VoiceDynamicrepModel> voiceDynamicrepModelList = new ArrayList<>();

                            // filepathlast and secondlast are parallel comma lists. "a,b" with
                            // "3,5" yields two models, a with 3 seconds and b with 5 seconds.
                            String filepathlast = returnDynamicModelTest.getFilepathlast();
                            String secondlast = returnDynamicModelTest.getSecondlast();
                            if (filepathlast != null) {
                                String[] split1 = filepathlast.split(",");
                                String[] split2 = secondlast.split(",");
                                for (int i = 0; i < split1.length; i++) {
                                    VoiceDynamicrepModel model = new VoiceDynamicrepModel();

                                    model.setFilepath(split1[i]);
                                    model.setSecond(Integer.valueOf(split2[i]));
                                    voiceDynamicrepModelList.add(model);
                                }
                            }


                            // The dynamic's own label picks the layout: 0 shows images and text
                            // comments, and any other value shows voice clips and voice comments.
                            if (returnDynamicModelTest.getLabel() == 0) {

                                constraintLayout.setVisibility(View.VISIBLE);
                                courseVoiceLayout.setVisibility(View.GONE);


                                // Zero or one item gives a single column, two items give a
                                // 2-column grid, and more give 3 columns. Four images make a
                                // 3-column grid with two rows.
                                if (voiceDynamicrepModelList.size() <= 1) { // 图片数量不大于 1 的时候
                                    recyclerviewImageList.setLayoutManager(new LinearLayoutManager(getContext()));
                                } else if (voiceDynamicrepModelList.size() == 2) { // 图片数量等于 2 的时候
                                    recyclerviewImageList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                                } else { // 图片数量大于 2 的时候
                                    recyclerviewImageList.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                }

                                // A new image adapter is built on every bind of this row. Each
                                // cell loads its file under the media prefix and opens it full
                                // screen on tap.
                                recyclerviewImageListrecyadapter = new RBaseAdapter<VoiceDynamicrepModel>(getContext(), voiceDynamicrepModelList, R.layout.communityitemnewimage) {
                                    @Override
                                    public void convert(RViewHolder holder, VoiceDynamicrepModel item, int position) {

                                        ImageView imageView = holder.getView(R.id.imageView23);

                                        final String photoaddress = "http://media.example/" + item.getFilepath();

                                        // A failed load shows the default drawable instead of
                                        // leaving the cell empty.
                                        Glide.with(getContext()).load(photoaddress).error(R.drawable.icon_moren1).into(imageView);

                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                imgMax(photoaddress);
                                            }
                                        });
                                    }
                                };

                                recyclerviewImageList.setAdapter(recyclerviewImageListrecyadapter);



                                recyclerviewCommonList.setLayoutManager(new LinearLayoutManager(getContext()));


                                // Each text comment is shown as the nickname with a trailing
                                // colon, followed by its content.
                                recyclerviewCummentListrecyadapter = new RBaseAdapter<PhotoCummentModel>(getContext(), listcumment, R.layout.photocumment3item) {
                                    @Override
                                    public void convert(RViewHolder holder, PhotoCummentModel comment, int position) {

                                        TextView textView = holder.getView(R.id.textView41);
                                        TextView textView1 = holder.getView(R.id.textView43);
                                        textView.setText(comment.getNickName() + ":");

                                        textView1.setText(comment.getContent());

                                    }
                                };
                                recyclerviewCommonList.setAdapter(recyclerviewCummentListrecyadapter);
                            } else { // 语音布局
                                courseVoiceLayout.setVisibility(View.VISIBLE);
                                constraintLayout.setVisibility(View.GONE);


                                // Turns the same parsed file/second pairs into Records for
                                // playback. Every record starts as not played and not playing.
                                mRecords = new ArrayList<>();

                                for (VoiceDynamicrepModel item : voiceDynamicrepModelList) {
                                    Record record = new Record();

                                    String firstaddress = "http://media.example/" + item.getFilepath();
                                    record.setPath(firstaddress);
                                    record.setSecond(item.getSecond());
                                    record.setPlayed(false);
                                    record.setPlaying(false);// 是否在播放
                                    mRecords.add(record);
                                }

                                // Same column rule as for images: one item uses a list, two use 2
                                // columns, and three or more use 3.
                                if (voiceDynamicrepModelList.size() <= 1) {
                                    recyclerviewImageList.setLayoutManager(new LinearLayoutManager(getContext()));
                                } else if (voiceDynamicrepModelList.size() == 2) { // 语音数量等于 2 的时候
                                    recyclerviewImageList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                                } else { // 语音数量大于 2 的时候
                                    recyclerviewImageList.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                }

                                recyclerviewRocordListrecyadapter = new RBaseAdapter<Record>(getContext(), mRecords, R.layout.item_example_activity3new) {
                                    @Override
                                    public void convert(RViewHolder holder, final Record record, final int position) {
                                        View voiceLine = holder.getView(R.id.iea_iv_voiceLine);
                                        TextView second = holder.getView(R.id.iea_tv_voicetime1);
                                        final LinearLayout ll_singer = holder.getView(R.id.iea_ll_singer);
                                        // A length of zero or less shows as 1''. A 7-second clip
                                        // shows 7''.
                                        second.setText(record.getSecond() <= 0 ? "1''" : record.getSecond() + "''");
                                        // 语音条宽度随时长变化
                                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) voiceLine.getLayoutParams();
                                        // The bar width comes from the clip length through
                                        // CommonsUtils, so longer clips draw wider bars.
                                        layoutParams.width = CommonsUtils.getVoiceLineWight(getContext(), record.getSecond());
                                        voiceLine.setLayoutParams(layoutParams);

                                        voiceLine.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // Marks the clip played and rebinds this nested
                                                // list, which reapplies widths and texts.
                                                record.setPlayed(true);
                                                notifyDataSetChanged();

                                                // 播放录音
                                                final AnimationDrawable animationDrawable = (AnimationDrawable) ll_singer.getBackground();
                                                // Stops and rewinds every animation seen so far
                                                // before starting this one, so only one bar
                                                // animates.
                                                resetAnim(animationDrawable);
                                                animationDrawable.start();

                                                // A second tap at the index that was last started,
                                                // while its record is playing, stops it and returns.
                                                // Otherwise the tap falls through and starts this
                                                // clip.
                                                if (pos == position) {
                                                    // 当位置相同的时候代表当前的音频正在播放或者播放停止
                                                    if (record.isPlaying()) {
                                                        // 当前正在播放
                                                        record.setPlaying(false);
                                                        MediaManager.release();
                                                        animationDrawable.stop();
                                                        animationDrawable.selectDrawable(0);

                                                        return;
                                                    } else {
                                                        record.setPlaying(true);
                                                    }
                                                }

                                                // Remembers this index so that the next tap here is
                                                // taken as a stop request.
                                                pos = position;

                                                record.setPlaying(true);

                                                // Releasing first ends any clip that is still
                                                // playing before the new one starts.
                                                MediaManager.release();
                                                MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {

                                                        // On completion the bar returns to its first frame
                                                        // and pos clears. The record's playing flag is not
                                                        // reset here, though.
                                                        animationDrawable.selectDrawable(0);
                                                        animationDrawable.stop();
                                                        pos = -1;
                                                    }
                                                });
                                            }
                                        });
                                    }
                                };
                                recyclerviewImageList.setAdapter(recyclerviewRocordListrecyadapter);






                                // 播放评论语音回复
                                mRecords1 = new ArrayList<>();

                                // For voice comments, the comment's content is the audio file
                                // path, so it goes under the media prefix. The nickname is kept
                                // for display.
                                for (PhotoCummentModel model : listcumment) {
                                    Record record = new Record();

                                    String firstaddress = "http://media.example/" + model.getContent();
                                    record.setPath(firstaddress);
                                    record.setSecond(model.getSecond());
                                    record.setPlayed(false);
                                    record.setPlaying(false);// 是否在播放
                                    record.setNickName(model.getNickName());

                                    mRecords1.add(record);
                                }




                                recyclerviewCommonList.setLayoutManager(new LinearLayoutManager(getContext()));
                                // Voice comment rows use the same stop, start and animate flow as
                                // the clips above, with an extra nickname label.
                                recyclerviewRocordCummentListrecyadapter = new RBaseAdapter<Record>(getContext(), mRecords1, R.layout.item_example_activity3) {
                                    @Override
                                    public void convert(RViewHolder holder, final Record record, final int position) {

                                        View voiceLine = holder.getView(R.id.iea_iv_voiceLine);
                                        TextView second = holder.getView(R.id.iea_tv_voicetime1);

                                        TextView nickname = holder.getView(R.id.textView78);

                                        final LinearLayout ll_singer = holder.getView(R.id.iea_ll_singer);
                                        // Same length text rule: zero or less shows 1''.
                                        second.setText(record.getSecond() <= 0 ? "1''" : record.getSecond() + "''");

                                        nickname.setText(record.getNickName());

                                        // 语音条宽度随时长变化
                                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) voiceLine.getLayoutParams();
                                        layoutParams.width = CommonsUtils.getVoiceLineWight(getContext(), record.getSecond());
                                        voiceLine.setLayoutParams(layoutParams);

                                        voiceLine.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                record.setPlayed(true);
                                                // Marks this comment clip played and rebinds the
                                                // comment list.
                                                notifyDataSetChanged();

                                                // 播放录音
                                                final AnimationDrawable animationDrawable = (AnimationDrawable) ll_singer.getBackground();
                                                // Resets all known animations, including those of
                                                // the dynamic's own clips, before animating this
                                                // one.
                                                resetAnim(animationDrawable);
                                                animationDrawable.start();

                                                // Shares pos with the clip list, so the stop branch
                                                // compares indices across both lists.
                                                if (pos == position) {
                                                    // 当位置相同的时候代表当前的音频正在播放或者播放停止
                                                    if (record.isPlaying()) {
                                                        // 当前正在播放
                                                        record.setPlaying(false);
                                                        MediaManager.release();
                                                        animationDrawable.stop();
                                                        animationDrawable.selectDrawable(0);

                                                        return;
                                                    } else {
                                                        record.setPlaying(true);
                                                    }
                                                }

                                                pos = position;

                                                record.setPlaying(true);

                                                // Stops any current playback before this comment
                                                // clip starts.
                                                MediaManager.release();
                                                MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {

                                                        animationDrawable.selectDrawable(0);
                                                        animationDrawable.stop();

                                                        // Clearing pos makes the next tap on this clip start
                                                        // it again instead of stopping it.
                                                        pos = -1;
                                                    }
                                                });
                                            }
                                        });
                                    }
                                };
                                recyclerviewCommonList.setAdapter(recyclerviewRocordCummentListrecyadapter);



                            }


                        }
                    };


                    // Reaching the end of the list shows a loading toast and asks for page cishu,
                    // 10 items per page, then raises cishu. The first trigger asks for page 2 and
                    // the next for page 3.
                    new LoadMoreForRecyclerView(recycler, new LoadMoreForRecyclerView.LoadMoreListener() {

                        @Override
                        public void loadListener() {
                            canLoadMore = true;
                            if (canLoadMore) {
                                toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_jiazai_note));
                                toastUtil.show(1000);
                                addData(tag, cishu, 10);
                                cishu++;
                            }
                        }
                    });

                    // Pauses Glide requests while a fling is settling and resumes them when
                    // scrolling stops. A plain drag changes nothing.
                    recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                                try {
                                    // The getContext() checks skip Glide once the fragment is
                                    // detached. Any exception Glide throws is printed instead of
                                    // ending the scroll callback.
                                    if (newState == RecyclerView.SCROLL_STATE_SETTLING && getContext() != null) {
                                        Glide.with(getContext()).pauseRequests();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    if (getContext() != null) {
                                        Glide.with(getContext()).resumeRequests();//恢复Glide加载图片
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });


                    // The adapter is attached only after the load-more and scroll listeners are in
                    // place.
                    recycler.setAdapter(recyadapter);

                }

            }
        }, getActivity());
    }


    /**
     * Opens the OnekeyShare panel for one dynamic. The title is the community name, and the text
     * and comment are the dynamic's message. Both links carry the same query: sharer id, poster
     * id, community id, label and dynamic id.
     */
    private void showShare(ReturnDynamicModelTest model) {

        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();


        final UserModel userModel;
        // The empty fallback user lets the image path and poster id still be read.
        if (model.getUserModel() == null) {

            userModel = new UserModel();
        } else {
            userModel = model.getUserModel();
        }

        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        // The sharer id comes from the login preferences, and an empty string is used when it is
        // absent.
        String userid = sp.getString("userid", "");


        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(dataBean.getName());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://share.example/index.html" + "?shareUserId=" + userid + "&toUid=" + userModel.getUserid() + "&community_id=" + dataBean.getId() + "&label=" + dataBean.getLabel() + "&dynamic_id=" + model.getId());
        // text是分享文本，所有平台都需要这个字段

        oks.setText(model.getMsg());

        // The share image is the poster's avatar under the media prefix.
        oks.setImageUrl("http://media.example/" +userModel.getPhoto_address());

        // url在微信、微博，Facebook等平台中使用

        oks.setUrl("http://share.example/index.html" + "?shareUserId=" + userid + "&toUid=" + userModel.getUserid() + "&community_id=" + dataBean.getId() + "&label=" + dataBean.getLabel() + "&dynamic_id=" + model.getId());

        // comment是我对这条分享的评论，仅在人人网和QQ空间使用

        oks.setComment(model.getMsg());
        // 启动分享GUI
        oks.show(getContext());


    }


    /**
     * Sends a like to the server. The model is serialized with Gson into one form field, and the
     * result is not read, because the caller has already updated the row.
     */
    private void insertonezan(ZanModel zanModel) {

        Map<String, String> map = new HashMap<>();

        Gson gson = new Gson();

        String zanModelString = gson.toJson(zanModel);

        // The server reads the whole like model as JSON from this single field.
        map.put("sendGiftModel", zanModelString);

        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.example:9092/yuyin/bangdan/insertonezan");
        // Null is passed where the list requests pass the activity.
        builder.params(map).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String s = response.body().string();
                Gson gson = new Gson();
                return gson.fromJson(s, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed like only shows a short toast. The icon and count already changed in
                // the row stay as they are.
                android.widget.Toast.makeText(getContext(), "服务器开小差了，请稍后重试", android.widget.Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {

            }
        }, null);


    }


    /**
     * 重置其他的动画
     *
     * @param animationDrawable 基他的动画
     */
    private void resetAnim(AnimationDrawable animationDrawable) {
        // Registers each distinct drawable once, then rewinds every registered one to frame 0 and
        // stops it, the given one included. The caller starts the given one right after.
        if (!mAnimationDrawables.contains(animationDrawable))
            mAnimationDrawables.add(animationDrawable);

        for (AnimationDrawable a : mAnimationDrawables) {
            a.selectDrawable(0);
            a.stop();
        }
    }


    /**
     * Shows one photo in a full-screen dialog, and tapping anywhere on it closes the dialog.
     */
    public void imgMax(String photoAddress) {
        final Dialog photoDialog = new Dialog(getContext(), R.style.FullScreenDialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_photo_entry, null);   //自定义的布局文件

        // The inflated view fills the dialog's content area in both directions.
        photoDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imageView = view.findViewById(R.id.large_image);

        // Loading with the fragment ties the request to this fragment's lifecycle.
        Glide.with(this).load(photoAddress).into(imageView);

        photoDialog.show();

        view.setOnClickListener(new View.OnClickListener() {      //点击图片区域取消dialog
            @Override
            public void onClick(View v) {
                photoDialog.cancel();
            }
        });

        Window window = photoDialog.getWindow();
        //去掉padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;                         //宽度充满整个屏幕
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;                      //高度自适应
        window.setAttributes(lp);

    }


    /**
     * Opens the user details screen, keyed by phone number under "mobileone" and by sex.
     */
    private void tiaozhuan(String mobile, String sex) {

        Intent intent = new Intent(getContext(), ActivityDetails.class);

        Bundle bundle = new Bundle();
        bundle.putString("mobileone", mobile);

        bundle.putString("sex", sex);

        intent.putExtras(bundle);

        startActivity(intent);

    }


    @Override
    public void onRefresh() {

        // Only one delayed reload runs at a time. Swipes while one is pending are ignored.
        if (!isRefresh) {
            isRefresh = true;
            // The Handler posts to the looper of the thread calling onRefresh, and the reload runs
            // one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) { // the fragment may have left its screen within the second
                        // The spinner stops before the new first page has even been requested.
                        refreshLayout.setRefreshing(false);
                        loadData(tag);
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_referse_note));
                        toastUtil.show(SHORT_DELAY);
                    }
                    // Both resets run even when the fragment has detached, so a later swipe is not
                    // blocked.
                    isRefresh = false;
                    cishu = 2;
                }
            }, 1000);

        }
    }


}
