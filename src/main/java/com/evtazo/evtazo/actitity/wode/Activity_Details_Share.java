/*
 * Shows a share card for the user passed in by the launching screen and lets them save it as an
 * image or share it to WeChat. onCreate reads the UserModels extra, initView fills the nickname,
 * ID and avatar and turns on the card's drawing cache, and initData asks the server for a QR image
 * and skill labels to put on the card. Clicks on the save, WeChat and Moments options all go
 * through savePicture(int), which grabs the card's drawing cache into bmp and writes it to
 * external storage. The share paths then hand that same bmp to ShareSDK, so bmp is state shared
 * between saving and sharing.
 */
package com.evtazo.evtazo.actitity.wode;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.model.UserSkillRelationModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;
import com.nex3z.flowlayout.FlowLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class Activity_Details_Share extends BaseActivity implements View.OnClickListener {
    /**
     * View references are bound in initView. The user text views are written there once from
     * userModels.
     */
    private TextView textcancel,textView124,textView125;
    private UserModels userModels;
    private ImageView imageView61,imagedownload,aaa;
    private FlowLayout flexboxLayout;
    private ToastUtilNick toastUtil;
    private ConstraintLayout constraintLayout2,constraintLayout1201,constraintLayout1202,constraintLayout1203;
    private String sharename;
    /**
     * Bitmap of the card as last read from constraintLayout2's drawing cache. It is refreshed on
     * every save or share click and read by showSharewechat right after.
     */
    private Bitmap bmp;
    /**
     * Background colours for skill labels. buildLabel only indexes 0..2, so only the first three
     * entries are ever used.
     */
    private int[] coll = {R.color.coll_1, R.color.coll_2, R.color.coll_3, R.color.coll_4,
            R.color.coll_5, R.color.coll_6
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_share);
        // The launching intent must carry extras with a Serializable "usermodels" entry. Without
        // extras this line throws NullPointerException before any view is set up.
        userModels= (UserModels) this.getIntent().getExtras().getSerializable("usermodels");
        initView();
        initData();
    }

    private void initView() {
        //包含的控件
        textcancel=findViewById(R.id.textcancel);
        textView124=findViewById(R.id.textView124);
        textView125=findViewById(R.id.textView125);
        constraintLayout2=findViewById(R.id.constraintLayout2);
        constraintLayout1201=findViewById(R.id.constraintLayout1201);

        constraintLayout1202=findViewById(R.id.constraintLayout1202);
        constraintLayout1203=findViewById(R.id.constraintLayout1203);
        constraintLayout1203.setOnClickListener(this);
        constraintLayout1202.setOnClickListener(this);
        constraintLayout1201.setOnClickListener(this);
        imageView61=findViewById(R.id.imageView61);
        imagedownload=findViewById(R.id.imagedownload);
        flexboxLayout=findViewById(R.id.flexboxLayout);
        textcancel.setOnClickListener(this);
        textView124.setText(userModels.getNickname());
        textView125.setText("ID:"+userModels.getUserid());
        Glide.with(Activity_Details_Share.this)
                .load(userModels.getPhoto_address())
                .error(R.mipmap.default_select_photo)
                .into(imageView61);
        // The card layout caches its rendered pixels so that later getDrawingCache() calls in
        // savePicture return a bitmap of the card as it then looks, including the QR image and
        // labels added by initData.
        constraintLayout2.setDrawingCacheEnabled(true);
        constraintLayout2.buildDrawingCache();

    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.textcancel:
                finish();
                break;
            case R.id.title_left:
                finish();
                break;
            /*-----------------------------动态布局图片保存选项---------------------*/
            case R.id.constraintLayout1201:
                // Flag 0 marks an explicit save, so a success toast is shown after writing.
                savePicture(0);
                break;
            case R.id.constraintLayout1202:
                showSharewechat(Wechat.NAME);
                break;
            case R.id.constraintLayout1203:
                showSharewechat(WechatMoments.NAME);
                break;
        }
    }
    /**
     * 微信、朋友圈分享
     */
    private void showSharewechat(String platformName) {
        // Refreshes bmp from the current card and writes a copy to storage with flag 1, so no
        // toast appears, before the same bmp is shared.
        savePicture(1);

        // 设置分享的内容
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);//设置为分享图片
        sp.setImageData(bmp);
        sp.setText("扫码加好友");
        sp.setTitle("title标题");

        // platformName is either Wechat.NAME, which shares to a chat, or WechatMoments.NAME, which
        // posts to Moments, as chosen in onClick.
        Platform wechat = ShareSDK.getPlatform(platformName);

        // The listener only logs the outcome under the tag "ssss". The user gets no on-screen
        // result for success, failure or cancel.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("ssss", "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("ssss", "分享失败" + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("ssss", "分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * 截图
     */
    private void savePicture(int sharing) {

        // Reads the cache enabled in initView. The returned bitmap may be null, which the overload
        // below checks.
        bmp= constraintLayout2.getDrawingCache();

        // The name is the current time in milliseconds followed by "share.png", so each click
        // writes a new file rather than overwriting an earlier one.
        sharename=new Date().getTime()+"share.png";

        // 保存图片

        savePicture(bmp, sharename,sharing);
    }

    /**
     * 截图
     * @param layoutID
     * @return
     */
    public Bitmap getViewBitmap(int layoutID){
        // Inflates the layout with no parent and measures it with an UNSPECIFIED spec of 0 on both
        // axes, so the view takes its natural content size. It is then laid out at (0,0) and its
        // drawing cache is returned.
        Bitmap bitmap;
        //将布局文件转换为View
        View view = getLayoutInflater().inflate(layoutID,null);
        int intWight = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        view.measure(intWight,intWight);
        //设置view大小
        //指定View的布局大小和位置
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        //获取View的缓存图像
        view.buildDrawingCache();
        bitmap = view.getDrawingCache();

        return bitmap;
    }

    private void initData() {
        // The server is sent platform "1" and the user's phone number. It answers with a QR image
        // location in data and a JSON list of skills in tips.
        Map<String,String> maps =new HashMap<>();
        maps.put("platform","1");
        maps.put("mobile",userModels.getPhone());
        OkHttpUtils.post()
                .url("https://app.example:9092/yuyin/version/getQrCodeDownload")
                .params(maps)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int i) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The network failure toast is built with the MobSDK context and shown for
                        // 1000 ms.
                        toastUtil= new ToastUtilNick(MobSDK.getContext(),R.layout.toast_center,getResources().getString(R.string.yy_wangluo_note));

                        toastUtil.show(1000);
                    }

                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onResponse(ReturnIntModel returnIntModel, int i) {
                        // Only status "1001" counts as success. Any other status shows the "try
                        // later" toast and leaves the QR image and labels empty.
                        if (returnIntModel.getStatus().equals("1001")) {
                            String data = returnIntModel.getData();
                            Glide.with(Activity_Details_Share.this)
                                    .load(data)
                                    .error(R.mipmap.default_select_photo)
                                    .into(imagedownload);

                            String tips= returnIntModel.getTips();
                            // tips is parsed as a JSON array of UserSkillRelationModel. A null
                            // result here would make the loop below throw.
                            List<UserSkillRelationModel> skillsModelList=new Gson().fromJson(tips
                                    ,new TypeToken<List<UserSkillRelationModel>>(){}.getType());
                            int i1=0;
                            // At most two labels are added. After the first, i1 is 1 and the loop
                            // goes on. After the second, i1 is 2, which is greater than 1, so it
                            // breaks.
                            for (UserSkillRelationModel item:skillsModelList) {
                                TextView label =buildLabel(item.getSkills_name());
                                flexboxLayout.addView(label);
                                i1++;
                                if (i1>1){
                                    break;
                                }
                            }

                        } else {
                            toastUtil= new ToastUtilNick(MobSDK.getContext(),R.layout.toast_center,getResources().getString(R.string.yy_shaohou_note));
                            toastUtil.show(1000);
                        }
                    }
                },this);
    }

    @SuppressLint("ResourceAsColor")
    private TextView buildLabel(String item) {
        TextView label = new TextView(MobSDK.getContext());
        label.setText(item);
        label.setTextColor(MobSDK.getContext().getResources().getColor(R.color.yy_wz));
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding_5 = (int) dpToPx(5);
        int padding_3 = (int) dpToPx(3);
        label.setPadding(padding_5, padding_3, padding_5, padding_3);
        label.setBackgroundResource(R.drawable.label_bg);
        GradientDrawable shape = (GradientDrawable) label.getBackground();
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, picking coll_1, coll_2 or coll_3 at random for each label's
        // fill colour.
        shape.setColor(MobSDK.getContext().getResources().getColor(coll[random.nextInt(3)]));
        return label;
    }
    /**
     * Converts dp to pixels with the screen density. For example, 5dp at density 2.0 is 10.0px,
     * and callers truncate it with an int cast.
     */
    private float dpToPx(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, this.getResources().getDisplayMetrics());
    }

    public void savePicture(Bitmap bm, String fileName,int sharing) {
        Log.i("xing", "savePicture: ------------------------");
        // A null drawing cache ends the save here with only a log line, so no file is written and
        // no toast is shown.
        if (bm == null) {
            Log.i("xing", "savePicture: ------------------图片为空------");
            return;
        }

        // Files go into a "test" folder at the root of external storage, which is created with any
        // missing parents on first use.
        File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/test");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(dirFile, fileName);
        try {
            if(!myCaptureFile.exists()){
                myCaptureFile.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                    myCaptureFile));
            // The bytes are JPEG at quality 90, whatever the file name says.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the method returns before the toast, so the user sees no success
            // message.
            return;
        }

        // Only the explicit save path passes 0. The share path passes 1 and saves silently.
        if(sharing==0){
            Toast.makeText(this,"保存成功!",Toast.LENGTH_SHORT).show();
        }

    }
}
