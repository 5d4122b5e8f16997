/*
 * Shows the logged-in user's withdrawal history in a pull-to-refresh list. onCreate binds the
 * views, wires the refresh listener and fires the first request. That request's response builds
 * the adapter and attaches a load-more listener, which pages further results into the same
 * adapter. Paging state lives in cishu: it starts at 2 because the first request already filled
 * the list, grows by one per load-more and is reset on refresh. Every network callback reports
 * failure with the same network toast, and each request is tagged with this activity.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Context;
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
import com.evtazo.evtazo.model.UserTiXianLog;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.LoadMoreForRecyclerView;
import com.evtazo.evtazo.util.TimeUtil;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class Activity_TiXian_Details extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View include;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text;
    private RecyclerView recyclerView;
    private List<UserTiXianLog> list;
    private RBaseAdapter<UserTiXianLog> recyadapter;
    private SwipeRefreshLayout refreshLayout;
    private boolean canLoadMore = false;
    /**
     * Guards onRefresh so a second pull during the one-second delay does not schedule another
     * reload; it is cleared inside the delayed task.
     */
    private boolean isRefresh = false;
    private TextView textView99;
    private String mobile;
    private ToastUtilNick toastUtil;
    /**
     * Next page number for load-more. One load-more asks for page 2 with 10 rows and moves this to
     * 3, the next asks for page 3, and onRefresh sets it back to 2.
     */
    int cishu  = 2 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_detail);
        // Must run first: initRefreshLayout and initdata both use views that initView looks up.
        initView();
        initRefreshLayout();
        initdata();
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
        title_text.setText("我的提现记录");
        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);
        title_left.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        textView99 = findViewById(R.id.textView99);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
    }

    private void initdata() {
        // The phone number stored under the loginToken preferences identifies the user to the
        // server; if none is stored an empty string is sent. It is kept in a field so addData can
        // reuse it.
        mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", "");
        Map<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        // This first request sends only the mobile, with no pageNum or pageSize, and its result
        // replaces whatever the list held.
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/trad/getTiXianList")
                .params(map)
                .build().execute(new Callback<ReturnIntModel>() {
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

                // The layout manager and adapter are rebuilt on every response, so a refresh
                // redraws the list from scratch.
                recyclerView.setLayoutManager(new LinearLayoutManager(Activity_TiXian_Details.this));
                // The response's data field is a JSON string holding an array of withdrawal
                // records; the TypeToken lets Gson produce typed list elements.
                list = new Gson().fromJson(response.getData(),new TypeToken<List<UserTiXianLog>>(){}.getType());
                // An empty result hides the list and shows the placeholder text view. In that case
                // no adapter or load-more listener is attached.
                if(list.size()==0){
                    textView99.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }else {
                    textView99.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyadapter = new RBaseAdapter<UserTiXianLog>(Activity_TiXian_Details.this, list, R.layout.activity_tixian_detail_item) {
                        @Override
                        public void convert(RViewHolder holder, UserTiXianLog model, int position) {
                            // Each row shows the creation timestamp formatted by TimeUtil, the
                            // amount with a yuan suffix, and a status: 0 means payment in progress
                            // and any other value means paid.
                            holder.setText(R.id.textView38,"于"+ TimeUtil.timestaptoString1(model.getCreatetime())+"提现");
                            holder.setText(R.id.textView42,model.getProfit()+"元");
                            if(model.getStatus()==0){
                                holder.setText(R.id.textView47,"打款中");
                            }else {
                                holder.setText(R.id.textView47,"已打款");
                            }

                        }
                    };
                    // loadListener is the hook LoadMoreForRecyclerView invokes. Each call shows a
                    // loading toast, requests page cishu with 10 rows, then advances cishu.
                    new LoadMoreForRecyclerView(recyclerView, new LoadMoreForRecyclerView.LoadMoreListener() {
                        @Override
                        public void loadListener() {
                            canLoadMore = true;
                            if (canLoadMore) {
                                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_jiazai_note));
                                toastUtil.show(1000);
                                // cishu is advanced as soon as the request is sent, not when it
                                // returns, so two quick triggers ask for consecutive pages.
                                addData(cishu, 10);
                                cishu++;
                            }
                        }
                    });

                    recyclerView.setAdapter(recyadapter);
                    recyadapter.notifyDataSetChanged();
                }

            }
        },this);
    }
    /**
     * Fetches one extra page for the given number and size and appends it to the existing adapter.
     * It relies on recyadapter having been built by a non-empty first load.
     */
    private void addData(int pageNum,int pageSize) {
        Map<String,String> map = new HashMap<>();
        map.put("pageNum",String.valueOf(pageNum));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("mobile",mobile);
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/trad/getTiXianList")
                .params(map)
                .build().execute(new Callback<ReturnIntModel>() {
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
                List<UserTiXianLog> newList = new Gson().fromJson(response.getData(),new TypeToken<List<UserTiXianLog>>(){}.getType());
                // An empty page shows the no-more-data toast. The caller has already advanced
                // cishu by then.
                if(newList.size()==0){
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                    toastUtil.show(1000);
                }else {
                    // New rows go through the adapter's addList instead of replacing the list it
                    // was built with.
                    recyadapter.addList(newList);
                }
            }
        },this);
    }
    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    initdata();
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(2000);
                    isRefresh = false;
                    cishu = 2;
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; it closes the screen.
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
        }
    }
    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
