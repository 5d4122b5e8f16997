/*
 * Builds the profile tab: it picks one of two layouts from the sex stored in the loginToken
 * preferences and binds its views. It then posts the stored mobile number to the profile endpoint
 * and fills the nickname, id, coins, level, VIP countdown, avatar and an answer switch from the
 * reply. The same load runs again on pull-to-refresh and whenever an EventBus event reports a
 * coin, VIP or gift change. Toggling the switch posts the new answer state and redraws the header
 * from the user that comes back. Tapping a row opens another screen, and some of these carry data
 * from the last loaded profile, which is null until the first reply arrives.
 */
package com.evtazo.evtazo.actitity.wode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.UserModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.ui.with_pay.newpay.NewPayActivity;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.TimeUtil;
import com.evtazo.evtazo.util.ToastUtilNick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Both listener interfaces are implemented here, so one onClick switch handles every row of either
 * layout.
 */
public class FragmentPageWoDe extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private ConstraintLayout constraintLayout2,constraintLayout2honngbao,constraintLayout2qiandan,constraintLayout5wanfa,
    constraintLayout9;
    private ImageView circleImageView,imageView3,img_create;
    private LayoutInflater layoutInflater;
    private TextView text331, textView17, textView19,textView191,textView191qiandan, textView191onngbao,textView193;
    private TextView title_text;
    private SwipeRefreshLayout refreshLayout;
    private boolean canLoadMore = false;
    /**
     * True while a delayed refresh is pending, so further pull gestures in that second do not
     * queue another reload.
     */
    private boolean isRefresh = false;
    /**
     * Last profile decoded from a successful reply; stays null until then and is read by the coin,
     * level and share rows.
     */
    private UserModels userModeitem;
    /**
     * mobile is read from preferences in initdata and reused by switchanswer, so a toggle posts
     * the number used by the latest load.
     */
    private String photo_address,mobile;
    private ToastUtilNick toastUtil;
    /**
     * sex comes from the server reply (0 for "男", 1 otherwise) and is -1 before any load; sexziji
     * comes from preferences and only chooses the layout.
     */
    private int sex = -1,sexziji=-1,vipstate=0;
    private ConstraintLayout constraintLayout3,constraintLayout4,constraintLayout5,constraintLayout6,constraintLayout8;
    private Switch mSwitch;
    /**
     * Raised only while onResponse sets the switch from server data, so the change listener can
     * tell that change from a user toggle.
     */
    private boolean showingState;
    private View view, include;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        sexziji = MyApplication.getCtx().getApplicationContext()
                .getSharedPreferences("loginToken", Context.MODE_PRIVATE)
                .getInt("sex", -1);
        if (sexziji == 0) {
            view = layoutInflater.inflate(R.layout.wode, container, false);
            initView(view);
        } else {
            view = layoutInflater.inflate(R.layout.wode_1, container, false);
            initView(view);
            initView_1(view);
        }
        // Registering here is paired with unregistering in onDestroyView, so each created view
        // registers once; EventBus refuses to register the same subscriber twice.
        EventBus.getDefault().register(this);
        initRefreshLayout();
        initdata();
        return view;
    }

    private ConstraintLayout constraintLayouts2;
    private TextView textView191s;

    /**
     * Binds the earnings and gameplay rows that only the wode_1 layout holds. With the wode layout
     * these fields, and textView191s, stay null and those ids never get this click listener.
     */
    private void initView_1(View v) {
        constraintLayouts2 = (ConstraintLayout) v.findViewById(R.id.constraintLayouts2);
        textView191s = (TextView) v.findViewById(R.id.textView191s);
        constraintLayouts2.setOnClickListener(this);
        constraintLayout5wanfa= (ConstraintLayout) v.findViewById(R.id.constraintLayout5wanfa);
        constraintLayout5wanfa.setOnClickListener(this);
    }

    /**
     * Reads mobile from preferences on every call, so each reload picks up the current login, then
     * posts it. The body is decoded to ReturnIntModel, and onResponse decodes its data a second
     * time into UserModels.
     */
    private void initdata() {
        mobile = MyApplication.getCtx().getApplicationContext()
                .getSharedPreferences("loginToken", Context.MODE_PRIVATE)
                .getString("mobile", "");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/user/wodeinfonew").params(params).build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int i) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (!isAdded()) {
                            return; // the fragment left its screen meanwhile
                        }
                        // Each network error builds a new toast helper and stores it in toastUtil,
                        // replacing any earlier one.
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel returnModel, int i) {
                        if (!isAdded()) {
                            return; // the fragment left its screen meanwhile
                        }
                        Gson gson=new Gson();
                        UserModels userModels=gson.fromJson(returnModel.getData(),UserModels.class);
                        userModeitem=userModels;
                        photo_address =userModels.getPhoto_address();
                        text331.setText(userModels.getNickname());
                        // userid is an int (it goes into putInt in onClick), and setText(int)
                        // would treat it as a string resource id, so it is concatenated into a
                        // string first.
                        textView17.setText(userModels.getUserid()+"");
                        textView191.setText(userModels.getCoin()+"");
                        // The lottery and red-packet hints appear only for a count of 1 or more;
                        // zero or a negative count hides the row. A lottery count of 2, for
                        // example, shows "有2次抽奖机会".
                        if (userModels.getQiandaonumber()>=1){
                            textView191qiandan.setText("有"+userModels.getQiandaonumber()+"次抽奖机会");
                            textView191qiandan.setVisibility(View.VISIBLE);
                        } else {
                            textView191qiandan.setVisibility(View.GONE);
                        }
                        if (userModels.getHongbaonumber()>=1){
                            textView191onngbao.setText("有"+userModels.getHongbaonumber()+"红包可用");
                            textView191onngbao.setVisibility(View.VISIBLE);
                        } else {
                            textView191onngbao.setVisibility(View.GONE);
                        }
                        textView19.setText(userModels.getLevel());
                        // Only the exact string "男" maps to 0. Any other value maps to 1 and also
                        // fills the earnings row with the profit followed by "元".
                        sex=userModels.getSex().equals("男")?0:1;
                        if (sex==0){
                            imageView3.setImageResource(R.mipmap.sai_wx2);
                        }else {
                            imageView3.setImageResource(R.mipmap.sai_wx1);
                            textView191s.setText(userModels.getProfit()+"元");
                        }
                        if (userModels.getVipstate()==1){
                            vipstate=1;
                            // If the expiry string does not match yyyy-MM-dd, vipDate stays null.
                            // If getGapCount then throws, gapCount keeps -1.
                            Date vipDate = null;
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try { vipDate = simpleDateFormat.parse(userModels.getVipnumdays());
                            } catch (ParseException e) { e.printStackTrace(); }
                            int gapCount = -1;
                            try { gapCount = TimeUtil.getGapCount(new Date(), vipDate);
                            } catch (Exception e) { e.printStackTrace(); }

                            // A gap of 1 to 5 shows the expiry warning, and more than 5 shows the
                            // days left. A gap of 0 or less, or the -1 left by a failed parse,
                            // shows "未开通" as for a non-VIP. For example, a gap of 3 gives
                            // "VIP将于3天后到期" and a gap of 30 gives "还剩30天VIP".
                            if (gapCount<=5&&gapCount>0){
                                textView193.setText("VIP将于"+gapCount+"天后到期");
                            }else if (gapCount>5){
                                textView193.setText("还剩"+gapCount+"天VIP");
                            }else {
                                textView193.setText("未开通");
                            }
                        }else {
                            textView193.setText("未开通");
                        }
                        // setChecked fires the change listener synchronously, so the flag must be
                        // up only around this call. State 0 checks the switch, which matches the
                        // listener sending 0 when checked.
                        showingState = true;
                        mSwitch.setChecked(userModels.getState()==0);
                        showingState = false;
                        // The avatar URL is the image host plus photo_address, cropped to a
                        // circle. Glide.with(fragment) ties the request to this fragment's
                        // lifecycle.
                        Glide.with(FragmentPageWoDe.this).load("http://images.app-server.example/" + photo_address)
                                .bitmapTransform(new CropCircleTransformation(getContext()))
                                .into(circleImageView);
                    }
                },getActivity());
    }

    /**
     * Binds the views both layouts share, hides the create icon in the included title bar and sets
     * the title.
     */
    private void initView(View v) {
        ((ConstraintLayout) v.findViewById(R.id.constraintLayout1)).setOnClickListener(this);
        constraintLayout2 = (ConstraintLayout) v.findViewById(R.id.constraintLayout2);
        constraintLayout2honngbao = (ConstraintLayout) v.findViewById(R.id.constraintLayout2honngbao);
        constraintLayout2qiandan = (ConstraintLayout) v.findViewById(R.id.constraintLayout2qiandan);
        constraintLayout6 = (ConstraintLayout) v.findViewById(R.id.constraintLayout6);
        constraintLayout8= (ConstraintLayout) v.findViewById(R.id.constraintLayout8);
        constraintLayout8.setOnClickListener(this);
        constraintLayout6.setOnClickListener(this);
        constraintLayout5 = (ConstraintLayout) v.findViewById(R.id.constraintLayout5);
        constraintLayout5.setOnClickListener(this);
        constraintLayout2.setOnClickListener(this);
        constraintLayout2honngbao.setOnClickListener(this);
        constraintLayout2qiandan.setOnClickListener(this);
        constraintLayout9= (ConstraintLayout) v.findViewById(R.id.constraintLayout9);
        constraintLayout9.setOnClickListener(this);
        text331= (TextView) v.findViewById(R.id.text331);
        textView17= (TextView) v.findViewById(R.id.textView17);
        circleImageView = (ImageView) v.findViewById(R.id.gridviewimg1);
        imageView3= (ImageView) v.findViewById(R.id.imageView3);
        include=v.findViewById(R.id.include);
        img_create= (ImageView) include.findViewById(R.id.img_create);
        img_create.setVisibility(View.INVISIBLE);
        title_text= (TextView) v.findViewById(R.id.title_text);
        title_text.setText("我的");
        textView191= (TextView) v.findViewById(R.id.textView191);
        textView191qiandan= (TextView) v.findViewById(R.id.textView191qiandan);
        textView191onngbao= (TextView) v.findViewById(R.id.textView191onngbao);
        textView193= (TextView) v.findViewById(R.id.textView193);
        textView19= (TextView) v.findViewById(R.id.textView19);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refreshLayout);
        constraintLayout3= (ConstraintLayout) v.findViewById(R.id.constraintLayout3);
        constraintLayout4= (ConstraintLayout) v.findViewById(R.id.constraintLayout4);
        constraintLayout3.setOnClickListener(this);
        constraintLayout4.setOnClickListener(this);
        mSwitch = (Switch) v.findViewById(R.id.btnSwichtCameraVideoInCall);
        // Checked posts answer 0 and unchecked posts answer 2.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (showingState) {//显示服务器状态时不提交
                    return;
                }
                if (isChecked) {
                    switchanswer(0);
                } else {
                    switchanswer(2);
                }
            }
        });
    }

    /**
     * Posts the mobile field loaded by initdata; onCreateView runs initdata before the switch can
     * be touched. Only status "1" redraws the header from the returned user. The VIP text changes
     * to "已开通" only when vipstate is 1, and otherwise the earlier countdown stays. Any other
     * status changes nothing and shows no message.
     */
    private void switchanswer(int answer) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile",mobile );
        params.put("answer",answer+"" );
        OkHttpUtils.post().url("https://app-server.example:9092/yuyin/user/updateAnswer").params(params).build()
                .execute(new Callback<UserModel>() {
                    @Override
                    public UserModel parseNetworkResponse(Response response, int i) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, UserModel.class);
                    }
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (!isAdded()) {
                            return; // the fragment left its screen meanwhile
                        }
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }
                    @Override
                    public void onResponse(UserModel userModel, int i) {
                        if (!isAdded()) {
                            return; // the fragment left its screen meanwhile
                        }
                        if (userModel.getStatus().equals("1")) {
                            String str_addr = userModel.getData().getPhoto_address();
                            text331.setText(userModel.getData().getNickname());
                            textView17.setText(userModel.getData().getUserid() + "");
                            textView191.setText(userModel.getData().getCoin() + "");
                            textView19.setText(userModel.getData().getLevel());
                            if (userModel.getData().getVipstate() == 1) {
                                textView193.setText("已开通");
                            }
                            Glide.with(FragmentPageWoDe.this).load("http://images.app-server.example/" + str_addr)
                                    .bitmapTransform(new CropCircleTransformation(getContext()))
                                    .into(circleImageView);
                        }
                    }
                }, getActivity());
    }

    private void initRefreshLayout() {
        // The spinner cycles through these four colours while refreshing; the gesture is handled
        // by onRefresh below.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reads mobile and sex from preferences at tap time rather than from the loaded
            // profile. Only a stored 0 gives "男"; anything else, including a missing key read as
            // -1, gives "女".
            case R.id.constraintLayout1:
                //详情
                SharedPreferences sharedPreferences = MyApplication.getCtx().getApplicationContext()
                        .getSharedPreferences("loginToken", Context.MODE_PRIVATE);
                String phone = sharedPreferences.getString("mobile", "");
                int loginSex = sharedPreferences.getInt("sex", -1);
                Intent intent = new Intent(getActivity(), ActivityDetails.class);
                Bundle bundlea = new Bundle();
                bundlea.putString("mobileone", phone);
                bundlea.putString("sex", loginSex == 0 ? "男" : "女");
                intent.putExtras(bundlea);
                startActivity(intent);
                break;
            case R.id.constraintLayout2://金币
                Intent intent1 = new Intent(getActivity(), WoDeJinBiCallRecharge.class);
                Bundle bundle = new Bundle();
                // Before the first successful load, both photo_address and userModeitem are still
                // null and are passed as null extras.
                bundle.putString("photo_address", photo_address);
                bundle.putSerializable("userModel", userModeitem);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.constraintLayouts2:
                startActivity(new Intent(getActivity(), WoDeearnings.class));
                break;
            case R.id.constraintLayout2honngbao:
                startActivity(new Intent(getActivity(), Activity_RedEnvelope.class));
                break;
            case R.id.constraintLayout2qiandan:
                startActivity(new Intent(getActivity(), Activity_Sign.class));
                break;
            case R.id.constraintLayout3:
                startActivity(new Intent(getActivity(), WoDeDynamicActivity.class));
                break;
            case R.id.constraintLayout4://VIP
                NewPayActivity.Companion.start(getActivity(), 1);
                break;
            case R.id.constraintLayout5://等级
                // Ignores the tap until a profile has loaded, because the extras below read fields
                // of userModeitem.
                if (userModeitem == null) {
                    break;
                }
                Intent intent2 = new Intent(getActivity(), WoDeDengJi.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("sex", sex);
                bundle2.putString("address", userModeitem.getPhoto_address());
                bundle2.putSerializable("nickname", userModeitem.getNickname());
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.constraintLayout9:
                startActivity(new Intent(getActivity(), WoDeSet.class));
                break;
            case R.id.constraintLayout6://分享
                // Same guard as the level row: the share id comes from the loaded profile.
                if (userModeitem == null) {
                    break;
                }
                Intent intent22 = new Intent(getActivity(), WoDeShare.class);
                Bundle bundle22 = new Bundle();
                bundle22.putInt("shareuserid", userModeitem.getUserid());
                intent22.putExtras(bundle22);
                startActivity(intent22);
                break;
            case R.id.constraintLayout8://意见
                startActivity(new Intent(getActivity(), WoDeIdea.class));
                break;
            case R.id.constraintLayout5wanfa://玩法
                startActivity(new Intent(getActivity(), WoDeWanFa.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Handler() binds to the current thread's looper, which for this gesture callback is the
        // UI thread. After one second the spinner is stopped and the refresh toast is shown before
        // the reload's reply arrives.
        if (!isRefresh) {
            isRefresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared even when detached, so a later pull after the fragment
                    // returns can still start a refresh.
                    if (!isAdded()) {
                        isRefresh = false;
                        return;
                    }
                    refreshLayout.setRefreshing(false);
                    initdata();
                    toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(2000);
                    isRefresh = false;
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView; after this no event can trigger initdata for
        // a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(JCEvent messageEvent) {
        if (messageEvent.getEventType() == JCEvent.EventType.UpdateJinBi) {
            initdata();
        }else  if (messageEvent.getEventType() == JCEvent.EventType.UpdateVIP) {
            initdata();
        }else  if (messageEvent.getEventType() == JCEvent.EventType.UpdateGift) {
            initdata();
        }
    }
}
