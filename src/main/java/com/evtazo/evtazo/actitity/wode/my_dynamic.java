/*
 * Lists one user's posts and opens a post's details on tap. getInstance stores type, mobileone and
 * sex, but onCreateView reads only mobileone. It sets up an RBaseAdapter over the fragment's own
 * list, then initData posts the mobile number and refills that same list when the answer arrives.
 * When there are no posts, textView99 is shown instead.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.community.Activity_Dynamic_DetailsNew;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;
import com.evtazo.evtazo.model.ReturnDynamicTest;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 详情页 "我的动态" 页: 该用户发布的动态, 点击打开动态详情.
 */
public class my_dynamic extends Fragment {
    private RecyclerView recyclerView;
    private TextView textView99;
    private String mobileone = "";
    /**
     * The adapter holds this list by reference, so onResponse clears and refills it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ReturnDynamicModelTest> list = new ArrayList<>();
    private RBaseAdapter<ReturnDynamicModelTest> recyadapter;
    private ToastUtilNick toastUtil;

    public static my_dynamic getInstance(int type, String mobileone, String sex) {
        my_dynamic fragment = new my_dynamic();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("mobileone", mobileone);
        bundle.putString("sex", sex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_dynamic, container, false);
        mobileone = getArguments().getString("mobileone");
        recyclerView = view.findViewById(R.id.recyclerView);
        textView99 = view.findViewById(R.id.textView99);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyadapter = new RBaseAdapter<ReturnDynamicModelTest>(getActivity(), list, R.layout.my_dynamic_item) {
            @Override
            public void convert(RViewHolder holder, ReturnDynamicModelTest item, int position) {
                // Any label other than 0 adds a voice marker after the post name; label 0 shows
                // the name alone.
                holder.setText(R.id.gridviewtext, item.getName() + (item.getLabel() == 0 ? "" : " [语音]"));
                holder.setText(R.id.textView35, item.getMsg());
            }
        };
        recyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
            @Override
            public void setmClickListener(View v, int position) {
                ReturnDynamicModelTest dynamic = list.get(position);
                // A CommunityModel.DataBean is built from the tapped post: its id is the post's
                // tag, plus the name and label. Both objects travel as Serializable extras under
                // "dynamicone" and "cummunityone".
                CommunityModel.DataBean dataBean = new CommunityModel.DataBean();
                dataBean.setId(dynamic.getTag());
                dataBean.setName(dynamic.getName());
                dataBean.setLabel(dynamic.getLabel());
                Intent intent = new Intent(getActivity(), Activity_Dynamic_DetailsNew.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dynamicone", dynamic);
                bundle.putSerializable("cummunityone", dataBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(recyadapter);
        initData();
        return view;
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobileone);
        OkHttpUtils.post().url("https://api.example:9092/yuyin/dynamic/getUserDynamicALLnew")
                .params(params).build()
                .execute(new Callback<ReturnDynamicTest>() {
                    @Override
                    public ReturnDynamicTest parseNetworkResponse(Response response, int id) throws Exception {
                        return new Gson().fromJson(response.body().string(), ReturnDynamicTest.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            toastUtil = new ToastUtilNick(getActivity(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                            toastUtil.show(1000);
                        }
                    }

                    @Override
                    public void onResponse(ReturnDynamicTest response, int id) {
                        // Answers that arrive after the fragment is detached are ignored.
                        if (getActivity() == null) {
                            return;
                        }
                        // The list is replaced in full on each answer; null data leaves it empty,
                        // which then shows the empty-view text.
                        list.clear();
                        if (response.getData() != null) {
                            list.addAll(response.getData());
                        }
                        textView99.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        recyadapter.notifyDataSetChanged();
                    }
                }, getActivity());
    }
}
