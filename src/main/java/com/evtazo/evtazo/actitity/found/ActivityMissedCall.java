/*
 * Shows the signed-in user's missed calls in a pull-to-refresh list that loads more entries when
 * scrolled to the end. onCreate reads the user's mobile number and sex from the "loginToken"
 * preferences and builds the views. initdata then posts the number to the missed-call endpoint,
 * parses the returned data into NotificationModel items, and installs a fresh adapter, load-more
 * listener and row click handler. Reaching the end of the list calls addData with the page counter
 * cishu, which appends the results to the adapter. A refresh rebuilds everything through initdata
 * and resets the counter, and tapping a row opens ActivityDetails for the caller's number.
 */
package com.evtazo.evtazo.actitity.found;

import android.content.Context;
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
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.NotificationModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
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

import org.greenrobot.eventbus.EventBus;

public class ActivityMissedCall extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    //获取标题
    private View include;
    private TextView title_right,title_text;
    private ImageView title_left,title_subit;
    private SwipeRefreshLayout refreshLayout;
    private RBaseAdapter<NotificationModel> recyadapter;
    private List<NotificationModel> notificationModelList;
    private ToastUtilNick toastUtil;
    /**
     * mobile is sent as the "mobile" parameter with every request; sexzj is only forwarded to the
     * details screen when a row is tapped.
     */
    private String mobile,sexzj;
    private boolean canLoadMore = false;
    /**
     * True while a delayed refresh is pending, so repeated swipe gestures within the one-second
     * delay schedule only one reload.
     */
    private boolean isRefresh = false;
    /**
     * Next page number that load-more requests. It starts at 2 because initdata fills the first
     * screen without any page number, and onRefresh sets it back to 2.
     */
    int cishu=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences share = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        mobile = share.getString("mobile", "");
        // A stored sex of 0 maps to "女"; any other value, including the -1 default when nothing is
        // stored, maps to "男".
        int sex=share.getInt("sex",-1);
        if(sex==0){
            sexzj="女";
        }else{
            sexzj="男";
        }
        // The layout must be set before initView looks up views, and initRefreshLayout uses the
        // refreshLayout that initView finds. initdata runs last because its callback uses
        // recyclerView.
        setContentView(R.layout.activity_notification);
        initView();
        initRefreshLayout();
        initdata();
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Only the back arrow is handled. title_right also gets this listener but is hidden and
        // has no case, so clicks on it do nothing.
        switch (id){
            case R.id.title_left:
                finish();
                break;
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //获取标题
        include=findViewById(R.id.include);
        title_right=(TextView)include.findViewById(R.id.title_right);
        title_subit=(ImageView)include.findViewById(R.id.title_subit);
        title_left=(ImageView)include.findViewById(R.id.title_left);
        title_text=(TextView)include.findViewById(R.id.title_text);
        title_text.setText("未接来电");
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        // INVISIBLE hides the unused header buttons but keeps their space, so the title stays
        // where the layout puts it.
        title_subit.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);

        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.refreshLayout);
    }
    //首次加载
    private void initdata() {
        Map<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        // The first load sends only the mobile number, with no pageNum or pageSize, so the
        // server's own default decides how many rows come back.
        OkHttpUtils.post().url("https://app.example:9092/yuyin/community/getUsermisscall").params(map).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //网络异常
                toastUtil=new ToastUtilNick(ActivityMissedCall.this,R.layout.toast_center,ActivityMissedCall.this.getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                // response.getData() carries the list as a JSON string, which is parsed a second
                // time into NotificationModel objects.
                notificationModelList = new Gson().fromJson(response.getData(), new TypeToken<List<NotificationModel>>() {
                }.getType());
                // Each successful initdata, including every refresh, creates a new layout manager,
                // adapter and load-more listener instead of updating the existing ones.
                recyclerView.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
                recyadapter = new RBaseAdapter<NotificationModel>(MobSDK.getContext(), notificationModelList, R.layout.activity_misscall_item) {
                    @Override
                    public void convert(RViewHolder holder, NotificationModel notificationModel, int position) {
                        holder.setText(R.id.text331,notificationModel.getNickname());
                        holder.setText(R.id.textView17, TimeUtil.timestaptoString1(notificationModel.getCreatetime()));
                        ImageView avatar = holder.getView(R.id.gridviewimg7);
                        // The avatar address is a fixed image host plus the stored photo path,
                        // cropped to a circle before it is shown.
                        String url = "http://images.app.example/" + notificationModel.getPhotoUrl();
                        Glide.with(MobSDK.getContext()).load(url).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(avatar);
                    }
                };
                // At the end of the list the next page of ten is requested and the counter moves
                // on. For example, the first call asks for page 2 and leaves cishu at 3. The
                // counter advances as soon as the request is sent, whatever its outcome.
                new LoadMoreForRecyclerView(recyclerView, new LoadMoreForRecyclerView.LoadMoreListener() {
                    @Override
                    public void loadListener() {
                        canLoadMore =true;
                        if (canLoadMore) {
                            toastUtil = new ToastUtilNick(ActivityMissedCall.this, R.layout.toast_center, ActivityMissedCall.this.getResources().getString(R.string.yy_jiazai_note));
                            toastUtil.show(1000);
                            addData(cishu,10);
                            cishu=cishu+1;
                        }
                    }
                });
                recyclerView.setAdapter(recyadapter);
                recyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                    @Override
                    public void setmClickListener(View v, int position) {
                        // The row is looked up in the list from the initial load. The details
                        // screen receives the caller's number as "mobileone" and the user's own
                        // sex text as "sex".
                        NotificationModel notificationModel = notificationModelList.get(position);
                        Intent intent = new Intent(MobSDK.getContext(),ActivityDetails.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mobileone", notificationModel.getMobile());
                        bundle.putString("sex",sexzj);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // Posts UpdateUNReadCall on the default EventBus once the list has been fetched,
                // so subscribers to that event type are notified.
                EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateUNReadCall));
            }
        }, this);
    }
    //加载更多
    private void addData(int pagenum, int pagesize) {
        // Requests one page with the given number and size. An empty page only shows the
        // yy_nonumber_note toast and leaves the list unchanged; otherwise the items are appended
        // through recyadapter.addList and yy_nsuccess_note is shown.
        Map<String,String> map = new HashMap<>();
        map.put("pageNum",String.valueOf(pagenum));
        map.put("pageSize",String.valueOf(pagesize));
        map.put("mobile",mobile);
        OkHttpUtils.post().url("https://app.example:9092/yuyin/community/getUsermisscall").params(map).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //网络异常
                toastUtil=new ToastUtilNick(ActivityMissedCall.this,R.layout.toast_center,ActivityMissedCall.this.getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }
            @Override
            public void onResponse(ReturnIntModel response, int id) {
                List<NotificationModel> list = new Gson().fromJson(response.getData(), new TypeToken<List<NotificationModel>>() {
                }.getType());
                if (list.size() == 0) {
                    toastUtil = new ToastUtilNick(ActivityMissedCall.this, R.layout.toast_center, ActivityMissedCall.this.getResources().getString(R.string.yy_nonumber_note));
                    toastUtil.show(1000);
                } else {
                    recyadapter.addList(list);
                    toastUtil = new ToastUtilNick(ActivityMissedCall.this, R.layout.toast_center, ActivityMissedCall.this.getResources().getString(R.string.yy_nsuccess_note));
                    toastUtil.show(1000);
                }
            }
        }, this);
    }
    //刷新数据
    @Override
    public void onRefresh() {
        // A swipe schedules the reload one second later on the main thread. The task stops the
        // spinner, lets initdata rebuild the list from the first load, and sets cishu back to 2 so
        // that load-more restarts at page 2. isRefresh is cleared only inside the delayed task.
        if (!isRefresh) {
            isRefresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    initdata();
                    toastUtil = new ToastUtilNick(ActivityMissedCall.this, R.layout.toast_center,ActivityMissedCall.this.getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(2000);
                    isRefresh = false;
                    cishu=2;
                }
            }, 1000);
        }
    }

    @Override
    public Object getOkhttpTag() {
        // Returns the activity itself as the request tag; every request in this class also passes
        // this as the tag to execute.
        return this;
    }
}
