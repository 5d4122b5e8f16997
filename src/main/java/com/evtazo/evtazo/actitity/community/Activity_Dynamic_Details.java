/*
 * Shows one community post with its comments in a pull-to-refresh list and lets the user add a
 * text or voice comment, either top-level or as a reply to an existing comment. onCreate reads the
 * post and its community from the intent extras. It builds the views, then fetches page one, which
 * creates the adapter, and finally binds item clicks according to the post's label. Scrolling to
 * the end fetches later pages using the counter cishu, and refresh clears the comments and repeats
 * that start-up sequence. A text reply raises the keyboard and sets itemIsEnable. While that flag
 * is set, item clicks are ignored and a tap outside the input bar hides the keyboard; the flag is
 * cleared half a second after hiding.
 */
package com.evtazo.evtazo.actitity.community;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtazo.evtazo.BaseActivity;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioRecordButton1;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.PermissionHelper;
import com.evtazo.evtazo.adapter.RclyPhotoXiangQingAdapter;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnCummentModel;
import com.evtazo.evtazo.model.ReturnCummentjk;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;
import com.evtazo.evtazo.model.StatisticalModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.LoadMoreForRecyclerView;
import com.evtazo.evtazo.util.PopUtils;
import com.evtazo.evtazo.util.ReplyVoice;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.mob.MobSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own refresh listener and as the click listener for the title bar, the text send
 * button and the voice entry. It also serves as the tag for every request it sends.
 */
