/*
 * Binds one photo dynamic into a list row. bingHolder fills the circle-cropped photo, gender icon,
 * names, text and counters from a ReturnDynamicPhotoModel. It then picks plain or playable grid
 * adapters for voice clips and comments according to the model's label. An unliked row gets a like
 * handler that updates the model and views at once and posts the like through insertonezan, whose
 * only visible result is a toast on failure. Taps on the row reach the listener with the holder's
 * position, and the constructor's context must be an Activity because the request casts it.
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
import com.evtazo.evtazo.adapter.RclyPhotoAdapter;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.PhotoCummentModel;
import com.evtazo.evtazo.model.ReturnDynamicPhotoModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.VoiceDynamicrepModel;
import com.evtazo.evtazo.model.ZanModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

public class HolderPhotoOne extends TypeAbsHolder implements View.OnClickListener {
    private ImageView gridviewimg1;
    private TextView text331;
    private TextView text351;
    private TextView textView17;
    private TextView textView35;
    private TextView textView36;

    private TextView textView37;
    private TextView gridviewtext;
    private GridView gridviewvoice;
    private GridView gridviewcumment3;

    private TextView textView19; //vuewnumber
    private ImageView imageView3;//sex
    private ImageView imageView4;
    private TextView textView39;

    /**
     * Used for the error toast, and cast to Activity when the like request runs.
     */
    private Context context;
    private int visib;
    private PhotoItemAdapter photoItemAdapter;

    private RclyPhotoAdapter.OnItemClickListener mListener;
    private PhotoItemCumment3Adapter photoItemCumment3Adapter;
    /**
     * When non-null, this is shown in gridviewtext on every bind in place of the model's own name.
     */
    private String name;


    public HolderPhotoOne(View itemView, String name, RclyPhotoAdapter.OnItemClickListener listener, int visib, Context context) {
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
        textView36 = itemView.findViewById(R.id.textView36);

        textView37 = itemView.findViewById(R.id.textView37);
        gridviewtext = itemView.findViewById(R.id.gridviewtext);
        textView19 = itemView.findViewById(R.id.textView19);
        gridviewvoice = itemView.findViewById(R.id.gridviewvoice);

        gridviewcumment3 = itemView.findViewById(R.id.gridviewcumment3);
        textView39 = itemView.findViewById(R.id.textView39);

    }

    @Override
    public void bingHolder(Context mContext, ReturnDynamicPhotoModel dataBean, final int commentCount,
                           CommunityModel.DataBean dataBeancum) {

        // The stored photo address is appended to a fixed image host and drawn circle-cropped into
        // gridviewimg1.
        Glide.with(mContext).load("http://images.demo.example/" + dataBean.getPhoto_address()).bitmapTransform(new CropCircleTransformation(mContext)).into(gridviewimg1);
        // Only an exact match with the literal selects sai_wx2; every other value shows sai_wx1.
        if (dataBean.getSex().equals("男")) {
            Glide.with(mContext).load(R.mipmap.sai_wx2).into(imageView3);
        } else {
            Glide.with(mContext).load(R.mipmap.sai_wx1).into(imageView3);
        }

        textView19.setText("浏览" + dataBean.getYuedunumber() + "次");
        text331.setText(dataBean.getNickname());
        if (name == null) {
            gridviewtext.setText(dataBean.getName());
        } else {
            gridviewtext.setText(name);
        }
        textView35.setText(dataBean.getMsg());
        List<VoiceDynamicrepModel> listicre = new ArrayList<>();//语音
        // The empty list above is replaced at once by the model's clip list, which the adapters
        // below then read.
        listicre = dataBean.getListicre();

        textView37.setText("" + dataBean.getPinglunnumber());
        textView36.setText("" + dataBean.getFatiennumber());


        photoItemAdapter = new PhotoItemAdapter(mContext, listicre);
        gridviewvoice.setAdapter(photoItemAdapter);

        List<PhotoCummentModel> listcumment = new ArrayList<>();
        listcumment = dataBean.getListcumment();
        // Both times come from parsing AudioManager.timeStamp() as an int. With no comments,
        // timelog equals timenow, so the reply label is computed for a zero gap; otherwise the
        // first comment's createDate is the reference time.
        long timenow = Integer.parseInt(AudioManager.timeStamp());
        long timelog;
        if (listcumment.size() == 0) {
            timelog = Integer.parseInt(AudioManager.timeStamp());
        } else {
            timelog = listcumment.get(0).getCreateDate();
        }

        String replyTime = CommonUtil.gettimeloghuifu(timelog, timenow, "回复");

        // A result of "0" from gettimeloghuifu becomes empty text, so no reply time is shown.
        textView17.setText(replyTime.equals("0") ? "" : replyTime);

        // Label 0 binds the plain PhotoItemAdapter and PhotoItemCumment3Adapter. Any other label
        // converts clips and comments into Record lists and binds two ExampleAdapter3 instances
        // instead.
        if (dataBean.getLabel() == 0) {
            photoItemCumment3Adapter = new PhotoItemCumment3Adapter(mContext, listcumment);
            gridviewcumment3.setAdapter(photoItemCumment3Adapter);
            photoItemAdapter = new PhotoItemAdapter(mContext, listicre);
            gridviewvoice.setAdapter(photoItemAdapter);
        } else {

            // A null clip list is swapped for an empty one here, so the loop below adds no
            // records.
            if (dataBean.getListicre() == null) {
                listicre = new ArrayList<>();
            } else {
                listicre = dataBean.getListicre();
            }
            mRecords = new ArrayList<>();
            // Each clip becomes a Record with the image host prefixed to its file path, its
            // duration copied, and both played and playing cleared.
            for (VoiceDynamicrepModel voiceDynamicrepModel : listicre) {

                Record r = new Record();
                r.setPath("http://images.demo.example/" + voiceDynamicrepModel.getFilepath());
                r.setSecond(voiceDynamicrepModel.getSecond());
                r.setPlayed(false);
                r.setPlaying(false);
                mRecords.add(r);
            }
            mRecords1 = new ArrayList<>();
            // Comment records use the comment content as the file path after the host prefix, and
            // they also carry the commenter's nickname.
            for (PhotoCummentModel photoCummentModel : listcumment) {
                Record r = new Record();
                r.setPath("http://images.demo.example/" + photoCummentModel.getContent());
                r.setSecond(photoCummentModel.getSecond());
                r.setPlayed(false);
                r.setPlaying(false);
                r.setNickName(photoCummentModel.getNickName());
                mRecords1.add(r);
            }
            // Fresh record lists and adapters are made on each bind, so playback flags from
            // whatever row this holder showed before do not carry over.
            mExampleAdapter = new ExampleAdapter3(mContext, mRecords);
            gridviewvoice.setAdapter(mExampleAdapter);

            mExampleAdapter1 = new ExampleAdapter3(mContext, mRecords1);
            gridviewcumment3.setAdapter(mExampleAdapter1);
        }


        // The current user's mobile comes from the loginToken preferences, defaults to empty, and
        // is captured by the like handler below.
        SharedPreferences preferences = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        String mobile = preferences.getString("mobile", "");
        // Rows already liked show the filled icon, and this branch drops any like handler left
        // from an earlier row.
        if (dataBean.isBoo()) {
            imageView4.setImageResource(R.mipmap.sai_zan_2_1);
            imageView4.setOnClickListener(null);
        } else {
            imageView4.setImageResource(R.mipmap.sai_zan_1);
            imageView4.setEnabled(true);
            imageView4.setOnClickListener(this);

            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon, the count and the model change at once, without waiting for the
                    // server, so a later bind shows the row as liked.
                    imageView4.setImageResource(R.mipmap.sai_zan_2_1);
                    // The request pairs dataBeancum's community id and label with this dynamic's
                    // id, the author's mobile and the current user's mobile.
                    ZanModel zanModel = new ZanModel();
                    zanModel.setCommunity_id(dataBeancum.getId());
                    zanModel.setLabel(dataBeancum.getLabel());
                    zanModel.setDynamic_id(dataBean.getId());
                    zanModel.setFrom_mobile(dataBean.getMobile()); //被点赞的
                    zanModel.setMobile(mobile);
                    insertonezan(zanModel);
                    dataBean.setBoo(true);
                    // The count rises by one locally before the server answers; for example, 4
                    // becomes 5 in textView36.
                    dataBean.setFatiennumber(dataBean.getFatiennumber() + 1);
                    textView36.setText("" + dataBean.getFatiennumber());
                    // Disabling the icon stops a second tap on this row. A later bind of a liked
                    // row leaves the enabled state alone, while an unliked bind sets it back to
                    // true.
                    imageView4.setEnabled(false);
                }
            });

        }

    }

    /**
     * 点赞
     */
    private void insertonezan(ZanModel zanModel) {
        // The whole ZanModel travels as one JSON string under the sendGiftModel form key.
        final Map<String, String> params = new HashMap<>();
        params.put("sendGiftModel", new Gson().toJson(zanModel));
        OkHttpUtils.post().url("https://demo.example:9092/yuyin/bangdan/insertonezan").params(params).build().execute(new Callback<ReturnIntModel>() {
            @Override
            public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read once as text and mapped by Gson onto ReturnIntModel.
                String s = response.body().string();
                return new Gson().fromJson(s, ReturnIntModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only this toast appears; the icon, count and model that already
                // changed stay changed.
                Toast.makeText(context, "服务器开小差了，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final ReturnIntModel response, int id) {

            }
        }, (Activity) context);
    }

    /**
     * These are set only by the non-zero label branch of bingHolder; a label 0 bind leaves them as
     * they were.
     */
    ExampleAdapter3 mExampleAdapter;
    ExampleAdapter3 mExampleAdapter1;
    List<Record> mRecords;
    List<Record> mRecords1;


    @Override
    public void onClick(View v) {
        // Forwards the tapped view with getPosition(). mListener must be non-null, because it is
        // called without a check.
        mListener.onItemClick(v, getPosition());
    }


}
