/*
 * Shows a scrolling list of confession entries fetched in pages of 10 from the getConfessionList
 * endpoint, keyed by the mobile number saved under "loginToken". initdata asks for page 1 and
 * builds a new adapter and a new load-more listener on success. Reaching the end of the list calls
 * addData with the page counter cishu and then advances it. Pull-to-refresh waits one second,
 * reloads page 1 and resets the counter. Tapping either avatar in a row opens ActivityDetails for
 * that user.
 */
package com.evtazo.evtazo.actitity.heartwall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.SendGiftModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonUtil;
import com.evtazo.evtazo.util.LoadMoreForRecyclerView;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 告白专区
 */

public class Activity_Confession extends BaseActivity  implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener{

    @Override
    public Object getOkhttpTag() {
        return this;
    }


    private View include  ;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text ;


    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    //连接接口，传过来的数据
    private List<SendGiftModel> list;
    /**
     * Read in initdata; addData reuses it without reading it again, so it depends on initdata
     * having run first.
     */
    private String mobile;
    private ToastUtilNick toastUtil;

    /**
     * 上拉加载更多开关
     */
    private boolean canLoadMore = false;
    /**
     * 刷新监听开关
     */
    private boolean isRefresh = false;
    /**
     * 记录加载了几次
     */
    int cishu = 2;

    /**
     * Replaced by each successful initdata response; addData appends to it, so it needs a first
     * page to have arrived.
     */
    RBaseAdapter<SendGiftModel> recyadapter ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confession);


        // Runs before initRefreshLayout, which calls methods on the refreshLayout found here.
        initView();

        initRefreshLayout();

        // The first load always requests page 1 with 10 rows.
        initdata(1,10);

    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        include = findViewById(R.id.include);

        include = findViewById(R.id.include);

        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);

        title_text.setText("告白专区");

        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);

        title_left.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

    }


    //首次加载 数据
    private void initdata(final int  pagenumber, final int pagesize) {
        //获得sharepreferer 里面的电话号码
        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Activity.MODE_PRIVATE);
        // An empty string is sent when no number is stored; the request still goes out.
        mobile = sp.getString("mobile", "");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);//自己的电话号码
        map.put("pageNum", String.valueOf(pagenumber));
        map.put("pageSize", String.valueOf(pagesize));
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/bangdan/getConfessionList").params(map).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast is shown for 1000 ms, and any list already on screen
                // stays.
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);

            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                // A fresh layout manager and adapter are set on every success, so a refresh drops
                // rows appended by earlier load-more calls.
                recyclerView.setLayoutManager(new LinearLayoutManager(Activity_Confession.this));
                // The data field is parsed a second time, as a list of SendGiftModel.
                list =  new Gson().fromJson( response.getData(), new TypeToken<List<SendGiftModel>>() {}.getType());
                recyclerView.setVisibility(View.VISIBLE);
                recyadapter = new RBaseAdapter<SendGiftModel>(Activity_Confession.this, list, R.layout.activity_confession_item) {
                    @Override
                    public void  convert( RViewHolder holder, final SendGiftModel item,   int position) {
                        holder.setText(R.id.textView20, item.getNickname() + "给");
                        holder.setText(R.id.textView21, item.getTo_nickname() + "赠送了");
                        holder.setText(R.id.textView102, item.getConfession_content());
                        // The current timestamp from AudioManager.timeStamp is parsed as an int
                        // and passed, with the item's createtime, to CommonUtil.gettimeloghuifu.
                        long now = Integer.parseInt(AudioManager.timeStamp());
                        long createTime = item.getCreatetime();
                        String timeloghuifu  = CommonUtil.gettimeloghuifu(createTime, now, "告白");
                        // A result of "0" is shown as an empty label; any other result is computed
                        // again and shown.
                        holder.setText(R.id.textView103,  timeloghuifu.equals("0")?"":CommonUtil.gettimeloghuifu(createTime,now,"告白"));



                        // Each of the three images joins the item's path to the image host and is
                        // cropped to a circle.
                        Glide.with(MobSDK.getContext()).load("http://images.app-server.example/" + item.getAddress()).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).
                                into((ImageView) holder.getView(R.id.imageView55));
                        Glide.with(MobSDK.getContext()).load("http://images.app-server.example/" + item.getPhoto_address()).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).
                                into((ImageView) holder.getView(R.id.imageView23));
                        Glide.with(MobSDK.getContext()).load("http://images.app-server.example/" + item.getTo_photo_address()).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).
                                into((ImageView) holder.getView(R.id.imageView24));

                        ImageView senderAvatar = (ImageView) holder.getView(R.id.imageView23);
                        ImageView receiverAvatar = (ImageView) holder.getView(R.id.imageView24);

                        // The sender avatar opens the sender's profile, and the receiver avatar
                        // below opens the recipient's profile.
                        senderAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tiaozhuan(item.getMobile(),item.getSex());
                            }
                        });
                        receiverAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tiaozhuan(item.getTo_mobile(),item.getTo_sex());
                            }
                        });
                    }
                };


                // Each successful initdata attaches another listener. Each trigger requests page
                // cishu and then increments it before any response arrives, so the first load-more
                // asks for page 2 and the next for page 3.
                new LoadMoreForRecyclerView(recyclerView, new LoadMoreForRecyclerView.LoadMoreListener() {
                    @Override
                    public void loadListener() {
                        canLoadMore = true;
                        if (canLoadMore) {
                            toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_jiazai_note));
                            toastUtil.show(1000);

                            addData(cishu,10) ;
                            cishu++;
                        }
                    }
                });
                // The adapter is attached after the load-more listener is set up.
                recyclerView.setAdapter(recyadapter);
                recyadapter.notifyDataSetChanged();

            }
        }, this);

    }

    /**
     * Passes the chosen user's number as "mobileone" and their sex as "sex" to ActivityDetails.
     */
    private void tiaozhuan(String toMobile, String toSex) {
        Intent  intent = new Intent(this,ActivityDetails.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobileone",toMobile);
        bundle.putString("sex",toSex);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same endpoint and parameters as initdata, but the results are appended instead of replacing
     * the list.
     */
    private void addData(int pagenumber, int pagesize) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pagenumber));
        map.put("pageSize", String.valueOf(pagesize));
        map.put("mobile", mobile);
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/bangdan/getConfessionList").params(map).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);

            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                List<SendGiftModel> list = new Gson().fromJson(response.getData(), new TypeToken<List<SendGiftModel>>() {
                }.getType());
                // An empty page only shows a toast. cishu has already been incremented, so the
                // next scroll asks for the following page.
                if (list.size() == 0) {

                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                    toastUtil.show(1000);
                } else {
                    // Adds the new rows to the adapter built by the latest initdata.
                    recyadapter.addList(list);
                }
                }
        }, this);
    }

    /***************以下为下拉刷新****************/
    @Override
    public void onRefresh() {
        // Ignores further swipes while a delayed reload is still pending.
        if (isRefresh){
            return;
        }
        isRefresh = true;

        // The reload runs 1000 ms later through a Handler bound to the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The spinner is stopped before the reload request is sent, not when it completes.
                refreshLayout.setRefreshing(false);
                initdata(1,10);
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_referse_note));
                toastUtil.show(2000);

                isRefresh = false;
             // Reset to 2 because the list now holds only page 1 again.
             cishu = 2;
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; other ids are ignored.
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
        }

    }
}
