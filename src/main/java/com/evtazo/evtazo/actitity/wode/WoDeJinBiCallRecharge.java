/*
 * Runs a coin recharge screen. initdata loads the purchasable packages from the server into a
 * three-column grid. The user then taps a package and a payment row, and the pay button starts the
 * chosen flow. selectedPosition and changezf carry those choices between the grid, the rows and
 * the button, and both start at -1. With changezf 0, the server builds an order string that the
 * Alipay PayTask pays on a worker thread; mHandler takes the result back and, on success, opens
 * PrepaidNotification with the paid amount. Any other value passes the package's coin and price to
 * PayUtil.
 */
package com.evtazo.evtazo.actitity.wode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.AuthResult;
import com.evtazo.evtazo.model.PayResult;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.TradeapppayModel;
import com.evtazo.evtazo.model.TradparamModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.utilweixin.PayUtil;
import com.evtazo.evtazo.utilweixin.PayUtilResult;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WoDeJinBiCallRecharge extends BaseActivity implements View.OnClickListener, PayUtilResult {
    private View include;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text;
    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by the list parsed in initdata; payment and paymentweixin index
     * into whichever list is current.
     */
    private List<TradparamModel> dataBeanList = new ArrayList<>();
    private RBaseAdapter<TradparamModel> recyadapter;
    private ConstraintLayout constraintLayout2;
    private ConstraintLayout constraintLayout21;
    private RadioButton button_weixin;
    private RadioButton button_zhifubao;
    private TextView textView39;
    private ImageView gridviewimg1;
    private String mobile;
    private ToastUtilNick toastUtil;
    private ImageView imageView3;
    private TextView textView17;
    private TextView text331;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodejinbicalrecharge);
        initView();
        initdata();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        include = findViewById(R.id.include);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);
        title_text.setText("充值");
        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);
        title_left.setOnClickListener(this);

        constraintLayout21 = (ConstraintLayout) findViewById(R.id.constraintLayout21);
        constraintLayout2 = (ConstraintLayout) findViewById(R.id.constraintLayout2);
        // Whole rows take the tap, not just the radio buttons inside them.
        constraintLayout2.setOnClickListener(this);
        constraintLayout21.setOnClickListener(this);
        button_weixin = (RadioButton) findViewById(R.id.button_weixin);
        button_zhifubao = (RadioButton) findViewById(R.id.button_zhifubao);
        textView39 = (TextView) findViewById(R.id.textView39);
        textView39.setOnClickListener(this);
        gridviewimg1 = (ImageView) findViewById(R.id.gridviewimg1);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Until a payment row is tapped, changezf stays -1. So the else branch runs and the
            // PayUtil path is used by default.
            case R.id.textView39://点击付款按钮
                //选中的是微信 changezf=1 选中的是支付宝 changezf=0
                if(changezf==0){
                    payment();
                }else{
                    paymentweixin();
                }
                break;
            case R.id.constraintLayout2:
                // Both radio buttons are set by hand on each tap, so exactly one shows as checked
                // after either row is pressed.
                button_zhifubao.setChecked(true);
                button_weixin.setChecked(false);
                changezf=0;
                break;
            case R.id.constraintLayout21:
                button_weixin.setChecked(true);
                button_zhifubao.setChecked(false);
                changezf=1;
                break;
        }
    }
    private void paymentweixin() {
        // -1 means no grid cell has been tapped yet, so there is no package to pay for.
        if(selectedPosition==-1){
            toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_gouquancanshu));
            toastUtil.show(1000);
        }else{
            TradparamModel selected = dataBeanList.get(selectedPosition);
            // This activity is passed as the PayUtilResult, so PayUtil's outcome arrives in the
            // OnPay callbacks near the end of the class.
            PayUtil wxpay = new PayUtil(this,this);
            wxpay.wechatPayGoods(0,selected.getCoin(), selected.getPrice(), null);
        }
    }
    private void initdata() {
        // The stored mobile is kept in the field, where payment reuses it later as the order's
        // owner.
        mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", MODE_PRIVATE).getString("mobile", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile",mobile);
        OkHttpUtils.post().url("https://server.example:9092/yuyin/trad/getrechargeparams").params(params).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String body = response.body().string();
                return new Gson().fromJson(body, ReturnIntModel.class);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                // The grid only gets its layout manager once the packages arrive, so before that
                // the RecyclerView shows nothing.
                recyclerView.setLayoutManager(new GridLayoutManager(MobSDK.getContext(), 3));
                // getData holds the package list as a JSON string, which is parsed a second time
                // into TradparamModel objects.
                dataBeanList = new Gson().fromJson(response.getData(),new TypeToken<List<TradparamModel>>(){}.getType());
                recyadapter = new RBaseAdapter<TradparamModel>(MobSDK.getContext(), dataBeanList, R.layout.zhifujinbi) {
                    @Override
                    public void convert(RViewHolder holder, TradparamModel item, int position) {
                        // The selected cell shows its tick image and the darker background, and
                        // every other cell gets the plain background.
                        if (position == selectedPosition) {
                            holder.setVisible(R.id.image, View.VISIBLE);
                            holder.setBackground(R.id.gridviewtextsy, R.drawable.rounded_edittextblue2);
                        } else {
                            holder.setVisible(R.id.image, View.GONE);
                            holder.setBackground(R.id.gridviewtextsy, R.drawable.rounded_edittextblue2_1);
                        }
                       holder.setText(R.id.textView60,item.getCoin()+"金币");
                       holder.setText(R.id.textView61,item.getPrice()+"元");
                    }
                };
                recyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
                    @Override
                    public void setmClickListener(View view, int position) {
                        // notifyDataSetChanged rebinds every cell. For example, after moving from
                        // cell 0 to cell 2, cell 0 loses its highlight and cell 2 gains it.
                        selectedPosition=position;
                        recyadapter.notifyDataSetChanged();
                    }
                });
                recyclerView.setAdapter(recyadapter);
            }
        },this);
    }
    /**
     * Index of the chosen package in dataBeanList, or -1 when none is chosen.
     */
    private int selectedPosition=-1;

    /**
     * 0 selects the Alipay flow; any other value, including the starting -1, selects the PayUtil
     * flow.
     */
    private int changezf=-1;
    private void payment() {
        if(selectedPosition==-1){
            toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_gouquancanshu));
            toastUtil.show(1000);
        }else{
            // The whole chosen package goes to the server as JSON, so the server decides the price
            // from what the client sends.
            TradparamModel selected = dataBeanList.get(selectedPosition);
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile",mobile);
            params.put("paytype","0");//充值  传0
            params.put("tradparamModel",new Gson().toJson(selected));//传入选中的支付参数
            OkHttpUtils.post().url("https://server.example:9092/yuyin/tradzs/generateorders").params(params).build().execute(new Callback<ReturnIntModel>() {
                @Override
                public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                    String body = response.body().string();
                    return new Gson().fromJson(body, ReturnIntModel.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                    toastUtil.show(1000);
                }

                @Override
                public void onResponse(ReturnIntModel response, int id) {
                    // Kept in the field as well as passed on; the worker thread in Alipay reads
                    // its own final parameter.
                    orderInfo = response.getData();
                    Alipay(orderInfo);
                }
            },WoDeJinBiCallRecharge.this);
        }
    }
    /**
     * Values of Message.what that tell handleMessage which SDK result it is holding.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回的结果信息

                    // resultInfo is parsed before the status is checked, and only the success
                    // branch reads the nested total_amount from it.
                    TradeapppayModel tradnoticemodel = new Gson().fromJson(resultInfo, TradeapppayModel.class);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_pay_success));
                        toastUtil.show(1000);
                        Intent intent = new Intent(WoDeJinBiCallRecharge.this, PrepaidNotification.class);
                        Bundle bundle = new Bundle();
                        // The paid amount is forwarded under the key "total_amount" for
                        // PrepaidNotification to read.
                        bundle.putString("total_amount", tradnoticemodel.getAlipay_trade_app_pay_response().getTotal_amount());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        // Every status other than "9000", including a cancelled payment, ends here
                        // with the failure toast.
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_pay_failure));
                        toastUtil.show(1000);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    boolean isCache = true;
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, isCache);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code from the result is shown inside the toast text in both
                        // branches.
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                        toastUtil.show(2000);
                    } else {
                        // 其他状态值则为授权失败
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                        toastUtil.show(2000);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private String orderInfo="";
    /**
     * PayTask.payV2 blocks until the payment UI finishes, so it runs on a new thread. The result
     * is passed back through mHandler rather than used directly.
     */
    public void Alipay(final String  orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WoDeJinBiCallRecharge.this);
                // true asks the SDK to show its own loading indicator while the payment runs.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                // The raw result map becomes msg.obj, which handleMessage wraps in PayResult under
                // SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * These PayUtilResult callbacks have empty bodies, so the PayUtil flow updates nothing on this
     * screen.
     */
    @Override
    public void OnPayWaiting() {

    }

    @Override
    public void OnPayError(String error) {

    }

    @Override
    public void OnPayOk() {

    }

    @Override
    public void OnPayCancle() {

    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
