/*
 * Shows one ranking tab as a list of users fetched from the server, with the tab index fixed at
 * creation through getInstance. onCreateView reads that index, builds the list and adapter, and
 * loads the first batch only if the page is already visible; setUserVisibleHint covers tabs that
 * become visible after their view exists. The isGetData flag stops repeat first loads until a
 * pull-to-refresh clears it and empties the list. Reaching the end of the list calls addData for
 * further pages of 10, counted by cishu. Each row's value, time label and crown depend on the tab
 * index and the row position.
 */
package com.evtazo.evtazo.actitity.heartwall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.UserInfoModel;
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

public class Fragment_Label_BangDan extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Chooses the ranking the server returns and how rows are drawn: tabs 0 and 1 show heroism
     * value, the others charm value; tabs 0 and 2 label the time as within 24 hours, the others as
     * total call time.
     */
    private   int tabindex = 0;
    private View viewContent;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout refreshLayout;
    private ToastUtilNick toastUtil;
    private List<UserInfoModel.DataBean> dataBeanList;
    /**
     * Set true once a batch has been added; initdata returns at once while it is true, and
     * onRefresh clears it so the reload can run.
     */
    private boolean isGetData;
    private boolean canLoadMore = false;
    /**
     * Keeps a second pull from scheduling another reload while one is still waiting on its delay.
     */
    private boolean isRefresh = false;
    private RBaseAdapter adapter;
    /**
     * Next page number for load-more, starting at 2 because initdata fetches the first batch; each
     * load-more uses it and then adds one, so requests go 2, 3, 4, and refresh sets it back to 2.
     */
    int cishu = 2;

    /**
     * Puts the tab index into the arguments Bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static Fragment_Label_BangDan getInstance(int tabindex) {
        Fragment_Label_BangDan f = new Fragment_Label_BangDan();
        Bundle bun = new Bundle();
        bun.putInt("tabindex", tabindex);
        f.setArguments(bun);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments exist, so the fragment must be made through getInstance; otherwise
        // getArguments returns null and this line throws.
        tabindex = getArguments().getInt("tabindex");
        // The adapter is built over this same list object, so later addAll and clear calls
        // followed by notifyDataSetChanged update the rows.
        dataBeanList = new ArrayList<>();
        viewContent = inflater.inflate(R.layout.topfragmentpage1_one1, container, false);

        initView();
        initRefreshLayout();
        // A hidden tab skips the load here and waits for setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            initdata();
        }
        return viewContent;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //如果view还没绘制完成，则不请求数据
        //（setUserVisibleHint在onCreateView之前被调用）
        if (isVisibleToUser && isVisible()) {
            // isVisible() is false until the fragment is added with its view shown, so hints that
            // arrive before onCreateView do nothing here.
            initdata();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isGetData = false;
            isRefresh = true;
            // After 1000 ms the list is emptied, the spinner stopped and the first batch requested
            // again; the null-activity check covers the fragment being detached during the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    // Clearing first makes the new first batch replace the old rows, since
                    // initdata only appends.
                    dataBeanList.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    initdata();
                    toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(2000);
                    isRefresh = false;
                    cishu=2;
                }
            }, 1000);
        }
    }

    private void initRefreshLayout() {
        //为SwipeRefreshLayout设置刷新监听
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) viewContent.findViewById(R.id.refreshLayout);
        recyclerview = (RecyclerView) viewContent.findViewById(R.id.recycler);
        // A grid with one span lays rows out as a single column.
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter =  new RBaseAdapter<UserInfoModel.DataBean>(getContext(), dataBeanList,
                R.layout.activity_bangdan_item){
            @Override
            public void convert(RViewHolder holder, UserInfoModel.DataBean item, int position) {

                //榜单0和1展示豪气值，其他榜展示魅力值
                ConstraintLayout constraintLayout_meili=(ConstraintLayout)holder.getView(R.id.constraintLayout_meili);
                ConstraintLayout constraintLayout_money=(ConstraintLayout)holder.getView(R.id.constraintLayout_money);
                ImageView imageView=(ImageView) holder.getView(R.id.imageView20);
                if(tabindex==0||tabindex==1){
                    constraintLayout_meili.setVisibility(View.INVISIBLE);
                    constraintLayout_money.setVisibility(View.VISIBLE);
                    holder.setText(R.id.text_money,item.getHeroism_value()+"");
                }else{
                    constraintLayout_meili.setVisibility(View.VISIBLE);
                    constraintLayout_money.setVisibility(View.INVISIBLE);
                    holder.setText(R.id.text_meili,item.getCharm_value()+"");
                }

                //榜单0和2显示24小时内通话，其他显示通话总时长
                if(tabindex==0||tabindex==2){
                    holder.setText(R.id.textView48,"24小时内通话:");
                }else{
                    holder.setText(R.id.textView48,"通话总时长:");
                }
                //设置头像
                String icUrl = "http://images.app.example/"+ item.getPhoto_address();
                Glide.with(getContext()).load(icUrl).bitmapTransform(new CropCircleTransformation(getContext())).into(   (ImageView)holder.getView(R.id.imageView20) );
                holder.setText(R.id.textView44,item.getNickname());
                // The coin field is formatted with CommonUtil.secToTime and shown next to the
                // call-time label.
                holder.setText(R.id.textView481,""+CommonUtil.secToTime(item.getCoin()));
                // Rank is position + 1, so the first row shows 1.
                holder.setText(R.id.textView24,""+(position+1));

                //只有前三名显示皇冠
                ImageView crownView=(ImageView) holder.getView(R.id.imageView21);
                // Positions 0 to 2 (ranks 1 to 3) show the crown and position 3 onward hides it;
                // both branches set visibility because recycled holders keep the previous row's
                // state.
                if(position>2){
                    crownView.setVisibility(View.INVISIBLE);
                }else{
                    crownView.setVisibility(View.VISIBLE);
                }

                // Tapping the avatar opens ActivityDetails with the user's phone under "mobileone"
                // and the user's sex.
                imageView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getContext(),ActivityDetails.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("mobileone",item.getPhone());
                        bundle.putString("sex",item.getSex());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
        // Each loadListener call shows a loading toast, requests page cishu with size 10, then
        // advances the counter; the counter moves when the request is sent, not when it succeeds.
        new LoadMoreForRecyclerView(recyclerview, new LoadMoreForRecyclerView.LoadMoreListener() {
            @Override
            public void loadListener() {
                canLoadMore = true;
                if (canLoadMore) {
                    toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_jiazai_note));
                    toastUtil.show(1000);
                    addData(cishu,10);
                    cishu = cishu + 1;
                }
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setNestedScrollingEnabled(false);
    }
    //请求数据
    private void addData(int number,int size) {
        // Sends the tab index with pageNum and pageSize, so the page matches the ranking shown.
        Map<String, String> map = new HashMap<>();
        map.put("tabindex",String.valueOf(tabindex));
        map.put("pageNum", String.valueOf(number));
        map.put("pageSize", String.valueOf(size));
        OkHttpUtils.post().url("https://app.example:9092/yuyin/bangdan/selectBangDan").params(map).build().execute(new Callback<UserInfoModel>() {
            @Override
            public UserInfoModel parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read as text and parsed with Gson into UserInfoModel before
                // onResponse runs.
                String o = response.body().string();
                Gson gson = new Gson();
                return gson.fromJson(o, UserInfoModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Returns when the fragment is no longer attached, since getResources and
                // getContext need an activity.
                if (getActivity() == null) {
                    return;
                }
                toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(UserInfoModel response, int id) {
                if (getActivity() == null) {
                    return;
                }
                // Status "1002" only shows its toast and leaves the list unchanged.
                if(response.getStatus().equals("1002")){
                    toastUtil=new ToastUtilNick(getContext(),R.layout.toast_center,getResources().getString(R.string.yy_sendgift_notelephone));
                    toastUtil.show(1000);
                }else {
                    // An empty page shows the no-more-data toast and adds nothing.
                    if(response.getData().size()==0){
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                        toastUtil.show(1000);
                    }
                    else {

                        // New rows are appended after the existing ones, keeping ranks continuous
                        // with position + 1.
                        dataBeanList.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                        isGetData = true;
                    }
                }
            }
        },getActivity());
    }
    //开启软件默认请求的数据
    private void initdata() {
        // Returns without a request once a batch has loaded, which stops repeat loads from
        // onCreateView and setUserVisibleHint.
        if (isGetData) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Only the tab index is sent, with no page parameters, for the first batch.
        map.put("tabindex",String.valueOf(tabindex));
        OkHttpUtils.post().url("https://app.example:9092/yuyin/bangdan/selectBangDan").params(map).build().execute(new Callback<UserInfoModel>() {
            @Override
            public UserInfoModel parseNetworkResponse(Response response, int id) throws Exception {
                String o = response.body().string();
                Gson gson = new Gson();
                return gson.fromJson(o, UserInfoModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (getActivity() == null) {
                    return;
                }
                toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(UserInfoModel response, int id) {
                if (getActivity() == null) {
                    return;
                }
                if(response.getStatus().equals("1002")){
                    toastUtil=new ToastUtilNick(getContext(),R.layout.toast_center,getResources().getString(R.string.yy_sendgift_notelephone));
                    toastUtil.show(1000);
                }else {
                    // Appends to the list; a fresh result replaces old rows only because onRefresh
                    // clears the list before calling here.
                    dataBeanList.addAll(response.getData());
                adapter.notifyDataSetChanged();
                isGetData = true;
            }
        }
    },getActivity());

}

}
