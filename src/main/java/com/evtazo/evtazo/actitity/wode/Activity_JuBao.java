/*
 * Lets the user report another user: they tick one or more reasons from a fixed list, pick a
 * screenshot from the gallery as evidence and submit. onCreate reads the reported user's phone
 * from the "jubaomobile" extra, then initView wires the title bar and image picker. initData fills
 * the reason list, where each tap toggles a row's check mark and adds or removes its name in
 * chosenReasons. The gallery result sets img_url, file and a preview bitmap. submitReport checks
 * that both a reason and an image were chosen, uploads the image under a generated name, then
 * posts the reasons and that name to the server.
 */
package com.evtazo.evtazo.actitity.wode;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.adapter.RBaseAdapter;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.SkillsModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.builder.PostFormBuilder;
import com.evtazo.evtazo.util.ParseFilePath;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.util.UploadCummunityUtilPhoto;
import com.mob.MobSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class Activity_JuBao extends BaseActivity implements View.OnClickListener {
    private View include;
    private RecyclerView recyclerView;
    private List<SkillsModel> skillsModelList = new ArrayList<>();
    private RBaseAdapter<SkillsModel> recyadapter;
    /**
     * Names of the ticked reasons, in tap order. They are joined with commas when the report is
     * submitted.
     */
    private List<String> chosenReasons = new ArrayList<>();
    private ImageView title_left, gridviewimg1, img_create;
    private ImageView imageView23;
    private TextView title_right, title_text, textView49;
    /**
     * img_url is the file path of the chosen screenshot and stays null until a pick succeeds.
     * submitReport uses it as the "image chosen" check.
     */
    private String mobile, img_url, path;
    private ToastUtilNick toastUtil;
    private ImageView title_subit;
    private UserModels userModels;
    private String jubaomobile = "";
    private Bitmap bitmap;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao);
        // Requires the intent to carry extras. The value is sent as "mobilebei", the reported
        // user's phone.
        jubaomobile = this.getIntent().getExtras().getString("jubaomobile");
        initView();
        initData();
    }

    private void initView() {
        include = findViewById(R.id.include);
        title_right = include.findViewById(R.id.title_right);
        title_subit = include.findViewById(R.id.title_subit);
        title_left = include.findViewById(R.id.title_left);
        title_text = include.findViewById(R.id.title_text);
        title_text.setText("举报");
        // The submit icon is hidden and the text "提交" in title_right is the submit button instead.
        title_subit.setVisibility(View.INVISIBLE);
        title_right.setText("提交");
        title_right.setOnClickListener(this);
        title_left.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        gridviewimg1 = findViewById(R.id.gridviewimg1);
        gridviewimg1.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                submitReport();
                break;
            case R.id.gridviewimg1:
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent.setAction(Intent.ACTION_GET_CONTENT);
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, 1);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any OK result is handled as an image pick, since requestCode is not checked. Cancelling
        // keeps the earlier selection.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Reads the MediaStore DATA column for the chosen image into path. The upload
                // itself uses img_url, resolved separately by ParseFilePath.
                Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
                //按我个人理解 这个是获得用户选择的图片的索引值
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst();

                //最后根据索引值获取图片路径
                path = cursor.getString(column_index);
                img_url = ParseFilePath.getPath(this,uri);
                file=new File(img_url);
                ContentResolver resolver = this.getContentResolver();
                bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);

                gridviewimg1.setImageBitmap(bitmap);


            } catch (Exception e) {
                // Any failure while resolving or decoding the image is only logged. Fields set
                // before the failing step keep their new values.
                Log.e("Exception", e.getMessage(), e);
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitReport() {
        // The reporter's mobile and sex come from the "loginToken" preferences, defaulting to ""
        // and -1 if no login was stored.
        SharedPreferences preferences = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", MODE_PRIVATE);
        mobile = preferences.getString("mobile", "");
        int sex = preferences.getInt("sex", -1);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("mobilebei", jubaomobile);
        params.put("sex", String.valueOf(sex));
        StringBuilder listreport = new StringBuilder();

        // Reasons are checked before the screenshot, so with neither chosen only the reasons toast
        // appears.
        if (chosenReasons.size() == 0) { //投诉内容不能为空判断
            Toast.makeText(getApplicationContext(), "举报内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (img_url == null) {//图片不能为空
            Toast.makeText(getApplicationContext(), "证明截图不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The upload name is the reporter's mobile plus AudioManager.timeStamp(), and the same
            // string is sent as photoUrl.
            String photoname=mobile+ AudioManager.timeStamp();

            try {
                // If the upload throws IOException, the stack trace is printed and the report is
                // still posted.
                UploadCummunityUtilPhoto.upload(file,photoname,MobSDK.getContext());
            } catch (IOException e) {
                e.printStackTrace();
            }

            for (String str : chosenReasons) {
                listreport.append(str + ",");
            }
            // Drops the trailing comma: ["A","B"] builds "A,B," and becomes "A,B". This branch is
            // only reached when chosenReasons is non-empty, so the length is at least 2 here.
            listreport.deleteCharAt(listreport.length() - 1);
            params.put("listreport", listreport.toString());
            params.put("photoUrl",photoname);
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.example:9092/yuyin/bangdan/report").params(params);

            postFormBuilder.build().execute(new com.evtazo.evtazo.okhttp.callback.Callback<ReturnIntModel>() {

                @Override
                public ReturnIntModel parseNetworkResponse(Response response, int i) throws Exception {
                    String s = response.body().string();
                    return new Gson().fromJson(s, ReturnIntModel.class);
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                    toastUtil.show(1000);
                }

                @Override
                public void onResponse(ReturnIntModel returnIntModel, int i) {
                    // Any parsed response closes the screen and shows the thank-you toast,
                    // whatever its status.
                    finish();
                    Toast.makeText(getApplicationContext(), "已收到您的举报信息，我们将尽快处理", Toast.LENGTH_SHORT).show();
                }
            }, this);

        }
    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }

    private void initData() {
        // A fixed JSON list of five report reasons, ids 1 to 5, parsed into SkillsModel objects.
        // Only skills_name is shown and sent.
        String str = "[{\"boo\":0,\"createtime\":1531976466,\"id\":1,\"sex\":0,\"skills_name\":\"发布情色内容\"},{\"boo\":0,\"createtime\":1531978438,\"id\":2,\"sex\":0,\"skills_name\":\"故意挂断电话\"},{\"boo\":0,\"createtime\":0,\"id\":3,\"sex\":0,\"skills_name\":\"骂人爆粗口\"},{\"boo\":0,\"createtime\":0,\"id\":4,\"sex\":0,\"skills_name\":\"找我索要礼物\"},{\"boo\":0,\"createtime\":0,\"id\":5,\"sex\":0,\"skills_name\":\"发布广告\"}]";
        skillsModelList = new Gson().fromJson(str, new TypeToken<List<SkillsModel>>() {
        }.getType());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyadapter = new RBaseAdapter<SkillsModel>(this, skillsModelList, R.layout.activity_wodelikeitem) {

            @Override
            public void convert(RViewHolder holder, SkillsModel item, int position) {

                ImageView imageView16 = (ImageView) holder.getView(R.id.imageView16);

                holder.setText(R.id.textView30, item.getSkills_name());
            }
        };
        recyadapter.setOnItemClickListener(new RBaseAdapter.OnItemClickListener() {
            @Override
            public void setmClickListener(View view, int position) {
                ImageView imageView16 = (ImageView) view.findViewById(R.id.imageView16);
                // The tapped row's check-mark visibility is the selection state. Visible means
                // selected, so the tap deselects and removes the name. Otherwise it selects and
                // adds the name.
                if (imageView16.getVisibility() == View.VISIBLE) {
                    imageView16.setVisibility(View.INVISIBLE);
                    // remove(Object) drops the first equal string. Reason names in the list are
                    // distinct, so each toggle removes exactly the entry it added.
                    chosenReasons.remove(skillsModelList.get(position).getSkills_name());
                } else {
                    imageView16.setVisibility(View.VISIBLE);
                    chosenReasons.add(skillsModelList.get(position).getSkills_name());
                }
            }
        });
        recyclerView.setAdapter(recyadapter);
    }
}
