/*
 * Binds one dynamic into a list row from a ReturnDynamicModelTest, whose author data sits in a
 * nested UserModel and whose voice clips arrive as two parallel comma-separated strings.
 * bingHolder fills the photo, icons, texts and counters and builds the clip list. It then picks
 * plain or playable adapters for clips and comments according to the model's label. An unliked row
 * gets a like handler that updates the model and views at once and sends the like through
 * insertonezan. Taps on the row or the photo reach the listener with the holder's position, and
 * the context must be an Activity because the request casts it.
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
import com.evtazo.evtazo.adapter.RclyPhotoAdapterTest;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.PhotoCummentModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.VoiceDynamicrepModel;
import com.evtazo.evtazo.model.ZanModel;
import com.evtazo.evtazo.model.models.UserModel;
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

public class HolderPhotoOneTest extends TypeAbsHolderTest implements View.OnClickListener {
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

    private Context context;
    private int visib;
    private PhotoItemAdapter photoItemAdapter;

    private RclyPhotoAdapterTest.OnItemClickListener mListener;
    private PhotoItemCumment3Adapter photoItemCumment3Adapter;
    private String name;


    public HolderPhotoOneTest(View itemView, String name, RclyPhotoAdapterTest.OnItemClickListener listener, int visib, Context context) {
        super(itemView);
        this.name = name;
        this.visib = visib;
        this.context = context;
        this.mListener = listener;
        itemView.setOnClickListener(this);


        gridviewimg1 = itemView.findViewById(R.id.gridviewimg1);
        // The photo forwards its taps too, so the listener gets either the row view or
        // gridviewimg1 and can tell them apart by the view argument.
        gridviewimg1.setOnClickListener(this);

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

    private ReturnDynamicModelTest dynamicModelTest;

    @Override
    public void bingHolder(Context mContext, ReturnDynamicModelTest dataBeanTop, final int commentCount,
                           CommunityModel.DataBean dataBeancum) {
        dynamicModelTest = dataBeanTop;
        // A missing UserModel is replaced by a fresh one, so the photo, sex, nickname and phone
        // lookups run on that object instead of on null.
        UserModel userModel = dataBeanTop.getUserModel() == null ? new UserModel() : dataBeanTop.getUserModel();
        Glide.with(mContext).load("http://images.demo.example/" + userModel.getPhoto_address()).bitmapTransform(new CropCircleTransformation(mContext)).into(gridviewimg1);
        // Calling equals on the literal keeps a null sex from throwing; null and any other value
        // show sai_wx1.
        if ("男".equals(userModel.getSex())) {
            Glide.with(mContext).load(R.mipmap.sai_wx2).into(imageView3);
        } else {
            Glide.with(mContext).load(R.mipmap.sai_wx1).into(imageView3);
        }

        text331.setText(userModel.getNickname());
        if (name == null) {
            gridviewtext.setText(dataBeanTop.getName());
        } else {
            gridviewtext.setText(name);
        }
        textView35.setText(dataBeanTop.getMsg());
        List<VoiceDynamicrepModel> listicre = new ArrayList<>();//语音
        // comma-separated file paths with their durations at matching positions
        String filepathlast = dataBeanTop.getFilepathlast();

        String secondlast = dataBeanTop.getSecondlast();

        // secondlast must hold at least as many comma entries as filepathlast, each an integer.
        // For example, "a.amr,b.amr" with "3,12" gives two clips of 3 and 12 seconds. With no
        // paths (null or empty), the clip list stays empty.
        if (filepathlast != null && !filepathlast.equals("")) {
            // String.split drops trailing empty entries, so "a.amr," yields one path.
            String[] filepaths = filepathlast.split(",");
            String[] seconds = secondlast.split(",");
            for (int i = 0; i < filepaths.length; i++) {
                VoiceDynamicrepModel dynamicrepModel = new VoiceDynamicrepModel();
                dynamicrepModel.setFilepath(filepaths[i]);
                // Entries are not trimmed, so "3, 12" makes Integer.valueOf throw
                // NumberFormatException on " 12".
                dynamicrepModel.setSecond(Integer.valueOf(seconds[i]));
                listicre.add(dynamicrepModel);
            }
        }

        textView36.setText("" + dataBeanTop.getLikenumber());
        textView19.setText("浏览" + dataBeanTop.getClicknumber() + "次");
        textView37.setText("" + dataBeanTop.getDynumber());


        // This plain clip adapter stays only when the label is 0; otherwise the branch below
        // replaces it.
        photoItemAdapter = new PhotoItemAdapter(mContext, listicre);
        gridviewvoice.setAdapter(photoItemAdapter);

        List<PhotoCummentModel> listcumment = new ArrayList<>();
        listcumment = dataBeanTop.getListcumment();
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
        if (dataBeanTop.getLabel() == 0) {
            photoItemCumment3Adapter = new PhotoItemCumment3Adapter(mContext, listcumment);
            gridviewcumment3.setAdapter(photoItemCumment3Adapter);
            photoItemAdapter = new PhotoItemAdapter(mContext, listicre);
            gridviewvoice.setAdapter(photoItemAdapter);
        } else {

            // listicre is built locally above and is never null here, so no null swap is needed
            // before the loop.
            mRecords = new ArrayList<>();
            for (VoiceDynamicrepModel voiceDynamicrepModel : listicre) {

                // Each clip becomes a Record with the image host prefixed to its file path, its
                // duration copied, and both played and playing cleared.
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
        // A positive getBoo marks the dynamic as already liked. That branch shows the filled icon
        // and drops any like handler left from an earlier row.
        if (dataBeanTop.getBoo() > 0) {
            // The liked icon here is the drawable icon_zan2, unlike the mipmap used for the
            // unliked state.
            imageView4.setImageResource(R.drawable.icon_zan2);
            imageView4.setOnClickListener(null);
        } else {
            imageView4.setImageResource(R.mipmap.sai_zan_1);
            imageView4.setEnabled(true);
            imageView4.setOnClickListener(this);

            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon, the count and the model update immediately, so a later bind shows
                    // the dynamic as liked.
                    imageView4.setImageResource(R.drawable.icon_zan2);
                    // The request pairs dataBeancum's community id and label with this dynamic's
                    // id, the author's phone from userModel and the current user's mobile.
                    ZanModel zanModel = new ZanModel();
                    zanModel.setCommunity_id(dataBeancum.getId());
                    zanModel.setLabel(dataBeancum.getLabel());
                    zanModel.setDynamic_id(dataBeanTop.getId());
                    zanModel.setFrom_mobile(userModel.getPhone()); //被点赞的
                    zanModel.setMobile(mobile);
                    insertonezan(zanModel);
                    // Setting boo to 1 makes getBoo() > 0, so the next bind takes the liked
                    // branch. The like count also rises by one locally, for example from 7 to 8.
                    dataBeanTop.setBoo(1);
                    dataBeanTop.setLikenumber(dataBeanTop.getLikenumber() + 1);
                    textView36.setText("" + dataBeanTop.getLikenumber());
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
        // Serves both the row and the photo. It forwards the tapped view with getPosition(), and
        // mListener must be non-null because it is called without a check.
        mListener.onItemClick(v, getPosition());
    }


}
