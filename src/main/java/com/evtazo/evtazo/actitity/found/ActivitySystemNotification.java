/*
 * Shows the signed-in user's system notifications in a pull-to-refresh list that loads more
 * entries five at a time when scrolled to the end. The flow matches the missed-call screen:
 * onCreate reads the mobile number from "loginToken", initdata fetches the first batch and
 * installs a new adapter and load-more listener, addData appends later pages using the counter
 * cishu, and onRefresh rebuilds the list and resets the counter. Each row chooses its layout from
 * the notification's content type. Types 0 and 7 carry an embedded post, and a link on those rows
 * opens Activity_Dynamic_DetailsNew for that post. Rows have no click handler of their own.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.community.Activity_Dynamic_DetailsNew;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.NotificationModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;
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

public class ActivitySystemNotification extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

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
     * Sent as the "mobile" parameter with every request to the notification endpoint.
     */
    private String mobile;
    private boolean canLoadMore = false;
    /**
     * Guards onRefresh so that only one delayed reload is pending at a time.
     */
    private boolean isRefresh = false;
    /**
     * Next page number for load-more. It starts at 2 because initdata loads the first screen
     * without a page number, and onRefresh resets it to 2.
     */
    int cishu=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences share = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        mobile = share.getString("mobile", "");
        setContentView(R.layout.activity_notification);
        initView();
        initRefreshLayout();
        // initdata must run after initView, because its callback sets the layout manager and
        // adapter on recyclerView.
        initdata();
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            // Only the back arrow closes the screen; the hidden right-hand title view has no case
            // here.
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
        title_text.setText("系统通知");
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_subit.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);

        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.refreshLayout);
    }
    //首次加载
    private void initdata() {
        Map<String,String> map = new HashMap<>();
        map.put("mobile",mobile);
        // The first request sends only the mobile number, so the server's default decides how many
        // notifications arrive first.
        OkHttpUtils.post().url("https://app.example:9092/yuyin/community/getUsernotification").params(map).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //网络异常
                toastUtil=new ToastUtilNick(MobSDK.getContext(),R.layout.toast_center,ActivitySystemNotification.this.getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                // getData() holds the list as a JSON string, which is parsed again into
                // NotificationModel objects.
                notificationModelList = new Gson().fromJson(response.getData(), new TypeToken<List<NotificationModel>>() {
                }.getType());
                recyclerView.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
                recyadapter = new RBaseAdapter<NotificationModel>(MobSDK.getContext(), notificationModelList, R.layout.activity_system_notificationitem) {
                    @Override
                    public void convert(RViewHolder holder, final NotificationModel notificationModel, int position) {
                        holder.setText(R.id.text331,notificationModel.getNickname());
                        // Sets the formatted creation time as a string; textView51 gets the full
                        // content here, and types 0 and 7 overwrite it further down.
                        holder.setText(R.id.textView17,""+TimeUtil.timestaptoString1(notificationModel.getCreatetime()));
                        holder.setText(R.id.textView51,notificationModel.getContent());
                        ImageView avatar = holder.getView(R.id.gridviewimg1);
                        String url = "http://images.app.example/"+notificationModel.getPhotoUrl();
                        Glide.with(MobSDK.getContext()).load(url).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(avatar);

                        final TextView textView52 = holder.getView(R.id.textView52);
                        View view2 = holder.getView(R.id.view2);
                        View view1 = holder.getView(R.id.view1);
                        // Visibility is set on every bind because row views are recycled. Type 1
                        // shows view1 and hides view2, while every other type does the reverse.
                        // textView52 starts hidden in both branches, so a recycled row does not
                        // keep the link from a previous type 0 or 7 item.
                        if(notificationModel.getContentType()==1){
                            textView52.setVisibility(View.INVISIBLE);
                            view2.setVisibility(View.GONE);
                            view1.setVisibility(View.VISIBLE);
                        }else{
                            textView52.setVisibility(View.INVISIBLE);
                            view2.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.GONE);
                        }
                        // For types 0 and 7 the content holds display text and a JSON post joined
                        // by the "@ios123@" separator. For "Hi@ios123@{...}", "Hi" replaces the
                        // text in textView51 and "{...}" is parsed into a ReturnDynamicModelTest.
                        if(notificationModel.getContentType()==0||notificationModel.getContentType()==7){
                            textView52.setVisibility(View.VISIBLE);
                            String data = notificationModel.getContent();
                            String[] parts=data.split("@ios123@");
                            holder.setText(R.id.textView51, parts[0]);

                            final String send_msg = parts[1];
                            final ReturnDynamicModelTest returnDynamicModel = new Gson().fromJson(send_msg, ReturnDynamicModelTest.class);
                            // Builds a minimal community entry from the parsed post: its tag
                            // becomes the id, with the name and label copied across, because the
                            // details screen expects both objects.
                            final CommunityModel.DataBean cummunityone = new CommunityModel.DataBean();
                            cummunityone.setId(returnDynamicModel.getTag());
                            cummunityone.setName(returnDynamicModel.getName());
                            cummunityone.setLabel(returnDynamicModel.getLabel());
                            //点击跳转到正文
                            textView52.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the post details with the parsed post as "dynamicone"
                                    // and the community entry as "cummunityone", both passed as
                                    // Serializable extras.
                                    Intent intent = new Intent(MobSDK.getContext(),Activity_Dynamic_DetailsNew.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("dynamicone",returnDynamicModel);
                                    bundle.putSerializable("cummunityone",cummunityone);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                };
                // At the end of the list the next page of five is requested. For example, the
                // first call asks for page 2 and leaves cishu at 3. The counter advances when the
                // request is sent, not when it succeeds.
                new LoadMoreForRecyclerView(recyclerView, new LoadMoreForRecyclerView.LoadMoreListener() {
                    @Override
                    public void loadListener() {
                        canLoadMore =true;
                        if (canLoadMore) {
                            toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, ActivitySystemNotification.this.getResources().getString(R.string.yy_jiazai_note));
                            toastUtil.show(1000);
                            addData(cishu,5);
                            cishu=cishu+1;
                        }
                    }
                });
                recyclerView.setAdapter(recyadapter);
                // Posts UpdateUNReadNOt on the default EventBus after the first batch is shown, so
                // subscribers to that event type are notified.
                EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateUNReadNOt));
            }
        }, this);
    }
    //加载更多
    private void addData(int pagenum, int pagesize) {
        // Requests one page of the given number and size. An empty page only shows
        // yy_nonumber_note, while a non-empty page is appended through recyadapter.addList
        // followed by yy_nsuccess_note.
        Map<String,String> map = new HashMap<>();
        map.put("pageNum",String.valueOf(pagenum));
        map.put("pageSize",String.valueOf(pagesize));
        map.put("mobile",mobile);
        OkHttpUtils.post().url("https://app.example:9092/yuyin/community/getUsernotification").params(map).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //网络异常
                Toast.makeText(MobSDK.getContext(),"服务器开小差了，请稍后重试",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(ReturnIntModel response, int id) {
                List<NotificationModel> list = new Gson().fromJson(response.getData(), new TypeToken<List<NotificationModel>>() {
                }.getType());
                if (list.size() == 0) {
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, ActivitySystemNotification.this.getResources().getString(R.string.yy_nonumber_note));
                    toastUtil.show(1000);
                } else {
                    recyadapter.addList(list);
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, ActivitySystemNotification.this.getResources().getString(R.string.yy_nsuccess_note));
                    toastUtil.show(1000);
                }
            }
        }, this);
    }
    //刷新数据
    @Override
    public void onRefresh() {
        // After a one-second delay on the main thread, the task stops the spinner, rebuilds the
        // whole list through initdata, and sets cishu back to 2. isRefresh is cleared only when
        // that task runs, so swipes during the delay are ignored.
        if (!isRefresh) {
            isRefresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    initdata();
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,ActivitySystemNotification.this.getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(2000);
                    isRefresh = false;
                    cishu=2;
                }
            }, 1000);
        }
    }

    @Override
    public Object getOkhttpTag() {
        // Returns the activity as the request tag; each request in this class also passes this as
        // the tag to execute.
        return this;
    }
}
