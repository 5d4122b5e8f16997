/*
 * Lists the logged-in user's red envelopes and lets the user pick one to hand back to the screen
 * that opened this one. onCreate binds the views and calls initdata. initdata posts the stored
 * mobile number to the envelope endpoint, parses the returned list and binds each item as an
 * active card (state 0) or an expired card (state 2). Tapping an expired card only shows a toast.
 * Tapping any other returns the item as JSON under the extra "AA" with result code 2 and closes
 * the screen.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.EnvelopeModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.TimeUtil;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class Activity_RedEnvelope extends BaseActivity implements View.OnClickListener {

    private View include;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text;
    private RecyclerView recyclerView;
    /**
     * Holds the last parsed response, which is also the list handed to the adapter. The click
     * handler looks items up in it by adapter position.
     */
    private List<EnvelopeModel> list;
    private RBaseAdapter<EnvelopeModel> recyadapter;
    private ToastUtilNick toastUtil;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confession);
        initView();
        initdata(1, 10);
    }

    private void initView() {
        include = findViewById(R.id.include);
        include = findViewById(R.id.include);
        title_right = include.findViewById(R.id.title_right);
        title_subit = include.findViewById(R.id.title_subit);
        title_left = include.findViewById(R.id.title_left);
        title_text = include.findViewById(R.id.title_text);
        title_text.setText("我的红包");
        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);
        title_left.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
    }


    private void initdata(int num, int size) {
        // Reads the number saved under "mobile" in the "loginToken" preferences, or an empty
        // string when absent.
        SharedPreferences sharedPreferences = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        mobile = sharedPreferences.getString("mobile", "");
        Map<String, String> params = new HashMap<>();
        // The request carries only the mobile number.
        params.put("mobile", mobile);
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/hshare/getzijiyouhuijuan").params(params).build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only a network-error toast appears for 1000 ms, and no
                        // adapter is set.
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(Activity_RedEnvelope.this));
                        Gson gson = new Gson();
                        list = gson.fromJson(response.getData(), new TypeToken<List<EnvelopeModel>>() {
                        }.getType());
                        // The list is made visible whatever the number of items parsed.
                        recyclerView.setVisibility(View.VISIBLE);
                        recyadapter = new RBaseAdapter<EnvelopeModel>(Activity_RedEnvelope.this, list, R.layout.activity_hongbao_item) {
                            @Override
                            public void convert(RViewHolder holder, EnvelopeModel item, int position) {
                                // The row layout holds both an active and an expired card. Each
                                // branch shows one card and hides the other, because holders are
                                // reused between rows. Any other state sets neither, so the row
                                // keeps whatever visibility it already had.
                                if (item.getState() == 0) {
                                    ConstraintLayout constraintLayout1 = (ConstraintLayout) holder.getView(R.id.constraintLayout1);
                                    constraintLayout1.setVisibility(View.VISIBLE);
                                    holder.getView(R.id.constraintLayout1guoqi).setVisibility(View.GONE);
                                    holder.setText(R.id.textjine, item.getValue() + "元");
                                    holder.setText(R.id.texttype, item.getTypename());
                                    holder.setText(R.id.textchangjign, item.getContent());
                                    // The expiry time is formatted by TimeUtil and followed by "
                                    // 前有效" ("valid before").
                                    holder.setText(R.id.textyouxiaoqi, TimeUtil.timestaptoStringhm(item.getExpirationtime()) + " 前有效");
                                } else if (item.getState() == 2) {
                                    ConstraintLayout constraintLayout1guoqi = (ConstraintLayout) holder.getView(R.id.constraintLayout1guoqi);
                                    constraintLayout1guoqi.setVisibility(View.VISIBLE);
                                    holder.getView(R.id.constraintLayout1).setVisibility(View.GONE);
                                    holder.setText(R.id.textjineguoqi, item.getValue() + "元");
                                    holder.setText(R.id.texttypeguoqi, item.getTypename());
                                    holder.setText(R.id.textchangjignguoqi, item.getContent());
                                    holder.setText(R.id.textyouxiaoqiguoqi, TimeUtil.timestaptoStringhm(item.getExpirationtime()) + " 前有效");
                                }

                            }
                        };

                        recyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                            @Override
                            public void setmClickListener(View itemView, int position) {
                                // For an expired item (state 2), a centered toast says the
                                // envelope has expired and can't be used, and the screen stays
                                // open.
                                if (list.get(position).getState() == 2) {
                                    Toast toast = Toast.makeText(MobSDK.getContext(), "该红包已过期,不可使用", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("AA", new Gson().toJson(list.get(position)));
                                    setResult(2, intent);
                                    finish();
                                }
                            }
                        });
                        recyclerView.setAdapter(recyadapter);
                        recyadapter.notifyDataSetChanged();
                    }
                }, Activity_RedEnvelope.this);
    }


    /**
     * Opens ActivityDetails with the given mobile number and sex under the bundle keys "mobileone"
     * and "sex".
     */
    private void tiaozhuan(String mobileone, String sex) {
        Intent intent = new Intent(Activity_RedEnvelope.this, ActivityDetails.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobileone", mobileone);
        bundle.putString("sex", sex);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The back arrow closes the screen without setting a result.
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
     * Returns the activity as the tag, the same object passed to execute in initdata.
     */
    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
