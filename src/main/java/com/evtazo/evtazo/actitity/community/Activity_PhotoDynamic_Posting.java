/*
 * Lets the user write text, pick images from the gallery into a three-column grid, and publish
 * both as a post in the community passed in as the dataBean extra. Publishing runs in two stages.
 * First, submitPhoto starts one upload per picked image. Then, on each uploadPhoto event, onEvent
 * compares the count stored under "cishu" in the "uploadPhoto" preferences with the number of
 * images, and only when they match does submitDynamicphoto send the text. The timeStamp field
 * links the two stages, so onClick must set it before uploading starts. The activity stays
 * registered on EventBus from onCreate to onDestroy.
 */
package com.evtazo.evtazo.actitity.community;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.ImagePickerAdapter;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Media;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.EventBusParam;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonResult;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.ParseFilePath;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.util.UploadUtilPhoto;
import com.mob.MobSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own listener for grid item taps and title bar clicks, and as an EventBus
 * subscriber.
 */
public class Activity_PhotoDynamic_Posting extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {
    private EditText mEditText;
    private TextView mTextView, textView2, gridviewtext;
    private RecyclerView gridviewvoice;
    private ImageView title_subit;
    private TextView title_right;
    private ImageView title_left;
    private TextView title_text;
    /**
     * Community the post goes to: its name is shown and sent, its id is sent as the tag, and it is
     * posted back as JSON on success.
     */
    private CommunityModel.DataBean dataBean;
    private View include;
    private ImagePickerAdapter adapter;
    List<Record> mRecords;
    /**
     * Picked images in grid order; its size is the count that onEvent must see before the text is
     * sent.
     */
    List<Media> medialist;
    private String img_url;
    private ToastUtilNick toastUtil;
    /**
     * Holds the "cishu" upload counter; the editor below is reused for every reset of it.
     */
    private SharedPreferences spuploadPhoto;
    private SharedPreferences.Editor editor;
    /**
     * Shared by onClick, which rebuilds it on each valid submit, and onEvent, which sends it with
     * the text, so both stages use the same value.
     */
    private String timeStamp = "timeStamp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_photo);
        // Requires the intent to carry an extras bundle with a serializable dataBean; getExtras()
        // returns null when there are no extras, and this line would then throw.
        dataBean = (CommunityModel.DataBean) getIntent().getExtras().getSerializable("dataBean");
        spuploadPhoto = MyApplication.getCtx().getSharedPreferences("uploadPhoto", MODE_PRIVATE);
        editor = spuploadPhoto.edit();
        // Each screen starts with the counter at zero, so a count left in the preferences by an
        // earlier screen cannot trigger sending.
        editor.putInt("cishu", 0);
        editor.commit();
        initData();
        // Paired with the unregister in onDestroy, so onEvent receives upload events for as long
        // as the screen exists.
        EventBus.getDefault().register(this);
        initView();

    }

    private void initData() {
        medialist = new ArrayList<>();
    }

    private void initView() {
        gridviewtext = findViewById(R.id.gridviewtext);
        gridviewtext.setText(dataBean.getName());
        mEditText = findViewById(R.id.editText2);
        mTextView = findViewById(R.id.textView);
        textView2 = findViewById(R.id.textView2);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the length against 1000, e.g. "12/1000"; the warning shows only at a
                // length of exactly 1000 and is cleared at any other length.
                mTextView.setText(editable.toString().length() + "/" + "1000");
                if (editable.toString().length() == 1000) {
                    textView2.setText("文字不能超过1000");
                } else {
                    textView2.setText("");
                }
            }
        });
        gridviewvoice = findViewById(R.id.gridviewvoice);


        //数据源
        adapter = new ImagePickerAdapter(this, medialist, 9);
        adapter.setOnItemClickListener(this);
        // The picked images are laid out three to a row.
        gridviewvoice.setLayoutManager(new GridLayoutManager(this, 3));
        gridviewvoice.setHasFixedSize(true);
        gridviewvoice.setNestedScrollingEnabled(false);
        gridviewvoice.setAdapter(adapter);


        // The title bar is an included layout, so its views are looked up inside it rather than on
        // the activity.
        include = findViewById(R.id.constraintLayout10);
        title_right = include.findViewById(R.id.title_right);
        title_subit = include.findViewById(R.id.title_subit);
        title_left = include.findViewById(R.id.title_left);
        title_text = include.findViewById(R.id.title_text);
        title_text.setText("图文发帖");

        title_left.setOnClickListener(this);
        // title_right and title_subit run identical submit steps in onClick.
        title_right.setOnClickListener(this);
        title_subit.setOnClickListener(this);

    }

    @Override
    public void onItemClick(View view, int position) {
        // Dispatches on which child view of the item was tapped, not on the position alone.
        switch (view.getId()) {
            case R.id.item_post_cancel: {
                // Removes from the shared list and passes it back to the adapter so the grid
                // redraws without that image.
                medialist.remove(position);
                adapter.setImages(medialist);
                break;
            }
            case R.id.iv_img:
                // Only position -1 opens the gallery; taps on images at other positions do nothing
                // here.
                if (position == -1) {
                    Intent intent = new Intent();
                    //调用图库
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 1 is the only one this activity starts, which is why
                    // onActivityResult checks just the result code.
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick leaves the image list unchanged.
        if (resultCode == RESULT_OK) {

            //相册的uri
            Uri uri;
            uri = data.getData();
            //把图片的Uri通过内容提供器访问
            ContentResolver cr;
            //内容提供器解析
            String[] proj = {MediaStore.Images.Media.DATA};
            //得到管理query的对象
            Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
            //得到索引值 (a provider may give no cursor or no data column)
            int index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String img_path = index < 0 || !cursor.moveToFirst() ? null : cursor.getString(index);
            //得到路径
            img_url = ParseFilePath.getPath(this, uri);
            // An image with no file behind it cannot be uploaded, so it is not added.
            if (img_url != null) {
                File file = new File(img_url);
                cr = getContentResolver();
                try {
                    Media media = new Media();
                    // Only the path is stored; the file itself is read later, when submitPhoto
                    // uploads it.
                    media.path = img_url;
                    medialist.add(media);
                    adapter.setImages(medialist);
                } catch (Exception e) {
                    Log.e("Exception", e.getMessage(), e);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            // The checks run in order: non-empty text first, then at least one image; the
            // timeStamp and progress dialog are set up only when the text passes.
            case R.id.title_right:
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    timeStamp = MyApplication.getCtx().getApplicationContext()
                            .getSharedPreferences("loginToken", MODE_PRIVATE)
                            .getString("mobile", "");
                    // The mobile number from the "loginToken" preferences (empty if absent)
                    // followed by AudioManager.timeStamp() keys the uploads and is later sent with
                    // the text.
                    timeStamp = timeStamp + AudioManager.timeStamp();
                    if (medialist.size() != 0) { //上传图片

                        buildProgressDialog("努力上传中");
                        // The dialog opened above stays up until the text request answers or an
                        // upload throws.
                        submitPhoto(timeStamp, dataBean.getId());
                    } else {
                        Toast toast = Toast.makeText(MobSDK.getContext(), "请上传最少一张图片后再发表", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same steps as title_right; a change to one should be made to both.
            case R.id.title_subit:
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    timeStamp = MyApplication.getCtx().getApplicationContext()
                            .getSharedPreferences("loginToken", MODE_PRIVATE)
                            .getString("mobile", "");
                    timeStamp = timeStamp + AudioManager.timeStamp();
                    if (medialist.size() != 0) { //上传图片

                        buildProgressDialog("努力上传中");
                        submitPhoto(timeStamp, dataBean.getId());
                    } else {
                        Toast toast = Toast.makeText(MobSDK.getContext(), "请上传最少一张图片后再发表", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends the text with the community name, tag, mobile and timeStamp as form fields, with label
     * always "0". It is called only from onEvent, once the upload count matches the image count,
     * and the request is tagged with this activity.
     */
    public void submitDynamicphoto(String timeStamp, int tag, String mobile) {
        String msg = mEditText.getText().toString();
        String label = "0";
        Map<String, String> param = new HashMap<>();
        param.put("tag", String.valueOf(tag));
        param.put("name", dataBean.getName());
        param.put("mobile", mobile);
        param.put("timeStamp", timeStamp);
        param.put("msg", msg);
        param.put("label", label);
        OkHttpUtils.post()
                .url("https://backend.example:9092/yuyin/dynamic/savevoicedynamic")
                .params(param)
                .build()
                .execute(new Callback<CommonResult>() {
                    @Override
                    public CommonResult parseNetworkResponse(Response response, int i) throws Exception {
                        // The body is read once as a string and mapped to CommonResult by Gson.
                        String string = response.body().string();
                        return new Gson().fromJson(string, CommonResult.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network failure the dialog closes but the screen stays open, so the
                        // user can send again.
                        cancelProgressDialog();
                        toastUtil = new ToastUtilNick(Activity_PhotoDynamic_Posting.this, R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(CommonResult commonResult, int i) {
                        cancelProgressDialog();
                        // Status "1001" closes the screen, shows the success toast and posts the
                        // community as JSON under type "1" on EventBus. Status "1002" closes the
                        // screen with the failure toast. Any other status only closes the dialog
                        // and leaves the screen open.
                        if (commonResult.getStatus().equals("1001")) {
                            finish();
                            toastUtil = new ToastUtilNick(Activity_PhotoDynamic_Posting.this, R.layout.toast_center, getResources().getString(R.string.yy_dynimicsendsuccess_note));
                            toastUtil.show(1000);
                            EventBus.getDefault().post(new EventBusParam("1", new Gson().toJson(dataBean)));
                        } else if (commonResult.getStatus().equals("1002")) {
                            finish();
                            toastUtil = new ToastUtilNick(Activity_PhotoDynamic_Posting.this, R.layout.toast_center, getResources().getString(R.string.yy_dynimicsendfailure_note));
                            toastUtil.show(1000);
                        }
                    }
                }, this);
    }

    /**
     * Resets the counter, then starts one upload per image, each keyed by the timeStamp plus its
     * index. For example, timeStamp "abc7" with three images gives the keys "abc70", "abc71" and
     * "abc72"; the timeStamp is also passed along.
     */
    public void submitPhoto(String timeStamp, int tag) {
        UploadUtilPhoto uploadUtilPhoto = new UploadUtilPhoto();
        editor.putInt("cishu", 0);
        editor.commit();
        int i = 0;
        for (Media media : medialist) {
            try {
                String key = timeStamp + i;
                uploadUtilPhoto.upload(new File(media.path), key, this, tag, timeStamp);
                i++;
            } catch (IOException e) {
                // The post cannot be sent without this image: the user is told and may send again.
                e.printStackTrace();
                // The loop stops at the first failing image; uploads already started for earlier
                // images are not undone.
                cancelProgressDialog();
                toastUtil = new ToastUtilNick(this, R.layout.toast_center, getResources().getString(R.string.yy_dynimicsendfailure_note));
                toastUtil.show(1000);
                return;
            }
        }
    }

    @Override
    public Object getOkhttpTag() {
        // Returns the activity, which is the same object submitDynamicphoto passes as its request
        // tag.
        return this;
    }

    @Override
    protected void onDestroy() {
        // EventBus keeps a subscriber until it unregisters, so this stops the destroyed activity
        // from receiving further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(JCEvent event) {
        //处理事件
        if (event.getEventType().equals(JCEvent.EventType.uploadPhoto)) {
            // Read fresh on every uploadPhoto event. With three images, events that arrive while
            // the count is 1 or 2 do nothing, and the one that arrives at 3 sends the text.
            int cishu = spuploadPhoto.getInt("cishu", 0);
            String mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", MODE_PRIVATE).getString("mobile", "");
            if (cishu == medialist.size()) {
                submitDynamicphoto(timeStamp, dataBean.getId(), mobile);
                // Resetting after sending keeps a later event at the same count from sending the
                // text a second time.
                editor.putInt("cishu", 0);
                editor.commit();
            }
        }
    }
}
