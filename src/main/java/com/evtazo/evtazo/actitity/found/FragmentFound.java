/*
 * Shows the message tab: a list of people the user has chatted with, loaded from the server for
 * the mobile number saved at login, plus entries for the missed-call and system-notification
 * screens. initdata posts the request. On a reply it builds a fresh adapter over the returned
 * list, and tapping a row opens the chat screen with that person's details. While the view exists
 * the fragment stays registered on the event bus and reloads the list whenever an UpdateUnChat
 * event arrives. Requests are tagged with the fragment, so onDestroyView cancels any that are
 * still pending.
 */
package com.evtazo.evtazo.actitity.found;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.ReturnTalkedModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ToastUtilNick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息: 聊过天的人 (点开私聊, 带未读数), 未接来电和系统通知的入口
 */
public class FragmentFound extends Fragment implements View.OnClickListener {
    private View viewContent;
    private RecyclerView recyclerView;
    /**
     * Kept so the click handler can map a row position back to its data. It is replaced on every
     * reload.
     */
    private List<ReturnTalkedModel.DataBean> dataBeanList;
    private ToastUtilNick toastUtil;
    /**
     * The logged-in number. It is read in initdata and reused in the chat screen's extras.
     */
    private String mobile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewContent = inflater.inflate(R.layout.fragment_found, container, false);
        viewContent.findViewById(R.id.found_misscall).setOnClickListener(this);
        viewContent.findViewById(R.id.found_notification).setOnClickListener(this);
        recyclerView = viewContent.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registration is paired with the unregister in onDestroyView, so events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        initdata();
        return viewContent;
    }

    private void initdata() {
        // If no number was saved, an empty string is sent as the mobile parameter.
        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        mobile = sp.getString("mobile", "");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The fragment itself is passed as the request tag, which onDestroyView cancels.
        OkHttpUtils.post()
                .url("https://server.example:9092/yuyin/community/userTalked")
                .params(params)
                .build()
                .execute(new Callback<ReturnTalkedModel>() {
                    @Override
                    public ReturnTalkedModel parseNetworkResponse(Response response, int id) throws Exception {
                        // The whole response body is read as a string and mapped by Gson onto
                        // ReturnTalkedModel.
                        return new Gson().fromJson(response.body().string(), ReturnTalkedModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows the shared network-error toast, centred, for one
                        // second. The list stays as it was.
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnTalkedModel response, int id) {
                        dataBeanList = response.getData();
                        // A new adapter is built on every reply, so a reload replaces the whole
                        // list instead of updating rows.
                        RBaseAdapter<ReturnTalkedModel.DataBean> adapter = new RBaseAdapter<ReturnTalkedModel.DataBean>(getContext(), dataBeanList, R.layout.found_talked_item) {
                            @Override
                            public void convert(RViewHolder holder, ReturnTalkedModel.DataBean dataBean, int position) {
                                holder.setText(R.id.found_nickname, dataBean.getNickName());
                                holder.setText(R.id.found_unread, String.valueOf(dataBean.getUnreadnumber()));
                                // A zero count hides the badge with INVISIBLE, which keeps its
                                // space so the row layout does not shift.
                                holder.getView(R.id.found_unread).setVisibility(dataBean.getUnreadnumber() > 0 ? View.VISIBLE : View.INVISIBLE);
                                // The stored logo is a path that is appended to the image host.
                                String url = "http://images.server.example/" + dataBean.getUserLogo();
                                // The avatar is cropped to a circle before it is shown.
                                Glide.with(getContext()).load(url).bitmapTransform(new CropCircleTransformation(getContext())).into((ImageView) holder.getView(R.id.found_photo));
                            }
                        };
                        adapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                            @Override
                            public void setmClickListener(View view, int position) {
                                // This reads dataBeanList, the same list the current adapter was
                                // built from, so positions line up.
                                ReturnTalkedModel.DataBean dataBean = dataBeanList.get(position);
                                Bundle bundle = new Bundle();
                                // The extras carry both the user's number and the peer's number,
                                // name, logo, call duration and unread count.
                                bundle.putString("mobile", mobile);
                                bundle.putString("to_nickname", dataBean.getNickName());
                                bundle.putString("to_mobile", dataBean.getMobile());
                                bundle.putString("photoaddress", dataBean.getUserLogo());
                                bundle.putInt("call_duration", dataBean.getCall_duration());
                                bundle.putInt("unreadnumber", dataBean.getUnreadnumber());
                                Intent intent = new Intent(getActivity(), ActivityChat.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.found_misscall:
                startActivity(new Intent(getActivity(), ActivityMissedCall.class));
                break;
            case R.id.found_notification:
                startActivity(new Intent(getActivity(), ActivitySystemNotification.class));
                break;
        }
    }

    /** 聊天后 (读了或发了消息) 重新加载 */
    @Subscribe
    public void onEvent(JCEvent event) {
        // Every other event type is ignored.
        if (event.getEventType() == JCEvent.EventType.UpdateUnChat) {
            initdata();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the tag stops a pending reply from setting an adapter on a view that is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
