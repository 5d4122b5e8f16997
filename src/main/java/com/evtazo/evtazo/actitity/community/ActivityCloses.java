/*
 * Shows a ranking of pairs fetched from the server for one of three tabs, selected by tab index 0,
 * 1 or 2. onCreate finds the views, wires pull-to-refresh and loads tab 0. initdata posts the
 * index, parses the reply into ReturnIntModel, then decodes its data field into a list of
 * CloseModel. The first three entries fill fixed header avatar pairs and the rest fill a
 * RecyclerView that gets a new adapter on each reply. Tapping any avatar opens ActivityDetails for
 * that person. currentLabel holds the last chosen tab so a refresh reloads that tab.
 */
package com.evtazo.evtazo.actitity.community;

import android.content.Intent;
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
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.CloseModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.view.PagerSlidingTabStrip;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

//亲密榜
public class ActivityCloses extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private PagerSlidingTabStrip tablayout;
    private ImageView title_left;
    /**
     * Header avatars are in pairs: imageView20 and imageView11 hold the first entry's two people,
     * imageView201 and imageView111 the second's, and imageView2011 and imageView1111 the third's.
     */
    private ImageView imageView20;
    private ImageView imageView11;
    private ImageView imageView201;
    private ImageView imageView111;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Replaced by a new adapter on every successful response, so it only ever holds the latest
     * board.
     */
    private RBaseAdapter<CloseModel> recyadapter;
    /**
     * A new toast helper is built for each message shown, and this field keeps the latest one.
     */
    private ToastUtilNick toastUtil;
    private boolean canLoadMore = false;
    /**
     * Guards onRefresh so that only one delayed reload is pending at a time.
     */
    private boolean isRefresh = false;
    /**
     * Set back to 2 after each pull-to-refresh reload.
     */
    int cishu = 2;
    private TextView textView114;
    private TextView textView111;
    private TextView textView113;
    private ImageView imageView1111;
    private ImageView imageView2011;
    /**
     * Tab index last requested, 0 at start; onRefresh reloads this tab.
     */
    private int currentLabel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initRefreshLayout uses refreshLayout, which initView looks up, and
        // the load runs last because its callback writes into the views found here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close);
        initView();
        initRefreshLayout();
        initdata(currentLabel);
    }

    private void initRefreshLayout() {
        //刷新时加载项
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Pulls are delivered to this activity's onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        tablayout = (PagerSlidingTabStrip) findViewById(R.id.tablayout);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        imageView20 = (ImageView) findViewById(R.id.imageView20);
        imageView11 = (ImageView) findViewById(R.id.imageView11);
        imageView201 = (ImageView) findViewById(R.id.imageView201);
        imageView111 = (ImageView) findViewById(R.id.imageView111);
        imageView2011 = (ImageView) findViewById(R.id.imageView2011);
        imageView1111 = (ImageView) findViewById(R.id.imageView1111);
        textView114 = (TextView) findViewById(R.id.textView114);
        textView111 = (TextView) findViewById(R.id.textView111);
        textView113 = (TextView) findViewById(R.id.textView113);
        // The three tab labels all route to onClick, which maps them to tab indexes 0, 1 and 2.
        textView114.setOnClickListener(this);
        textView111.setOnClickListener(this);
        textView113.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
    }

    /**
     * Sends the index as a string form field and returns at once; the board is drawn later in the
     * callback. The activity is passed as the request tag, which is the same object getOkhttpTag
     * returns.
     */
    private void initdata(int tabindex) {
        Map<String, String> params =new HashMap<>();
        params.put("tabindex", String.valueOf(tabindex));
        OkHttpUtils.post()
                .url("https://api.backend.example:9092/yuyin/bangdan/selectcloseBytabindex")//服务器
                .params(params)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int i) throws Exception {
                        // The body is read once as a string and decoded into the outer reply
                        // model.
                        String string = response.body().string();
                        return new Gson().fromJson(string,ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the network note is shown, for 1000 ms; the header, list
                        // and tab highlight keep whatever the last successful load put there.
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,
                                getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // The reply's data field holds the board itself, so it is decoded a second
                        // time into a list of CloseModel.
                        final List<CloseModel> dataBeanListresponse = new Gson().fromJson(response.getData(), new TypeToken<List<CloseModel>>(){}.getType());
                        // The first three entries fill the header pairs and the rest the list. A
                        // header pair with no entry is emptied, so a short board shows nothing of
                        // the previous load.
                        if (dataBeanListresponse.size()>0) {
                            // The image address is a fixed image-host prefix plus the entry's
                            // relative photo path.
                            String photo_address = "http://images.backend.example/" + dataBeanListresponse.get(0).getPhoto_address();
                            // Loaded with a circle crop into the first header slot.
                            Glide.with(MobSDK.getContext()).load(photo_address).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView20);
                            // The listener captures this response's list, so a tap opens the
                            // person from this load even after later loads replace the list below.
                            imageView20.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The left avatar stands for the entry's own side (mobile,
                                    // sex); the right one uses the to_ fields.
                                    tiaozhuan(dataBeanListresponse.get(0).getMobile(),dataBeanListresponse.get(0).getSex());
                                }
                            });
                            String to_photo_address = "http://images.backend.example/" + dataBeanListresponse.get(0).getTo_photo_address();
                            Glide.with(MobSDK.getContext()).load(to_photo_address).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView11);
                            imageView11.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The to_ side of the first entry.
                                    tiaozhuan(dataBeanListresponse.get(0).getTo_mobile(),dataBeanListresponse.get(0).getTo_sex());
                                }
                            });
                        } else {
                            clearHeader(imageView20, imageView11);
                        }
                        // Second entry, same layout as the first, into the second header pair.
                        if (dataBeanListresponse.size()>1) {
                            String photo_address1 = "http://images.backend.example/" + dataBeanListresponse.get(1).getPhoto_address();
                            Glide.with(MobSDK.getContext()).load(photo_address1).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView201);
                            imageView201.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tiaozhuan(dataBeanListresponse.get(1).getMobile(),dataBeanListresponse.get(1).getSex());
                                }
                            });
                            String to_photo_address1 = "http://images.backend.example/" + dataBeanListresponse.get(1).getTo_photo_address();
                            Glide.with(MobSDK.getContext()).load(to_photo_address1).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView111);
                            imageView111.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tiaozhuan(dataBeanListresponse.get(1).getTo_mobile(),dataBeanListresponse.get(1).getTo_sex());
                                }
                            });
                        } else {
                            clearHeader(imageView201, imageView111);
                        }
                        // Third entry, into the third header pair.
                        if (dataBeanListresponse.size()>2) {
                            String photo_address2 = "http://images.backend.example/" + dataBeanListresponse.get(2).getPhoto_address();
                            Glide.with(MobSDK.getContext()).load(photo_address2).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView2011);
                            imageView2011.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tiaozhuan(dataBeanListresponse.get(2).getMobile(),dataBeanListresponse.get(2).getSex());
                                }
                            });
                            String to_photo_address2 = "http://images.backend.example/" + dataBeanListresponse.get(2).getTo_photo_address();
                            Glide.with(MobSDK.getContext()).load(to_photo_address2).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView1111);
                            imageView1111.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tiaozhuan(dataBeanListresponse.get(2).getTo_mobile(),dataBeanListresponse.get(2).getTo_sex());
                                }
                            });
                        } else {
                            clearHeader(imageView2011, imageView1111);
                        }
                        // The list below shows the entries from the fourth on (none for a short
                        // board), in a copy, so the header clicks above still find the first three.
                        List<CloseModel> rest = new ArrayList<>(dataBeanListresponse.subList(Math.min(3, dataBeanListresponse.size()), dataBeanListresponse.size()));
                        // A new layout manager and adapter on every response fully replace the
                        // previous list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(MobSDK.getContext()));
                        recyadapter = new RBaseAdapter<CloseModel>(MobSDK.getContext(),rest, R.layout.closeitem) {
                            @Override
                            public void convert(RViewHolder holder, final CloseModel item, final int position) {
                                // Intimacy is shown as plain number text.
                                holder.setText(R.id.textView481,item.getIntimacy()+"");
                                // The shown rank is position plus 4 because the first three
                                // entries are in the header, so the first row (position 0)
                                // reads "4".
                                holder.setText(R.id.textView24,(position+4)+"");
                                // The row title joins both nicknames with " & ".
                                holder.setText(R.id.textView44,item.getNickname()+" & "+item.getTo_nickname());
                                // The row's own avatars; the header avatars are not touched
                                // here.
                                ImageView avatar = holder.getView(R.id.imageView201);
                                ImageView toAvatar = holder.getView(R.id.imageView111);
                                // Listeners are set again on every bind, so a recycled row opens
                                // the item it now shows and not the one it held before.
                                avatar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tiaozhuan(item.getMobile(),item.getSex());
                                    }
                                });
                                toAvatar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tiaozhuan(item.getTo_mobile(),item.getTo_sex());
                                    }
                                });
                                // Same prefix-plus-path address and circle crop as the header.
                                String photo_address = "http://images.backend.example/" + item.getPhoto_address();
                                Glide.with(MobSDK.getContext()).load(photo_address).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(avatar);
                                String to_photo_address = "http://images.backend.example/" + item.getTo_photo_address();
                                Glide.with(MobSDK.getContext()).load(to_photo_address).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(toAvatar);

                            }
                        };
                        // The new adapter is attached only after the header has been filled, in
                        // the same callback.
                        recyclerView.setAdapter(recyadapter);
                        recyclerView.setNestedScrollingEnabled(false);
                        // The tab highlight follows the requested tabindex, not the data. 0 marks
                        // textView114, 1 marks textView111, and any other value marks textView113.
                        // The selected tab gets color yy_bj at size 20, the others yy_qmb_mr at
                        // size 17. This runs on every successful response.
                        if (tabindex==0) {
                            textView114.setTextColor(getResources().getColor(R.color.yy_bj));
                            textView114.setTextSize(20);
                            textView111.setTextColor(getResources().getColor(R.color.yy_qmb_mr));
                            textView113.setTextColor(getResources().getColor(R.color.yy_qmb_mr));
                            textView111.setTextSize(17);
                            textView113.setTextSize(17);
                        }else if (tabindex==1){
                            textView111.setTextColor(getResources().getColor(R.color.yy_bj));
                            textView111.setTextSize(20);
                            textView114.setTextColor(getResources().getColor(R.color.yy_qmb_mr));
                            textView113.setTextColor(getResources().getColor(R.color.yy_qmb_mr));
                            textView114.setTextSize(17);
                            textView113.setTextSize(17);
                        }else {
                            textView113.setTextColor(getResources().getColor(R.color.yy_bj));
                            textView113.setTextSize(20);
                            textView114.setTextColor(getResources().getColor(R.color.yy_qmb_mr));
                            textView111.setTextColor(getResources().getColor(R.color.yy_qmb_mr));
                            textView114.setTextSize(17);
                            textView111.setTextSize(17);
                        }
                    }

                },this);
    }
    /** Empties header avatars that the board has no pair for: no picture, no click. */
    private void clearHeader(ImageView... views) {
        // Glide.clear cancels any pending load for the view, so an image from an earlier request
        // cannot land after the slot is emptied; the drawable and listener are then removed.
        for (ImageView view : views) {
            Glide.clear(view);
            view.setImageDrawable(null);
            view.setOnClickListener(null);
        }
    }

    /**
     * Opens ActivityDetails for one person, who is passed in the extras "mobileone" and "sex".
     */
    private void tiaozhuan(String mobile, String sex){
        Intent intent = new Intent(MobSDK.getContext(), ActivityDetails.class);
        Bundle bundle =new Bundle();
        bundle.putString("mobileone",mobile);
        bundle.putString("sex",sex);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // A tab click sets currentLabel and reloads at once. The tab highlight changes only when
        // that request succeeds, so a failed load leaves the old tab marked.
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.textView114:
                currentLabel=0;initdata(currentLabel);
                break;
            case R.id.textView111:
                currentLabel=1;initdata(currentLabel);
                break;
            case R.id.textView113:
                currentLabel=2;initdata(currentLabel);
                break;
        }
    }

    /** 下拉刷新 **/
    @Override
    public void onRefresh() {
        // A second pull while a reload is pending is ignored. Otherwise, after 1000 ms the spinner
        // is stopped, the current tab is requested again, a 2000 ms note is shown and the flag is
        // cleared. The spinner stops before the new data arrives.
        if (!isRefresh) {
            isRefresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    initdata(currentLabel);
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,
                            getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(2000);
                    isRefresh = false;
                    cishu = 2;
                }
            }, 1000);

        }
    }
    /**
     * The activity itself is the tag that BaseActivity uses for this screen's requests.
     */
    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
