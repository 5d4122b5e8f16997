/*
 * Runs a one-to-one chat between the current user (mobile) and a peer (to_mobile), both read from
 * the launching intent together with the peer's name, avatar path and per-minute price. onCreate
 * builds the views, loads the history through initdata and asks for recording and storage
 * permissions so the voice button can send clips. Text, picked images and recorded voice all go
 * through insertchat, which posts the message and appends the record the server sends back to
 * dataBeanList and the adapter. Pulling down at the top of the list fetches older pages with
 * addData and puts them at the front. EventBus events about this user, this peer or gifts trigger
 * a full reload, and sendnumber and unreadnumber decide whether an UpdateUnChat event is posted.
 */
package com.evtazo.evtazo.actitity.found;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioRecordButton1;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.MediaManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.PermissionHelper;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.adapter.RclyChatAdapter;
import com.evtazo.evtazo.model.EventBusChatParam;
import com.evtazo.evtazo.model.EventBusParam;
import com.evtazo.evtazo.model.ReturnChatModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonResultInt;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.JCManager;
import com.evtazo.evtazo.util.ParseFilePath;
import com.evtazo.evtazo.util.ReplyVoice;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.util.UploadCummunityUtilPhoto;
import com.mob.MobSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 私聊页面
 */
public class ActivityChat extends BaseActivity implements View.OnClickListener {
    /**
     * Reassigned by every callback that shows a toast, so it only ever holds the last toast
     * created.
     */
    private ToastUtilNick toastUtil;
    PermissionHelper mHelper;
    /**
     * Counts insertchat calls during this activity's life; onDestroy posts UpdateUnChat when it is
     * above zero.
     */
    private int sendnumber = 0;
    /**
     * Taken from the intent; while it is above zero, every successful initdata posts UpdateUnChat,
     * because it is never reset.
     */
    private int unreadnumber = 0;
    //聊天记录
    private List<ReturnChatModel.DataBean> dataBeanList = new ArrayList<ReturnChatModel.DataBean>();

