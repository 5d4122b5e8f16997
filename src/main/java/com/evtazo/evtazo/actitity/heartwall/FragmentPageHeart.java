/*
 * Shows a paged feed of gift records and pins one highlighted record in a header above the list.
 * initData posts pageNum and pageSize to the server. It decodes a ReturnIntModel whose data field
 * is a JSON list of SendGiftModel records and whose tips field is the single header record, then
 * builds a fresh adapter over that list. Pull-to-refresh reloads page 1 after a one-second delay
 * and resets the page counter cishu. The load-more listener calls addData with cishu and then
 * advances it, so successive pages are appended to the same adapter. Avatar taps open a profile
 * screen through tiaozhuan.
 */
package com.evtazo.evtazo.actitity.heartwall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.actitity.community.ActivityCloses;
import com.evtazo.evtazo.actitity.alternative.ActivityChooseWhoGift;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentPageHeart extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View viewContent;
    private View include;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView title_text;
    private TextView textBd;
    private TextView img_search;
    private FloatingActionButton floatingaction;
    /**
     * Set to true on every load-more callback before it is checked, so the load-more branch always
     * runs.
     */
    private boolean canLoadMore = false;
    /**
     * Guards onRefresh so that swipes made while the delayed reload is still pending do not queue
     * a second reload.
     */
    private boolean isRefresh = false;
    private ToastUtilNick toastUtil;
    /**
     * Holds the list from the latest first-page response; convert reads rows from it by position,
     * so it is reassigned before each new adapter is built.
     */
    private List<SendGiftModel> dataBeanList;
    /**
     * Rebuilt on every first-page response; addData appends to whichever instance is current.
     */
    private RBaseAdapter<SendGiftModel> xinYiAdapter;
    private ImageView imageView23;
    private ImageView imageView24;
    private ImageView imageView55;
    private TextView textView20;
    private TextView textView21;
    private TextView textView102;
    private TextView textView103;
    private TextView textView101;
    private ConstraintLayout constraintLayout2;
    /**
     * Holds only the latest appended page, kept until the next addData response replaces it.
     */
    private List<SendGiftModel> dataBeanListadd;
    /**
     * Next page number to request on scroll; it starts at 2 because initData already loaded page
     * 1. After the first load, a scroll requests page 2 and sets it to 3, and the next scroll
     * requests page 3.
     */
    int cishu=2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          // The root is inflated without attaching it to container; the returned view is what the
          // fragment displays.
          viewContent = inflater.inflate(R.layout.tab_fragment2, null);
        // initView must run first because it assigns refreshLayout and the header views that
        // initRefreshLayout and the response callback use.
        initView(viewContent);
        initRefreshLayout();
        // The first load always asks for page 1 with 10 records per page.
        initData(1,10);
        return viewContent;
    }
    //初始化刷新布局
    private void initRefreshLayout() {
        //设置刷新的样式和监听
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The fragment itself receives swipe events through onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }
    //监听设置页面数据实现刷新
    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            // Handler() binds to the calling thread's looper, so the reload runs on the UI thread
            // one second after the swipe.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The spinner is hidden before the request is sent, so it does not wait for
                    // the new data to arrive.
                    refreshLayout.setRefreshing(false);
                    initData(1,10);
                    toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(2000);
                    isRefresh = false;
                    // Paging restarts because the reload replaces the adapter with page 1 only.
                    cishu=2;
                }
            }, 1000);
        }
    }
    //初始化控件布局
    private void initView(View view) {
        include = view.findViewById(R.id.include);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        title_text = view.findViewById(R.id.title_text);
        title_text.setText("公告墙");
        // textBd and img_search are looked up inside the included header view, not the whole
        // fragment layout.
        textBd=include.findViewById(R.id.textBd);
        img_search=include.findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        textBd.setOnClickListener(this);
        // Only a placeholder until the first response assigns the decoded list.
        dataBeanList = new ArrayList<>();
        floatingaction = (FloatingActionButton) view.findViewById(R.id.floatingaction);
        floatingaction.setOnClickListener(this);
        imageView23=(ImageView) view.findViewById(R.id.imageView23);
        // onClick has no case for this view, so taps fall to the default branch until onResponse
        // replaces this listener with one that opens the sender's profile.
        imageView23.setOnClickListener(this);
        imageView55=(ImageView) view.findViewById(R.id.imageView55);
        imageView24=(ImageView) view.findViewById(R.id.imageView24);
        imageView24.setOnClickListener(this);
        textView20=(TextView) view.findViewById(R.id.textView20);
        textView21=(TextView) view.findViewById(R.id.textView21);
        textView102=(TextView) view.findViewById(R.id.textView102);
        textView103=(TextView) view.findViewById(R.id.textView103);
        textView101=(TextView) view.findViewById(R.id.textView101);
        constraintLayout2=(ConstraintLayout) view.findViewById(R.id.constraintLayout2);
        constraintLayout2.setOnClickListener(this);
    }
    //点击事件
    @Override
    public void onClick(View view) {
        // Each handled id opens a screen with no extras; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.img_search:
               Intent closesIntent = new Intent(getContext(), ActivityCloses.class);
                startActivity(closesIntent);
                break;

            case R.id.floatingaction:
                Intent intent = new Intent(getContext(), ActivityChooseWhoGift.class);
                Bundle bundle=new Bundle() ;
                startActivity(intent);
                break;
            case R.id.textBd:
                Intent bangDanIntent = new Intent(getContext(), com.evtazo.evtazo.actitity.heartwall.ActivityBangDan.class);
                startActivity(bangDanIntent);
                break;
            case R.id.constraintLayout2:
                Intent confessionIntent = new Intent(getContext(), Activity_Confession.class);
                startActivity(confessionIntent);
                break;
            default:
                break;
        }
    }
    //设置页面数据
    private void initData(int pageNum, int pageSize) {
        // Both paging values are sent as strings in the form parameters.
        Map<String, String> params = new HashMap<>();
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize",String.valueOf(pageSize));
        OkHttpUtils
                .post()
                .url("https://app-server.example:9092/yuyin/bangdan/userChatListfenye")
                .params(params)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                       // The response body can be read only once, so it is read here and the
                       // decoded model is what reaches onResponse.
                       String string = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(string, ReturnIntModel.class);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network or parse failure shows a one-second toast and leaves the
                        // current list and header unchanged.
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }
                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        //创建默认的线性LayoutManager
                        Gson gson = new Gson();
                        // The data field carries a JSON string, so it is decoded a second time;
                        // the TypeToken keeps the List<SendGiftModel> element type that a plain
                        // class literal would lose.
                        dataBeanList = gson.fromJson(response.getData(), new TypeToken<List<SendGiftModel>>() {
                        }.getType());
                        //顶部数据取自tips
                        SendGiftModel labalast = gson.fromJson(response.getTips(), SendGiftModel.class);
                        // The header texts are built by concatenation; for example, a nickname "A"
                        // shows as "A给".
                        textView20.setText(labalast.getNickname()+"给");
                        textView21.setText(labalast.getTo_nickname()+"赠送了");
                        // The gift name and count are joined with a lowercase x, so name "R" with
                        // number 3 shows "Rx3"; list rows use an uppercase X instead.
                        textView101.setText(labalast.getName()+"x"+labalast.getNumber());
                        textView102.setText(labalast.getConfession_content());
                        // The timestamp string goes through Integer.parseInt, so a value outside
                        // the int range throws NumberFormatException before it is widened to long.
                        long now = Integer.parseInt(AudioManager.timeStamp());
                        long createTime=labalast.getCreatetime();
                        //告白时间
                        String timelog = CommonUtil.gettimeloghuifu(createTime, now,"告白");
                        // A "0" result from gettimeloghuifu is shown as empty text instead of the
                        // literal 0.
                        textView103.setText(timelog.equals("0")?"":timelog);
                        // Image paths from the record are relative and are prefixed with the image
                        // host; each avatar is cropped to a circle before display.
                        Glide.with(getContext())
                                .load("http://images.app-server.example/"+labalast.getAddress())
                                //转化为圆形
                                .bitmapTransform(new CropCircleTransformation(getContext()))
                                .into(imageView55);
                        Glide.with(getContext())
                                .load("http://images.app-server.example/"+labalast.getPhoto_address())
                                //转化为圆形
                                .bitmapTransform(new CropCircleTransformation(getContext()))
                                .into(imageView23);
                        Glide.with(getContext())
                                .load("http://images.app-server.example/"+labalast.getTo_photo_address())
                                //转化为圆形
                                .bitmapTransform(new CropCircleTransformation(getContext()))
                                .into(imageView24);
                        //头像点击跳转事件
                        imageView23.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Replaces the listener set in initView and captures this
                                // response's header record, so after a refresh the tap opens the
                                // newly loaded sender.
                                tiaozhuan(labalast.getMobile(), labalast.getSex());
                            }
                        });
                        //头像点击跳转事件
                        imageView24.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The receiver avatar opens the receiver's profile, using the to_
                                // fields of the same header record.
                                tiaozhuan(labalast.getTo_mobile(), labalast.getTo_sex());
                            }
                        });

                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        //创建默认的线性LayoutManager
                        xinYiAdapter = new RBaseAdapter<SendGiftModel>(getContext(), dataBeanList, R.layout.xinyiqiangitem) {
                            @Override
                            public void convert(RViewHolder holder, final SendGiftModel item, int position) {
                                ImageView image=(ImageView)holder.getView(R.id.id_content12);
                                ImageView image2=(ImageView)holder.getView(R.id.gridviewimg2);
                                ImageView image3=(ImageView)holder.getView(R.id.gridviewimg3);
                                TextView textView25=(TextView)holder.getView(R.id.textView25);
                                TextView textView79=(TextView)holder.getView(R.id.textView79);
                                TextView textView23=(TextView)holder.getView(R.id.textView23);
                                TextView textxl=(TextView)holder.getView(R.id.textxl);
                                //头像点击跳转事件
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Row avatar taps use the item bound to this position, so
                                        // a recycled row view gets a new listener for its current
                                        // record.
                                        tiaozhuan(item.getMobile(), item.getSex());
                                    }
                                });
                                //头像点击跳转事件
                                image3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tiaozhuan(item.getTo_mobile(), item.getTo_sex());
                                    }
                                });
                                // The rest of the row is filled from dataBeanList at this
                                // position, not from item.
                                SendGiftModel sendGiftModel =  dataBeanList.get(position);
                                Glide.with(getContext())
                                        .load("http://images.app-server.example/"+sendGiftModel.getAddress())
                                        //转化为圆形
                                        .bitmapTransform(new CropCircleTransformation(getContext()))
                                        .into(image2);
                                //赠送人头像
                                Glide.with(getContext())
                                        .load("http://images.app-server.example/"+sendGiftModel.getPhoto_address())
                                        //转化为圆形
                                        .bitmapTransform(new CropCircleTransformation(getContext()))
                                        .into(image);
                                //接收人头像
                                Glide.with(getContext())
                                        .load("http://images.app-server.example/"+sendGiftModel.getTo_photo_address())
                                        //转化为圆形
                                        .bitmapTransform(new CropCircleTransformation(getContext()))
                                        .into(image3);
                                // Same conversion as the header; the empty label passed to
                                // gettimeloghuifu formats the row time without the header's
                                // wording.
                                long now = Integer.parseInt(AudioManager.timeStamp());
                                long createTime=sendGiftModel.getCreatetime();
                                //赠送时间
                                String timelog = CommonUtil.gettimeloghuifu(createTime, now,"");
                                textView25.setText(timelog.equals("0")?"":timelog);
                                textView79.setText(sendGiftModel.getNickname()+"给"+sendGiftModel.getTo_nickname()+"赠送了");
                                textView23.setText(sendGiftModel.getName()+"X"+sendGiftModel.getNumber());
                                // Only type 1 shows the textxl badge. Any other value hides it
                                // with INVISIBLE, so the badge's space is kept and the row layout
                                // does not shift.
                                if (sendGiftModel.getType()==1){
                                  textxl.setVisibility(View.VISIBLE);
                                }else {
                                    textxl.setVisibility(View.INVISIBLE);
                                }
                            }
                        };
                        // A new helper is attached to the same RecyclerView on each first-page
                        // response; its loadListener is where paging advances.
                        new LoadMoreForRecyclerView(recyclerView, new LoadMoreForRecyclerView.LoadMoreListener() {
                            @Override
                            public void loadListener() {
                                canLoadMore = true;
                                if (canLoadMore) {
                                    toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_jiazai_note));
                                    toastUtil.show(1000);
                                    // Requests the page in cishu before incrementing it. The
                                    // counter advances even if that request fails or returns
                                    // nothing, so the next scroll asks for the following page.
                                    addData(cishu,10);
                                    cishu++;
                                }
                            }
                        });
                        // The adapter is attached last, after the layout manager and load-more
                        // helper are in place.
                        recyclerView.setAdapter(xinYiAdapter);

                    }
                }, getActivity());
    }
    private void tiaozhuan(String mobile,String sex) {
        // The profile screen receives the phone number under the key "mobileone" and the sex under
        // "sex"; both keys must match what ActivityDetails reads.
        Intent intent = new Intent(getContext(), ActivityDetails.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobileone", mobile);
        bundle.putString("sex", sex);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    //添加数据
    private void addData(int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize",String.valueOf(pageSize));
        OkHttpUtils
                .post()
                .url("https://app-server.example:9092/yuyin/bangdan/userChatListfenye")
                .params(params)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(string, ReturnIntModel.class);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }
                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        Gson gson = new Gson();
                        dataBeanListadd = gson.fromJson(response.getData(), new TypeToken<List<SendGiftModel>>() {
                        }.getType());
                        // An empty page shows a toast and leaves the adapter as it is.
                        if(dataBeanListadd.size()==0){
                            toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_nonumber_note));
                            toastUtil.show(1000);
                        }else {
                            // Appends the page through the current adapter, which must already
                            // exist from an earlier initData response.
                            xinYiAdapter.addList(dataBeanListadd);
                            toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_nsuccess_note));
                            toastUtil.show(1000);
                        }
                    }
                }, getActivity());
    }


}
