/*
 * Shows one topic's detail page, driven by a CommunityModel.DataBean passed in the launching
 * intent under "dataBean". initView fills the header from the bean, loads the avatar with Glide
 * and builds a two-page ViewPager of Fragment_PhotoAndVoice. initData then posts the topic id and
 * label and writes today's post, comment and read counts into textView32 to textView34. initView
 * must run first because the request callback writes to those views. The title bar's right text
 * and its submit icon both open a posting screen, and the bean's label picks which one.
 */
package com.evtazo.evtazo.actitity.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.StatisticalModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.view.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//话题列表详情，最热和最新的fragment展示，每个话题模块下
public class Activity_List_Frg extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_topic, imageCommunity, imageView16, title_left, title_subit;
    private AppBarLayout app_bar_topic;
    private Toolbar toolbar_topic;
    private TextView tv_invite, nameCommunity, introductionCommunity, textView32, textView33, textView34, title_text, title_right;
    private PagerSlidingTabStrip tablayout;
    private ToastUtilNick toastUtil;
    private View include;
    /**
     * Topic shown on this page. It is passed on to both tab fragments and to the posting screens.
     */
    private CommunityModel.DataBean dataBean;
    private int label = 0;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cummunityxiangqing);
        Bundle extras = getIntent().getExtras();
        // The activity must be started with extras that hold a "dataBean"; the read does no null
        // check.
        dataBean = (CommunityModel.DataBean) extras.getSerializable("dataBean");
        initView();
        initData();
    }


    private void initData () {
        SharedPreferences preferences = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", MODE_PRIVATE);
        String mobile = preferences.getString("mobile", "");

        Map<String, String> dataStr = new HashMap<String, String>();
        // The topic is identified by its id plus its label, both sent as decimal strings.
        dataStr.put("community_id", String.valueOf(dataBean.getId()));
        dataStr.put("label", String.valueOf(dataBean.getLabel()));


        OkHttpUtils
                .post()
                .url("https://api.topics.example:9092/yuyin/community/getnumberBycommunityid")
                .params(dataStr)
                .build()
                .execute(new Callback<ReturnIntModel>() {


                             @Override
                             public ReturnIntModel parseNetworkResponse (Response response, int id) throws Exception {
                                 String string = response.body().string();
                                 Gson gson = new Gson();
                                 return gson.fromJson(string, ReturnIntModel.class);
                             }

                             @Override
                             public void onError (Call call, Exception e, int id) {
                                 // On a request failure a centered network toast shows for 1000
                                 // ms, and the three counters keep their layout text.
                                 toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                                 toastUtil.show(1000);
                             }


                             @Override
                             public void onResponse (ReturnIntModel response, int id) {
                                 // Decoding takes two steps: the reply's data field is parsed a
                                 // second time with Gson into StatisticalModel.
                                 StatisticalModel statisticalModel = new Gson().fromJson(response.getData(), StatisticalModel.class);
                                 textView32.setText("今日发帖:" + statisticalModel.getFatiennumber());
                                 textView33.setText("今日评论:" + statisticalModel.getPinglunnumber());
                                 textView34.setText("今日阅读:" + statisticalModel.getYuedunumber());


                             }

                         }

                        , this);


    }


    private void initView () {


        imageCommunity = findViewById(R.id.imageCommunity);
        nameCommunity = findViewById(R.id.nameCommunity);
        introductionCommunity = findViewById(R.id.introductionCommunity);

        nameCommunity.setText(dataBean.getName());
        introductionCommunity.setText(dataBean.getIntroduction());

        // The avatar address is a fixed image host prefix followed by the bean's photoUrl, which
        // is the same kind of key the create screen uploads under.
        String img_url = "http://images.topics.example/" + dataBean.getPhotoUrl();
        Glide.with(getContext())
                .load(img_url)
                .into(imageCommunity);


        textView32 = findViewById(R.id.textView32);
        textView33 = findViewById(R.id.textView33);
        textView34 = findViewById(R.id.textView34);


        app_bar_topic = findViewById(R.id.app_bar_topic);
        iv_back_topic = findViewById(R.id.iv_back_topic);
        imageView16 = findViewById(R.id.imageView16);

        // Only an is_digest of 1 shows the badge; any other value hides it with INVISIBLE, so it
        // still takes up its layout space.
        if (dataBean.getIs_digest() == 1) {

            imageView16.setVisibility(View.VISIBLE);
        } else {
            imageView16.setVisibility(View.INVISIBLE);
        }


        toolbar_topic = findViewById(R.id.toolbar_topic);

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        tablayout = (PagerSlidingTabStrip) findViewById(R.id.tablayout);

        include = findViewById(R.id.constraintLayout10);

        title_right = include.findViewById(R.id.title_right);
        title_subit = include.findViewById(R.id.title_subit);
        title_left = include.findViewById(R.id.title_left);
        title_text = include.findViewById(R.id.title_text);

        title_text.setText("话题");
        title_right.setText("发帖");

        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_subit.setOnClickListener(this);

        // Each title is both a tab label and a page, so the array length sets the page count.
        String[] titles = new String[]{"最热", "最新"};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem (int position) {
                // The adapter calls this only when the page is not already in the fragment
                // manager. Each page gets the same bean plus its position as "tag": 0 for the
                // first tab and 1 for the second.
                Fragment fragment = new Fragment_PhotoAndVoice();

                Bundle bundle = new Bundle();
                bundle.putSerializable("dataBean", dataBean);
                bundle.putInt("tag", position);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount () {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle (int position) {
                return titles[position];
            }

        });

        // The tab strip reads its titles from the pager adapter, so it is attached only after
        // setAdapter.
        tablayout.setViewPager(pager);

        // A limit equal to the page count keeps both fragments alive while switching tabs, so
        // neither reloads.
        pager.setOffscreenPageLimit(titles.length);
        tablayout.notifyDataSetChanged();

        app_bar_topic = findViewById(R.id.app_bar_topic);
        iv_back_topic = findViewById(R.id.iv_back_topic);


    }


    @Override
    public void onClick (View v) {

        switch (v.getId()) {

            case R.id.title_left:

                finish();

                break;

            case R.id.title_right:

                //发表照片动态
                if (dataBean.getLabel() == 0) {
                    Intent i = new Intent(getContext(), Activity_PhotoDynamic_Posting.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataBean", dataBean);
                    i.putExtras(bundle);
                    startActivity(i);
                } else {
                    //发表语音动态
                    Intent intent = new Intent(getContext(), Activity_VoiceDynamic_Posting.class);
                    Bundle b1 = new Bundle();
                    b1.putSerializable("dataBean", dataBean);
                    //将携带的数据放到意图中
                    intent.putExtras(b1);
                    startActivity(intent);
                }

                break;

            // Same routing as title_right, so both title bar controls post to this topic.
            case R.id.title_subit:

                //发表照片动态
                if (dataBean.getLabel() == 0) {
                    Intent i = new Intent(getContext(), Activity_PhotoDynamic_Posting.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataBean", dataBean);
                    i.putExtras(bundle);
                    startActivity(i);
                } else {
                    //发表语音动态
                    Intent intent = new Intent(getContext(), Activity_VoiceDynamic_Posting.class);
                    Bundle b1 = new Bundle();
                    b1.putSerializable("dataBean", dataBean);
                    //将携带的数据放到意图中
                    intent.putExtras(b1);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Returns the activity itself, so anonymous callbacks and Glide get an Activity context.
     */
    private Context getContext () {
        return this;
    }


    /**
     * Returns this activity as the tag passed to the count request in initData.
     */
    @Override
    public Object getOkhttpTag () {
        return this;
    }


}
