/*
 * Screen that lists the users the logged-in account has talked with and lets one be picked as a
 * gift recipient. On creation the layout is bound, then initdata posts the stored login mobile to
 * the userTalked endpoint. The Gson-parsed reply fills dataBeanList, and the RecyclerView adapter
 * is built inside the success callback. Tapping a row opens ActivityGiftSend with that row's
 * mobile as to_mobile.
 */
package com.evtazo.evtazo.actitity.alternative;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.found.ActivityGiftSend;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.ReturnTalkedModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述:选择要赠送的人
 */
public class ActivityChooseWhoGift extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    //适配器
    private RBaseAdapter<ReturnTalkedModel.DataBean> recyadapter;
    /**
     * Set from the response; the item click listener indexes it by the clicked position, so it
     * must stay the same list the adapter shows.
     */
    private List<ReturnTalkedModel.DataBean> dataBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosewhogift);
        initView();
        // initView has to run first, because the response callback uses recyclerView.
        initdata();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.title_left).setOnClickListener(this);
    }

    private void initdata() {
        Map<String, String> params = new HashMap<>();
        SharedPreferences account = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", MODE_PRIVATE);
        // If no mobile was saved under loginToken, an empty string is sent as the mobile
        // parameter.
        params.put("mobile", account.getString("mobile", ""));
        OkHttpUtils
                .post()
                .url("https://server.example:9092/yuyin/community/userTalked")
                .params(params)
                .build()
                .execute(new Callback<ReturnTalkedModel>() {
                    @Override
                    public ReturnTalkedModel parseNetworkResponse(Response response, int id) throws Exception {
                        // The raw body is turned into the model here, so onResponse receives the
                        // parsed object.
                        String data = response.body().string();
                        return new Gson().fromJson(data, ReturnTalkedModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only a toast is shown; no layout manager or adapter is set,
                        // so the list stays blank.
                        Toast.makeText(MobSDK.getContext(), "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ReturnTalkedModel response, int id) {
                        dataBeanList = response.getData();
                        //设置layoutmanager
                        recyclerView.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));

                        recyadapter = new RBaseAdapter<ReturnTalkedModel.DataBean>(MobSDK.getContext(), dataBeanList, R.layout.whogiftitem) {

                            @Override
                            public void convert(RViewHolder holder, ReturnTalkedModel.DataBean dataBean, int position) {
                                holder.setText(R.id.textView38, dataBean.getNickName());
                                // The second text field always gets the fixed text 未知, not any
                                // field of the row.
                                holder.setText(R.id.textView42, "未知");
                                //设置头像
                                ImageView imageView = holder.getView(R.id.imageView18);
                                // The avatar URL is the image host prefix plus the row's userLogo,
                                // and Glide loads it cropped to a circle.
                                String url = "http://images.server.example/" + dataBean.getUserLogo();
                                Glide.with(MobSDK.getContext()).load(url).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView);
                            }

                        };
                        recyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                            @Override
                            public void setmClickListener(View view, int position) {
                                Intent intent = new Intent(ActivityChooseWhoGift.this, ActivityGiftSend.class);
                                // Position indexes dataBeanList, the same list given to the
                                // adapter, so tapping row n sends row n's mobile.
                                intent.putExtra("to_mobile", dataBeanList.get(position).getMobile());
                                startActivity(intent);
                            }
                        });

                        //公布适配器
                        recyclerView.setAdapter(recyadapter);
                    }
                }, this);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is wired to this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    public Object getOkhttpTag() {
        // The activity instance itself serves as the request tag.
        return this;
    }
}
