/*
 * Displays the user's earnings totals and routes to the income detail, withdrawal, withdrawal
 * record and account-binding screens. initdata reads the stored mobile number, posts it to the
 * server, shows total profit plus call and gift coin amounts, and keeps the parsed model in
 * userTiXianModel. The withdrawal link hands that model's profit to the withdrawal screen as a
 * double extra. The activity is registered on the default EventBus from onCreate to onDestroy, and
 * an Updatetixian event re-runs initdata so the totals refresh.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.UserTiXianModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.builder.PostFormBuilder;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的-我的收益
 *
 */
public class WoDeearnings extends BaseActivity implements View.OnClickListener{

    private View include;
    private ImageView title_left;
    private ImageView title_subit;
    private TextView title_text;
    private TextView title_right;
    private TextView textView89,textView91,textView911;
    private TextView texttx;
    private ConstraintLayout srmx;
    private ConstraintLayout txjl,zqbd;
    private ToastUtilNick toastUtil;
    private String mobile;
   /**
    * Starts as an empty model so a tap on the withdrawal link before the first response still has
    * a model to read; each successful fetch replaces it.
    */
   private UserTiXianModel userTiXianModel = new UserTiXianModel();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings);
        // Paired with the unregister in onDestroy; without that pair the bus would keep a
        // reference to the finished activity and keep delivering events to it.
        EventBus.getDefault().register(this);
        initView();
        initdata();
    }

    private void initdata() {
        SharedPreferences preferences = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
         // The mobile number saved in the loginToken preferences identifies the user; when nothing
         // is stored an empty string is posted.
         mobile = preferences.getString("mobile", "");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.example:9092/yuyin/trad/getProfitparams");
        postFormBuilder.params(map).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                return new Gson().fromJson(string, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {
                 // The data field is a nested JSON string decoded a second time into
                 // UserTiXianModel; concatenating with "" turns each numeric value into text for
                 // the views.
                 userTiXianModel = new Gson().fromJson(response.getData(),UserTiXianModel.class);
                textView89.setText(userTiXianModel.getProfit()+"");
                textView91.setText(userTiXianModel.getCoins_call()+"");
                textView911.setText(userTiXianModel.getCoins_gift()+"");
            }
        },WoDeearnings.this);
    }

    private void initView() {

        include = findViewById(R.id.include);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);

        // INVISIBLE rather than GONE hides the shared title bar's submit icon and right text while
        // keeping their space in the layout.
        title_subit.setVisibility(View.INVISIBLE);
        title_right.setVisibility(View.INVISIBLE);

        title_text.setText(R.string.yy_wode_profit);

        textView89 = (TextView) findViewById(R.id.textView89);//收益
        textView91 = (TextView) findViewById(R.id.textView91);//通话赠送
        textView911 = (TextView) findViewById(R.id.textView911);//礼物赠送

        texttx = (TextView) findViewById(R.id.texttx);

        srmx = (ConstraintLayout) findViewById(R.id.srmx);
        txjl = (ConstraintLayout) findViewById(R.id.txjl);
        zqbd = (ConstraintLayout) findViewById(R.id.zqbd);

        zqbd.setOnClickListener(this);
        title_left.setOnClickListener(this);
        srmx.setOnClickListener(this);
        texttx.setOnClickListener(this);
        txjl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.srmx:       //查看收入明细
                Intent shouru = new Intent(this, Activity_Profit_Details.class);
                startActivity(shouru);
                break;
            case R.id.zqbd:       //账号绑定
                Intent intent = new Intent(this, WoDeBanned.class);
                startActivity(intent);
                break;
            case R.id.texttx:       //提现
                Intent tixian = new Intent(this, Activity_TiXian.class);
                Bundle extras = new Bundle();
                // Sent under the key "profit"; before the first response arrives it is whatever a
                // freshly built UserTiXianModel reports.
                extras.putDouble("profit",userTiXianModel.getProfit());
                tixian.putExtras(extras);
                startActivity(tixian);
                break;
            case R.id.txjl:    //跳转到提现明细

                Intent records = new Intent(this, Activity_TiXian_Details.class);
                startActivity(records);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops any further event from calling initdata on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(JCEvent jcEvent)
    {
        // Other event types are ignored; initdata re-reads the mobile number from preferences, so
        // a change stored since onCreate is picked up.
        if(jcEvent.getEventType()== JCEvent.EventType.Updatetixian)
        {
            initdata();
        }

    }
    @Override
    public Object getOkhttpTag() {
        // Returns the activity itself, the same object passed as the final argument to the execute
        // call in initdata.
        return this;
    }
}
