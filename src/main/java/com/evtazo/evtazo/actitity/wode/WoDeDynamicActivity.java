/*
 * Shows the signed-in user's own posts in a scrolling list, where each post can be opened in
 * detail, shared, or have its voice clips played. On creation the activity binds the title bar,
 * then posts the stored mobile number to the server; on success Gson turns the reply into a list
 * of posts, and the outer adapter is built from it. Each time a row is bound, it builds fresh
 * nested adapters for that post: either an image grid with text comments, or a list of voice clips
 * with voice comments. All voice rows share the playing field and the mAnimationDrawables
 * registry, so one tap can stop every other row's animation.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.CommonsUtils;
import com.evtazo.evtazo.actitity.community.Activity_Dynamic_DetailsNew;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.DynamiclikeModel;
import com.evtazo.evtazo.model.PhotoCummentModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;
import com.evtazo.evtazo.model.ReturnDynamicTest;
import com.evtazo.evtazo.model.VoiceDynamicrepModel;
import com.evtazo.evtazo.model.models.UserModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonUtil;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The back arrow is the only view that reaches onClick, since initView registers this listener on
 * title_left alone.
 */
public class WoDeDynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Outer list of posts; it gets its layout manager and adapter only after a non-empty server
     * reply.
     */
    private RecyclerView recycler;
    /**
     * The included title-bar layout; the four title views are looked up inside it rather than in
     * the whole content view.
     */
    private View include;
    private TextView title_right, title_text;
    private ImageView title_subit;
    private ImageView title_left;
    private ToastUtilNick toastUtil;
    /**
     * Posts from the last successful response; also the backing list of recyadapter.
     */
    private List<ReturnDynamicModelTest> list;
    private RBaseAdapter<ReturnDynamicModelTest> recyadapter;
    /**
     * Reassigned on every bind of a voice post row: mRecords to that row's clip records, mRecords1
     * to its comment records; each inner adapter is constructed with the list built for its own
     * row.
     */
    List<Record> mRecords, mRecords1;
    /**
     * Every AnimationDrawable that has been tapped so far, added once each by resetAnim and never
     * removed in this class, so one tap can rewind all earlier ones.
     */
    List<AnimationDrawable> mAnimationDrawables = new ArrayList<>();
    /**
     * 正在播放的语音, 刚开始为null
     */
    Record playing;
    /**
     * These four adapter fields are overwritten each time a row is bound; the RecyclerView a
     * nested adapter was set on keeps using it, so the fields only point at the most recently
     * bound row's adapters.
     */
    private RBaseAdapter<VoiceDynamicrepModel> recyclerviewImageListrecyadapter;
    private RBaseAdapter<PhotoCummentModel> recyclerviewCummentListrecyadapter;
    private RBaseAdapter<Record> recyclerviewRocordListrecyadapter;
    private RBaseAdapter<Record> recyclerviewRocordCummentListrecyadapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns views only from the
        // inflated content.
        setContentView(R.layout.activity_wodedynamic);
        initView();
        // initView has to run first: the network callback writes into recycler, which must already
        // be found.
        initdata();
    }

    private void initView() {
        recycler = findViewById(R.id.recyclerView);
        include = findViewById(R.id.constraintLayout10);
        title_right = include.findViewById(R.id.title_right);
        title_subit = include.findViewById(R.id.title_subit);
        title_left = include.findViewById(R.id.title_left);
        //text
        title_text = include.findViewById(R.id.title_text);
        title_text.setText("我的动态");
        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);
        title_left.setOnClickListener(this);
    }


    private void initdata() {
        //sharepreference
        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        // If no mobile number was stored at login, an empty string is sent as the "mobile" form
        // parameter.
        String mobile = sp.getString("mobile", "");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The activity is passed as the request tag, the same object getOkhttpTag returns.
        OkHttpUtils.post().url("https://api.example:9092/yuyin/dynamic/getUserDynamicALLnew").params(map).build().execute(new Callback<ReturnDynamicTest>() {
            @Override
            public ReturnDynamicTest parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read once as a string and handed to Gson, so the JSON field names
                // must match ReturnDynamicTest and its nested models.
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnDynamicTest.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Any request or parse failure shows the centred network-error toast and leaves
                // the list as it was.
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnDynamicTest response, int id) {
                // An empty data list skips the whole block, so the recycler stays without a layout
                // manager or adapter and the screen shows nothing under the title.
                list = response.getData();
                if (list.size() != 0) {
                    recycler.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
                    // convert runs for each row as it is bound or rebound, so everything below,
                    // including the nested adapters and click listeners, is rebuilt per bind.
                    recyadapter = new RBaseAdapter<ReturnDynamicModelTest>(MobSDK.getContext(), list, R.layout.cummunityphotoitemnew) {
                        @Override
                        public void convert(RViewHolder holder, final ReturnDynamicModelTest dynamicModelTest, int position) {
                            // A community bean is made up from the post itself: its tag becomes
                            // the id, plus its name and label. It is the second object sent to the
                            // detail screen and to showShare.
                            final CommunityModel.DataBean dataBean = new CommunityModel.DataBean();
                            dataBean.setId(dynamicModelTest.getTag());
                            dataBean.setName(dynamicModelTest.getName());
                            dataBean.setLabel(dynamicModelTest.getLabel());
                            UserModel userModel;
                            // A missing user is replaced by an empty UserModel so the getters
                            // below can be called; the avatar, sex and value fields then show that
                            // object's default values.
                            if (dynamicModelTest.getUserModel() == null) {
                                userModel = new UserModel();
                            } else {
                                userModel = dynamicModelTest.getUserModel();
                            }
                            DynamiclikeModel dynamiclikeModel;
                            // Same fallback for the like/click/comment counters; an empty
                            // DynamiclikeModel supplies whatever its default counts are.
                            if (dynamicModelTest.getDynamiclikeModel() == null) {
                                dynamiclikeModel = new DynamiclikeModel();
                            } else {
                                dynamiclikeModel = dynamicModelTest.getDynamiclikeModel();
                            }
                            final ImageView imageView1 = holder.getView(R.id.gridviewimg1);//头像
                            ImageView sexImage = holder.getView(R.id.imageView3);//性别图片
                            ImageView likeImage = holder.getView(R.id.imageView4);//赞图片
                            ImageView shareImage = holder.getView(R.id.imageView41);//分享
                            TextView nicknameText = holder.getView(R.id.text331);//昵称
                            TextView timeText = holder.getView(R.id.textView17);//评论时间
                            TextView msgText = holder.getView(R.id.textView35);// 文本
                            TextView text36 = holder.getView(R.id.textView36);//点赞数
                            TextView text37 = holder.getView(R.id.textView37);//评论数
                            TextView gridviewtext = holder.getView(R.id.gridviewtext);//圈子名称
                            TextView gridviewtextview19 = holder.getView(R.id.textView19);//浏览次数
                            ConstraintLayout constraintLayout12 = holder.getView(R.id.constraintLayout12);//照片动态布局
                            ConstraintLayout constraintLayout13 = holder.getView(R.id.constraintLayout13);//录音动态布局
                            ConstraintLayout constraintLayout1 = holder.getView(R.id.constraintLayout1);//点击跳转到详情
                            RecyclerView recyclerviewImageList = holder.getView(R.id.recyclerviewImageList);//图片列表布局
                            RecyclerView recyclerviewCommonList = holder.getView(R.id.recyclerviewCommonList);//图片布局评论
                            ConstraintLayout constraintLayout_meili = holder.getView(R.id.constraintLayout_meili);//魅力值
                            ConstraintLayout constraintLayout_money = holder.getView(R.id.constraintLayout_money);//金钱
                            ConstraintLayout constraintLayout_nl = holder.getView(R.id.constraintLayout_nl);//年龄1
                            ConstraintLayout constraintLayout_nx = holder.getView(R.id.constraintLayout_nx);//年龄2
                            TextView text_money = holder.getView(R.id.text_money);//金钱值
                            TextView text_meili = holder.getView(R.id.text_meili);//魅力值值
                            TextView text_nl1 = holder.getView(R.id.text_nl1);//男生年龄
                            TextView text_nl = holder.getView(R.id.text_nl);//女生年龄

                            // Appending an empty string turns the count into a CharSequence, so
                            // setText shows the number rather than treating an int as a string
                            // resource id.
                            text36.setText(dynamiclikeModel.getLikenumber() + "");
                            gridviewtextview19.setText("浏览" + dynamiclikeModel.getClicknumber() + "次");

                            text37.setText(dynamiclikeModel.getDynumber() + "");
                            // Tapping the row body opens Activity_Dynamic_DetailsNew, with the
                            // post under "dynamicone" and the made-up community bean under
                            // "cummunityone"; image taps below send the same extras.
                            constraintLayout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MobSDK.getContext(), Activity_Dynamic_DetailsNew.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("dynamicone", dynamicModelTest);
                                    bundle.putSerializable("cummunityone", dataBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });

                            shareImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showShare(dynamicModelTest, dataBean);
                                }
                            });

                            // Avatar URL is the media host prefix plus the user's photo_address,
                            // cropped to a circle by the Glide transformation.
                            Glide.with(MobSDK.getContext()).load("http://media.example/" + userModel.getPhoto_address()).
                                    bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView1);
                            // Only the exact value "男" takes the first branch; any other sex
                            // value, including null or empty, gets the second icon, shows the
                            // charm value and fills text_nl. Each branch sets all four badge
                            // layouts, because recycled rows may carry the other branch's
                            // visibility.
                            if ("男".equals(userModel.getSex())) {
                                Glide.with(MobSDK.getContext()).load(R.mipmap.sai_wx2).into(sexImage);
                                constraintLayout_meili.setVisibility(View.INVISIBLE);
                                constraintLayout_nl.setVisibility(View.INVISIBLE);
                                constraintLayout_money.setVisibility(View.VISIBLE);
                                constraintLayout_nx.setVisibility(View.VISIBLE);
                                text_money.setText(userModel.getHeroism_value() + "");
                                text_nl1.setText(userModel.getAge() + "");
                            } else {
                                Glide.with(MobSDK.getContext()).load(R.mipmap.sai_wx1).into(sexImage);
                                constraintLayout_money.setVisibility(View.INVISIBLE);
                                constraintLayout_nx.setVisibility(View.INVISIBLE);
                                constraintLayout_nl.setVisibility(View.VISIBLE);
                                constraintLayout_meili.setVisibility(View.VISIBLE);
                                text_meili.setText(userModel.getCharm_value() + "");
                                text_nl.setText(userModel.getAge() + "");
                            }
                            //昵称
                            nicknameText.setText(userModel.getNickname());
                            if (dataBean.getName() == null) {
                                gridviewtext.setText(dynamicModelTest.getName());
                            } else {
                                gridviewtext.setText(dataBean.getName());
                            }
                            // A boo count above zero selects the filled like icon, and zero or
                            // below the plain one; both branches are written because row views are
                            // recycled.
                            if (dynamicModelTest.getBoo() > 0) {
                                likeImage.setImageResource(R.drawable.icon_zan2);
                            } else {
                                likeImage.setImageResource(R.mipmap.sai_zan_1);
                            }

                            List<PhotoCummentModel> photocummentlist0 = new ArrayList<>();
                            List<PhotoCummentModel> photocummentlist = dynamicModelTest.getListcumment();
                            // AudioManager.timeStamp() must return a decimal integer string within
                            // int range, otherwise parseInt throws inside the bind.
                            long currenttimenow = Integer.parseInt(AudioManager.timeStamp());
                            long currenttime;
                            // With no comments, the reference time equals now; otherwise it is the
                            // createDate of the first comment in the list.
                            // CommonUtil.gettimeloghuifu formats the pair with the "回复" suffix,
                            // and a result of "0" is blanked.
                            if (photocummentlist.size() == 0) {
                                currenttime = Integer.parseInt(AudioManager.timeStamp());
                            } else {
                                currenttime = photocummentlist.get(0).getCreateDate();
                            }
                            String currenttimelast = CommonUtil.gettimeloghuifu(currenttime, currenttimenow, "回复");
                            if (currenttimelast.equals("0")) {
                                currenttimelast = "";
                            }

                            timeText.setText(currenttimelast);
                            msgText.setText(dynamicModelTest.getMsg());
                            List<VoiceDynamicrepModel> listPath = new ArrayList<>();
                            // filepathlast and secondlast are parallel comma-separated lists.
                            // "p1,p2" with "3,7" yields two entries, p1 at 3 s and p2 at 7 s.
                            String filepathlast = dynamicModelTest.getFilepathlast();
                            String secondlast = dynamicModelTest.getSecondlast();
                            if (filepathlast != null) {
                                String[] strings = filepathlast.split(",");
                                // secondlast must be non-null and have at least as many entries as
                                // filepathlast, each a whole number, or split/valueOf throws
                                // during binding.
                                String[] strings2 = secondlast.split(",");
                                for (int i = 0; i < strings.length; i++) {
                                    VoiceDynamicrepModel voiceDynamicrepModel = new VoiceDynamicrepModel();
                                    voiceDynamicrepModel.setFilepath(strings[i]);
                                    voiceDynamicrepModel.setSecond(Integer.valueOf(strings2[i]));
                                    listPath.add(voiceDynamicrepModel);
                                }
                            }
                            // Label 0 marks a photo post: it shows the photo block and hides the
                            // voice block. Any other label is treated as a voice post, and its
                            // filepath entries are audio paths.
                            if (dynamicModelTest.getLabel() == 0) {
                                constraintLayout12.setVisibility(View.VISIBLE);
                                constraintLayout13.setVisibility(View.GONE);
                                // Column count follows the number of entries: 0 or 1 gives a
                                // single column, 2 gives two columns, and 3 or more gives three.
                                // For example, 5 images lay out as a row of 3 and a row of 2.
                                if (listPath.size() <= 1) {
                                    recyclerviewImageList.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
                                } else if (listPath.size() == 2) {
                                    recyclerviewImageList.setLayoutManager(new GridLayoutManager(MobSDK.getContext(), 2));
                                } else {
                                    recyclerviewImageList.setLayoutManager(new GridLayoutManager(MobSDK.getContext(), 3));
                                }
                                // Each thumbnail loads from the media prefix plus its filepath,
                                // falling back to icon_moren1 on a load error, and tapping any
                                // thumbnail opens the same detail screen as the row body.
                                recyclerviewImageListrecyadapter = new RBaseAdapter<VoiceDynamicrepModel>(MobSDK.getContext(), listPath, R.layout.communityitemnewimage) {
                                    @Override
                                    public void convert(RViewHolder holder, VoiceDynamicrepModel model, int position) {
                                        final ImageView imageView = holder.getView(R.id.imageView23);
                                        String filepath = model.getFilepath();
                                        String uriPhoneText = "http://media.example/" + filepath;
                                        Glide.with(MobSDK.getContext()).load(uriPhoneText).
                                                error(R.drawable.icon_moren1).into(imageView);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(MobSDK.getContext(), Activity_Dynamic_DetailsNew.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("dynamicone", dynamicModelTest);
                                                bundle.putSerializable("cummunityone", dataBean);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                };
                                recyclerviewImageList.setAdapter(recyclerviewImageListrecyadapter);
                                recyclerviewCommonList.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
                                // Photo-post comments are plain text, shown as the commenter's
                                // nickname, a colon, and the content.
                                recyclerviewCummentListrecyadapter = new RBaseAdapter<PhotoCummentModel>(MobSDK.getContext(), photocummentlist, R.layout.photocumment3item) {
                                    @Override
                                    public void convert(final RViewHolder holder, PhotoCummentModel photoCummentModel, int position) {
                                        TextView photocumNickName1 = holder.getView(R.id.textView41);
                                        TextView photocumContent1 = holder.getView(R.id.textView43);
                                        photocumNickName1.setText(photoCummentModel.getNickName() + ":");
                                        photocumContent1.setText(photoCummentModel.getContent());
                                    }
                                };
                                recyclerviewCommonList.setAdapter(recyclerviewCummentListrecyadapter);

                            } else {
                                constraintLayout13.setVisibility(View.VISIBLE);
                                constraintLayout12.setVisibility(View.GONE);
                                // Each clip path gets the media host prefix here, so Record paths
                                // are full URLs ready for MediaManager.playSound. Both flags start
                                // false on every bind.
                                mRecords = new ArrayList<>();
                                for (VoiceDynamicrepModel recordModel : listPath) {
                                    Record record = new Record();
                                    record.setPath("http://media.example/" + recordModel.getFilepath());
                                    record.setSecond(recordModel.getSecond());
                                    record.setPlayed(false);
                                    record.setPlaying(false);
                                    mRecords.add(record);

                                }
                                // Voice clips reuse the same 1/2/3-column rule as images, in the
                                // same recyclerviewImageList.
                                if (listPath.size() <= 1) {
                                    recyclerviewImageList.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
                                } else if (listPath.size() == 2) {
                                    recyclerviewImageList.setLayoutManager(new GridLayoutManager(MobSDK.getContext(), 2));
                                } else {
                                    recyclerviewImageList.setLayoutManager(new GridLayoutManager(MobSDK.getContext(), 3));
                                }
                                recyclerviewRocordListrecyadapter = new RBaseAdapter<Record>(MobSDK.getContext(), mRecords, R.layout.item_example_activity3new) {
                                    @Override
                                    public void convert(RViewHolder holder, final Record record, final int position) {
                                        //语音长度的条形布局
                                        TextView iv_voiceLine1 = holder.getView(R.id.iea_iv_voiceLine);
                                        //语音图标
                                        final LinearLayout iea_ll_singer = holder.getView(R.id.iea_ll_singer);
                                        //语音的秒数
                                        TextView iea_tv_voicetime1 = holder.getView(R.id.iea_tv_voicetime1);
                                        if (record.getSecond() <= 0) {
                                            //没有时长时默认一秒
                                            iea_tv_voicetime1.setText("1''");
                                        } else {
                                            iea_tv_voicetime1.setText(record.getSecond() + "''");
                                        }
                                        // The cast requires the voice-line view's parent in
                                        // item_example_activity3new to be a ConstraintLayout.
                                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_voiceLine1.getLayoutParams();
                                        //根据语音的时长显示显示语音的条形布局的宽
                                        params.width = CommonsUtils.getVoiceLineWight(MobSDK.getContext(), record.getSecond());
                                        // Width comes from CommonsUtils.getVoiceLineWight using
                                        // the raw seconds, so longer clips draw longer bars.
                                        iv_voiceLine1.setLayoutParams(params);
                                        /**
                                         * 对于声音的显示状态的确定
                                         */
                                        iv_voiceLine1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The rebind from notifyDataSetChanged happens on a
                                                // later layout pass, so the background drawable
                                                // fetched next still belongs to the view that was
                                                // tapped.
                                                record.setPlayed(true);
                                                notifyDataSetChanged();
                                                //背景
                                                final AnimationDrawable animationDrawable = (AnimationDrawable) iea_ll_singer.getBackground();
                                                //用来重置动画drawable 的
                                                resetAnim(animationDrawable);
                                                animationDrawable.start();
                                                // Tapping the clip that is already playing stops it:
                                                // the flag is cleared, MediaManager is released, the
                                                // animation is rewound, and the method returns.
                                                // Trace: tap A starts A; tap A again stops it; a
                                                // third tap finds playing == A but not playing, sets
                                                // the flag, and falls through to play A again.
                                                if (playing == record) {
                                                    if (record.isPlaying()) {
                                                        record.setPlaying(false);
                                                        MediaManager.release();
                                                        animationDrawable.stop();
                                                        animationDrawable.selectDrawable(0);
                                                        return;
                                                    }
                                                    record.setPlaying(true);
                                                }
                                                // Any other case makes this record the current one.
                                                // MediaManager.release() is called before playSound,
                                                // so switching rows goes through release first;
                                                // resetAnim above has already stopped the earlier
                                                // row's animation.
                                                playing = record;
                                                record.setPlaying(true);
                                                MediaManager.release();
                                                MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        // When the clip finishes, its animation is rewound
                                                        // and playing is cleared. Because isPlaying stays
                                                        // true, the next tap on this clip sees playing !=
                                                        // record and starts it again instead of treating the
                                                        // tap as a stop.
                                                        animationDrawable.selectDrawable(0);
                                                        animationDrawable.stop();
                                                        //状态改变
                                                        playing = null;
                                                    }
                                                });
                                            }
                                        });
                                    }

                                };
                                recyclerviewImageList.setAdapter(recyclerviewRocordListrecyadapter);

                                // For voice posts, each comment's content field holds an audio
                                // path, not text; it is turned into a full URL just like the
                                // clips.
                                mRecords1 = new ArrayList<>();
                                for (PhotoCummentModel photoCummentModel : photocummentlist) {
                                    Record record = new Record();
                                    record.setPath("http://media.example/" + photoCummentModel.getContent());
                                    record.setSecond(photoCummentModel.getSecond());
                                    record.setPlayed(false);
                                    record.setPlaying(false);
                                    record.setNickName(photoCummentModel.getNickName());
                                    mRecords1.add(record);
                                }
                                recyclerviewCommonList.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
                                // Comment clips use a different item layout that adds the
                                // commenter's nickname, but the same seconds label and bar-width
                                // rule.
                                recyclerviewRocordCummentListrecyadapter = new RBaseAdapter<Record>(MobSDK.getContext(), mRecords1, R.layout.item_example_activity3) {
                                    @Override
                                    public void convert(RViewHolder holder, final Record record, final int position) {
                                        //语音长度的条形布局
                                        TextView iv_voiceLine1 = holder.getView(R.id.iea_iv_voiceLine);
                                        // textView78 shows the nickname copied from the comment
                                        // into the Record.
                                        TextView textView78 = holder.getView(R.id.textView78);
                                        final LinearLayout iea_ll_singer = holder.getView(R.id.iea_ll_singer);
                                        TextView iea_tv_voicetime1 = holder.getView(R.id.iea_tv_voicetime1);
                                        if (record.getSecond() <= 0) {
                                            iea_tv_voicetime1.setText("1''");
                                        } else {
                                            iea_tv_voicetime1.setText(record.getSecond() + "''");
                                        }
                                        textView78.setText(record.getNickName());
                                        // As above, the voice line's parent in
                                        // item_example_activity3 must be a ConstraintLayout for
                                        // this cast.
                                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_voiceLine1.getLayoutParams();
                                        params.width = CommonsUtils.getVoiceLineWight(MobSDK.getContext(), record.getSecond());
                                        iv_voiceLine1.setLayoutParams(params);
                                        /**
                                         * 对于声音的显示状态的确定
                                         */
                                        iv_voiceLine1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Same stop/restart toggle as the post's clips. It
                                                // shares the activity-wide playing field, so tapping
                                                // a comment clip after a post clip moves playing to
                                                // the comment, and releases MediaManager before
                                                // playing.
                                                record.setPlayed(true);
                                                notifyDataSetChanged();
                                                final AnimationDrawable animationDrawable = (AnimationDrawable) iea_ll_singer.getBackground();
                                                //用来重置动画drawable 的
                                                resetAnim(animationDrawable);
                                                animationDrawable.start();

                                                if (playing == record) {
                                                    if (record.isPlaying()) {
                                                        record.setPlaying(false);
                                                        MediaManager.release();
                                                        animationDrawable.stop();
                                                        animationDrawable.selectDrawable(0);
                                                        return;
                                                    }
                                                    record.setPlaying(true);
                                                }
                                                playing = record;
                                                record.setPlaying(true);
                                                MediaManager.release();
                                                MediaManager.playSound(record.getPath(), new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        animationDrawable.selectDrawable(0);
                                                        animationDrawable.stop();
                                                        //状态改变
                                                        playing = null;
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
                    // The outer adapter is attached only here, after the layout manager set above,
                    // and only for a non-empty list.
                    recycler.setAdapter(recyadapter);
                }
            }
        }, WoDeDynamicActivity.this);
    }

    /**
     * 重置动画drawable
     */
    private void resetAnim(AnimationDrawable animationDrawable) {
        // The contains check keeps each drawable registered once, however many times its clip is
        // tapped.
        if (!mAnimationDrawables.contains(animationDrawable)) {
            mAnimationDrawables.add(animationDrawable);
        }
        for (AnimationDrawable anim :
                mAnimationDrawables) {
            // Every registered animation, including the one about to be started, is rewound to
            // frame 0 and stopped. That way only the tapped row animates after the caller's
            // start().
            anim.selectDrawable(0);
            anim.stop();
        }

    }

    /**
     * Builds a one-key share for a post, using the made-up community bean that convert passed in;
     * a missing user falls back to an empty UserModel, as in binding.
     */
    private void showShare(ReturnDynamicModelTest dynamicModelTest, CommunityModel.DataBean dataBean) {
        UserModel userModel;
        if (dynamicModelTest.getUserModel() == null) {
            userModel = new UserModel();
        } else {
            userModel = dynamicModelTest.getUserModel();
        }
        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        // The sharer's own user id comes from the same "loginToken" preferences as the mobile
        // number, and is empty if it was never stored.
        String userid = sp.getString("userid", "");
        // The share image is the poster's avatar URL, built exactly like the avatar in the list.
        String imagepath = "http://media.example/" + userModel.getPhoto_address();
        // The title link and the share link are the same URL. It carries the sharer id, the
        // poster's user id as toUid, the post tag as community_id, the label, and the post id. The
        // title is the community name; the text and the comment are the post message.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(dataBean.getName());
        // titleUrl 跳转链接
        oks.setTitleUrl("http://share.example/index.html?shareUserId=" + userid + "&toUid=" + userModel.getUserid() + "&community_id=" + dataBean.getId() + "&label=" +
                dataBean.getLabel() + "&dynamic_id=" + dynamicModelTest.getId());
        // text是分享文本
        oks.setText(dynamicModelTest.getMsg());
        //网络图片的url
        oks.setImageUrl(imagepath);
        // 分享链接
        oks.setUrl("http://share.example/index.html?shareUserId=" + userid + "&toUid=" + userModel.getUserid() + "&community_id=" + dataBean.getId() + "&label=" +
                dataBean.getLabel() + "&dynamic_id=" + dynamicModelTest.getId());
        // comment是对这条分享的评论
        oks.setComment(dynamicModelTest.getMsg());
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back arrow is wired to this listener, and tapping it closes the
        // screen.
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }

    @Override
    public Object getOkhttpTag() {
        // Returns the activity itself, matching the tag given to the request in initdata.
        return WoDeDynamicActivity.this;
    }
}
