/*
 * Shows one label's users as cards in a two-column grid, fetched in pages from a POST endpoint
 * with label and sex parameters and parsed with Gson into UserInfoModel. The first page (page 1,
 * ten items) is loaded by initdata once the fragment is visible, and the isGetData flag stops it
 * from loading again after a success. A successful first load runs initGrid, which builds the
 * adapter, click handler, scroll handler and load-more hook. Later pages go through addData,
 * numbered by cishu from 2 upward, and are appended through the adapter. Pull-to-refresh clears
 * the list, resets isGetData and cishu, and loads page 1 again, while the progress dialog belongs
 * to the parent fragment, which must be a FragmentPageHome.
 */
package com.evtazo.evtazo.actitity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.UserInfoModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.GlideRoundTransform;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.LoadMoreForRecyclerView;
import com.evtazo.evtazo.util.ToastUtilNick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own SwipeRefreshLayout listener, so onRefresh below runs when the user pulls down.
 */
public class Fragment_Label_Home extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View viewContent;
    /**
     * Sent as the "label" request parameter; read from the "fragment" argument in onCreateView and
     * -1 until then.
     */
    private int labelId=-1;
    /**
     * Backing list handed to the adapter in initGrid; onRefresh clears it, and item clicks index
     * into it by position.
     */
    private List<UserInfoModel.DataBean> dataBeanList;
    /**
     * Null until the first successful initdata response calls initGrid; addData is only reached
     * from the load-more hook created in initGrid, so the adapter exists by the time addList is
     * called on it.
     */
    private RBaseAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Preferences holding the stored sex value ("seeee") and the login flag ("isLogin").
     */
    private SharedPreferences sp = MyApplication.getCtx().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
    private RecyclerView recyclerview;
    private ToastUtilNick toastUtil;
    /**
     * Sent as the "sex" filter and also picks the card layout for every row: 0 shows the money
     * layout, any other value the charm layout.
     */
    private int sex=-1;
    private SharedPreferences.Editor editor;
    /**
     * Set while a delayed refresh is pending, so repeat pull gestures within that second are
     * ignored.
     */
    private boolean isRefresh=false;
    private boolean canLoadMore=false;
    /**
     * Next page number for addData; starts at 2 because initdata already loads page 1, is bumped
     * right after each load-more request is sent, and is reset to 2 by onRefresh.
     */
    int cishu=2;
    //判断登录是否失效
    private String isLogin="";
    /**
     * True once page 1 has loaded; initdata returns early while it is set, and onRefresh clears it
     * to allow a reload.
     */
    private boolean isGetData;
    /**
     * Order matters here: initView must find the views before initRefreshLayout uses refreshLayout
     * and before any load touches recyclerview.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments carrying an int under "fragment"; with no arguments Bundle this line
        // throws.
        labelId=this.getArguments().getInt("fragment");
        // The stored value is inverted before use: stored 1 gives sex 0, while stored 0, absent
        // (default 0), -1 or anything else gives 1. Example: getInt returns 1, the second branch
        // sets sex to 0, and cards show the money layout.
        sex = sp.getInt("seeee", 0);
        if (sex == -1) {
            sex = 1;
        } else if (sex == 1) {
            sex = 0;
        } else {
            sex = 1;
        }
        // Reset on every view creation, so a recreated view loads page 1 again even if an earlier
        // view had already loaded.
        isGetData=false;
        // A fresh list per view; the adapter built in initGrid wraps this list.
        dataBeanList=new ArrayList<>();
        viewContent=inflater.inflate(R.layout.topfragmentpage1_one,container,false);
        initView();
        initRefreshLayout();
        //判断 是否获取数据
        if (getUserVisibleHint()){
            // Covers a tab that is already visible when its view is created; setUserVisibleHint
            // covers tabs that become visible later.
            initdata(1,10);
        }
        return viewContent;
    }

    // 下拉刷新设置
    private void initRefreshLayout() {
        // 设置刷新时动画的颜色，可以设置4个
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //实现下拉刷新事件
        refreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        recyclerview= (RecyclerView) viewContent.findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) viewContent.findViewById(R.id.refreshLayout);
    }

    /**
     * Fetches a later page for endless scrolling. Unlike initdata it shows no progress dialog,
     * ignores isGetData and the response status, and hands results to adapter.addList instead of
     * rebuilding the grid.
     */
    private void addData(int pageNum, int pageSize) {
        Map<String,String> params=new HashMap<>();
        params.put("pageNum", String.valueOf((pageNum)));
        params.put("pageSize",String.valueOf(pageSize));
        params.put("label", String.valueOf(labelId));
        params.put("sex", String.valueOf(sex));
        // Same endpoint and parameters as initdata, with pageNum taken from cishu.
        OkHttpUtils.post().url("https://app.example:9092/yuyin/user/selectuserbylabel").params(params).build().execute(new Callback<UserInfoModel>() {
            @Override
            public UserInfoModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, UserInfoModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The reply can arrive after the fragment is detached, when getContext and
                // getResources would fail, so it returns early.
                if (getActivity() == null) {
                    return;
                }
                toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(UserInfoModel response, int id) {
                if (getActivity() == null) {
                    return;
                }
                // An empty page only shows a centered toast; cishu has already advanced, so the
                // next scroll to the end asks for the page after it.
                if (response.getData().size()==0){
                    Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.yy_nonumber_note), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }else {
                    adapter.addList(response.getData());
                    toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_nsuccess_note));
                    toastUtil.show(1000);
                }
            }
        },getActivity());
    }

    /**
     * Called when this tab's visibility changes; isVisible() is false until the view exists, so
     * calls before onCreateView fetch nothing and leave the first load to onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()){
            initdata(1,10);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Loads the first page and, on success, builds the whole grid. The parent's progress dialog is
     * shown before the request and dismissed in both callbacks, and each cast to FragmentPageHome
     * throws if the parent is any other fragment or there is none.
     */
    private void initdata(int pageNum, int pageSize) {
        // isGetData only becomes true in onResponse, so a failed load leaves it false and the next
        // visibility change tries again.
        if (isGetData==true){
            return;
        }
        ((FragmentPageHome)getParentFragment()).buildProgressDialog();
        Map<String,String> params=new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize",String.valueOf(pageSize));
        params.put("label", String.valueOf(labelId));
        params.put("sex", String.valueOf(sex));
        OkHttpUtils.post().url("https://app.example:9092/yuyin/user/selectuserbylabel").params(params).build().execute(new Callback<UserInfoModel>() {
            @Override
            public UserInfoModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, UserInfoModel.class);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                if (getActivity() == null) {
                    return;
                }
                ((FragmentPageHome)getParentFragment()).cancelProgressDialog();
                toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(UserInfoModel response, int id) {
                if (getActivity() == null) {
                    return;
                }
                ((FragmentPageHome)getParentFragment()).cancelProgressDialog();
                // A status of "1002" shows a toast, keeps the list unchanged and leaves isGetData
                // false; any other status is treated as data.
                if (response.getStatus().equals("1002")){
                    toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_sendgift_notelephone));
                    toastUtil.show(1000);
                }else {
                    dataBeanList.addAll(response.getData());
                    // initGrid creates a new adapter and listeners over dataBeanList each time it
                    // runs, replacing any earlier ones.
                    initGrid();
                    adapter.notifyDataSetChanged();
                    isGetData=true;
                }
            }
        },getActivity());
    }

    //   gridview绑定数据
    private void initGrid() {
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(),2));
        // Binds each DataBean to a card; holders are recycled, so every view whose look depends on
        // the row is reset or set again on each bind.
        adapter = new RBaseAdapter<UserInfoModel.DataBean>(getContext(), dataBeanList, R.layout.gridviewitem1)
        {
            @Override
            public void convert(RViewHolder holder, final UserInfoModel.DataBean dataBean, int position)
            {
                ConstraintLayout charmLayout =  holder.getView(R.id.constraintLayout_meili);
                ConstraintLayout moneyLayout =  holder.getView(R.id.constraintLayout_money);
                ConstraintLayout charmAgeLayout =  holder.getView(R.id.constraintLayout_nl);
                ConstraintLayout moneyAgeLayout =  holder.getView(R.id.constraintLayout_nx);
                ConstraintLayout introductionLayout =  holder.getView(R.id.constraintLayoutintroduction);
                // 个人介绍时间
                TextView textView_yyt =  holder.getView(R.id.text_yyt);
                TextView moneyText =  holder.getView(R.id.text_money);
                TextView charmText =  holder.getView(R.id.text_meili);
                TextView moneyAgeText =  holder.getView(R.id.text_nl1);
                TextView textViewage =  holder.getView(R.id.text_nl);
                TextView textViewname = holder.getView(R.id.textViewname);
                //话费费率
                TextView gridviewtextmoney = holder.getView(R.id.gridviewtextmoney);
                //等级信息
                ImageView imageVip = holder.getView(R.id.imagedengji);
                //男士vip
                ImageView imagevipman = holder.getView(R.id.imagevipshow);
                //女士vip
                ImageView imagevipwoman = holder.getView(R.id.imagevipshowmeili);
                // Both badges are hidden first so a recycled card never keeps an earlier row's
                // badge; at most one is then shown, and only when vipstate is 1.
                imagevipman.setVisibility(View.GONE);
                imagevipwoman.setVisibility(View.GONE);
                if (dataBean.getVipstate()==1&&dataBean.getSex().equals("男")){
                    //男vip会员展示
                    imagevipman.setVisibility(View.VISIBLE);
                }else if (dataBean.getVipstate()==1&&dataBean.getSex().equals("女")){
                    //                    女vip会员展示
                    imagevipwoman.setVisibility(View.VISIBLE);
                }
                //voice call 状态
                TextView gridviewtext = holder.getView(R.id.gridviewtext);
                //等级图标填写
                if (dataBean.getSex().equals("男")&&dataBean.getMoneylevel()==0){
                    // The level icon depends on the row's sex string and a moneylevel from 0 to 8,
                    // giving three groups of three icons per sex; for example a male row with
                    // moneylevel 4 gets icon_grade_t_l2. Other sex strings or levels set no image
                    // in this chain.
                    imageVip.setImageResource(R.mipmap.icon_grade_y_l1);
                } else if (dataBean.getSex().equals("男")&&dataBean.getMoneylevel()==1){
                    imageVip.setImageResource(R.mipmap.icon_grade_y_l2);
                } else if (dataBean.getSex().equals("男")&&dataBean.getMoneylevel()==2){
                    imageVip.setImageResource(R.mipmap.icon_grade_y_l3);
                } else if (dataBean.getSex().equals("男")&&dataBean.getMoneylevel()==3){
                    imageVip.setImageResource(R.mipmap.icon_grade_t_l1);
                } else if (dataBean.getSex().equals("男")&&dataBean.getMoneylevel()==4){
                    imageVip.setImageResource(R.mipmap.icon_grade_t_l2);
                } else if (dataBean.getSex().equals("男")&&dataBean.getMoneylevel()==5){
                    imageVip.setImageResource(R.mipmap.icon_grade_t_l3);
                } else if (dataBean.getSex().equals("男")&&dataBean.getMoneylevel()==6){
                    imageVip.setImageResource(R.mipmap.icon_grade_j_l1);
                } else if (dataBean.getSex().equals("男")&&dataBean.getMoneylevel()==7){
                    imageVip.setImageResource(R.mipmap.icon_grade_j_l2);
                } else if (dataBean.getSex().equals("男")&&dataBean.getMoneylevel()==8){
                    imageVip.setImageResource(R.mipmap.icon_grade_j_l3);
                } else if (dataBean.getSex().equals("女")&&dataBean.getMoneylevel()==0){
                    imageVip.setImageResource(R.mipmap.icon_grade_ns_t1);
                } else if (dataBean.getSex().equals("女")&&dataBean.getMoneylevel()==1){
                    imageVip.setImageResource(R.mipmap.icon_grade_ns_t2);
                } else if (dataBean.getSex().equals("女")&&dataBean.getMoneylevel()==2){
                    imageVip.setImageResource(R.mipmap.icon_grade_ns_t3);
                } else if (dataBean.getSex().equals("女")&&dataBean.getMoneylevel()==3){
                    imageVip.setImageResource(R.mipmap.icon_grade_ns_y1);
                } else if (dataBean.getSex().equals("女")&&dataBean.getMoneylevel()==4){
                    imageVip.setImageResource(R.mipmap.icon_grade_ns_y2);
                } else if (dataBean.getSex().equals("女")&&dataBean.getMoneylevel()==5){
                    imageVip.setImageResource(R.mipmap.icon_grade_ns_y3);
                } else if (dataBean.getSex().equals("女")&&dataBean.getMoneylevel()==6){
                    imageVip.setImageResource(R.mipmap.icon_grade_ns_j1);
                } else if (dataBean.getSex().equals("女")&&dataBean.getMoneylevel()==7){
                    imageVip.setImageResource(R.mipmap.icon_grade_ns_j2);
                } else if (dataBean.getSex().equals("女")&&dataBean.getMoneylevel()==8){
                    imageVip.setImageResource(R.mipmap.icon_grade_ns_j3);
                }
                // 个人介绍时间
                if (dataBean.getPersonal_introduction_second()==0){
                    // INVISIBLE rather than GONE keeps the card's layout space when the
                    // introduction length is 0.
                    introductionLayout.setVisibility(View.INVISIBLE);
                } else {
                    introductionLayout.setVisibility(View.VISIBLE);
                    textView_yyt.setText(""+dataBean.getPersonal_introduction_second());
                }
                // sex is the filter this fragment requested, not the row's own sex, so every card
                // in the list takes the same branch.
                if (sex==0){
                    charmAgeLayout.setVisibility(View.INVISIBLE);
                    charmLayout.setVisibility(View.INVISIBLE);
                    moneyLayout.setVisibility(View.VISIBLE);
                    moneyAgeLayout.setVisibility(View.VISIBLE);
                    // The money branch shows the heroism value and age with a fixed label, while
                    // the charm branch below shows the charm value, age and call_duration with a
                    // per-minute coin label.
                    gridviewtextmoney.setText("免费");
                    // 钱数
                    moneyText.setText(""+dataBean.getHeroism_value());
                    // 年龄
                    moneyAgeText.setText(""+dataBean.getAge());
                } else {
                    moneyLayout.setVisibility(View.INVISIBLE);
                    moneyAgeLayout.setVisibility(View.INVISIBLE);
                    charmAgeLayout.setVisibility(View.VISIBLE);
                    charmLayout.setVisibility(View.VISIBLE);
                    gridviewtextmoney.setText(dataBean.getCall_duration() + "金币/分钟");
                    // 魅力值
                    charmText.setText(""+dataBean.getCharm_value());
                    // 年龄
                    textViewage.setText(""+dataBean.getAge());
                }
                // The photo URL is the image host prefix plus the row's photo_address; Glide shows
                // the error drawable if loading fails and rounds the corners with radius 8.
                String photoUrl="http://images.app.example/"+dataBean.getPhoto_address();
                Glide.with(getContext()).load(photoUrl).error(R.drawable.icon_moren1).transform(new GlideRoundTransform(getContext(),8)).into((ImageView) holder.getView(R.id.gridviewimg));
                textViewname.setText(""+dataBean.getNickname());
                // 状态为0时不展示
                gridviewtext.setText("");
                // Clearing the text and background first keeps a recycled card from showing the
                // previous row's status when this row's state is 0.
                gridviewtext.setBackgroundResource(0);
                // State 1 gets one background and text; any other nonzero state gets the second
                // pair.
                if (dataBean.getState()!=0){
                    if (dataBean.getState()==1){
                        gridviewtext.setBackgroundResource(R.drawable.rounded_edittextblue3);
                        gridviewtext.setText(R.string.yy_w_m);
                    } else {
                        gridviewtext.setBackgroundResource(R.drawable.rounded_edittextblue4);
                        gridviewtext.setText(R.string.yy_w_w);
                    }
                }
            }
        };


        // Clicks depend on the "isLogin" preference: "0", "-1" (also the default when the key is
        // unset) and "" show a centered login toast, and any other value opens ActivityDetails.
        adapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
            @Override
            public void setmClickListener(View view, int position) {
                        isLogin = sp.getString("isLogin", "-1");
                        if (isLogin == null) {
                            Toast toast = Toast.makeText(getContext(), "请登录后再访问", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } else if (isLogin.equals("0")){
                            Toast toast = Toast.makeText(getContext(), "请登录后再访问", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (isLogin.equals("-1")){
                            Toast toast = Toast.makeText(getContext(), "请登录后再访问", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (isLogin.equals("")){
                            Toast toast = Toast.makeText(getContext(), "请登录后再访问", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } else {
                            // position indexes dataBeanList, the list the adapter was built on.
                            UserInfoModel.DataBean dataBean = dataBeanList.get(position);
                            //跳转到详情
                            Intent intent=new Intent(getActivity(),ActivityDetails.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("mobileone",dataBean.getPhone());
                            bundle.putString("sex",dataBean.getSex());
                            // ActivityDetails receives the row's phone under "mobileone" and its
                            // sex under "sex".
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }


            }
        });
        //滑动监听
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // Pauses Glide requests while a fling settles and resumes them when scrolling
                // stops; the dragging state is not handled, so loads keep running during a drag.
                // The getContext null checks cover scroll events after detach, and exceptions are
                // only printed.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            //恢复Glide加载图片
                            if (getContext()!=null){
                                Glide.with(getContext()).resumeRequests();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //禁止Glide加载图片
                        try {
                            if (getContext()!=null){
                                Glide.with(getContext()).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {

                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Each time the list reaches its end, shows a loading toast, requests page cishu, and
        // increments cishu without waiting for the reply.
        LoadMoreForRecyclerView loadMoreForRecyclerView=new LoadMoreForRecyclerView(recyclerview, new LoadMoreForRecyclerView.LoadMoreListener() {
            @Override
            public void loadListener() {
                canLoadMore=true;
                if (canLoadMore ) {
                    toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_jiazai_note));
                    toastUtil.show(1000);
                    addData(cishu,10);
                    cishu++;
                }
            }
        });
        // The adapter is attached last, after its listeners and the scroll hooks are set.
        recyclerview.setAdapter(adapter);
    }

    /**
     * The work is delayed one second on a Handler for the calling thread, and isRefresh ignores
     * further pulls until that runnable has run.
     */
    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips everything if the fragment was detached during the one-second delay.
                    if (getActivity() == null) {
                        return;
                    }
                    refreshLayout.setRefreshing(false);
                    // isGetData must be cleared before initdata, or its early return would skip
                    // the fetch.
                    isGetData=false;
                    // Clearing and notifying first empties the visible grid while page 1 reloads.
                    dataBeanList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    initdata(1,10);
                    // Posts an UPDATEHOMELUNBO event on the default EventBus so subscribers
                    // elsewhere can refresh along with this list.
                    EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UPDATEHOMELUNBO));
                    toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center,getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(2000);
                    isRefresh = false;
                    // The next load-more starts again at page 2, following the reloaded page 1.
                    cishu=2;
                }
            }, 1000);
        }
    }
}
