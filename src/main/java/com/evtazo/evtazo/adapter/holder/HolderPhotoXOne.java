/*
 * Binds one post into a list row: the poster's avatar, sex icon, nickname, tag text, message,
 * counts and voice clips, plus a like button. bingHolder turns the post's parallel comma lists of
 * clip paths and durations into VoiceDynamicrepModel entries. It then shows them through
 * PhotoItemAdapter when the label is 0, or as Record items with full URLs through ExampleAdapter3
 * otherwise. A tap on the like icon updates the row at once and hands a ZanModel to insertonezan,
 * which posts it as JSON and only reacts to failure with a toast. A tap on the row itself reports
 * the adapter position to the listener.
 */
package com.evtazo.evtazo.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.ExampleAdapter3;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.adapter.PhotoItemAdapter;
import com.evtazo.evtazo.adapter.PhotoItemCumment3Adapter;
import com.evtazo.evtazo.adapter.RclyPhotoXiangQingAdapter;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.PhotoCummentModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.VoiceDynamicrepModel;
import com.evtazo.evtazo.model.ZanModel;
import com.evtazo.evtazo.model.models.UserModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

public class HolderPhotoXOne extends TypeAbsXHolder<ReturnDynamicModelTest> implements View.OnClickListener {
    private ImageView gridviewimg1;
    private ImageView imageView3;
    private ImageView imageView4;
    private TextView text331;
    private TextView text351;
    private TextView textView17;
    private TextView textView35;
    private TextView gridviewtext;
    private GridView gridviewvoice;
    private GridView gridviewcumment3;
    private TextView textView39;
    private TextView textView19;
    private TextView textView36;
    private TextView textView37;

    private PhotoItemAdapter photoItemAdapter;

    //三级
    private PhotoItemCumment3Adapter photoItemCumment3Adapter;
    /**
     * May be null; onClick only forwards the row tap when a listener was given.
     */
    private RclyPhotoXiangQingAdapter.OnItemClickListener mListener;
    private int visib;
    /**
     * The constructor's context, used for the error toast and cast to Activity for the request;
     * bingHolder's own context parameter hides it inside that method.
     */
    private Context context;
    /**
     * Shown unchanged as the post's tag text on every bind.
     */
    private String name;

    /**
     * Looks every view up once, so each later bind only sets content. It also makes this holder
     * the row's own click listener.
     */
    public HolderPhotoXOne(final View itemView, String name, RclyPhotoXiangQingAdapter.OnItemClickListener listener, int visib, Context context) {
        super(itemView);
        this.name = name;
        this.visib = visib;
        this.context = context;
        this.mListener = listener;
        itemView.setOnClickListener(this);
        gridviewimg1 = itemView.findViewById(R.id.gridviewimg1);
        imageView3 = itemView.findViewById(R.id.imageView3);
        imageView4 = itemView.findViewById(R.id.imageView4);
        text331 = itemView.findViewById(R.id.text331);
        text351 = itemView.findViewById(R.id.text351);
        textView17 = itemView.findViewById(R.id.textView17);
        textView35 = itemView.findViewById(R.id.textView35);
        gridviewtext = itemView.findViewById(R.id.gridviewtext);
        gridviewvoice = itemView.findViewById(R.id.gridviewvoice);
        gridviewcumment3 = itemView.findViewById(R.id.gridviewcumment3);
        textView39 = itemView.findViewById(R.id.textView39);
        textView19 = itemView.findViewById(R.id.textView19);
        textView36 = itemView.findViewById(R.id.textView36);
        textView37 = itemView.findViewById(R.id.textView37);
    }

