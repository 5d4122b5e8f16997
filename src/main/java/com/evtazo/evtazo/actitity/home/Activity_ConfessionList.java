/*
 * Lists the current user's earnings records with pull-to-refresh, keyed by the mobile number saved
 * in the "loginToken" preferences. onCreate binds the views and calls initdata, which fetches the
 * records, parses the JSON string in the response data into a list, and shows either the empty
 * text or a new adapter with a load-more listener. Later pages come from addData, numbered by
 * cishu from 2, and are appended to that adapter. Pull-to-refresh waits one second, then calls
 * initdata again and resets cishu.
 */
package com.evtazo.evtazo.actitity.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.UserIncomeModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.util.LoadMoreForRecyclerView;
import com.evtazo.evtazo.util.TimeUtil;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class Activity_ConfessionList extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView title_text;//标题
    private TextView title_right;//右侧标题
    private ImageView title_left;//左上角返回按钮
    private ImageView title_subit;//右上角图标
    private SwipeRefreshLayout refreshLayout;
    private ToastUtilNick toastUtil;
    private boolean canLoadMore = false;
    /**
     * Keeps a second pull from scheduling another reload while one is still waiting.
     */
    private boolean isRefresh = false;
    private TextView textView99;
    private RecyclerView recyclerView;
    private RBaseAdapter<UserIncomeModel> recyadapter;
    private List<UserIncomeModel> list;
    private String mobile;
    /**
     * The included title bar; the title views below are looked up inside it.
     */
    private View include;
    /**
     * Next page number for load-more; page 2 comes first because initdata loads the first batch,
     * and refresh resets it to 2.
     */
    int cishu = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confession);
        initView();
        initRefreshLayout();
        initdata();
    }
    private void initRefreshLayout() {
        //为SwipeRefreshLayout设置刷新监听
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }
    private void initView(){
        include=findViewById(R.id.include);
        include = findViewById(R.id.include);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);
        // Back is the only title-bar control used; the right text and icon are hidden.
        title_text.setText("告白喇叭");
        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);
        title_left.setOnClickListener(this);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        textView99=(TextView)findViewById(R.id.textView99);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
}

    private void initdata() {
        // Reads the saved mobile number, which falls back to an empty string if none is stored,
        // and keeps it in a field for addData.
        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        mobile = sp.getString("mobile","");
        Map<String,String> params=new HashMap<>();
        params.put("mobile",mobile);
        OkHttpUtils.post().url("https://app.example:9092/yuyin/trad/getprofitDetails").params(params).build().execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String o = response.body().string();
                Gson gson = new Gson();
                return gson.fromJson(o, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil=new ToastUtilNick(MobSDK.getContext(),R.layout.toast_center,getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                // The layout manager is set again on each response, including after refresh.
                recyclerView.setLayoutManager(new LinearLayoutManager(Activity_ConfessionList.this));
                Gson gson=new Gson();
                // The response data is itself a JSON string, parsed a second time; the TypeToken
                // keeps the element type, so the list holds UserIncomeModel objects.
                list=gson.fromJson(response.getData(),new TypeToken<List<UserIncomeModel>>(){}.getType());
                // No records shows the empty-state text and hides the list.
                if(list.size()==0){
                    textView99.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    textView99.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Each load builds a new adapter over the new list, so a refresh replaces the
                    // rows rather than appending to them.
                    recyadapter = new RBaseAdapter<UserIncomeModel>(Activity_ConfessionList.this, list, R.layout.activity_profit_detail_item) {
                        @Override
                        public void convert(RViewHolder holder, UserIncomeModel item, int position) {
                            holder.setText(R.id.textView38,"于"+TimeUtil.timestaptoString1(item.getCreatetime())+"获得");
                            holder.setText(R.id.textView42,"来自"+item.getNickname()+"的");
                            holder.setText(R.id.textView47,item.getProfit()+"金币");
                            // Types 0, 1 and 2 get their own gift labels; any other value, such as
                            // 3, is labelled as call earnings.
                            if(item.getType()==0){
                                holder.setText(R.id.textView45,"普通礼物收益");
                            }else if(item.getType()==1){
                                holder.setText(R.id.textView45,"限量礼物收益");
                            }else if(item.getType()==2){
                                holder.setText(R.id.textView45,"特效礼物收益");
                            }else{
                                holder.setText(R.id.textView45,"通话收益");
                            }
                        }
                    };
                    // A new load-more listener is attached on every non-empty load; each call
                    // requests page cishu of 10 and then advances the counter, so the first call
                    // asks for page 2.
                    new LoadMoreForRecyclerView(recyclerView, new LoadMoreForRecyclerView.LoadMoreListener() {
                        @Override
                        public void loadListener() {
                            canLoadMore = true;
                            if (canLoadMore) {
                                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_jiazai_note));
                                toastUtil.show(1000);
                                addData(cishu,10);
                                cishu = cishu + 1;
                            }
                        }
                    });
                    recyclerView.setAdapter(recyadapter);
                    recyadapter.notifyDataSetChanged();
                }
            }
        },this);
    }

    private void addData(final int number , int size) {
        // Sends the page number and size with the same mobile number that initdata read.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(number));
        map.put("pageSize", String.valueOf(size));
        map.put("mobile",mobile);
        OkHttpUtils.post().url("https://app.example:9092/yuyin/trad/getprofitDetails").params(map).build().execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String o = response.body().string();
                Gson gson = new Gson();
                return gson.fromJson(o, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil=new ToastUtilNick(MobSDK.getContext(),R.layout.toast_center,getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                Gson gson=new Gson();
                // Parses the page the same way as initdata.
                List<UserIncomeModel> page=gson.fromJson(response.getData(),new TypeToken<List<UserIncomeModel>>(){}.getType());
                // An empty page only shows the no-more-data toast.
                if(page.size()==0){
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                    toastUtil.show(1000);
                }else{
                    // Appends through the adapter built by initdata; addData is reached only from
                    // the listener attached after that adapter exists.
                    recyadapter.addList(page);
                }
            }
        },this);
    }

    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            // Resets the spinner and reloads after a 1000 ms delay; isRefresh blocks new pulls
            // until the delayed task finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    initdata();
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(2000);
                    isRefresh = false;
                    // Paging restarts at 2 to match the fresh first batch.
                    cishu=2;
                }
            }, 1000);
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_left){
            finish();
        }
    }
    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
