/*
 * Lets the user create a topic from a name, an introduction and a picked image. Tapping the image
 * opens a content picker, and onActivityResult turns the chosen Uri into a file path (img_url,
 * file) and a preview bitmap. On submit, uploadcummunity checks the three inputs, uploads the file
 * under a key built from the stored mobile and a timestamp, and then posts the topic fields with
 * that same key to the save endpoint. The mobile is read once in onCreate and is used in both the
 * photo key and the request.
 */
package com.evtazo.evtazo.actitity.community;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonResult;
import com.evtazo.evtazo.util.ParseFilePath;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.util.UploadCummunityUtilPhoto;
import com.mob.MobSDK;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class Activity_Cummunity_Create extends BaseActivity implements View.OnClickListener {

    private EditText edit_jieshao, edit_name;
    private TextView mTextView, title_right, title_text, textView2;
    private Button button_tijiao;
    private ImageView gridviewimg1, title_subit, title_left;
    /**
     * Filled in onActivityResult from the media store DATA column; the upload is driven by img_url
     * and file, not by this value.
     */
    private String path;//图片路径
    /**
     * Filesystem path of the picked image, or null until a pick resolves to a file;
     * uploadcummunity refuses to submit while it is null.
     */
    private String img_url;
    private ToastUtilNick toastUtil;
    /**
     * Built from img_url whenever a pick succeeds and handed to the photo uploader; null when
     * img_url is null.
     */
    private File file;
    private Bitmap bitmap;
    private View include;
    /**
     * Login phone from the "loginToken" preferences, or "" when none is stored; used as the prefix
     * of the photo key.
     */
    private String mobile;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cummunitycreate);


        SharedPreferences preferences = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", MODE_PRIVATE);
        mobile = preferences.getString("mobile", "");
        initView();
    }

    private void initView () {

        // The shared title bar is reached through its include root, so its children are looked up
        // on that view and not on the activity.
        include = findViewById(R.id.constraintLayout10);

        title_right = include.findViewById(R.id.title_right);
        title_subit = include.findViewById(R.id.title_subit);
        title_left = include.findViewById(R.id.title_left);
        title_text = include.findViewById(R.id.title_text);

        title_text.setText("创建话题");


        // Only the back arrow of the shared title bar is used on this screen.
        title_right.setVisibility(View.INVISIBLE);
        title_subit.setVisibility(View.INVISIBLE);

        title_left.setOnClickListener(this);

        gridviewimg1 = (ImageView) findViewById(R.id.gridviewimg1);
        edit_jieshao = (EditText) findViewById(R.id.edit_jieshao);
        edit_name = (EditText) findViewById(R.id.edit_name);
        button_tijiao = (Button) findViewById(R.id.button_tijiao);
        button_tijiao.setOnClickListener(this);
        gridviewimg1.setOnClickListener(this);
    }


    @Override
    public void onClick (View v) {

        switch (v.getId()) {
            case R.id.button_tijiao:
                uploadcummunity();
                break;
            //选择图片

            case R.id.gridviewimg1:
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent.setAction(Intent.ACTION_GET_CONTENT);
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, 1);

                break;
            case R.id.title_left:
                //返回
                finish();
                break;
        }
    }


    /**
     * Checks name, then introduction, then image, and shows only the first failure.
     * TextUtils.isEmpty tests for zero length only, so a name of spaces passes.
     */
    private void uploadcummunity () {
        String name = edit_name.getText().toString();
        String introduction = edit_jieshao.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(), "话题名称不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(introduction)) {
            Toast.makeText(getApplicationContext(), "话题介绍不能为空", Toast.LENGTH_SHORT).show();
        } else if (img_url == null) {
            Toast.makeText(getApplicationContext(), "话题头像不能为空", Toast.LENGTH_SHORT).show();
        } else {

            String timeStamp = AudioManager.timeStamp();

            // The key is the mobile and the timestamp joined with no separator; with no stored
            // mobile it is the timestamp alone.
            String photoUrl = mobile + timeStamp;

            //1、上传头像信息
            try {
                // The same photoUrl goes into the save request below, which ties the uploaded
                // image to the topic record.
                UploadCummunityUtilPhoto.upload(file, photoUrl, this);
            } catch (IOException e) {
                // No topic is saved for a photo that was not uploaded: the user may send again.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "创建话题失败，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            }


            Map<String, String> dataStr = new HashMap<String, String>();
            dataStr.put("name", name);
            dataStr.put("introduction", introduction);
            dataStr.put("mobile", mobile);
            dataStr.put("photoUrl", photoUrl);

            OkHttpUtils

                    .post()
                    .url("https://api.topics.example:9092/yuyin/community/savecommunity")
                    .params(dataStr)
                    .build()
                    .execute(new Callback<CommonResult>() {


                                 @Override
                                 public CommonResult parseNetworkResponse (Response response, int id) throws Exception {

                                     // The body is read once as a string and parsed by Gson into
                                     // CommonResult before onResponse runs.
                                     String string = response.body().string();
                                     Gson gson = new Gson();
                                     return gson.fromJson(string, CommonResult.class);
                                 }

                                 @Override
                                 public void onError (Call call, Exception e, int id) {
                                     // On a network failure a centered custom toast shows for 1000
                                     // ms, and the screen stays open so the form can be sent
                                     // again.
                                     toastUtil = new ToastUtilNick(Activity_Cummunity_Create.this, R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                                     toastUtil.show(1000);
                                 }


                                 @Override
                                 public void onResponse (CommonResult response, int id) {

                                     // Only statuses "1001" and "1002" are handled; any other
                                     // status leaves the screen open with no message.
                                     if (response.getStatus().equals("1001")) {
                                         Log.i("创建话题成功，等待审核", "Success");

                                         //注意，使用MOb的吐司
                                         Toast.makeText(MobSDK.getContext(), "创建话题成功，等待审核", Toast.LENGTH_SHORT).show();
                                         Activity_Cummunity_Create.this.finish();

                                     } else if (response.getStatus().equals("1002")) {
                                         Log.i("创建话题失败，请稍后重试", "fill");

                                         //注意，使用MOb的吐司
                                         Toast.makeText(MobSDK.getContext(), "创建话题失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                         // The screen also closes on "1002", so trying again means
                                         // reopening it.
                                         Activity_Cummunity_Create.this.finish();

                                     }
                                 }


                             }

                            , this);

        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // A cancelled pick changes nothing, so any earlier selection and preview stay in place.
        if (resultCode == RESULT_OK) {
            Uri photoUri = data.getData();

            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = managedQuery(data.getData(), proj, null, null, null);
            // A provider may give no cursor or no data column.
            int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = actual_image_column_index < 0 || !actualimagecursor.moveToFirst() ? null : actualimagecursor.getString(actual_image_column_index);
            // Resolved separately from path, from the same Uri; only this result decides whether a
            // photo counts as chosen.
            img_url = ParseFilePath.getPath(this, photoUri);
            // With no file behind the photo, img_url stays null and the topic asks for a photo.
            file = img_url == null ? null : new File(img_url);
            ContentResolver resolver = getContentResolver();
            try {
                // The preview is decoded straight from the Uri, so it can appear even when img_url
                // is null. A decode failure is only logged and keeps the old preview.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);//显得到bitmap图片
                gridviewimg1.setImageBitmap(bitmap);
            } catch (Exception e) {
                Log.e("Exception", e.getMessage(), e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns this activity as the tag that the request builders in this class pass as the second
     * argument of execute.
     */
    @Override
    public Object getOkhttpTag () {
        return this;
    }

}
