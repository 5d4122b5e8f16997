/*
 * A user-level screen. The header shows the avatar, nickname and current level, with a list of all
 * levels below. onCreate reads sex, avatar path and nickname from the intent, and the phone number
 * from the "loginToken" preferences. initView fills the nickname and circle-cropped avatar.
 * initdata posts sex and mobile to the selectlevel endpoint. In the reply, tips holds the current
 * level as JSON for the header, and data holds a JSON array of LevelModel rows bound into the
 * RecyclerView through an RBaseAdapter.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.LevelModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

public class WoDeDengJi extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ImageView title_left;
    private  RBaseAdapter<LevelModel> recyadapter;
    /**
     * Starts at -1 but is always overwritten in onCreate. getInt yields 0 if the "sex" extra is
     * absent.
     */
    private int sex=-1;
    private ImageView imageView20;
    private ImageView currentlevelphoto;
    private TextView textView98;
    private TextView textView119;
    private TextView textView120;
    private String address;
    private String nickname;
    private String mobile;
    private ToastUtilNick toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initView, because initView uses nickname and address. A
        // null bundle would throw on the getInt call.
        Bundle extras = getIntent().getExtras();//接收传递的性别、头像和昵称
        SharedPreferences sp =MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken",Context.MODE_PRIVATE);
        // mobile is "" when no login phone is stored, and that empty value is still sent to the
        // server.
        mobile = sp.getString("mobile", "");
        sex = extras.getInt("sex");
        address = extras.getString("address");
        nickname = extras.getString("nickname");
        setContentView(R.layout.activity_dengji);
        initView();
        initdata();
    }

    private void initView() {
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //设置用户信息
        imageView20 = (ImageView) findViewById(R.id.imageView20);//头像
        currentlevelphoto = (ImageView) findViewById(R.id.currentlevelphoto);//等级图标
        textView98 = (TextView) findViewById(R.id.textView98);//用户名
        textView119 = (TextView) findViewById(R.id.textView119);//升级差值
        textView120 = (TextView) findViewById(R.id.textView120);//等级名称

        textView98.setText(nickname);
        // The avatar URL is the image host prefix followed by the address extra.
        // CropCircleTransformation crops the image to a circle before it is shown.
        Glide.with(this)
                .load("http://img.voiceapp.example/" + address)
                .bitmapTransform(new CropCircleTransformation(this))
                .into(imageView20);

    }


    private void initdata() {
        Map<String, String> params= new HashMap<>();
        // sex is sent as text; for example, 1 becomes "1".
        params.put("sex",String.valueOf(sex));//性别
        params.put("mobile",mobile);//用户手机
        OkHttpUtils
                .post()
                .url("https://api.voiceapp.example:9092/yuyin/bangdan/selectlevel")
                .params(params)
                .build()
                .execute(new Callback<ReturnIntModel>() {

                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string,ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only a toast appears, and the header level fields and
                        // the list stay empty.
                        toastUtil=new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // tips is a JSON string describing the user's current level, separate from
                        // the list carried in data.
                        String tips = response.getTips();
                        LevelModel levelModel = new Gson().fromJson(tips,LevelModel.class);//当前用户等级信息

                        // The header gets the remaining-to-next-level value, the level name, and
                        // the level icon loaded from the same image host.
                        textView119.setText(levelModel.getCurrent_cha());
                        textView120.setText(levelModel.getGrade_name());
                        Glide.with(WoDeDengJi.this)
                                .load("http://img.voiceapp.example/" + levelModel.getGrade_photo())
                                .into(currentlevelphoto);


                        //初始化窗口数据
                        recyclerView.setLayoutManager(new LinearLayoutManager(WoDeDengJi.this));//设置布局管理器
                        String jsonData = response.getData();
                        // A TypeToken keeps the List<LevelModel> element type, which Gson needs to
                        // build LevelModel objects rather than generic maps.
                        Type type = new TypeToken<List<LevelModel>>(){}.getType();
                        List<LevelModel> list =new Gson().fromJson(jsonData,type);
                        // A new adapter is built for each response. convert fills one row per
                        // LevelModel: its name, coin value and icon.
                        recyadapter = new RBaseAdapter<LevelModel>(WoDeDengJi.this,list,R.layout.activity_level_item) {
                            @Override
                            public void convert(RViewHolder holder, final LevelModel level, int position) {
                                holder.setText(R.id.textView81,level.getGrade_name());//用户等级名
                                // Appending "" turns the coin value into a String, so setText
                                // receives text.
                                holder.setText(R.id.textView82,level.getCoin()+"");//升级金币值
                                //等级图标
                                ImageView levelphoto  = (ImageView) holder.getView(R.id.imageView57);
                                //设置等级图标
                                Glide.with(WoDeDengJi.this)
                                        .load("http://img.voiceapp.example/" + level.getGrade_photo())
                                        .into(levelphoto);
                            }
                        };
                        recyclerView.setAdapter(recyadapter);
                        // The adapter has just been attached with the full list. This call asks
                        // the RecyclerView to draw all rows.
                        recyadapter.notifyDataSetChanged();


                    }
                },WoDeDengJi.this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is wired, and it closes the screen.
        if (v.getId()==R.id.title_left){
            this.finish();
        }
    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