    @Override
    public void bingHolder(final Context context, final ReturnDynamicModelTest dataBean, int commentCount, final CommunityModel.DataBean dataBeancum) {


        final UserModel userModel;
        // A post without a user gets an empty UserModel, so the getters below run on an object
        // rather than on null. The avatar URL then ends in whatever the empty model returns, and
        // the sex icon takes the else branch.
        if (dataBean.getUserModel() == null) {
            userModel = new UserModel();

        } else {
            userModel = dataBean.getUserModel();

        }


        String date = AudioManager.timeStamp();
        Integer integer = Integer.parseInt(date);

        textView17.setText("发布时间: " + TimeUtil.timestaptoStringhm(dataBean.getCreatetime()));
        //加载发布者头像
        Glide.with(context).load("http://images.app-server.example/" + userModel.getPhoto_address()).bitmapTransform(new CropCircleTransformation(context)).into(gridviewimg1);
        //加载发布人性别
        if ("男".equals(userModel.getSex())) {
            // Only the exact value "男" picks sai_wx2. Any other value, null included, shows
            // sai_wx1.
            Glide.with(context).load(R.mipmap.sai_wx2).into(imageView3);
        } else {
            Glide.with(context).load(R.mipmap.sai_wx1).into(imageView3);
        }
        //加载用户名
        text331.setText(userModel.getNickname());
        //发布者动态标签
        gridviewtext.setText(name);
        //发布者发布内容
        textView35.setText(dataBean.getMsg());

        //转换集合类型
        List<VoiceDynamicrepModel> voiceDynamicrepModelList = new ArrayList<>();
        String filepathlast = dataBean.getFilepathlast();
        String secondlast = dataBean.getSecondlast();

        // filepathlast and secondlast are parallel comma lists, where the i-th duration belongs to
        // the i-th file. For example, "a.amr,b.amr" with "3,12" gives (a.amr, 3) and (b.amr, 12).
        // secondlast needs at least as many entries as filepathlast, and each entry must parse as
        // an integer. A null or empty filepathlast means no clips.
        if (filepathlast != null && !filepathlast.equals("")) {
            //分割为数组
            String[] filepaths = filepathlast.split(",");
            String[] seconds = secondlast.split(",");

            for (int i = 0; i < filepaths.length; i++) {
                VoiceDynamicrepModel voiceDynamicrepModel = new VoiceDynamicrepModel();
                voiceDynamicrepModel.setFilepath(filepaths[i]);
                voiceDynamicrepModel.setSecond(Integer.valueOf(seconds[i]));

                //添加至集合
                voiceDynamicrepModelList.add(voiceDynamicrepModel);
            }
        }

        //赞
        textView36.setText(dataBean.getLikenumber() + "");
        //浏览量
        textView19.setText("浏览" + dataBean.getClicknumber() + "次");
        // dynumber is shown as given, with "" concatenated so setText gets text rather than an
        // int.
        textView37.setText(dataBean.getDynumber() + "");

        // This adapter stays only when the label is 0. Otherwise the branch below replaces it with
        // ExampleAdapter3 over the same clips.
        photoItemAdapter = new PhotoItemAdapter(context, voiceDynamicrepModelList);
        gridviewvoice.setAdapter(photoItemAdapter);


        //发布者评论

        List<PhotoCummentModel> listcumment = new ArrayList<>();
        listcumment = dataBean.getListcumment();

        // Both branches hide the comment grid and textView39, so the label only decides which
        // adapter plays the voice clips.
        if (dataBean.getLabel() == 0) {
            //label为0时不显示评论
            gridviewcumment3.setVisibility(View.GONE);
            textView39.setVisibility(View.GONE);
            photoItemAdapter = new PhotoItemAdapter(context, voiceDynamicrepModelList);
            gridviewvoice.setAdapter(photoItemAdapter);
        }
        else
        {
            // Rebuilt on every bind, so a recycled row never keeps the previous post's clips.
            mRecords = new ArrayList<>();
            //标签不为0时加载
            for (VoiceDynamicrepModel voiceDynamicrepModel :voiceDynamicrepModelList)
            {
                Record record = new Record();
                // The stored path is relative and is prefixed with the image host. Each Record
                // starts neither played nor playing.
                record.setPath("http://images.app-server.example/" + voiceDynamicrepModel.getFilepath());
                record.setSecond(voiceDynamicrepModel.getSecond());
                record.setPlayed(false);
                record.setPlaying(false);


                mRecords.add(record);
            }

            // Kept in a field, so the holder holds the adapter of the most recent bind.
            mExampleAdapter = new ExampleAdapter3(context, mRecords);
            gridviewvoice.setAdapter(mExampleAdapter);


            gridviewcumment3.setVisibility(View.GONE);
            textView39.setVisibility(View.GONE);
        }


        // Reads the signed-in user's mobile from the "loginToken" preferences and falls back to ""
        // when none is stored. It becomes the liker's mobile in the request.
        final SharedPreferences sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        final String mobile = sp.getString("mobile", "");
        //点赞
        if (dataBean.getBoo() > 0) {
            imageView4.setImageResource(R.mipmap.sai_zan_2_1);
            imageView4.setOnClickListener(null);
        } else {
            imageView4.setImageResource(R.mipmap.sai_zan_1);
            // Re-enabled because this view may be reused from a row whose like was tapped and
            // disabled earlier.
            imageView4.setEnabled(true);

            imageView4.setOnClickListener(this);
            // This anonymous listener replaces the one set on the line above, so it is the one a
            // tap runs.
            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon, the count and the item change before the server answers, so a
                    // later bind shows the item as liked. Disabling the button means one bind sends
                    // at most one like.
                    imageView4.setImageResource(R.mipmap.sai_zan_2_1);
                    ZanModel zanModel = new ZanModel();
                    // The community id and label come from dataBeancum, so it must be non-null
                    // when the icon is tapped. The dynamic id comes from the post, and from_mobile
                    // is the poster's phone.
                    zanModel.setCommunity_id(dataBeancum.getId());
                    zanModel.setLabel(dataBeancum.getLabel());
                    zanModel.setDynamic_id(dataBean.getId());

                    zanModel.setFrom_mobile(userModel.getPhone());
                    zanModel.setMobile(mobile);
                    insertonezan(zanModel);
                    dataBean.setBoo(1);
                    dataBean.setLikenumber(dataBean.getLikenumber() + 1);
                    textView36.setText(dataBean.getLikenumber() + "");
                    imageView4.setEnabled(false);
                }
            });
        }

    }

    /**
     * Sends the whole ZanModel as JSON in one form field, "sendGiftModel". The holder's context
     * must be an Activity, or the cast throws before the request starts. A successful reply is
     * parsed into ReturnIntModel and then ignored, so the optimistic count in the row is never
     * corrected.
     */
    private void insertonezan(ZanModel zanModel) {
        Map<String, String> map = new HashMap<>();
        map.put("sendGiftModel", new Gson().toJson(zanModel));
        OkHttpUtils.post().url("https://api.app-server.example:9092/yuyin/bangdan/insertonezan").params(map).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                // The body can be read only once, so it is turned into a string and parsed in one
                // pass.
                String json = response.body().string();
                return new Gson().fromJson(json, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The row stays marked as liked even on failure; only the toast tells the user.
                Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ReturnIntModel response, int id) {

            }
        }, (Activity) context);
    }

    /**
     * Handles taps on the whole row, reporting the holder's current adapter position.
     */
    @Override
    public void onClick(View v) {

        if (mListener != null) {
            mListener.onItemClick(v, getPosition());

        }
    }

    /**
     * Hold the adapter and records built by the latest bind whose label is not 0.
     */
    ExampleAdapter3 mExampleAdapter;
    List<Record> mRecords;

    List<Record> mRecords1;
    ExampleAdapter3 mExampleAdapter1;
}
