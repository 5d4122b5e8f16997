/*
 * Shows a list of CloseModel entries fetched from a server inside a pull-to-refresh RecyclerView,
 * and loads them when the fragment becomes visible to the user. After a load succeeds, the
 * isGetData flag makes further initdata calls do nothing until a pull-to-refresh clears it. This
 * lets both the visibility callback and onCreateView call initdata without fetching the list
 * again. A refresh waits one second, empties the list and loads again; each load appends the
 * parsed entries and redraws the adapter.
 */
package com.evtazo.evtazo.actitity.community;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.heartwall.Fragment_Label_BangDan;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.CloseModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CloseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private int tabindex = 0;

    private View viewContent;
    private RBaseAdapter adapter;
    private List<CloseModel> dataBeanList;
    private RecyclerView recyclerview;
    private ImageView imageView20, imageView11, imageView201, imageView111, imageView2011, imageView1111;
    private ToastUtilNick toastUtil;
    private SwipeRefreshLayout refreshLayout;
    private boolean isGetData;

    /**
     * Builds a Fragment_Label_BangDan, not this class, and passes the section number under the
     * "tabindex" argument key.
     */
    public static Fragment_Label_BangDan getInstance(int sectionNumber) {
        Fragment_Label_BangDan fragment_bangdan = new Fragment_Label_BangDan();
        Bundle args = new Bundle();
        args.putInt("tabindex", sectionNumber);
        fragment_bangdan.setArguments(args);
        return fragment_bangdan;
    }


    /**
     * 页面对用户可见且已显示时加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint can arrive before the view exists. In that case isVisible() is false
        // and onCreateView performs the first load instead.
        if (isVisibleToUser && isVisible()) {
            initdata();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "fragment" key, which falls back to 0 when absent. getArguments() must not be
        // null.
        tabindex = getArguments().getInt("fragment");
        dataBeanList = new ArrayList<>();

        viewContent = inflater.inflate(R.layout.closefragment, container, false);
        initView();
        initRefreshLayout();
        if (getUserVisibleHint()) {
            initdata();
        }
        return viewContent;
    }

    boolean isRefresh = false;
    private boolean canLoadMore = false;

    @Override
    public void onRefresh() {//下拉刷新接口回调
        // isRefresh drops further pulls while one delayed reload is still pending.
        if (!isRefresh) {
            // Clearing the flag lets the next initdata call fetch again.
            isGetData = false;
            isRefresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) { // the fragment may have left its screen within the second
                        // The list is emptied before reloading because initdata appends, so the
                        // new entries replace the old ones instead of following them.
                        dataBeanList.clear();
                        refreshLayout.setRefreshing(false);
                        initdata();
                        toastUtil = new ToastUtilNick(CloseFragment.this.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_referse_note));
                        toastUtil.show(2000);
                    }
                    // Reset even when the fragment is detached, so a later pull is not blocked
                    // forever.
                    isRefresh = false;
                    cishu = 2;
                }
            }, 1000);
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);//下拉刷新接口回调
    }

    private void initView() {
        refreshLayout = viewContent.findViewById(R.id.refreshLayout);
        recyclerview = viewContent.findViewById(R.id.recycler);
        // A grid with a span of 1 lays out one item per row.
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = new RBaseAdapter<CloseModel>(getContext(), dataBeanList, R.layout.activity_bangdan_item) {

            @Override
            public void convert(RViewHolder holder, CloseModel item, int position) {

            }
        };
        recyclerview.setAdapter(adapter);
        // With nested scrolling off, the list does not pass its scroll to an enclosing scrolling
        // parent.
        recyclerview.setNestedScrollingEnabled(false);
        imageView20 = viewContent.findViewById(R.id.imageView20);
        imageView11 = viewContent.findViewById(R.id.imageView11);
        imageView201 = viewContent.findViewById(R.id.imageView201);

        imageView111 = viewContent.findViewById(R.id.imageView111);
        imageView2011 = viewContent.findViewById(R.id.imageView2011);
        imageView1111 = viewContent.findViewById(R.id.imageView1111);
    }

    int cishu = 2;

    private void initdata() {
        // Once a load has succeeded, calls from visibility changes or view creation return here
        // until onRefresh clears the flag.
        if (isGetData) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The tab index read from the arguments is the only request parameter.
        map.put("tabindex", String.valueOf(tabindex));
        OkHttpUtils.post().url("https://api.example:9092/yuyin/bangdan/selectBangDan").
                params(map).
                build().
                execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String result = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(result, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isAdded()) {
                            return; // the fragment left its screen meanwhile
                        }
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);

                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // Parses response.getData() with Gson as a list of CloseModel.
                        List<CloseModel> itemBeans = new Gson().fromJson(response.getData(), new TypeToken<List<CloseModel>>() {
                        }.getType());
                        // Appends to whatever the list already holds. Only a refresh empties it
                        // first.
                        dataBeanList.addAll(itemBeans);
                        adapter.notifyDataSetChanged();
                        // Set only on success. A failed request leaves the flag false, so the next
                        // visibility change or refresh tries again.
                        isGetData = true;
                    }
                }, getActivity());
    }


}
