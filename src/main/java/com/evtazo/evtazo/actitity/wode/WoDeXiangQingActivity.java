/*
 * Shows and edits the signed-in user's profile: six photo slots, nickname, signature, sex, age,
 * region, a recorded voice introduction and skill labels. On creation it reads the stored mobile
 * number, sizes the photo grid and asks the server for the profile, whose reply fills the views
 * and the cached fields. Taps on the title bar, photos and rows in onClick open an image chooser,
 * a date picker, an address picker, the voice popup or other edit screens. Age and region changes
 * are shown at once and posted to the server, while picked photos are handed to
 * TouXiangUploadUtil. EventBus events either reload the whole profile or show a newly recorded
 * introduction.
 */
package com.evtazo.evtazo.actitity.wode;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.WindowManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.UserModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.model.UserSkillRelationModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.AddressInitTask;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ParseFilePath;
import com.evtazo.evtazo.util.TimeUtil;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.util.TouXiangUploadUtil;
import com.nex3z.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WoDeXiangQingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stored image names for the six photo slots, filled from the profile and replaced after each
     * upload. The slot numbers do not match the view numbers: phont1 belongs to gridviewimg3,
     * phont2 to gridviewimg1, phont3 to gridviewimg6, phont4 to gridviewimg2, phont5 to
     * gridviewimg4 and phont6 to gridviewimg5.
     */
    private String phont1,phont2,phont3,phont4,phont5,phont6;//图片地址
    private TextView title_right;
    private ImageView title_subit, title_left;
    private TextView title_text;
    private View include;
    private ImageView gridviewimg3,gridviewimg1,gridviewimg6,gridviewimg2,gridviewimg4,gridviewimg5;
    private ConstraintLayout constraintLayout3,constraintLayout9,constraintLayout4,constraintLayout8,constraintLayout2,constraintLayout6;
    private TextView textView83,textView84,textView193,textView19,textView85;
    private TextView textView191,textView86,textView87;
    /**
     * Age in years worked out from the last date picked in the time picker, kept before it is
     * posted with submitAge.
     */
    private int ageparam;
    private TakeintroductionWin takeintroductionWin;
    /**
     * Phone number read from the "loginToken" preferences. It is the key for every request and the
     * prefix of uploaded image names, and it is an empty string if nothing was stored.
     */
    private String mobile;
    private ImageView vioceitem;
    /**
     * Whole profile from the last successful initData reply. It is null until that reply arrives,
     * and it is passed on to Activity_WoDeLike as a Serializable extra.
     */
    private UserModels userModels;
    private FlowLayout flowLayout;
    private String nickname, signature;
    private int sex;
    private String img_url;

    private WindowManager windowManager;
    private ToastUtilNick toastUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. windowManager must exist before initView, because setImageParams
        // reads its width. initData runs last, because its callback writes into the views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wodexiangqing);
        // Registered here and unregistered in onDestroy, so onEvent gets profile and recording
        // events only while this activity is alive.
        EventBus.getDefault().register(this);
        mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile","");

        windowManager = new WindowManager(this);
        initView();

        initData();
    }

    /**
     * Makes a view square, using the width reported by windowManager. An i of 0 gives two thirds
     * of that width and any other value gives one third. For a width of 1080 that is 720 or 360
     * pixels. Integer division happens before the multiply, so a width of 1000 gives 333*2=666.
     * The cast means the view must sit inside a RelativeLayout.
     */
    private void setImageParams(int i ,View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (i == 0){
            layoutParams.width = windowManager.getWidth()/3*2;
            layoutParams.height = windowManager.getWidth()/3*2;
        }else {
            layoutParams.width = windowManager.getWidth()/3;
            layoutParams.height = windowManager.getWidth()/3;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Looks up every view, sends all taps to onClick and sizes the photo grid. Of the six photos,
     * only gridviewimg3 gets the large two-thirds size, and the other five are one third wide.
     */
    private void initView() {
        include = findViewById(R.id.include);
        title_right = (TextView) include.findViewById(R.id.title_right);
        title_subit = (ImageView) include.findViewById(R.id.title_subit);
        title_left = (ImageView) include.findViewById(R.id.title_left);
        title_text = (TextView) include.findViewById(R.id.title_text);
        title_text.setText("我的详情");
        // The shared title bar's right-hand text and submit icon are hidden, which leaves only the
        // back arrow and the title.
        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);
        title_left.setOnClickListener(this);

        gridviewimg1 = (ImageView) findViewById(R.id.gridviewimg1);
        gridviewimg2 = (ImageView) findViewById(R.id.gridviewimg2);
        gridviewimg3 = (ImageView) findViewById(R.id.gridviewimg3);
        gridviewimg4 = (ImageView) findViewById(R.id.gridviewimg4);
        gridviewimg5 = (ImageView) findViewById(R.id.gridviewimg5);
        gridviewimg6 = (ImageView) findViewById(R.id.gridviewimg6);
        gridviewimg1.setOnClickListener(this);
        gridviewimg2.setOnClickListener(this);
        gridviewimg3.setOnClickListener(this);
        gridviewimg4.setOnClickListener(this);
        gridviewimg5.setOnClickListener(this);
        gridviewimg6.setOnClickListener(this);

        constraintLayout3 = (ConstraintLayout) findViewById(R.id.constraintLayout3);
        constraintLayout9 = (ConstraintLayout) findViewById(R.id.constraintLayout9);
        constraintLayout4 = (ConstraintLayout) findViewById(R.id.constraintLayout4);
        constraintLayout8 = (ConstraintLayout) findViewById(R.id.constraintLayout8);
        constraintLayout2 = (ConstraintLayout) findViewById(R.id.constraintLayout2);
        constraintLayout6 = (ConstraintLayout) findViewById(R.id.constraintLayout6);
        textView83 = (TextView) findViewById(R.id.textView83);
        textView84 = (TextView) findViewById(R.id.textView84);
        textView193 = (TextView) findViewById(R.id.textView193);
        textView19 = (TextView) findViewById(R.id.textView19);
        textView85 = (TextView) findViewById(R.id.textView85);

        textView191 = (TextView) findViewById(R.id.textView191);
        textView86 = (TextView) findViewById(R.id.textView86);
        vioceitem = (ImageView) findViewById(R.id.vioceitem);
        textView87 = (TextView) findViewById(R.id.textView87);


        constraintLayout6.setOnClickListener(this);
        constraintLayout2.setOnClickListener(this);
        constraintLayout8.setOnClickListener(this);
        constraintLayout4.setOnClickListener(this);
        constraintLayout9.setOnClickListener(this);
        constraintLayout3.setOnClickListener(this);

        flowLayout = (FlowLayout) findViewById(R.id.flow);

        setImageParams(1,gridviewimg1);
        setImageParams(1,gridviewimg2);
        setImageParams(0,gridviewimg3);
        setImageParams(1,gridviewimg4);
        setImageParams(1,gridviewimg5);
        setImageParams(1,gridviewimg6);

    }
    //完善年龄
    private void submitAge(int age){
        // The mobile number is read again from preferences, so the request uses the value stored
        // now and not the one cached in onCreate.
        mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile","");
        Map<String, String> params = new HashMap<>();
        // Only age and phone are set on the model, which turns the JSON into a partial update
        // keyed by phone. Any other fields go out with whatever defaults UserModels gives them.
        UserModels userModel = new UserModels();
        userModel.setAge(age);
        userModel.setPhone(mobile);
        params.put("userModel", new Gson().toJson(userModel));
        OkHttpUtils.post().url("https://api.server.example:9092/yuyin/user/updateUserInfoMoHu")
                .params(params).build()
                .execute(new Callback<UserModel>() {
                    @Override
                    public UserModel parseNetworkResponse(Response response, int id) throws Exception {
                        String str = response.body().string();
                        return new Gson().fromJson(str, UserModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(UserModel response, int id) {

                    }
                }, this);
    }
    //完善地址
    private void submitAddress(String provinceName, String cityName){
        // Same partial-update request as submitAge, sent to the same endpoint, but it carries the
        // province and city names. An empty city name is sent as-is when the picker removed it.
        mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile","");
        Map<String, String> params = new HashMap<>();
        UserModels userModel = new UserModels();
        userModel.setProvinceName(provinceName);
        userModel.setCityName(cityName);
        userModel.setPhone(mobile);
        params.put("userModel", new Gson().toJson(userModel));
        OkHttpUtils.post().url("https://api.server.example:9092/yuyin/user/updateUserInfoMoHu")
                .params(params).build()
                .execute(new Callback<UserModel>() {
                    @Override
                    public UserModel parseNetworkResponse(Response response, int id) throws Exception {
                        String str = response.body().string();
                        return new Gson().fromJson(str, UserModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(UserModel response, int id) {

                    }
                }, this);
    }

    /**
     * Opens the voice introduction popup at the bottom of the screen and dims the window to 70%
     * opacity. The dismiss listener puts the opacity back to 1 however the popup closes. booempty
     * is read when the popup is built, so the popup sees whether an introduction existed at that
     * moment.
     */
    public void showPopFormBottom() {
        takeintroductionWin = new TakeintroductionWin(getContext(),booempty);
        takeintroductionWin.showAtLocation((View) findViewById(R.id.constraintLayout2), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        takeintroductionWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * AddressInitTask loads the province list in the background. The picker is built only once
     * that load succeeds, and if the load fails the user sees a short toast and no picker.
     */
    public void onAddress4Picker(View v) {
        new AddressInitTask(this, new AddressInitTask.InitCallback() {
            @Override
            public void onDataInitFailure() {
                showToast("数据初始化失败");
            }

            @Override
            public void onDataInitSuccess(ArrayList<Province> data) {
                AddressPicker picker = new AddressPicker(WoDeXiangQingActivity.this, data);
                picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        String name = province.getName();
                        String cityName = "";
                        if (city != null) {
                            cityName = city.getName();
                            // Three generic administrative names are treated as "no city", so a
                            // pick such as a municipality shows and saves only the province name.
                            if (cityName.equals("市辖区") || cityName.equals("市") || cityName.equals("县")) {
                                cityName = "";
                            }
                        }
                        String districtName = "";
                        if (county != null) {
                            districtName = county.getName();
                        }

                        // With no usable city the label shows only the province, and otherwise it
                        // shows "province,city". The same two names are then posted with
                        // submitAddress.
                        if (cityName.equals("") || cityName == null){
                            textView85.setText(name);
                        }else{
                            textView85.setText(name + "," + cityName);
                        }

                        submitAddress(name,cityName);
                    }
                });
                picker.show();
            }
        }).execute();
    }
    @Override
    public void onClick(View v) {
        // Every photo tap starts the system chooser for any image type, each with its own request
        // code, and onActivityResult uses that code to pick the slot. gridviewimg1 uses code 2,
        // gridviewimg3 code 1, gridviewimg6 code 3, gridviewimg2 code 4, gridviewimg4 code 5 and
        // gridviewimg5 code 6.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.gridviewimg1:
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 2);
                break;
            case R.id.gridviewimg3:
                    Intent intent1 = new Intent();
                    intent1.setType("image/*");
                    intent1.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent1, 1);
                break;
            case R.id.gridviewimg6:
                    Intent intent2 = new Intent();
                    intent2.setType("image/*");
                    intent2.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent2, 3);
                break;
            case R.id.gridviewimg2:
                    Intent intent3 = new Intent();
                    intent3.setType("image/*");
                    intent3.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent3, 4);

                break;
            case R.id.gridviewimg4:
                    Intent intent4 = new Intent();
                    intent4.setType("image/*");
                    intent4.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent4, 5);
                break;
            case R.id.gridviewimg5:
                    Intent intent5 = new Intent();
                    intent5.setType("image/*");
                    intent5.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent5, 6);
                break;
            case R.id.constraintLayout8:
                // The picker gives back a date, and TimeUtil.getAge turns it into a whole age. If
                // getAge throws, the catch block runs before submitAge, so nothing is sent and the
                // label stays as it was.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        try {

                            ageparam = TimeUtil.getAge(date);
                            submitAge(ageparam);//完善年龄接口
                            // The age is worked out a second time for the label. It reads like
                            // "25岁".
                            textView83.setText(TimeUtil.getAge(date)+"岁");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build();
                pvTime.show();
                break;
            case R.id.constraintLayout6:
                onAddress4Picker(v);
                break;
            case R.id.constraintLayout2:
                showPopFormBottom();
                break;
            case R.id.constraintLayout3:
                {
                    // Activity_WoDeSignature is shared by two rows. A type of 0 means it edits the
                    // signature and gets the current signature. The nickname row below sends type
                    // 1 and the nickname.
                    Intent intent7 = new Intent(WoDeXiangQingActivity.this, Activity_WoDeSignature.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putString("signature", signature);
                    intent7.putExtras(bundle);
                    startActivity(intent7);
                }

                break;
            case R.id.constraintLayout9:
                {
                    Intent intent8 = new Intent(WoDeXiangQingActivity.this, Activity_WoDeLike.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("sex",sex);
                    // sex and userModels come from the last initData reply. If the row is tapped
                    // before that reply arrives, they are still 0 and null.
                    bundle.putSerializable("userModels",userModels);
                    intent8.putExtras(bundle);
                    startActivity(intent8);
                }


                break;
            case R.id.constraintLayout4:
                {
                    Intent intent6 = new Intent(WoDeXiangQingActivity.this, Activity_WoDeSignature.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("nickname", nickname);
                    intent6.putExtras(bundle);
                    startActivity(intent6);
                }


                break;
        }
    }

    /**
     * Whether a voice introduction exists. It is set true when the profile already has one or when
     * a new recording event closes the popup, and it is handed to TakeintroductionWin when the
     * popup is built.
     */
    private Boolean booempty=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick is handled. A cancelled chooser skips straight to the super call.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // The chosen content URI is turned into a file path so Glide can show the file and the
            // uploader can read it. Any exception from here on is logged and ends the handling for
            // this pick.
            img_url = ParseFilePath.getPath(WoDeXiangQingActivity.this, uri);
            try {
                File file = new File(img_url);
                ContentResolver resolver = getContentResolver();
                String time = AudioManager.timeStamp();
                // A new image name is the mobile number followed by AudioManager's timestamp. For
                // example, a phone of 13800000000 with timestamp 1700 gives "138000000001700".
                String name = mobile+time;
                if (requestCode ==1){
                    Glide.with(this)
                            .load(file)
                            .into(gridviewimg3);
                    // The old name held in phont1 is passed along with the new name before phont1
                    // is overwritten. After that call the field holds the new name at once,
                    // whether or not the upload has finished. The other five branches do the same
                    // for their slots.
                    TouXiangUploadUtil.getPhotoUploadToken(file, name, phont1, getContext(), mobile, requestCode);
                    phont1 = name;
                }else if (requestCode ==2){
                    Glide.with(this)
                            .load(file)
                            .into(gridviewimg1);
                    TouXiangUploadUtil.getPhotoUploadToken(file, name, phont2, getContext(), mobile, requestCode);
                    phont2 = name;
                 }else if (requestCode ==3){
                    Glide.with(this)
                            .load(file)
                            .into(gridviewimg6);
                    TouXiangUploadUtil.getPhotoUploadToken(file, name, phont3, getContext(), mobile, requestCode);
                    phont3 = name;
                 }else if (requestCode ==4){
                    Glide.with(this)
                            .load(file)
                            .into(gridviewimg2);
                    TouXiangUploadUtil.getPhotoUploadToken(file, name, phont4, getContext(), mobile, requestCode);
                    phont4 = name;
                }else if (requestCode ==5){
                    Glide.with(this)
                            .load(file)
                            .into(gridviewimg4);
                    TouXiangUploadUtil.getPhotoUploadToken(file, name, phont5, getContext(), mobile, requestCode);
                    phont5 = name;
                 }else if (requestCode ==6) {
                    Glide.with(this)
                            .load(file)
                            .into(gridviewimg5);
                    TouXiangUploadUtil.getPhotoUploadToken(file, name, phont6, getContext(), mobile, requestCode);
                    phont6 = name;
                 }

            } catch (Exception e) {
                Log.e("Exception", e.getMessage(), e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the full profile by mobile number. Its callback is the one place that fills every
     * view and the cached fields userModels, sex, phont1..phont6, signature and nickname. It runs
     * from onCreate and again on each UpdateUserInfo event.
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);//手机号
        OkHttpUtils.post().url("https://api.server.example:9092/yuyin/user/getUserInfoBymobileModel")
                .params(params).build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String str = response.body().string();
                        return new Gson().fromJson(str, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // The reply's data field holds the profile as a JSON string, so it is
                        // parsed a second time into UserModels.
                        userModels = new Gson().fromJson(response.getData(), UserModels.class);
                        // Sex is kept as 0 only when the profile's sex is the Chinese word for
                        // male, and as 1 for any other value.
                        sex = userModels.getSex().equals("男") ? 0 : 1;
                        phont1 = userModels.getPhoto_address();
                        phont2 = userModels.getPhoto_address2();
                        phont3 = userModels.getPhoto_address3();
                        phont4 = userModels.getPhoto_address4();
                        phont5 = userModels.getPhoto_address5();
                        phont6 = userModels.getPhoto_address6();


                        List<UserSkillRelationModel> skillRelationModelList = userModels.getSkillRelationModelList();

                        // Each stored image name is put after the image host's base URL. Glide
                        // shows icon_moren1 when a load fails, for example when a slot has no
                        // photo.
                        Glide.with(WoDeXiangQingActivity.this).load("http://images.server.example/" + phont1).error(R.drawable.icon_moren1).into(gridviewimg3);
                        Glide.with(WoDeXiangQingActivity.this).load("http://images.server.example/" + phont2).error(R.drawable.icon_moren1).into(gridviewimg1);
                        Glide.with(WoDeXiangQingActivity.this).load("http://images.server.example/" + phont3).error(R.drawable.icon_moren1).into(gridviewimg6);
                        Glide.with(WoDeXiangQingActivity.this).load("http://images.server.example/" + phont4).error(R.drawable.icon_moren1).into(gridviewimg2);
                        Glide.with(WoDeXiangQingActivity.this).load("http://images.server.example/" + phont5).error(R.drawable.icon_moren1).into(gridviewimg4);
                        Glide.with(WoDeXiangQingActivity.this).load("http://images.server.example/" + phont6).error(R.drawable.icon_moren1).into(gridviewimg5);


                        // A non-empty introduction hides the "no recording" text, shows the play
                        // icon and the duration label, and sets booempty. A duration of 12 is
                        // shown as 12' with an apostrophe.
                        if (userModels.getPersonal_introduction()!=null && !userModels.getPersonal_introduction().equals("")){//声音
                            textView191.setVisibility(View.INVISIBLE);
                            textView86.setText(userModels.getPersonal_introduction_second()+"\'");
                            vioceitem.setVisibility(View.VISIBLE);
                            textView86.setVisibility(View.VISIBLE);
                            textView87.setVisibility(View.VISIBLE);
                            booempty =true;
                        }

                        textView84.setText(userModels.getSignature());
                        signature = userModels.getSignature();
                        nickname = userModels.getNickname();//昵称

                        textView193.setText(userModels.getNickname());
                        textView19.setText(userModels.getSex());
                        textView83.setText(userModels.getAge()+"岁");
                        // Province and city are joined with a comma here even when the city is
                        // empty, unlike the address picker, which then shows only the province.
                        textView85.setText(userModels.getProvinceName()+","+userModels.getCityName());
                        // Old labels are removed first, so a reload from an UpdateUserInfo event
                        // does not add the skill labels a second time.
                        flowLayout.removeAllViews();
                        for (UserSkillRelationModel skillRelationModel : skillRelationModelList) {
                            TextView textView = buildLabel(skillRelationModel.getSkills_name());
                            flowLayout.addView(textView);
                        }

                    }
                }, this);
    }
    /**
     * Background colours for the skill labels. buildLabel picks only from indices 0 to 2.
     */
    private  int[] coll ={R.color.coll_1,R.color.coll_2,R.color.coll_3,R.color.coll_4,R.color.coll_5,R.color.coll_6};//声明并初始化数组

    @SuppressLint("ResourceAsColor")
    private TextView buildLabel(String str) {//技能标签-圆角背景设置
        TextView tv = new TextView(this);
        tv.setText(str);
        tv.setTextColor(getContext().getResources().getColor(R.color.yy_wz));
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding_5 = (int) dp2px(5);
        int padding_3 = (int) dp2px(3);
        tv.setPadding(padding_5, padding_3, padding_5, padding_3);
        tv.setBackgroundResource(R.drawable.label_bg);

        // The cast needs label_bg to be a shape drawable. The colour is set on the drawable object
        // this TextView got from getBackground.
        GradientDrawable myGrad = (GradientDrawable) tv.getBackground();//背景颜色
        Random rand = new Random();//设置随机数
        int num = rand.nextInt(3);//随机范围
        myGrad.setColor(getContext().getResources().getColor(coll[num]));

        return tv;
    }

    /**
     * Turns dp into pixels using the screen density. At density 3.0, dp2px(5) gives 15.0, and the
     * callers then cut that down to an int.
     */
    private float dp2px(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    @Subscribe
    public void onEvent(JCEvent event) {
        // UpdateUserInfo reloads the whole profile from the server. Submitintroduction shows the
        // recording that was just made, using what is stored locally, without asking the server.
        if (event.getEventType() == JCEvent.EventType.UpdateUserInfo) {//更新个人信息
            initData();
        } else if (event.getEventType() == JCEvent.EventType.Submitintroduction){//获取录音文件名称
            //获取Shareprenferance对象
            SharedPreferences preferences = MyApplication.getCtx().getSharedPreferences("recordModelstr", Context.MODE_PRIVATE);
            // The recording is read as JSON saved under "recordModel" in the "recordModelstr"
            // preferences. Its second value becomes the duration label, in the same form initData
            // uses.
            String recordJson = preferences.getString("recordModel", null);
            Record record = new Gson().fromJson(recordJson, Record.class);
            System.out.println(record.getFileName());
            textView191.setVisibility(View.INVISIBLE);
            textView86.setText(record.getSecond()+"\'");
            textView86.setVisibility(View.VISIBLE);
            vioceitem.setVisibility(View.VISIBLE);
            textView87.setVisibility(View.VISIBLE);
            // The popup is closed only if it is still showing, and booempty becomes true only in
            // that case. takeintroductionWin is set in showPopFormBottom, so this branch expects
            // the popup to have been opened at least once.
            if (takeintroductionWin.isShowing()){
                takeintroductionWin.dismiss();
                booempty =true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from calling onEvent on an activity
        // that has been destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }

    private void showToast(String message) {
        Toast.makeText(WoDeXiangQingActivity.this,message,Toast.LENGTH_SHORT).show();
    }
    private Context getContext() {
        return WoDeXiangQingActivity.this;
    }
}