    /**
     * Title bar container; the back button, avatar and title are looked up inside it rather than
     * in the whole layout.
     */
    private View include;
    private String to_nickname;
    /**
     * Used only to build the price label; a missing extra reads as 0.
     */
    private int call_duration;
    /**
     * Relative image path, appended to a fixed image host to build the avatar URL.
     */
    private String photoaddress;
    private String to_mobile;
    /**
     * The current user's number, while to_mobile is the peer's; both are sent with every history
     * request.
     */
    private String mobile;
    private Bitmap bitmap;
    private TextView title_text;
    private ConstraintLayout constraintLayout11;
    private ImageView title_left, imageView23, img_create, imageView24, imageView25, imageView26;
    private TextView textView49;
    private EditText detail_page_do_comment;
    private Button dialog_comment_bt;
    private RecyclerView recyclerView;
    private RclyChatAdapter recyadapter;
    private AudioRecordButton1 em_tv_btn;
    private SwipeRefreshLayout refreshLayout;
    private File file;
    private String img_url;
    private String path;
    /**
     * The "loginToken" preferences; this class reads only "sex" from them.
     */
    private SharedPreferences sp;
    private String TAG = "ActivityChat.class";
    /**
     * Y position of the last ACTION_DOWN seen by the item touch listener; a later move is compared
     * with it to detect a downward pull.
     */
    private float downY;
    /**
     * false while the text field is shown, true while the voice record button is shown instead.
     */
    private boolean change = false;//切换录音文字按钮
    /**
     * Set during a downward drag at the top of the list, acted on at ACTION_UP and cleared at the
     * start of addData.
     */
    private boolean canLoadMore = false;
    private boolean isRefresh = false;
    /**
     * Next page number for addData; it starts at 2 and goes up after every pull that triggers a
     * load, whether or not that page comes back empty.
     */
    int cishu = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read through the application context, so the preferences do not depend on this activity
        // instance.
        sp = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE); //文件名
        // Registered before any request is made and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_chat);
        // Assumes the intent carries extras; without them getExtras returns null and the reads
        // below throw.
        Bundle bundle = getIntent().getExtras();
        mobile = bundle.getString("mobile");
        to_nickname = bundle.getString("to_nickname");
        to_mobile = bundle.getString("to_mobile");
        photoaddress = bundle.getString("photoaddress");
        call_duration = bundle.getInt("call_duration");
        unreadnumber = bundle.getInt("unreadnumber");
        // The extras must be read first because initView uses to_nickname, photoaddress and
        // call_duration; initdata and showPopFormBottom then need the views it binds.
        initView();
        initdata();
        showPopFormBottom();

        /*监听上滑*/
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Only records where the finger went down, so the touch listener below can tell the
            // direction of the drag; returning false means it never takes over touches from the
            // items.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = e.getY();
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
       // Detects a pull at the top. For example, with downY 100, a move to y 160 while the list
       // cannot scroll up sets canLoadMore, and the release then loads page cishu with 10 items.
       recyclerView.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v, MotionEvent event) {
               switch (event.getAction()) {
                   case MotionEvent.ACTION_DOWN: //按下
                   break;
                   case MotionEvent.ACTION_MOVE: //滑动
                   float scrolledY = event.getY();
                   // canScrollVertically(-1) is false only when the list is already showing its
                   // first item.
                   boolean canscorlly = recyclerView.canScrollVertically(-1);
                   if(!canscorlly && scrolledY>downY) {
                      canLoadMore = true;
                   }
                   break;
                   case MotionEvent.ACTION_UP: //抬起
                       if(canLoadMore){
                           addData(cishu, 10);
                           //向上滑动，加载更多
                           cishu++;
                       }
                       break;
                   }
               // Returning false lets the RecyclerView still scroll normally on the same events.
               return false;
               }
           });
    }
    /**
     * Turns false after the first empty page; from then on pulls only show a toast and send no
     * request for the rest of this activity's life.
     */
    private boolean hasMoreData = true;
    /**
     * Fetches one older page of the conversation and puts it above the current messages; it needs
     * recyadapter to exist, which happens only after initdata succeeds.
     */
    private void addData(int pagenum,int pagesize) {
        // Cleared before anything else so that one release of the finger triggers at most one
        // request.
        canLoadMore = false;
        if(hasMoreData){
            Map<String, String> mapd = new HashMap<>();
            mapd.put("pageNum", String.valueOf(pagenum));
            mapd.put("pageSize", String.valueOf(pagesize));
            mapd.put("mobile", mobile);
            mapd.put("to_mobile", to_mobile);
            OkHttpUtils.post()
                    .url("https://chat-server.example:9092/yuyin/community/userChatList")
                    .params(mapd)
                    .build()
                    .execute(new Callback<ReturnChatModel>() {
                        @Override
                        public ReturnChatModel parseNetworkResponse(Response response, int id) throws Exception {
                            String string = response.body().string();
                            return new Gson().fromJson(string, ReturnChatModel.class);
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,
                                    getResources().getString(R.string.yy_wangluo_note));
                            toastUtil.show(1000);
                        }
                        @Override
                        public void onResponse(ReturnChatModel returnChatModel, int id) {

                            // Assumes the response always has a non-null data list; an empty list
                            // marks the end of the history.
                            if(returnChatModel.getData().size() == 0){
                                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,
                                        getResources().getString(R.string.yy_nonumber_note1));
                                toastUtil.show(1000);
                                hasMoreData = false;
                            }else{
                                // Inserted at index 0 in both the local list and the adapter's own
                                // list, so both keep the same oldest-first order.
                                dataBeanList.addAll(0,returnChatModel.getData());
                                recyadapter.addListTop(returnChatModel.getData());
                                recyadapter.notifyDataSetChanged();
                                // Scrolls to the old item count plus one; for example, 20 old
                                // messages and 10 new ones give 30 - 10 + 1 = 21.
                                recyclerView.getLayoutManager().scrollToPosition(dataBeanList.size()-returnChatModel.getData().size() + 1);
                            }

                        }
                    },ActivityChat.this);
        }else{
                toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,
                        getResources().getString(R.string.yy_nonumber_note));
                toastUtil.show(1000);

        }
    }

    /**
     * Loads the conversation without paging parameters and replaces everything shown; it is called
     * at startup and again by each event that means the chat or gifts changed.
     */
    private void initdata(){
        Map<String, String> mapd = new HashMap<>();
        mapd.put("mobile", mobile);
        mapd.put("to_mobile", to_mobile);

        OkHttpUtils.post()
                .url("https://chat-server.example:9092/yuyin/community/userChatList")
                .params(mapd)
                .build()
                .execute(new Callback<ReturnChatModel>() {
                    @Override
                    public ReturnChatModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnChatModel.class);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,
                                getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }
                    @Override
                    public void onResponse(ReturnChatModel returnChatModel, int id) {
                        // Clear-then-add makes each reload replace the list instead of adding
                        // duplicate messages.
                        dataBeanList.clear();
                        dataBeanList.addAll(returnChatModel.getData());
                        // A fresh adapter is built on every reload, and this is the only place
                        // recyadapter is created, so addData and insertchat callbacks rely on a
                        // first load having finished.
                        recyadapter = new RclyChatAdapter(ActivityChat.this);
                        recyadapter.addList(dataBeanList);
                        recyadapter.notifyDataSetChanged();
                        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityChat.this));
                        // Moves to the newest message, which is last because the list is kept
                        // oldest-first.
                        recyclerView.scrollToPosition(dataBeanList.size()-1);
                        recyclerView.setAdapter(recyadapter);
                        // Lets other screens refresh their unread counts now that this
                        // conversation has been opened.
                        if(unreadnumber > 0){
                            EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateUnChat));
                        }
                    }
                },ActivityChat.this);
    }

    /**
     * 点击页面其它区域关闭键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, if the focused view is an EditText and the touch lands outside the
        // input bar, the keyboard is hidden and any typed text is thrown away.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, constraintLayout11, ev)) {
                hideKeyboard(v.getWindowToken());
                detail_page_do_comment.setHint("说点什么吧");
                detail_page_do_comment.setText("");
            }
        }
        // The event is always passed on, so the touched view still gets it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_left:
                finish();
                break;
            case R.id.imageView23:
                Intent intent = new Intent(ActivityChat.this, ActivityDetails.class);
                Bundle bundle = new Bundle();
                bundle.putString("mobileone", to_mobile);
                // A missing value reads as -1, so anything other than 0 is sent as "男".
                int sex = sp.getInt("sex", -1);
                if (sex == 0) {
                    bundle.putString("sex", "女");
                } else {
                    bundle.putString("sex", "男");
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.imageView24:
                // Swaps the text field and the record button. Only visibility changes, so the
                // typed text survives the switch.
                if (change == false) {
                    em_tv_btn.setVisibility(View.VISIBLE);
                    detail_page_do_comment.setVisibility(View.INVISIBLE);
                    change = true;
                } else {
                    em_tv_btn.setVisibility(View.INVISIBLE);
                    detail_page_do_comment.setVisibility(View.VISIBLE);
                    change = false;
                }
                break;
            case R.id.dialog_comment_bt:
                // Type 0 with 0 seconds marks a text message. In this class 1 is voice (with its
                // length in seconds) and 2 is an uploaded image file name.
                insertchat(detail_page_do_comment.getText().toString(), 0, 0);
                break;
            // Both the call icon and the price label start the same status check before a call.
            case R.id.img_create:
            case R.id.textView49:
                switchStatus();
                break;
            case R.id.imageView25:
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putString("to_mobile", to_mobile);
                intent1.putExtras(bundle1);
                intent1.setClass(MobSDK.getContext(), ActivityGiftSend.class);
                startActivity(intent1);
                break;
            case R.id.imageView26:
                Intent intent3 = new Intent();
                intent3.setType("image/*");
                intent3.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1; onActivityResult looks only at the result code, not at this
                // number.
                startActivityForResult(intent3, 1);
                break;
        }
    }

    /**
     * Asks the server for the peer's state. 0 places the audio call, 1 shows a busy toast, and any
     * other value shows the do-not-disturb toast.
     */
    private void switchStatus() {

        Map<String, String> mapd = new HashMap<>();
        mapd.put("mobile", to_mobile);
        OkHttpUtils.post()
                .url("https://chat-server.example:9092/yuyin/user/getStateByMobile")
                .params(mapd)
                .build()
                .execute(new Callback<CommonResultInt>() {
                    @Override
                    public CommonResultInt parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, CommonResultInt.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,
                                getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(CommonResultInt commonResultInt, int id) {
                        int datayuyue = commonResultInt.getData();
                        if (datayuyue == 0) {
                            onAudioCall();
                        } else if (datayuyue == 1) {
                            Toast toast = Toast.makeText(MobSDK.getContext(), "对方正在通话中请稍后在拨", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(MobSDK.getContext(), "对方开启了勿扰模式,暂时不能给TA拨打电话呦", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }, this);

    }

    /**
     * Places an audio call to the peer through JCManager. It returns silently when the current
     * user's number is empty and shows an error toast when the call method returns false.
     */
    public void onAudioCall() {
        if (TextUtils.isEmpty(mobile))
            return;
        boolean res = JCManager.getInstance().call.call(to_mobile, false, null);
        if (!res) {
            Toast.makeText(MobSDK.getContext(), R.string.error_call_function, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks skip the upload and go straight to super.
        if (resultCode == RESULT_OK) {
            //1.获取照片路径
            //在相册里面选择好相片之后调回到现在的这个activity中
            Uri imageUri = data.getData(); //获取系统返回的照片的Uri
            //查询选择图片
            String[] filePathColumn = { MediaStore.Images.Media.DATA };//声明字段，查询全称路径。
            //查询我们需要的数据
            //第二个参数代表返回的列，第三个是查询条件，第四个是查询参数，一般为空，第五个是排序 。
            Cursor cursor = managedQuery(data.getData(), filePathColumn, null, null,
                    null);
            // A null cursor or no row means there is nothing to upload, so it returns early after
            // still calling super.
            if (cursor == null || !cursor.moveToFirst()) {
                //查不到这张图片，没有可上传的文件
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);

            // path keeps the DATA column value, while the upload below uses the path that
            // ParseFilePath resolves from the Uri.
            path = cursor.getString(columnIndex);//获得图片的内容。得到的是全称拍路径。比如：storage/emulate/0/......jpg
            img_url = ParseFilePath.getPath(this, imageUri);
            file = new File(img_url);
            // The file name is the user's number followed by a timestamp, and the same name is
            // sent as the message content so the message points at the uploaded file.
            String stringDate = AudioManager.timeStamp();
            String fileName = mobile + stringDate;
            // An IOException is only printed, and the type 2 message below is still sent.
            try {
                UploadCummunityUtilPhoto.upload(file, fileName, MobSDK.getContext());
            } catch (IOException e) {
                e.printStackTrace();
            }
            insertchat(fileName, 2, 0);
        }
        // Also reached after a successful pick, so super always runs once.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 插入聊天记录
     */
    public void insertchat(String content, int contenttype, int second) {
        // Incremented before the request, so sends that fail also count toward the UpdateUnChat
        // post in onDestroy.
        sendnumber ++;
        ReturnChatModel.DataBean dataBean = new ReturnChatModel.DataBean();
        dataBean.setMobile(mobile);
        dataBean.setTo_mobile(to_mobile);
        // 0 marks a message sent by the current user.
        dataBean.setWhosend(0);
        dataBean.setContent(content);
        dataBean.setContentType(contenttype);
        dataBean.setSecond(second);
        Map<String, String> map = new HashMap<>();
        // The whole bean goes as one JSON string under "chatmodel", with platform fixed to "1".
        map.put("chatmodel", new Gson().toJson(dataBean));
        map.put("platform", "1");

        OkHttpUtils.post()
                .url("https://chat-server.example:9092/yuyin/community/insertChat")
                .params(map)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReturnIntModel.class);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,
                                getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }
                    @Override
                    public void onResponse(ReturnIntModel returnIntModel, int id) {
                        // Hides the keyboard only after the server accepts the message.
                        hideKeyboard(getWindow().getDecorView().getWindowToken());
                        ReturnChatModel.DataBean dataBean;
                        // The response's data is parsed into the stored record and appended to the
                        // end of both lists, so what is shown is the server's version of the
                        // message.
                        dataBean = new Gson().fromJson(returnIntModel.getData(),ReturnChatModel.DataBean.class);
                        dataBeanList.add(dataBean);
                        recyadapter.addData(dataBean);
                        recyadapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(dataBeanList.size()-1);
                        // Only messages with 0 seconds (text and image) clear the input field;
                        // voice sends leave it as it is.
                        if(dataBean.getSecond() == 0){
                            detail_page_do_comment.setHint("说点什么吧");
                            detail_page_do_comment.setText("");
                        }
                    }
                },ActivityChat.this);
    }

    /**
     * Binds the views and click handlers. The title bar children are found inside include, and the
     * text watcher switches between the send button and the image picker.
     */
    private void initView() {

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        include = findViewById(R.id.include);
        title_left = include.findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        imageView23 = include.findViewById(R.id.imageView23);
        title_text = include.findViewById(R.id.title_text);
        title_text.setText(to_nickname);
        imageView23.setOnClickListener(this);
        // Loaded by Glide with a circle crop into the title bar avatar, which also opens the
        // peer's detail page.
        String mimg = "http://images.chat-server.example/" + photoaddress;
        Glide.with(MobSDK.getContext()).load(mimg).bitmapTransform(new CropCircleTransformation(MobSDK.getContext())).into(imageView23);
        img_create = (ImageView) findViewById(R.id.img_create);
        textView49 = (TextView) findViewById(R.id.textView49);
        // The label is the number followed by a per-minute coin unit, so 30 shows as "30金币/分钟".
        if (call_duration == 0) {
            textView49.setText(call_duration + "金币/分钟");
        } else {
            textView49.setText(call_duration + "金币/分钟");
        }
        textView49.setOnClickListener(this);
        img_create.setOnClickListener(this);
        detail_page_do_comment = (EditText) findViewById(R.id.detail_page_do_comment);

        constraintLayout11 = (ConstraintLayout) findViewById(R.id.constraintLayout11);//问答输入框
        imageView25 = (ImageView) findViewById(R.id.imageView25);
        imageView26 = (ImageView) findViewById(R.id.imageView26);

        dialog_comment_bt = (Button) findViewById(R.id.dialog_comment_bt);
        imageView24 = (ImageView) findViewById(R.id.imageView24);
        dialog_comment_bt.setOnClickListener(this);

        imageView26.setOnClickListener(this);
        imageView25.setOnClickListener(this);
        imageView24.setOnClickListener(this);   //切换按钮
        /**
         * 对文本框进行监视，也就是动态设置发布按钮与图片按钮
         */
        detail_page_do_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {//在调用这个方法之后，文本会有变化
                //这里输入之前的状态，也没什么变化
                Log.i(TAG, "输入文本之前的状态");
            }

            // An empty field shows the image picker and hides send; any text does the opposite, so
            // only one of the two can be tapped.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //这里是输入文字中的状态，count是输入字符数
                Log.i(TAG, "输入文字中的状态，count是输入字符数");
                Log.i(TAG, String.valueOf(detail_page_do_comment.getText()));
                if (TextUtils.isEmpty(detail_page_do_comment.getText())) {
                    dialog_comment_bt.setVisibility(View.INVISIBLE);
                    imageView26.setVisibility(View.VISIBLE);
                } else {
                    imageView26.setVisibility(View.INVISIBLE);
                    dialog_comment_bt.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //这里是输入文字后的状态
                Log.i(TAG, "输入文字后的状态");
                // Runs the same check again after the edit is applied, so the buttons match the
                // final text.
                if (TextUtils.isEmpty(detail_page_do_comment.getText())) {
                    dialog_comment_bt.setVisibility(View.INVISIBLE);
                    imageView26.setVisibility(View.VISIBLE);
                } else {
                    imageView26.setVisibility(View.INVISIBLE);
                    dialog_comment_bt.setVisibility(View.VISIBLE);
                }
            }
        });
        // Voice recording is handled by the finish listener that showPopFormBottom sets once
        // permission is granted.
        em_tv_btn = findViewById(R.id.em_voice_recode);
        em_tv_btn.setOnClickListener(this);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls strictly outside
     * the input bar's window bounds. For example, a bar at (0, 1800) sized 1080x150 spans y 1800
     * to 1950, so a touch at y 900 returns true; a touch exactly on an edge also counts as
     * outside.
     */
    private boolean isShouldHideKeyboard(View v, View edittext_layout, MotionEvent event) {
        if (edittext_layout != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            edittext_layout.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + edittext_layout.getHeight(),
                    right = left
                    + edittext_layout.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null layout, or focus on anything other than an EditText, never hides the keyboard.
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token, for example when nothing has focus, is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reloads when the message equals the current user's number; a null message would throw here.
     */
    @Subscribe
    public void onEventMainThread(EventBusParam event) {
        String msg = event.getMsg();
        if (msg.equals(mobile)) {
            initdata();
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusChatParam event) {
        // Reloads only for chat events whose sender is this peer, so messages from other
        // conversations are ignored.
        if (to_mobile.equals(event.getMchatModel().getMobile())) {
            initdata();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts once when anything was sent, so other screens can refresh their chat lists.
        if(sendnumber > 0){
            EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateUnChat));
        }
        sendnumber = 0;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Despite its name, this only requests recording and storage permissions. Recording stays
     * disabled until they are granted; on grant it installs the listener that uploads each
     * finished clip and sends it as a type 1 message.
     */
    public void showPopFormBottom() {
        em_tv_btn.setHasRecordPromission(false);
        mHelper = new PermissionHelper(this);
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音",
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {
                        em_tv_btn.setHasRecordPromission(true);
                        em_tv_btn.setAudioFinishRecorderListener((seconds, filePath, file, fileName) -> {

                            Record recordModel = new Record();
                            // The cast drops the fraction (3.9 becomes 3), and anything that
                            // rounds to 0 or less is sent as 1 second.
                            int res = (int) seconds;
                            recordModel.setSecond(res <= 0 ? 1 : res);
                            recordModel.setPath(filePath);
                            recordModel.setPlayed(false);
                            recordModel.setFile(file);
                            recordModel.setFileName(fileName);

                            // insertchat is inside the try, so if the upload throws, no message is
                            // sent.
                            try {
                                //调用上传接口
                                ReplyVoice.upload(recordModel.getFile(), fileName, MobSDK.getContext());
                                insertchat(fileName, 1, recordModel.getSecond());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void doAfterDenied(String... permission) {
                        em_tv_btn.setHasRecordPromission(false);
                        toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,
                                getResources().getString(R.string.yy_shouquan_note));
                        toastUtil.show(1000);
                    }
                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper can call doAfterGrand or doAfterDenied.
        mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        //停止播放音频
        MediaManager.release();
        super.onPause();
    }

    @Subscribe
    public void onEvent(JCEvent event) {
        // A gift update reloads the whole history; other event types are ignored here.
        if (event.getEventType() == JCEvent.EventType.UpdateGift) {
            //更新礼物数量
            initdata();
        }
    }

    /**
     * Returns the activity itself, the same object every request in this class passes as its tag.
     */
    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