public class Activity_Dynamic_Details extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RclyPhotoXiangQingAdapter rclyPhotoAdapter;
    private ReturnDynamicModelTest dynamicone;
    private CommunityModel.DataBean cummunityone;
    /**
     * Comments loaded so far, in display order. Adapter row p (p ≥ 1) maps to index p - 1, because
     * row 0 is the post itself. The same instance is handed to the adapter in addList and is
     * emptied on refresh.
     */
    private final List<ReturnCummentModel.DataBean> returncumbean = new ArrayList<>();
    /**
     * Holds the post as a single element for the adapter's header row. It is rebuilt on each
     * initData call.
     */
    private List<ReturnDynamicModelTest> list;

    private EditText bt_comment;
    private Button dialog_comment_bt;
    private ToastUtilNick toastUtil;
    private ConstraintLayout constraintLayout11;
    private ConstraintLayout constraintLayout12;
    private ConstraintLayout constraintLayout1;
    private InputMethodManager imn;
    /**
     * True from show_Reply until 500 ms after hideKeyboard. While true, item clicks return early
     * and dispatchTouchEvent watches for taps outside the text bar.
     */
    private boolean itemIsEnable;
    private PopupWindow voicePopWindow;
    private PopUtils.PopBuilder voicePopBuilder;
    private TextView iea_tv_voicetime1;
    private TextView textView77;
    private AudioRecordButton1 em_tv_btn;
    PermissionHelper mHelper;
    /**
     * Comment being replied to by text. A fresh bean with a null nickname means the next text
     * comment is top-level rather than a reply.
     */
    private ReturnCummentModel.DataBean submitcumment = new ReturnCummentModel.DataBean();
    /**
     * Voice counterpart of submitcumment. Each way of opening the voice popup resets it or sets it
     * before the user can press submit.
     */
    private ReturnCummentModel.DataBean submitvoicecumment = new ReturnCummentModel.DataBean();
    private TextView textvoice;
    private View include;
    private TextView title_right;
    private ImageView title_subit;
    private ImageView title_left;
    private TextView title_text;
    /**
     * Last finished recording. It is replaced in the recorder's finish listener and uploaded when
     * the popup's submit button is pressed.
     */
    private Record recordModel = new Record();
    private boolean change = false;
    private boolean canLoadMore = false;
    /**
     * Guards onRefresh so that a second pull during the one-second delay does not queue another
     * reload.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are required, because initView and initData dereference dynamicone and
        // cummunityone right away.
        Bundle bundle = getIntent().getExtras();
        dynamicone = (ReturnDynamicModelTest) bundle.getSerializable("dynamicone");
        cummunityone = (CommunityModel.DataBean) bundle.getSerializable("cummunityone");
        setContentView(R.layout.photo_xiangqing);
        // The order matters. initView reads the post label to choose the input bar, and initData
        // creates the adapter that initAdapter then binds listeners to.
        initView();
        initRefreshLayout();
        initData(1, 10);
        initAdapter();
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initAdapter() {
        // Label 0 posts take text comments through the keyboard. Any other label opens the voice
        // recording popup instead.
        if (dynamicone.getLabel() == 0) {
            rclyPhotoAdapter.setOnItemClickListener(new RclyPhotoXiangQingAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    if (itemIsEnable) {
                        return;
                    }
                    // Row 0 is the post header, so clicking it starts a top-level comment. Other
                    // rows target their comment; for example, position 3 replies to
                    // returncumbean.get(2).
                    if (position == 0) {
                        show_Reply("说点什么吧");
                    } else {
                        show_Reply("回复:" + returncumbean.get(position - 1).getNickName());
                        // Stored so that submitcomments fills the reply fields from this comment's
                        // mobile and nickname.
                        submitcumment = returncumbean.get(position - 1);
                    }
                }
            });
        } else {
            rclyPhotoAdapter.setOnItemClickListener(new RclyPhotoXiangQingAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    if (itemIsEnable) {
                        return;
                    }
                    if (position == 0) {
                        // A fresh bean has a null nickname, so submitvoicecomments sends this as a
                        // top-level comment.
                        submitvoicecumment = new ReturnCummentModel.DataBean();
                        showDialog(view);
                    } else {
                        showDialog(view);
                        submitvoicecumment = returncumbean.get(position - 1);
                    }
                }
            });
        }
    }

    /**
     * Fetches page pageNum with the same parameters as initData and appends each returned comment
     * through the adapter at the current end index. It does not touch the post statistics.
     */
    private void addData(int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>(); // 注意此处，测是用Map来传递参数
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("community_id", String.valueOf(cummunityone.getId()));
        params.put("label", String.valueOf(dynamicone.getLabel()));
        params.put("dynamic_id", String.valueOf(dynamicone.getId()));
        OkHttpUtils.post().url("https://server.example:9092/yuyin/community/selectcummentphotoById").
                params(params).
                build().execute(new Callback<ReturnCummentModel>() {
            @Override
            public ReturnCummentModel parseNetworkResponse(Response response, int id) throws Exception {
                String results = response.body().string();
                Gson gson = new Gson();
                return gson.fromJson(results, ReturnCummentModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnCummentModel model, int id) {
                // An empty page only shows a toast. Because cishu was already advanced by the
                // load-more listener, the next scroll asks for the page after this one.
                if (model.getData().size() == 0) {
                    toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_numorepinglun_note));
                    toastUtil.show(1000);
                } else {
                    // i runs from 1 to size and reads item i - 1, so every returned comment is
                    // added in server order.
                    for (int i = 1; i <= model.getData().size(); i++) {
                        rclyPhotoAdapter.addData(returncumbean.size(), model.getData().get(i - 1));
                    }
                    rclyPhotoAdapter.notifyDataSetChanged();
                }
            }
        }, this);
    }

    /**
     * Creates a new adapter on each call, so a refresh replaces the old one. Only a response in
     * the 1001 branch installs the layout manager, load-more listener and adapter. Until then the
     * list stays without an adapter, and any status other than the two checked is ignored
     * silently.
     */
    private void initData(int pageNum, int pageSize) {
        rclyPhotoAdapter = new RclyPhotoXiangQingAdapter(this, cummunityone.getName(), 1);
        list = new ArrayList<>();
        Map<String, String> params = new HashMap<>(); // 注意此处，测是用Map来传递参数
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("community_id", String.valueOf(cummunityone.getId()));
        params.put("label", String.valueOf(dynamicone.getLabel()));
        params.put("dynamic_id", String.valueOf(dynamicone.getId()));


        OkHttpUtils.post().
                url("https://server.example:9092/yuyin/community/selectcummentphotoById").
                params(params).
                build().execute(new Callback<ReturnCummentModel>() {
            @Override
            public ReturnCummentModel parseNetworkResponse(Response response, int id) throws Exception {
                String results = response.body().string();
                Gson gson = new Gson();
                return gson.fromJson(results, ReturnCummentModel.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_nonumber_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnCummentModel model, int id) {

                if (model.getStatus().equals("1002")) {
                    toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_jiazaifalure_note));
                    toastUtil.show(1000);
                } else if (model.getStatus().equals("1001")) {
                    // The tips field carries a JSON string of counts. Those counts overwrite the
                    // post's like, comment and view numbers before the header row is built.
                    StatisticalModel statisticalModel = new Gson().fromJson(model.getTips(), StatisticalModel.class);
                    dynamicone.setLikenumber(statisticalModel.getFatiennumber());
                    dynamicone.setDynumber(statisticalModel.getPinglunnumber());
                    dynamicone.setClicknumber(statisticalModel.getYuedunumber());
                    returncumbean.addAll(model.getData());
                    list.add(dynamicone);
                    rclyPhotoAdapter.addList(list, returncumbean, cummunityone);
                    rclyPhotoAdapter.notifyDataSetChanged();
                    recyclerView.setLayoutManager(new LinearLayoutManager(Activity_Dynamic_Details.this));
                    // Page 1 has just been loaded, so the first end-of-list event requests page
                    // cishu = 2 and advances it to 3. The counter advances even if that request
                    // later fails or returns nothing.
                    new LoadMoreForRecyclerView(recyclerView, new LoadMoreForRecyclerView.LoadMoreListener() {
                        @Override
                        public void loadListener() {
                            canLoadMore = true;
                            if (canLoadMore) {
                                addData(cishu, 10);
                                cishu++;
                            }

                        }
                    });
                    recyclerView.setAdapter(rclyPhotoAdapter);
                }

            }
        }, this);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        bt_comment = findViewById(R.id.detail_page_do_comment);
        constraintLayout11 = findViewById(R.id.constraintLayout11);
        constraintLayout12 = findViewById(R.id.constraintLayout12);
        // INVISIBLE rather than GONE keeps the hidden bar's space in the layout, so both modes
        // keep the same layout space.
        if (dynamicone.getLabel() == 0) {
            constraintLayout11.setVisibility(View.VISIBLE);
            constraintLayout12.setVisibility(View.INVISIBLE);
        } else {
            constraintLayout12.setVisibility(View.VISIBLE);
            constraintLayout11.setVisibility(View.INVISIBLE);
        }
        bt_comment.setOnClickListener(this);
        dialog_comment_bt = findViewById(R.id.dialog_comment_bt);
        dialog_comment_bt.setOnClickListener(this);

         /*软键盘*/
        bt_comment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                //获取键盘高度
                Log.e("TAG", r.bottom + "#" + screenHeight);
                int keyboardHeight = screenHeight - r.bottom;
                //阀值设置为屏幕高度的1/3
                int threshold = screenHeight / 3;
            }
        });
        // The title bar is an included layout, so its children are looked up through include.
        // Otherwise ids shared with other layouts could resolve to the wrong view.
        include = findViewById(R.id.constraintLayout7);
        title_right = include.findViewById(R.id.title_right);
        title_subit = include.findViewById(R.id.title_subit);
        title_left = include.findViewById(R.id.title_left);
        title_text = include.findViewById(R.id.title_text);
        title_text.setText("动态详情");
        title_right.setText("转发");
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_subit.setOnClickListener(this);
        title_subit.setVisibility(View.INVISIBLE);
        recyclerView = findViewById(R.id.recyclerView);
        textvoice = findViewById(R.id.textvoice);
        textvoice.setOnClickListener(this);
    }

    /**
     * 显示输入框弹出键盘
     */
    private void show_Reply(String hint) {
        // The flag is set first so that list taps are ignored while the reply is being typed. It
        // also makes dispatchTouchEvent start watching for outside taps.
        itemIsEnable = true;
        bt_comment.setHint(hint);
        bt_comment.setFocusable(true);
        bt_comment.requestFocus();
        imn = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so this shows the keyboard when it is hidden.
        imn.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        // title_right has no action yet. em_tv_btn is also registered here in showDialog, but no
        // case matches its id, so its clicks fall through with no effect.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                break;
            // Only the text send button from the activity layout reaches here. The popup's button
            // of the same id gets its own listener in showDialog.
            case R.id.dialog_comment_bt:
                submitcomments();
                break;
            case R.id.textvoice:
                // A fresh bean makes the recording from this entry a top-level voice comment.
                submitvoicecumment = new ReturnCummentModel.DataBean();
                showDialog(v);
                break;
        }
    }

    public void showDialog(View v) {
        // Opens a 600 by 400 popup anchored at v, bottom and horizontally centred. setUplistener
        // captures the popup's views into fields that the recorder callbacks and
        // submitvoicecomments use later.
        new PopUtils(this, R.layout.activity_voice_cummunt, 600, 400, v,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, new PopUtils.ClickListener() {

            @Override
            public void setUplistener(PopUtils.PopBuilder builder, PopupWindow window) {

                voicePopWindow = window;
                voicePopBuilder = builder;
                constraintLayout1 = builder.getView(R.id.constraintLayout1);
                iea_tv_voicetime1 = builder.getView(R.id.iea_tv_voicetime1);
                textView77 = builder.getView(R.id.textView77);
                em_tv_btn = builder.getView(R.id.em_voice_recode);
                builder.getView(R.id.dialog_comment_bt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The upload runs first. If it throws IOException the comment is not
                            // posted, so a failed upload leaves nothing referring to a missing
                            // file.
                            ReplyVoice.upload(recordModel.getFile(), recordModel.getFileName(), MobSDK.getContext());
                            submitvoicecomments();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }) {
        };
        // em_tv_btn is read right after the PopUtils constructor, so setUplistener must already
        // have run by this point.
        em_tv_btn.setOnClickListener(this);
        showPopFormBottom();
    }

    /**
     * Builds a voice comment whose content is the recorded file name and whose second is its
     * duration. It posts the comment with label "1" and mobile read from the loginToken
     * preferences, defaulting to an empty string. A null target nickname sends it as top-level
     * (reply 0); otherwise it is a reply carrying the target's mobile and nickname.
     */
    private void submitvoicecomments() {
        ReturnCummentModel.DataBean comment = new ReturnCummentModel.DataBean();
        String mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", "");
        comment.setMobile(mobile);
        comment.setContent(recordModel.getFileName());
        comment.setSecond(recordModel.getSecond());
        comment.setDynamic_id(dynamicone.getId());
        if (submitvoicecumment.getNickName() == null) {
            comment.setReply(0);
        } else {
            comment.setReply(1);
            comment.setTo_mobile(submitvoicecumment.getMobile());
            comment.setTo_nickName(submitvoicecumment.getNickName());
        }
        Map<String, String> params = new HashMap<>(); // 注意此处，测是用Map来传递参数
        params.put("community_id", String.valueOf(cummunityone.getId()));
        params.put("cumment", new Gson().toJson(comment));
        params.put("label", "1");

        OkHttpUtils.post().
                url("https://server.example:9092/yuyin/community/cummentjk").
                params(params).
                build().execute(new Callback<ReturnCummentjk>() {
            @Override
            public ReturnCummentjk parseNetworkResponse(Response response, int id) throws Exception {
                String results = response.body().string();
                Gson gson = new Gson();
                return gson.fromJson(results, ReturnCummentjk.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                toastUtil.show(1000);
            }

            @Override
            public void onResponse(ReturnCummentjk cummentjk, int id) {
                if (cummentjk.getStatus().equals("1002")) {
                    toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_jiazaifalure_note));
                    toastUtil.show(1000);
                } else if (cummentjk.getStatus().equals("1001")) {
                    toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_pinglunsuccess_note));
                    toastUtil.show(1000);
                    // The reply target is reset before appending the server-returned comment at
                    // the end. The popup is then dismissed through its builder.
                    submitvoicecumment = new ReturnCummentModel.DataBean();
                    rclyPhotoAdapter.addData(returncumbean.size(), cummentjk.getData());
                    voicePopBuilder.dismiss();
                }

            }
        }, this);
    }

    public void showPopFormBottom() {
        // Recording is disabled until the permission request grants both record and storage
        // access. Denial also leaves it disabled.
        em_tv_btn.setHasRecordPromission(false);
        mHelper = new PermissionHelper(this);
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音", new PermissionHelper.PermissionListener() {
            @Override
            public void doAfterGrand(String... permission) {
                em_tv_btn.setHasRecordPromission(true);
                em_tv_btn.setAudioFinishRecorderListener((seconds, filePath, file, fileName) -> {
                    //录音成功
                    recordModel = new Record();
                    // A duration that truncates to 0 or less is stored as 1, so even a very short
                    // recording shows a length of at least one second.
                    recordModel.setSecond((int) seconds <= 0 ? 1 : (int) seconds);
                    recordModel.setPath(filePath);
                    recordModel.setPlayed(false);
                    recordModel.setFile(file);
                    recordModel.setFileName(fileName);
                    // The duration row and its label only become visible once a recording exists.
                    constraintLayout1.setVisibility(View.VISIBLE);
                    textView77.setVisibility(View.VISIBLE);
                    iea_tv_voicetime1.setText(recordModel.getSecond() + "");

                });
            }

            @Override
            public void doAfterDenied(String... permission) {
                em_tv_btn.setHasRecordPromission(false);
                toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_shouquan_note));
                toastUtil.show(1000);
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Sends the typed text as a label "0" comment with second 0. Empty input stops early with a
     * toast and sends nothing. The reply fields follow the same null-nickname rule as voice
     * comments.
     */
    private void submitcomments() {
        String content = bt_comment.getText().toString();
        if (content.isEmpty()) {
            toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_shurunokong_note));
            toastUtil.show(1000);
        } else {
            ReturnCummentModel.DataBean comment = new ReturnCummentModel.DataBean();

            String mobile = MyApplication.getCtx().getApplicationContext().getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("mobile", "");
            comment.setMobile(mobile);
            comment.setContent(content);
            comment.setDynamic_id(dynamicone.getId());
            comment.setSecond(0);
            if (submitcumment.getNickName() == null) {
                comment.setReply(0);
            } else {
                comment.setReply(1);
                comment.setTo_mobile(submitcumment.getMobile());
                comment.setTo_nickName(submitcumment.getNickName());
            }
            Map<String, String> params = new HashMap<>(); // 注意此处，测是用Map来传递参数
            params.put("community_id", String.valueOf(cummunityone.getId()));
            params.put("cumment", new Gson().toJson(comment));
            params.put("label", "0");

            OkHttpUtils.post().
                    url("https://server.example:9092/yuyin/community/cummentjk").
                    params(params).
                    build().execute(new Callback<ReturnCummentjk>() {
                @Override
                public ReturnCummentjk parseNetworkResponse(Response response, int id) throws Exception {
                    String results = response.body().string();
                    Gson gson = new Gson();
                    return gson.fromJson(results, ReturnCummentjk.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                    toastUtil.show(1000);
                }

                @Override
                public void onResponse(ReturnCummentjk cummentjk, int id) {
                    if (cummentjk.getStatus().equals("1002")) {
                        toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_jiazaifalure_note));
                        toastUtil.show(1000);
                    } else if (cummentjk.getStatus().equals("1001")) {
                        toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_pinglunsuccess_note));
                        toastUtil.show(1000);
                        // The keyboard is hidden through the focused view's window token. This
                        // relies on some view still holding focus when the response arrives.
                        View view = getCurrentFocus();
                        IBinder token = view.getWindowToken();
                        hideKeyboard(token);
                        // The hint, text and reply target are all reset, so the next comment
                        // starts as a top-level comment.
                        bt_comment.setHint("说点什么吧");
                        bt_comment.setText("");
                        submitcumment = new ReturnCummentModel.DataBean();
                        rclyPhotoAdapter.addData(returncumbean.size(), cummentjk.getData());
                    }

                }
            }, this);
        }
    }

    /**
     * Next page number for load-more. It starts at 2 because initData loads page 1, and onRefresh
     * resets it to 2.
     */
    int cishu = 2;

    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            // The reload runs after a one-second delay. isRefresh stays true until the runnable
            // finishes, so pulls made in that window are ignored.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refreshLayout.setRefreshing(false);
                    // Passing the list to its own removeAll empties it, so initData starts from an
                    // empty comment list.
                    returncumbean.removeAll(returncumbean);
                    initData(1, 10);
                    // initData has just built a new adapter synchronously, so the click listener
                    // must be bound again or rows would not respond.
                    initAdapter();
                    toastUtil = new ToastUtilNick(Activity_Dynamic_Details.this, R.layout.toast_center, getResources().getString(R.string.yy_referse_note));
                    toastUtil.show(1000);
                    isRefresh = false;
                    cishu = 2;
                }
            }, 1000);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Outside reply mode, touches pass straight through untouched.
        if (!itemIsEnable) {
            return super.dispatchTouchEvent(event);
        }
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            int viewId = v.getId();
            // Only ACTION_DOWN events can hide the keyboard, and only when the focused view is an
            // EditText and the tap lands outside constraintLayout11. The event is still dispatched
            // normally afterwards.
            if (isShouldHideKeyboard(v, constraintLayout11, event)) {
                IBinder token = v.getWindowToken();
                hideKeyboard(token);
                bt_comment.setHint("说点什么吧");
                bt_comment.setText("");
                // The reply target is dropped, so a later text comment is top-level unless another
                // row is clicked.
                submitcumment = new ReturnCummentModel.DataBean();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View focusView, View v, MotionEvent event) {
        // Compares the tap with v's window rectangle, using strict bounds. For example, with top
        // 1700 and height 120, y = 1750 is inside and keeps the keyboard, while y = 1820 counts as
        // outside.
        if (v != null && (focusView instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token does nothing, and itemIsEnable then stays true.
        if (token != null) {
            // The flag is cleared 500 ms later rather than at once, so item clicks stay blocked
            // for that half second after the keyboard is hidden.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (itemIsEnable) {
                        itemIsEnable = false;
                    }
                }
            }, 500);
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public Object getOkhttpTag() {
        return this;
    }
}
