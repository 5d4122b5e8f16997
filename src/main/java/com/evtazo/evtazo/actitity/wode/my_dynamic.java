package com.evtazo.evtazo.actitity.wode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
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
 * 详情页 "我的动态" 页: 该用户发布的动态.
 */
public class my_dynamic extends Fragment {
    private RecyclerView recyclerView;
    private TextView textView99;
    private String mobileone = "";
    private String sex = "";
    private List<JsonObject> list = new ArrayList<>();
    private RBaseAdapter<JsonObject> recyadapter;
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
        sex = getArguments().getString("sex");
        recyclerView = view.findViewById(R.id.recyclerView);
        textView99 = view.findViewById(R.id.textView99);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyadapter = new RBaseAdapter<JsonObject>(getActivity(), list, R.layout.my_dynamic_item) {
            @Override
            public void convert(RViewHolder holder, JsonObject item, int position) {
                holder.setText(R.id.gridviewtext, text(item, "name"));
                holder.setText(R.id.textView35, text(item, "msg"));
            }
        };
        recyclerView.setAdapter(recyadapter);
        initData();
        return view;
    }

    private static String text(JsonObject item, String name) {
        JsonElement e = item.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobileone);
        OkHttpUtils.post().url("http://api.example:9092/yuyin/dynamic/getUserDynamicALLnew")
                .params(params).build()
                .execute(new Callback<JsonArray>() {
                    @Override
                    public JsonArray parseNetworkResponse(Response response, int id) throws Exception {
                        JsonElement data = new JsonParser().parse(response.body().string()).getAsJsonObject().get("data");
                        return data == null || !data.isJsonArray() ? new JsonArray() : data.getAsJsonArray();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            toastUtil = new ToastUtilNick(getActivity(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                            toastUtil.show(1000);
                        }
                    }

                    @Override
                    public void onResponse(JsonArray response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        list.clear();
                        for (JsonElement e : response) {
                            list.add(e.getAsJsonObject());
                        }
                        textView99.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        recyadapter.notifyDataSetChanged();
                    }
                }, getActivity());
    }
}
