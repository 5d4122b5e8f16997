/*
 * Shows one tab of purchasable gifts in a list and lets the user send a chosen quantity to another
 * user. The fragment's arguments supply the tab index, the sender's UserModels and the recipient's
 * mobile, and onCreateView reads all three before anything else runs. The gift list is fetched by
 * initdata, from onCreateView or from setUserVisibleHint, and is appended to the list backing the
 * adapter. Tapping a row's button opens showDialog, where quantity is chosen; confirming either
 * opens the recharge prompt or posts the gift through sendGift. A successful send closes the host
 * activity and posts an UpdateGift event on the EventBus.
 */
package com.evtazo.evtazo.actitity.found;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.wode.WoDeJinBiCallRecharge;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.dialog.AlertDialog;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.SendGiftModel;
import com.evtazo.evtazo.model.SystemGiftModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ToastUtilNick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment with no own state saved across recreation; everything is rebuilt from arguments and a
 * fresh network load in onCreateView.
 */
public class GiftFragmentSpecial extends Fragment {

    private RBaseAdapter adapter;
    private RecyclerView recyclerview;
    private View viewContent;
    private Display display;
    /**
     * Set only after a non-null list arrives in initdata, so a failed or empty load lets the next
     * visibility change request again, while a successful one blocks repeat requests.
     */
    private boolean isGetData;
    /**
     * Read from the "fragment" argument; it is sent as the list request parameter, and the value 2
     * enables the free-text message in the send dialog.
     */
    private int tabindex=0;
    /**
     * Backing list shared by the adapter and initdata; initdata only appends to it, and the
     * adapter sees changes through notifyDataSetChanged.
     */
    private List<SystemGiftModel> dataBeanList;
    private ToastUtilNick toastUtil;
    private UserModels userModeitem;
    /**
     * Recipient identifier copied into every SendGiftModel this fragment builds.
     */
    private String to_mobile;
    /**
     * Kept in a field so sendGift's success callback can dismiss it; each showDialog call
     * overwrites it with the newest dialog.
     */
    private Dialog dialog;
    public static GiftListFragment getInstance(int index) {
        GiftListFragment fragment = new GiftListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment", index);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕尺寸用
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // The arguments bundle must be present, since getInt and getSerializable are called on it
        // directly; a missing "userModeitem" only fails later at the balance check in the send
        // handler.
        Bundle bundle=getArguments();
        this.tabindex = bundle.getInt("fragment");
        userModeitem=((UserModels)bundle.getSerializable("userModeitem"));
        to_mobile=bundle.getString("to_mobile");
        // A new empty list is created per view, and the adapter below is built over this exact
        // instance, so initdata's appends reach the adapter.
        dataBeanList=new ArrayList<SystemGiftModel>();
        viewContent = inflater.inflate(R.layout.topfragmentpage1_one2, container, false);
        recyclerview=viewContent.findViewById(R.id.recycler);
        //线性布局
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        //展示数据
        adapter=new RBaseAdapter<SystemGiftModel>(getContext(),dataBeanList, R.layout.activity_gift_item2) {
            @Override
            public void convert(RViewHolder holder, final SystemGiftModel item, int position) {
                // The image URL is the fixed host with the item's address appended; showDialog
                // builds the same URL for the dialog's round image.
                String stringImage="http://img.giftshop.example/"+item.getAddress();
                Glide.with(GiftFragmentSpecial.this.getContext()).load(stringImage).into((ImageView) holder.getView(R.id.id_content));
                holder.setText(R.id.textView104,item.getName());
                holder.setText(R.id.textView105,item.getCoin()+"");
                holder.setText(R.id.textView,item.getTishi());
                float proportion=((float)item.getSold_number()/item.getNumber())*100;
                DecimalFormat df=new DecimalFormat("0");
                df.format(proportion);
                // The listener captures this row's item, so the dialog opens for the gift bound at
                // this position, not a later one.
                holder.getView(R.id.textView107).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(item);
                    }
                });
            }
        };
        recyclerview.setAdapter(adapter);
        //禁止嵌套滚动
        recyclerview.setNestedScrollingEnabled(false);
        // Loads immediately only when the tab is already visible; otherwise setUserVisibleHint
        // starts the load once the user switches to it.
        if (getUserVisibleHint()) {
            initdata();
        }
        return viewContent;
    }

    /**
     * Builds a fresh dialog per tap; quantity lives only in the edit view's text, and each button
     * re-parses it, so the text must stay a plain integer.
     */
    public void showDialog(final SystemGiftModel dataBean){
        LayoutInflater inflaterDl = LayoutInflater.from(getContext());
        //获取布局
        View layout = inflaterDl.inflate(R.layout.activity_gift_alertdialog, null);
        //创建Dialog并设置样式主题
        dialog = new Dialog(getContext(), R.style.AlertDialogStyle);
        dialog.setContentView(layout);
        //设置点击外部不可消失
        dialog.setCanceledOnTouchOutside(false);
        final ConstraintLayout llLayout_bg = (ConstraintLayout) layout.findViewById(R.id.lLayout_bg);
        //设置对话框的宽度
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        llLayout_bg.setLayoutParams(lp);
        dialog.show();
        final ImageView textjian=(ImageView)layout.findViewById(R.id.textjian);
        final ImageView textjia=(ImageView)layout.findViewById(R.id.textjia);
        final TextView text23=(TextView)layout.findViewById(R.id.text23);
        TextView textView440=(TextView)layout.findViewById(R.id.textView440);
        final EditText text_biaobai=(EditText)layout.findViewById(R.id.text_biaobai);
        // The message field is visible only on tab 2, which matches the confirm handler reading it
        // only for that tab.
        if(tabindex != 2){
            text_biaobai.setVisibility(View.GONE);
        }
        // Shows the price of one unit until a quantity button recalculates it.
        text23.setText(dataBean.getCoin()+"音币");
        textView440.setText(dataBean.getName());
        TextView text24=(TextView)layout.findViewById(R.id.text24);
        TextView text14=(TextView)layout.findViewById(R.id.text14);
        final TextView edit=(TextView)layout.findViewById(R.id.edit);
        String stringImage="http://img.giftshop.example/"+dataBean.getAddress();
        Glide.with(getContext()).load(stringImage).bitmapTransform(new CropCircleTransformation(getContext())).into((ImageView) layout.findViewById(R.id.imageView20));
        textjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //减
                int number=Integer.parseInt(edit.getText().toString());
                // Quantity never drops below 1: at 1 it stays 1, at 3 it becomes 2 and the total
                // becomes 2 times the unit coin.
                if(number!=1){
                    number=number-1;
                }
                edit.setText(number+"");
                text23.setText((number*dataBean.getCoin())+"音币");
            }
        });
        textjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number=Integer.parseInt(edit.getText().toString());
                // Writes the incremented value and re-reads it so the total matches the shown
                // text; with a unit price of 10, going from 2 to 3 shows 30.
                edit.setText((number+1)+"");
                number=Integer.parseInt(edit.getText().toString());
                text23.setText((number*dataBean.getCoin())+"音币");
            }
        });
        text24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        text14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Total cost is quantity times unit coin, and the same product is stored in the
                // model and compared with the balance.
                int number=Integer.parseInt(edit.getText().toString());
                // The sender's mobile comes from the "loginToken" preferences and defaults to an
                // empty string when absent.
                SharedPreferences sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
                String mobile = sp.getString("mobile", "");
                SendGiftModel sendGiftModel=new SendGiftModel();
                sendGiftModel.setAddress(dataBean.getAddress());
                sendGiftModel.setTo_mobile(to_mobile);
                sendGiftModel.setMobile(mobile);
                sendGiftModel.setCoin((number*dataBean.getCoin()));
                sendGiftModel.setNumber(number);
                sendGiftModel.setName(dataBean.getName());
                sendGiftModel.setType(dataBean.getType());
                if(tabindex == 2){
                    sendGiftModel.setConfession_content(text_biaobai.getText().toString());
                }
                // The balance checked is the one passed in the arguments when the fragment was
                // created, not refreshed after sends; short funds close this dialog and open the
                // recharge prompt, otherwise the dialog stays open until the server answers.
                if(userModeitem.getCoin() < (number*dataBean.getCoin())){
                    dialog.dismiss();
                    showTiShiDialog();
                }else{
                    sendGift(sendGiftModel);
                }
            }
        });
    }

    /**
     * Confirm opens the recharge screen with the user's photo address and model, then finishes the
     * host activity; cancel only closes the prompt.
     */
    private void showTiShiDialog(){

        new AlertDialog(getContext()).builder().setTitle("提示信息").setMsg("当前余额不足,是否充值?").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WoDeJinBiCallRecharge.class);
                Bundle bundle=new Bundle();
                bundle.putString("photo_address",userModeitem.getPhoto_address());
                bundle.putSerializable("userModel", userModeitem);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();

            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
    /**
     * The whole model travels as one JSON string in the "sendGiftModel" form field.
     */
    private void sendGift(final SendGiftModel sendGiftModel){
        Map<String, String> params = new HashMap<String, String>();
        params.put("sendGiftModel", new Gson().toJson(sendGiftModel));
        OkHttpUtils
                .post()
                .url("https://api.giftshop.example:9092/yuyin/bangdan/sendgift")
                .params(params)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        // The raw body is parsed into ReturnIntModel in the callback's parse step,
                        // before onResponse receives it.
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }
                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // Only statuses "1002" and "1001" are handled; any other status produces
                        // no feedback and leaves the dialog open.
                        if(response.getStatus().equals("1002")){
                            // On failure the dialog stays open, so the user can change quantity
                            // and try again.
                            toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_sendgift_failure));
                            toastUtil.show(1000);
                        }else if(response.getStatus().equals("1001")){
                            // On success the dialog is dismissed first, then the host activity is
                            // finished, then the toast shows and other subscribers are told a gift
                            // was sent.
                            dialog.dismiss();
                            getActivity().finish();
                            toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_sendgift_success));
                            toastUtil.show(1000);
                            //通知有礼物赠送了
                            EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateGift));
                        }
                    }
                }, getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false before the view exists, so an early visibility hint does not load;
        // onCreateView covers that case instead.
        if (isVisibleToUser && isVisible()) {
            //加载你的网络请求数据的方法
            initdata();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    private void initdata(){
        // Logged on every call, before the guard decides whether a request is made.
        Log.v("TAG_LAB","00000000000000000");
        // Once a list has loaded for this fragment, later visibility changes reuse it instead of
        // requesting again.
        if(isGetData){
            return;
        }
        Log.v("TAG_LAB","1111111111111111111");
        //请求数据
        Map<String, String> params = new HashMap<String, String>();
        // The server receives the tab index as its only parameter and returns that tab's gifts.
        params.put("tabindex",String.valueOf(tabindex));
        OkHttpUtils
                .post()
                .url("https://api.giftshop.example:9092/yuyin/bangdan/getGiftList")
                .params(params)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }
                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // The response's data field is itself a JSON array string parsed into gift
                        // models; a null result returns early and leaves isGetData false so a
                        // later visibility change retries.
                        List<SystemGiftModel> dataBeans= new Gson().fromJson(response.getData(), new TypeToken<List<SystemGiftModel>>(){}.getType());
                        if(dataBeans == null){
                            return;
                        }
                        // New gifts are appended to the existing list rather than replacing it, so
                        // the isGetData guard is what keeps a second load from duplicating rows.
                        dataBeanList.addAll(dataBeans);
                        adapter.notifyDataSetChanged();
                        isGetData =true;
                    }
                }, getActivity());
    }
}
