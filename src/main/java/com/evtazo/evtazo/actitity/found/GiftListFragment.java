/*
 * Shows one tab of gifts in a four-column grid and lets the user send a chosen quantity of one
 * gift to another user. onCreateView reads the arguments, binds an adapter to dataBeanList and
 * loads the list once the tab is visible; initdata fills the same list from the server. Tapping a
 * gift opens a quantity dialog, and confirming checks the user's coin balance from the arguments.
 * If the balance is short, a recharge prompt opens; otherwise sendGift posts the order, and on
 * success it closes the host activity and broadcasts an UpdateGift event.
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
import android.support.v7.widget.GridLayoutManager;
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
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ToastUtilNick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class GiftListFragment extends Fragment {
    private View viewContent;
    private RBaseAdapter adapter;
    private RecyclerView recyclerview;
    /**
     * Default display, used only to size the send dialog to 85% of the screen width.
     */
    private Display display;
    private ToastUtilNick toastUtil;
    private List<SystemGiftModel> dataBeanList;
    /**
     * The currently open send dialog, shared by the confirm handler and sendGift's success path,
     * which both dismiss it; opening another gift replaces this reference.
     */
    private Dialog dialog;
    /**
     * Read from the "fragment" argument and sent to the server to choose which gift list to load;
     * the value 2 also enables the confession text field and its content in the order.
     */
    private int tabindex = 0;
    /**
     * Set only after a non-null list has been added, so initdata fetches at most once; a network
     * error or null list leaves it false, so the next time the tab becomes visible it tries again.
     */
    private boolean isGetData;
    private String to_mobile;
    private UserModels userModeitem;

    /**
     * Stores only the tab index under "fragment". Callers must also put "userModeitem" and
     * "to_mobile" into getArguments() before the view is created, because onCreateView reads both
     * and the confirm handler dereferences userModeitem.
     */
    public static GiftListFragment getInstance(int index) {
        GiftListFragment fragment = new GiftListFragment();
        Bundle args = new Bundle();
        args.putInt("fragment", index);
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        Bundle args = getArguments();
        tabindex = args.getInt("fragment");
        userModeitem = (UserModels) args.getSerializable("userModeitem");
        to_mobile = args.getString("to_mobile");
        dataBeanList = new ArrayList<>();
        viewContent = inflater.inflate(R.layout.topfragmentpage1_one2, container, false);
        recyclerview = viewContent.findViewById(R.id.recycler);
        //设置 LayoutManager
        //表格布局管理器
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The adapter keeps a reference to dataBeanList, so initdata can append to that same list
        // and call notifyDataSetChanged instead of building a new adapter.
        adapter = new RBaseAdapter<SystemGiftModel>(getContext(), dataBeanList, R.layout.activity_gift_item) {
            @Override
            public void convert(RViewHolder holder, SystemGiftModel s, int position) {
                // The server returns only an image path, which is prefixed with the image host;
                // showDialog builds the dialog image the same way.
                String address = "http://images.giftshop.example/" + s.getAddress();
                Glide.with(GiftListFragment.this.getContext())
                        .load(address)
                        .into((ImageView) holder.getView(R.id.imageView20));
                holder.setText(R.id.textView44, s.getName()); //设置文本内容
                // Coin price for one unit of the gift, converted to text.
                holder.setText(R.id.textView48, s.getCoin() + "");
            }
        };

        adapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
            @Override
            public void setmClickListener(View view, int position) {
                // The position indexes dataBeanList directly, which is valid because that is the
                // list the adapter displays.
                showDialog(dataBeanList.get(position));
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setNestedScrollingEnabled(false);
        // setUserVisibleHint can fire before the view exists, when isVisible() is still false;
        // this covers a tab that is already visible at creation, and later tabs load through
        // setUserVisibleHint.
        if (getUserVisibleHint())
            initdata();
        return viewContent;
    }

    public void showDialog(final SystemGiftModel dataBean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_gift_alertdialog, null);
        dialog = new android.app.Dialog(getContext(), R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        ConstraintLayout main = (ConstraintLayout) view.findViewById(R.id.lLayout_bg);
        // The dialog width is 85% of the display width, cast to int; for example, a 1080 px wide
        // screen gives 918 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        main.setLayoutParams(lp);
        dialog.show();
        ImageView textjian = view.findViewById(R.id.textjian);//减按钮
        ImageView textjia = view.findViewById(R.id.textjia);//加按钮
        final TextView text23 = (TextView) view.findViewById(R.id.text23);//价格
        TextView textView440 = (TextView) view.findViewById(R.id.textView440);//礼物名称
        final EditText text_biaobai=(EditText)view.findViewById(R.id.text_biaobai);
        // The confession field is shown only on tab 2, and only that tab copies its text into the
        // order.
        if(tabindex!=2){
            text_biaobai.setVisibility(View.GONE);
        }
        text23.setText(dataBean.getCoin() + "音币");
        textView440.setText(dataBean.getName());
        TextView quxiao = (TextView) view.findViewById(R.id.text24); // 取消按钮
        final TextView queding = (TextView) view.findViewById(R.id.text14); // 确认按钮
        // The text of this view is the only store of the quantity; each handler parses it again,
        // so text that is not an integer makes parseInt throw.
        final TextView edit = (TextView) view.findViewById(R.id.edit);//数量

        String address = "http://images.giftshop.example/" + dataBean.getAddress();
        Glide.with(getContext())
                .load(address)
                .bitmapTransform(new CropCircleTransformation(getContext()))//剪裁成圆形，
                .into((ImageView) view.findViewById(R.id.imageView20));
        textjian.setOnClickListener(new View.OnClickListener() {//减按钮
            @Override
            public void onClick(View v) {
                // Minus never goes below 1: a quantity of 1 stays 1, and 3 becomes 2. The total is
                // then recomputed, e.g. 2 × 50 coins gives "100音币".
                int shuliang = Integer.parseInt(edit.getText().toString());
                if (shuliang != 1) {
                    shuliang = shuliang - 1;
                }
                edit.setText(shuliang + "");
                text23.setText(shuliang * dataBean.getCoin() + "音币");
            }
        });
        textjia.setOnClickListener(new View.OnClickListener() {//加按钮
            @Override
            public void onClick(View v) {
                // Plus writes the incremented value, then parses it back from the view to compute
                // the total, e.g. 4 → 5 and 5 × 20 = 100.
                int shuliang = Integer.parseInt(edit.getText().toString());
                edit.setText((shuliang + 1) + "");
                shuliang = Integer.parseInt(edit.getText().toString());
                text23.setText(shuliang * dataBean.getCoin() + "音币");
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order carries the total and the count separately: a unit price of 20 with
                // quantity 4 gives coin 80 and number 4.
                int shuliang=Integer.parseInt(edit.getText().toString());
                // The sender's mobile comes from the "loginToken" preferences and defaults to an
                // empty string when it is not stored.
                SharedPreferences pres = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
                String mobile = pres.getString("mobile", "");
                SendGiftModel sendGiftModel = new SendGiftModel();
                sendGiftModel.setAddress(dataBean.getAddress());
                sendGiftModel.setTo_mobile(to_mobile);
                sendGiftModel.setMobile(mobile);
                sendGiftModel.setCoin(dataBean.getCoin()*shuliang);
                sendGiftModel.setNumber(shuliang);
                sendGiftModel.setName(dataBean.getName());
                sendGiftModel.setType(dataBean.getType());
                if(tabindex==2){
                    sendGiftModel.setConfession_content(text_biaobai.getText().toString());
                }
                // The balance comes from the userModeitem passed in through the arguments and is
                // not refreshed here. When the balance is short, the send dialog closes before the
                // prompt; when it is enough, the dialog stays open until the server answers.
                if (userModeitem.getCoin() < shuliang * dataBean.getCoin()) {
                    dialog.dismiss();
                    showTiShiDialog();
                } else {
                    sendGift(sendGiftModel);
                }
            }
        });
    }

    private void showTiShiDialog() {
        new AlertDialog(getContext()).builder().setTitle("提示信息")
                .setMsg("当前余额不足,是否充值?").setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge screen receives the user's photo address and full model, then the
                // host activity finishes, so the user does not come back to this gift screen.
                Intent intent =new Intent(getActivity(),WoDeJinBiCallRecharge.class);
                Bundle bundle=new Bundle();
                bundle.putString("photo_address",userModeitem.getPhoto_address());
                bundle.putSerializable("userModel",userModeitem);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            // Cancel adds no action of its own; the send dialog was already dismissed before this
            // prompt appeared.
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private void sendGift(SendGiftModel model) {
        Map<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        // The whole order is serialized to JSON and sent as the single form field "sendGiftModel".
        String json = gson.toJson(model);
        params.put("sendGiftModel", json);
        OkHttpUtils.post()
                .url("https://api.giftshop.example:9092/yuyin/bangdan/sendgift")
                .params(params)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        // The response body is read as a string and mapped to ReturnIntModel, the
                        // same parsing that initdata uses.
                        String string = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // Status "1002" shows a failure toast and leaves the dialog open so the
                        // user can retry; any status other than "1002" or "1001" is ignored.
                        if (response.getStatus().equals("1002")) {
                            toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_sendgift_failure));
                            toastUtil.show(1000);
                        }
                        if (response.getStatus().equals("1001")) {
                            dialog.dismiss();
                            // On success the dialog is dismissed, the host activity finishes, and
                            // an UpdateGift event is posted so that subscribers elsewhere can
                            // refresh.
                            getActivity().finish();
                            toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_sendgift_success));
                            toastUtil.show(1000);
                            EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateGift));
                        }
                    }
                }, getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // isVisible() prevents loading before onCreateView has built the adapter; a tab that is
        // visible on first creation is loaded from onCreateView instead.
        if (isVisibleToUser && isVisible()) {
            initdata();

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initdata() {
        Log.v("TAG_LAB", "00000000000000000");
        // Returns once a list has been loaded, so repeated visibility changes do not fetch or
        // append again.
        if (isGetData)
            return;
        Log.v("TAG_LAB", "1111111111111111111");
        Map<String, String> params = new HashMap<>();
        params.put("tabindex", String.valueOf(tabindex));
        OkHttpUtils.post()
                .url("https://api.giftshop.example:9092/yuyin/bangdan/getGiftList")
                .params(params)
                .build()
                .execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        Gson gson = new Gson();
                        // The data payload is parsed as a list of SystemGiftModel; a null result
                        // leaves the grid empty and isGetData false.
                        List<SystemGiftModel> list = gson.fromJson(response.getData(), new TypeToken<List<SystemGiftModel>>() {
                        }.getType());
                        if (list == null)
                            return;
                        // Entries are appended rather than replacing the list, which does not
                        // duplicate them because the isGetData guard allows only one successful
                        // load.
                        dataBeanList.addAll(list);
                        adapter.notifyDataSetChanged();
                        isGetData = true;
                    }
                }, getActivity());
    }
}
