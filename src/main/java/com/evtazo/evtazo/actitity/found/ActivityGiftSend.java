/*
 * Gift-sending screen for the recipient whose number arrives under "to_mobile". onCreate builds
 * the title bar and coin area, then posts the stored login mobile to a check endpoint. On success
 * it parses the user out of the response, shows the coin balance and only then builds the three
 * tab fragments, each given the recipient, the user and a tab index. The RadioGroup switches tabs
 * through showFragment, which hides the current fragment and adds or shows the chosen one in one
 * transaction. The recharge button opens the recharge screen with the user and closes this screen.
 */
package com.evtazo.evtazo.actitity.found;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.wode.WoDeJinBiCallRecharge;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ActivityGiftSend extends BaseActivity implements View.OnClickListener{

    private View include;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text;

    private RadioGroup main_radio;
    private FragmentManager fragmentManager;
    /**
     * Starts as a new Fragment that is never added, so the first showFragment call has a fragment
     * to compare against and hide.
     */
    private Fragment currentFragment;
    private List<Fragment> fragmentList;
    private ToastUtilNick toastUtil;
    private UserModels userModeitem;
    private TextView home_my_coin;
    private Button home_recharge;
    private String to_mobile;
    private int coins=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundles = getIntent().getExtras();

        // The recipient's number; it is passed on unchanged to every tab fragment.
        to_mobile = bundles.getString("to_mobile");

        setContentView(R.layout.activity_gift);
        initView();
        initData();
    }
    private void initData() {
        // The mobile saved at login is read from the "loginToken" preferences and defaults to an
        // empty string when absent.
        SharedPreferences sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Activity.MODE_PRIVATE);
        String mobile = sp.getString("mobile", "");

        Map<String, String> map = new HashMap<>();
        map.put("mobile",mobile);

        OkHttpUtils
                .post()
                .url("https://app-server.example:9092/yuyin/user/checkphone")
                .params(map)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int i) throws Exception {
                        String json = response.body().string();
                        return new Gson().fromJson(json, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);

                    }

                    @Override
                    public void onResponse(ReturnIntModel returnModel, int i) {
                        // The response's data field carries the user as JSON, so it is parsed a
                        // second time into UserModels.
                        userModeitem = new Gson().fromJson(returnModel.getData(), UserModels.class);
                        home_my_coin.setText("我的金币 "+userModeitem.getCoin());
                        //添加页面
                        addFragment();
                    }
                }, this);
    }

    private void initView() {
        include = findViewById(R.id.constraintLayout10);
        title_right = include.findViewById(R.id.title_right);
        title_subit = include.findViewById(R.id.title_subit);
        title_left = include.findViewById(R.id.title_left);
        title_text = include.findViewById(R.id.title_text);
        title_text.setText("送礼");
        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);
        title_left.setOnClickListener(this);

        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        home_my_coin = (TextView) findViewById(R.id.home_my_coin);
        home_recharge = (Button) findViewById(R.id.home_recharge);
        home_recharge.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        currentFragment = new Fragment();

    }

    private void addFragment() {
        fragmentList = new ArrayList<>();

        Bundle bundle1 = new Bundle();
        // The "fragment" value is the tab index: 0 and 1 go to the two GiftListFragment instances,
        // and 2 goes to GiftFragmentSpecial.
        bundle1.putInt("fragment", 0);
        bundle1.putString("to_mobile", to_mobile);
        bundle1.putSerializable("userModeitem", userModeitem);
        GiftListFragment giftListFragment = new GiftListFragment();

        giftListFragment.setArguments(bundle1);
        fragmentList.add(giftListFragment);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("fragment", 1);
        bundle2.putString("to_mobile", to_mobile);
        bundle2.putSerializable("userModeitem", userModeitem);
        GiftListFragment giftFragmentLimited = new GiftListFragment();

        giftFragmentLimited.setArguments(bundle2);
        fragmentList.add(giftFragmentLimited);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("fragment", 2);
        bundle3.putString("to_mobile", to_mobile);
        bundle3.putSerializable("userModeitem", userModeitem);
        GiftFragmentSpecial giftFragmentSpecial = new GiftFragmentSpecial();

        giftFragmentSpecial.setArguments(bundle3);
        fragmentList.add(giftFragmentSpecial);

        //同时要显示首页的Fragment
        showFragment(fragmentList.get(0));

        // Radio ids map to list indices 0, 1 and 2. The listener is set after the first tab is
        // shown, so it reacts only to later taps.
        main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_home:
                        showFragment(fragmentList.get(0));
                        break;
                    case R.id.radio_wall:
                        showFragment(fragmentList.get(1));
                        break;
                    case R.id.radio_community:
                        showFragment(fragmentList.get(2));
                        break;
                }
            }
        });
    }

    /**
     * 显示传入的Fragment对象
     *
     * @param willfragment Fragment中的某个Fragment
     */
    private void showFragment(Fragment willfragment) {
        //比较当前要切换的fragment是不是当前的fragment
        if (currentFragment != willfragment) {
            // Hide and add/show share one transaction, so exactly one tab is visible after it
            // commits.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            //将当前的fragment隐藏
            ft.hide(currentFragment);
            // The reference comparison above means tapping the tab that is already shown does
            // nothing.
            currentFragment = willfragment;
            // A fragment is added the first time it is chosen and only shown after that, so hidden
            // tabs keep their state.
            if (!willfragment.isAdded()) {
                //添加要进行切换的页面
                ft.add(R.id.home_container, willfragment).show(willfragment).commit();
            } else {
                ft.show(willfragment).commit();
            }
        }
    }

    @Override
    public Object getOkhttpTag() {
        // Returns this activity, the same object passed as the last argument to execute in
        // initData.
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.home_recharge:
                Intent intent = new Intent(ActivityGiftSend.this,WoDeJinBiCallRecharge.class);
                Bundle bundle = new Bundle();
                // userModeitem is still null if recharge is tapped before the user has loaded; a
                // null photo address and a null user are then passed.
                bundle.putString("photo_address",userModeitem == null ? null : userModeitem.getPhoto_address());
                bundle.putSerializable("userModel",userModeitem);
                intent.putExtras(bundle);
                startActivity(intent);
                // The gift screen closes once the recharge screen has been started.
                finish();
                break;
        }
    }
}
