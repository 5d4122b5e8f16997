/*
 * Shows the logged-in user's income records in a scrolling list, loads more pages when the user
 * reaches the end, and reloads on pull-to-refresh. onCreate binds the views, wires the refresh
 * layout and calls initdata. initdata reads the mobile number from the "loginToken" preferences,
 * posts it to the profit-details endpoint and, on success, builds a fresh adapter and a load-more
 * hook. That hook calls addData with the page counter cishu, which starts at 2 and is set back to
 * 2 by each refresh. The mobile field is filled only by initdata, so addData depends on initdata
 * having run first.
 */
package com.evtazo.evtazo.actitity.wode;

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

import com.bumptech.glide.Glide;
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
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.LoadMoreForRecyclerView;
import com.evtazo.evtazo.util.TimeUtil;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

public class Activity_Profit_Details extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View include;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text;
    private RecyclerView recyclerView;
    private List<UserIncomeModel> list;
    private RBaseAdapter<UserIncomeModel> recyadapter;
    private TextView textView99;
    private ToastUtilNick toastUtil;

    private boolean canLoadMore = false;

    private SwipeRefreshLayout refreshLayout;
    /**
     * True while a delayed refresh is pending; onRefresh ignores further pulls until the delayed
     * task clears it.
     */
    private boolean isRefresh = false;
    /**
     * Page number the next load-more request asks for. The first request carries no page fields,
     * so page 2 is the first extra page. It goes up by one each time a load-more request is sent
     * and is set back to 2 on refresh.
     */
    int cishu = 2;
    /**
     * Filled from preferences by initdata and reused by addData for every later page.
     */
    private String mobile;
    /**
     * The order matters: initView must bind refreshLayout, recyclerView and textView99 before
     * initRefreshLayout and the network callback use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_detail);
        initView();
        initRefreshLayout();
        initdata();
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Pulling the list down calls onRefresh on this activity.
        refreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        include = findViewById(R.id.include);
        include = findViewById(R.id.include);
        title_right = include.findViewById(R.id.title_right);
        title_subit = include.findViewById(R.id.title_subit);
        title_left = include.findViewById(R.id.title_left);
        title_text = include.findViewById(R.id.title_text);
        title_text.setText("我的收入明细");
        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);
        // Only the back arrow in the title bar reacts to taps; the other title widgets are hidden.
        title_left.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        textView99 = findViewById(R.id.textView99);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * 加载第一页收入明细
     */
    private void initdata() {
        // Reads the number saved under "mobile" in the "loginToken" preferences, or an empty
        // string if none is stored.
        SharedPreferences sharedPreferences = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        mobile = sharedPreferences.getString("mobile", "");
        Map<String, String> params = new HashMap<>();
        // Only the mobile number is sent, with no pageNum or pageSize.
        params.put("mobile", mobile);
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/trad/getprofitDetails").params(params).build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is parsed into a ReturnIntModel envelope; its data field is
                        // parsed a second time in onResponse into the item list.
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parse failure only shows the network-error toast for 1000
                        // ms; the list keeps what it showed before.
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // The layout manager and adapter are created anew on every successful
                        // first-page load, so a refresh replaces the old rows instead of appending
                        // to them.
                        recyclerView.setLayoutManager(new LinearLayoutManager(Activity_Profit_Details.this));
                        Gson gson = new Gson();
                        list = gson.fromJson(response.getData(), new TypeToken<List<UserIncomeModel>>() {
                        }.getType());
                        // With zero records the empty-state text takes the list's place.
                        if (list.size() == 0) {
                            textView99.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            textView99.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Each row shows the avatar cropped to a circle, the formatted create
                            // time and the nickname, then an income line chosen by item type.
                            recyadapter = new RBaseAdapter<UserIncomeModel>(Activity_Profit_Details.this, list, R.layout.activity_profit_detail_itemnew) {
                                @Override
                                public void convert(RViewHolder holder, UserIncomeModel item, int position) {
                                    ImageView imageView20 = (ImageView) holder.getView(R.id.imageView20);
                                    ImageView imageView21 = (ImageView) holder.getView(R.id.imageView21);
                                    Glide.with(MobSDK.getContext()).load("http://images.app-server.example/" + item.getPhoto_address())
                                            .bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView20);
                                    holder.setText(R.id.textView49, TimeUtil.timestaptoString1(item.getCreatetime()) + " ");
                                    holder.setText(R.id.textView44, "" + item.getNickname());
                                    // Types 0, 1 and 2 are gift rows. For example, gift name X,
                                    // number 3 and coin 30 read "赠送X x 3个(30金币)", with the gift
                                    // image shown beside it.
                                    if (item.getType() == 0 || item.getType() == 1 || item.getType() == 2) {
                                        holder.setText(R.id.textView48, "赠送" + item.getGift_name() + " x " + item.getNumber() + "个" + "(" + item.getCoin() + "金币)");
                                        Glide.with(MobSDK.getContext()).load("http://images.app-server.example/" + item.getAddress()).into(imageView21);
                                        imageView21.setVisibility(View.VISIBLE);
                                    } else if (item.getType() == 4) {
                                        Glide.with(MobSDK.getContext()).load("http://images.app-server.example/" + "baclogo")
                                                .bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView20);
                                        holder.setText(R.id.textView44, "我的");
                                        holder.setText(R.id.textView48, "推广提现收益(" + item.getCoin() + "金币)");
                                        imageView21.setVisibility(View.INVISIBLE);
                                    } else {
                                        holder.setText(R.id.textView48, "通话收益(" + item.getCoin() + "金币)");
                                        imageView21.setVisibility(View.GONE);
                                    }
                                }
                            };
                            // A new load-more hook is attached on each successful non-empty
                            // first-page load.
                            new LoadMoreForRecyclerView(recyclerView,
                                    new LoadMoreForRecyclerView.LoadMoreListener() {
                                        @Override
                                        public void loadListener() {
                                            canLoadMore = true;
                                            if (canLoadMore) {
                                                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_jiazai_note));
                                                toastUtil.show(1000);
                                                // Asks for page cishu with 10 rows, so the first
                                                // load-more requests page 2 and leaves cishu at 3.
                                                // cishu advances as soon as the request is sent,
                                                // whatever its outcome.
                                                addData(cishu, 10);
                                                cishu++;
                                            }
                                        }
                                    });
                            recyclerView.setAdapter(recyadapter);
                            recyadapter.notifyDataSetChanged();
                        }
                    }
                }, Activity_Profit_Details.this);
    }

    /**
     * 加载更多
     */
    private void addData(int num, int size) {
        // mobile is already set here, because addData is only reached through the hook that
        // initdata's response installs.
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(num));
        params.put("pageSize", String.valueOf(size));
        params.put("mobile", mobile);
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/trad/getprofitDetails").params(params).build()
                .execute(new Callback<ReturnIntModel>() {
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
                        Gson gson = new Gson();
                        List<UserIncomeModel> newList = gson.fromJson(response.getData(), new TypeToken<List<UserIncomeModel>>() {
                        }.getType());
                        // An empty page only shows the no-more-data toast. A non-empty page is
                        // appended to the existing adapter, so rows from earlier pages stay.
                        if (newList.size() == 0) {
                            toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                            toastUtil.show(1000);
                        } else {
                            recyadapter.addList(newList);
                        }
                    }
                }, Activity_Profit_Details.this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The flag drops any pull that arrives during the one-second delay.
        if (!isRefresh) {
            isRefresh = true;
            // After 1000 ms the spinner stops and the first page is fetched again. The refresh
            // toast then shows for 2000 ms, and the counter goes back to 2 so load-more restarts
            // at page 2.
            new Handler().postDelayed(new Runnable() {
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


    /**
     * The title bar's back arrow closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    /**
     * Returns the activity itself, the same object passed as the second argument of each execute
     * call above.
     */
    @Override
    public Object getOkhttpTag() {
        return this;
    }

}
