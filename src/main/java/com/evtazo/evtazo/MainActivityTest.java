/*
 * Hosts the app's main screen: five tab fragments behind a bottom radio bar, plus a chain of
 * dialogs for checking a phone number, logging in, resetting a password, registering and filling
 * in a first profile. Login state lives in the "loginToken" preferences, mostly under "isLogin",
 * and is mirrored in the isLogin field. Every tab except home is refused while that flag reads as
 * logged out. initData fetches unread counts and profile data from the server; EventBus events, a
 * finished login and a finished password reset run it again. Call and conference events decide
 * when a floating button that returns to the call screen is shown.
 */
package com.evtazo.evtazo;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioManager;
import com.evtazo.evtazo.actitity.community.FragmentPageCommunityNew;
import com.evtazo.evtazo.actitity.found.FragmentFound;
import com.evtazo.evtazo.actitity.heartwall.FragmentPageHeart;
import com.evtazo.evtazo.actitity.home.FragmentPageHome;
import com.evtazo.evtazo.actitity.voice.CallActivity82;
import com.evtazo.evtazo.actitity.voice.JCCallUtils;
import com.evtazo.evtazo.actitity.wode.FragmentPageWoDe;
import com.evtazo.evtazo.actitity.wode.WoDeAgreementHtml;
import com.evtazo.evtazo.model.EventBusParam;
import com.evtazo.evtazo.model.HomeModel;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.models.UserModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.util.CommonLoginResult;
import com.evtazo.evtazo.util.CommonResult;
import com.evtazo.evtazo.util.CountDownTextView;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.JCEvent.JCLoginEvent;
import com.evtazo.evtazo.util.JCManager;
import com.evtazo.evtazo.util.ParseFilePath;
import com.evtazo.evtazo.util.PwdCheckUtil;
import com.evtazo.evtazo.util.SignManager;
import com.evtazo.evtazo.util.ToastUtilNick;
import com.evtazo.evtazo.util.TouXiangUploadUtil;
import com.evtazo.evtazo.util.UpdateManager;
import com.evtazo.evtazo.util.tabutil.CircleImageView;
import com.juphoon.cloud.JCMediaChannel;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The dialogs share state through fields, not parameters. mobile holds the number of the current
 * flow, while sex and headurl collect the profile choices. circleImageView points at the avatar
 * view of the most recent profile dialog, which is where onActivityResult puts the picked image.
 */
public class MainActivityTest extends BaseActivity implements View.OnClickListener {
    /**
     * The list order is fixed by addFragment: 0 home, 1 heart wall, 2 community, 3 found, 4 mine.
     * The radio listener picks by index, so radio_wall shows index 1 and radio_community shows
     * index 2.
     */
    private List<Fragment> fragmentList;
    /**
     * Starts as a blank Fragment so the first showFragment call has something to hide. After that
     * it always holds the fragment currently shown.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private RadioButton radio_home;
    /**
     * Unread badge on the main bar, filled from the "number" value that initData receives.
     */
    private TextView notnumber;
    /**
     * Unread badge for the mine tab, filled from the "wodenumber" value that initData receives.
     */
    private TextView notnumberwode;
    private RadioGroup main_radio;
    private RadioButton radio_community;
    /**
     * Used only to size the dialogs at 85% of the screen width.
     */
    private Display display;
    /**
     * Preferences file "loginToken". Keys written here: isLogin, mobile, password, sex, seeee,
     * userid, isjufeng.
     */
    private SharedPreferences sp;
    /**
     * A single editor shared by all callbacks, so values put by one flow are saved by whichever
     * commit on it runs next.
     */
    private SharedPreferences.Editor editor;
    private ToastUtilNick toastUtil;
    private FloatingActionButton mFloatingActionButton;
    public CircleImageView circleImageView;
    /**
     * File path of the picked avatar, resolved in onActivityResult.
     */
    private String img_url;
    private Bitmap bitmap;
    /**
     * Phone number of the dialog flow in progress. It is set by openloginDialog, wangjipassword,
     * openRegisterDialog and bindingface, and read by their request handlers and by the avatar
     * upload naming.
     */
    private String mobile = null;
    /**
     * Empty until an avatar pick reaches the upload step. The profile dialog's Done button refuses
     * to submit while it is still empty.
     */
    private String headurl = "";
    /**
     * 0 when sex is "男", 1 otherwise, set only by bindingface. The login handlers declare their
     * own local sexValue, which hides this field.
     */
    int sexValue = -1;
    /**
     * Set by the profile dialog's radio group to "男" or "女". An empty value means no choice yet.
     * It is not reset when a new profile dialog opens.
     */
    private String sex = "";
    /**
     * "1" means logged in; "0" and "-1" (the default when the key is absent) are both treated as
     * logged out. The field is refreshed from preferences in onCreate, in the initData response
     * and after a successful registration.
     */
    private String isLogin = "";
    /**
     * Passed to showOngoingNotification, where only the value 1 adds the default sound. Nothing in
     * this class changes it from 0.
     */
    int notificationType =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before any view is built, so the tab gating in initView sees the
        // stored login flag right away.
        sp = MyApplication.getCtx().getSharedPreferences("loginToken",MODE_PRIVATE);
        editor = sp.edit();
        isLogin = sp.getString("isLogin","-1");

        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_main1);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display width is captured once here and later used for the 85% dialog width.
        display = windowManager.getDefaultDisplay();
        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        radio_home = (RadioButton) findViewById(R.id.radio_home);
        notnumber =  (TextView) findViewById(R.id.notnumber);
        notnumberwode =  (TextView) findViewById(R.id.notnumberwode);
        // Asks for storage, camera and microphone. Any refusal leads to a settings dialog, see
        // showPermissionTitle.
        permission();
        // initView must run after main_radio and radio_home are found, because it installs the tab
        // listener and calls radio_home.setChecked.
        initView();
        // Starts the first unread-count request. Its response may open the login or profile
        // dialog, which needs display, set above.
        initData();
        // Registered after the views exist, because several event handlers touch
        // mFloatingActionButton and the badges.
        EventBus.getDefault().register(this);
        radio_community=  (RadioButton) findViewById(R.id.radio_community);
        UpdateManager manager= new UpdateManager(this);
        // 检查软件更新
        manager.checkUpdate(1);
        // Shows the ongoing notification 3000 ms after creation, through notificationHandler and
        // runnable below.
        notificationHandler.postDelayed(runnable, 3000);

    }
    /**
     * Created while the activity is being built on the main thread, so posted runnables run on the
     * main thread.
     */
    Handler notificationHandler=new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showOngoingNotification(notificationType);
        }
    };
    /**
     * Builds a notification with a custom RemoteViews layout and posts it under id 10, so each
     * call replaces the previous one instead of stacking. Tapping it opens MainActivityTest
     * through a PendingIntent with request code 0. Sound is added only for type 1; with type 0, as
     * passed from onCreate, the notification is silent.
     */
    private void showOngoingNotification(int type) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(this);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_notification);
        NotificationManager manager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        b.setSmallIcon(R.drawable.icon_roundlogo);
        b.setContentIntent(PendingIntent.getActivity(this, 0,  new Intent(this, MainActivityTest.class), 0));
        b.setContent(contentView);
        if (type==1){
            b.setDefaults(Notification.DEFAULT_SOUND);
        }
        Notification mNotification =b.build();
        // Plain assignment replaces whatever flags the builder produced with FLAG_ONGOING_EVENT
        // alone. This keeps the notification from being swiped away.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        contentView.setImageViewResource(R.id.image, R.drawable.icon_roundlogo);
        contentView.setTextViewText(R.id.title, "遇音");
        contentView.setTextViewText(R.id.content, "遇音,遇见更好的你");
        manager.notify(10, mNotification);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /*--- 要把手机变成后台 不能用完后关闭的话--*/
        if (keyCode == KeyEvent.KEYCODE_BACK){
            moveTaskToBack (true);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds the fragment list, shows home, and wires the tab bar. For every tab except home, the
     * listener checks the isLogin field. When it is null, "0" or "-1", the listener opens the
     * login dialog, shows home again and re-checks radio_home. For example, with isLogin "-1" a
     * tap on radio_mine pops the login dialog and the bar snaps back to home.
     */
    private void initView() {
        fragmentManager = getSupportFragmentManager();
        // Placeholder that is never added to the manager. It only gives the first showFragment
        // call a non-null fragment to hide.
        currentFragment = new Fragment();
        // Must come before showFragment, which reads fragmentList.
        addFragment();
        showFragment(fragmentList.get(0));

        main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_home:
                        showFragment(fragmentList.get(0));
                        break;
                    case R.id.radio_community:
                        // This reads the field, not preferences. A login done in a dialog takes
                        // effect here only after initData's response copies "1" into the field.
                        if (isLogin!=null){
                            if (isLogin.equals("0")||isLogin.equals("-1")){
                                popupLoginScreen();
                                showFragment(fragmentList.get(0));
                                // Checking radio_home calls this listener again with radio_home's
                                // id. That second pass is a no-op, because home is already current
                                // and showFragment skips equal fragments.
                                radio_home.setChecked(true);
                            }else {
                                showFragment(fragmentList.get(2));
                            }
                        }else {
                            popupLoginScreen();
                            showFragment(fragmentList.get(0));
                            radio_home.setChecked(true);
                        }
                        break;
                    case R.id.radio_wall:
                        if (isLogin!=null){
                            if (isLogin.equals("0")||isLogin.equals("-1")){
                                popupLoginScreen();
                                showFragment(fragmentList.get(0));
                                radio_home.setChecked(true);
                            }else {
                                showFragment(fragmentList.get(1));
                            }
                        }else {

                            popupLoginScreen();
                            showFragment(fragmentList.get(0));
                            radio_home.setChecked(true);
                        }break;
                    case R.id.radio_found:
                        if (isLogin!=null){
                            if (isLogin.equals("0")||isLogin.equals("-1")){
                                popupLoginScreen();
                                showFragment(fragmentList.get(0));
                                radio_home.setChecked(true);
                            }else {
                                showFragment(fragmentList.get(3));
                            }
                        }else {

                            popupLoginScreen();
                            showFragment(fragmentList.get(0));
                            radio_home.setChecked(true);
                        }break;
                    case R.id.radio_mine:
                        if (isLogin!=null){
                            if (isLogin.equals("0")||isLogin.equals("-1")){
                                popupLoginScreen();
                                showFragment(fragmentList.get(0));
                                radio_home.setChecked(true);
                            }else {
                                showFragment(fragmentList.get(4));
                            }
                        }else {

                            popupLoginScreen();
                            showFragment(fragmentList.get(0));
                            radio_home.setChecked(true);
                        }break;
                }
            }
        });

        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        // Initial visibility. The call and conference events in onEvent re-evaluate it later.
        mFloatingActionButton.setVisibility(isMediaRunning() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Opens CallActivity82 with "boomusic" set to 1 when the call client has at least one call
     * item or the media channel is not idle. Otherwise the tap does nothing. The CALL_ADD event
     * opens the same screen with 0 instead.
     */
    public void onFloatButton(View v){
        if (JCManager.getInstance().call.getCallItems().size() > 0) {
            Intent intent = new Intent(getContext(), CallActivity82.class);
            Bundle bundle=new Bundle();//创建Bundle对象
            bundle.putInt("boomusic",1);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if (JCManager.getInstance().mediaChannel.getState() != JCMediaChannel.STATE_IDLE) {
            Intent intent = new Intent(getContext(), CallActivity82.class);
            Bundle bundle=new Bundle();//创建Bundle对象
            bundle.putInt("boomusic",1);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * True when a call is not idle or the media channel has left STATE_IDLE. This is the same test
     * onFloatButton uses to decide whether the call screen is worth opening.
     */
    private boolean isMediaRunning() {
        return !JCCallUtils.isIdle() || JCManager.getInstance().mediaChannel.getState() != JCMediaChannel.STATE_IDLE;
    }

    /**
     * Creates the five tab fragments once, each with a "type" argument from "1" to "5" that equals
     * its list position plus one, e.g. the mine fragment at index 4 gets "5".
     */
    private void addFragment() {
        fragmentList = new ArrayList<Fragment>();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type","1");
        FragmentPageHome homeFragment = new FragmentPageHome();
        homeFragment.setArguments(bundle1);
        fragmentList.add(homeFragment);

        Bundle bundle2 = new Bundle();
        bundle2.putString("type","2");
        FragmentPageHeart heartFragment = new FragmentPageHeart();
        heartFragment.setArguments(bundle2);
        fragmentList.add(heartFragment);

        Bundle bundle3 = new Bundle();
        bundle3.putString("type","3");
        FragmentPageCommunityNew communityFragment = new FragmentPageCommunityNew();
        communityFragment.setArguments(bundle3);
        fragmentList.add(communityFragment);


        Bundle bundle4 = new Bundle();
        bundle4.putString("type","4");
        FragmentFound foundFragment = new FragmentFound();
        foundFragment.setArguments(bundle4);
        fragmentList.add(foundFragment);

        Bundle bundle5 = new Bundle();
        bundle5.putString("type","5");
        FragmentPageWoDe mineFragment = new FragmentPageWoDe();
        mineFragment.setArguments(bundle5);
        fragmentList.add(mineFragment);


    }

    /**
     * Fragments are hidden and shown, not replaced, so each tab keeps its view state after the
     * first visit. A fragment is added to home_container only on its first display. Calling with
     * the fragment already shown does nothing.
     */
    private void showFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            // currentFragment is updated before the commit, so the next call hides the fragment
            // shown here.
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                transaction.add(R.id.home_container, fragment).show(fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
    }

    /**
     * Runs SignManager.checkUpdate(1), then posts the stored mobile ("" if none) with type "3" for
     * unread data. The response re-reads isLogin and branches. For "0" or null it opens the login
     * dialog. For "1" it reads counts and profile data, may open the profile dialog, and
     * reconnects the call client. For "-1" it does neither, so both counts stay -1 and both badges
     * are hidden. It is called again after login, after password reset and from several events.
     */
    private void initData() {
        SignManager signManager=new SignManager(this);
        signManager.checkUpdate(1);
        String mobilenew=sp.getString("mobile","");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobilenew);
        params.put("type", "3");
        OkHttpUtils.post()
                .url("https://app-server.example:9092/yuyin/community/getUnreadMessage")
                .params(params)
                .build()
                .execute(new Callback<ReturnIntModel>() {
                    @Override
                    public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                        String jsonData = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(jsonData, ReturnIntModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every request in this class reports a network failure the same way: a
                        // centred toast with the yy_wangluo_note text, shown for 1000 ms.
                        toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(ReturnIntModel response, int id) {
                        // -1 marks "no count received". The badge checks below hide a badge for
                        // both -1 and 0.
                        Integer numbernow=-1;
                        Integer wodenumbernow=-1;
                        // Refreshes the field, so a login saved by a dialog now also unlocks the
                        // tabs in initView's listener.
                        isLogin=sp.getString("isLogin","-1");
                        if (isLogin==null){
                            popupLoginScreen();
                        }
                        else {
                            if (isLogin.equals("0")){
                                popupLoginScreen();
                            }else if (isLogin.equals("1")){
                                // The data payload is parsed a second time as HomeModel. It
                                // carries sex, login_id and the two counts.
                                HomeModel homeModelloginid=new Gson().fromJson(response.getData(), HomeModel.class);
                                String sex=homeModelloginid.getSex();
                                String login_id=homeModelloginid.getLogin_id();
                                numbernow=homeModelloginid.getNumber();
                                wodenumbernow=homeModelloginid.getWodenumber();
                                // A logged-in user with no sex stored on the server has not
                                // finished the profile. The profile dialog opens with its close
                                // button hidden, since the flag is false.
                                if (sex==null||sex.equals("")){
                                    bindingface(mobilenew,false);
                                }
                                // When the server's login_id differs from MyApplication.UUID, the
                                // stored flag becomes "0" and is committed at once. The isLogin
                                // field still holds "1" until it is next re-read, and the code
                                // below still runs.
                                if (!MyApplication.UUID.equals(login_id)){
                                    editor.putString("isLogin","0");
                                    editor.commit();
                                    System.out.println( "--------------强制退出");
                                }
                                String isjufeng=sp.getString("isjufeng","-1");
                                String passwordnow=sp.getString("password","123456");
                                // Logs the call client in with the stored mobile and password. The
                                // isjufeng result is put on the shared editor without a commit
                                // here, so it is saved by the next commit made through that
                                // editor.
                                boolean b = JCManager.getInstance().client.login(mobilenew,passwordnow);
                                if (b){
                                    editor.putString("isjufeng","1");
                                    Log.v("用户登录时候重新向菊风注成功", "1");
                                }else {
                                    editor.putString("isjufeng","0");
                                    Log.v("用户登录时候重新向菊风注失败", "0");
                                }
                                JCManager.getInstance().loginIfLastLogined();
                            }
                        }

                        // Example: a count of 3 shows the badge with text "3"; 0 or -1 hides it.
                        // INVISIBLE keeps the badge's space in the layout.
                        if (numbernow!=0&&numbernow!=-1){
                            notnumber.setVisibility(View.VISIBLE);
                            notnumber.setText(""+numbernow);
                        }else {
                            notnumber.setVisibility(View.INVISIBLE);
                        }
                        if (wodenumbernow!=0&&wodenumbernow!=-1){
                            notnumberwode.setVisibility(View.VISIBLE);
                            notnumberwode.setText(""+wodenumbernow);
                        }else {
                            notnumberwode.setVisibility(View.INVISIBLE);
                        }

                    }
                }, this);
    }
    /**
     * First step of sign-in. Next checks the number with isMobile, then posts it to checkphone and
     * routes on the reply. Status 1002 shows an empty-number toast. The exact tip "当前手机号可用于注册新会员"
     * leads to registration. Any other tip is read as an existing account: a user with no sex goes
     * to the profile dialog, otherwise to the password dialog. Each route dismisses this dialog
     * first.
     */
    public void popupLoginScreen(){

        final Dialog alertDialog; //定义一个Dialog
        View windowLogin = LayoutInflater.from(this).inflate(R.layout.alert_boo_login, null);  //加载布局
        alertDialog = new Dialog(this, R.style.AlertDialogStyle);
        alertDialog.setContentView(windowLogin);  //放入布局
        // All dialogs here ignore outside taps; they are closed by their close area or by their
        // own flows.
        alertDialog.setCanceledOnTouchOutside(false);
        /*--- 定义Dialog 布局和参数（布局管理器） --*/
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int) (display.getWidth()*0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        // Example: on a 1080-pixel-wide display the dialog body is (int)(1080*0.85) = 918 pixels
        // wide, with height wrapping its content.
        ConstraintLayout lLayout_bg=(ConstraintLayout) windowLogin.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(params);
        alertDialog.show();  //显示Dialog

        //叉掉Dialog
        ConstraintLayout exitButton= (ConstraintLayout) windowLogin.findViewById(R.id.quxian);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();  //关闭Dialog
            }
        });

        final EditText editphone = (EditText) windowLogin.findViewById(R.id.editphone);//手机号


        final TextView nextone = (TextView) windowLogin.findViewById(R.id.textnext);
        nextone.setText("下一步");
        nextone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String edit_mobile = String.valueOf(editphone.getText());
                // The number is checked locally first, so no request is sent for an input like
                // "12345".
                if (!isMobile(edit_mobile)){//判断手机号码格式不支持
                    Toast.makeText(getContext(), "手机号不合法", Toast.LENGTH_SHORT).show();
                }else {

                    final Map<String, String> params = new HashMap<>();
                    params.put("mobile", edit_mobile);
                    OkHttpUtils
                            .post()
                            .url("https://app-server.example:9092/yuyin/user/checkphone")
                            .params(params)
                            .build()
                            .execute(new Callback<ReturnIntModel>() {
                                @Override
                                public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                                    String jsonData = response.body().string();
                                    Gson gson = new Gson();
                                    return gson.fromJson(jsonData, ReturnIntModel.class);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                                    toastUtil.show(1000);
                                }

                                @Override
                                public void onResponse(ReturnIntModel response, int id) {
                                    if (response.getStatus().equals("1002")) {
                                        Toast.makeText(getContext(), "手机号不能为空!", Toast.LENGTH_SHORT).show();
                                    }else {
                                        // Routing depends on this exact tip text from the server.
                                        // Any other wording falls into the existing-account
                                        // branch.
                                        if (response.getTips().equals("当前手机号可用于注册新会员")) {
                                            alertDialog.dismiss();
                                            openRegisterDialog(edit_mobile);
                                        }else {
                                            alertDialog.dismiss();
                                            // For existing accounts the data payload is parsed as
                                            // UserModel, and only its sex is checked.
                                            UserModel usermodel=new Gson().fromJson(response.getData(), UserModel.class);
                                            if (usermodel.getSex()==null||usermodel.getSex().equals("")){
                                                bindingface(edit_mobile,false);
                                            }else {
                                                openloginDialog(edit_mobile);
                                            }
                                        }
                                    }


                                }
                            }, MainActivityTest.this);
                }
            }
        });




    }
    /**
     * Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7, 8 or 9, then nine digits. matches
     * needs the whole string to fit. Examples: "13812345678" passes; "12812345678" fails on the
     * second digit; "1381234567" fails with only ten digits. Null and "" return false before the
     * regex runs.
     */
    public static boolean isMobile(String number) {
        String num = "[1][345789]\\d{9}";//"[1]"代表第1位为数字1，"[345789]"代表第二位可以为3、4、5、7、8、9，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            //matches():字符串是否在给定的正则表达式匹配
            return number.matches(num);
        }
    }
    /**
     * Password step for an existing account. The forgot link swaps this dialog for wangjipassword.
     * Login posts mobile, password, the push registration id, platform "1" and login_id. The reply
     * is matched on status plus exact tip. A wrong password or status 1002 shows a toast and keeps
     * the dialog open; only "1001" with "登录成功" completes the login. Any other reply leaves the
     * dialog open with no message.
     */
    public void openloginDialog(final String phone){
        // Stored in the field because the login request reads mobile, not phone.
        mobile=phone;
        final Dialog alertDialog; //定义一个Dialog
        View windowLogin = LayoutInflater.from(this).inflate(R.layout.register, null);  //加载布局
        alertDialog = new Dialog(this, R.style.AlertDialogStyle);
        alertDialog.setContentView(windowLogin);  //放入布局
        alertDialog.setCanceledOnTouchOutside(false);
        /*--- 定义Dialog 布局和参数（布局管理器） --*/
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int) (display.getWidth()*0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        ConstraintLayout lLayout_bg=(ConstraintLayout) windowLogin.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(params);
        alertDialog.show();  //显示Dialog
        final EditText passwordedit= (EditText) windowLogin.findViewById(R.id.password);
        //叉掉Dialog
        ConstraintLayout exitButton= (ConstraintLayout) windowLogin.findViewById(R.id.quxian);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();  //关闭Dialog
            }
        });
        final Button btnLogin = (Button) windowLogin.findViewById(R.id.btnLogin);
        TextView WangJiPassword = (TextView) windowLogin.findViewById(R.id.textView100);
        WangJiPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                wangjipassword(phone);
            }
        });
        btnLogin.setText("登录");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String password =String.valueOf(passwordedit.getText()) ;
                // Blank input is refused before any request is made.
                if (password.equals("")||password==null){
                    Toast.makeText(getContext(),"密码不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    String registrationID = JPushInterface.getRegistrationID(MainActivityTest.this);
                    final Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    params.put("password", password);
                    params.put("RegistrationID", registrationID);
                    params.put("platform", 1+"");
                    String s = AudioManager.timeStamp();
                    // The same install id that initData compares with the server's login_id.
                    params.put("login_id", MyApplication.UUID);
                    OkHttpUtils
                            .post()
                            .url("https://app-server.example:9092/yuyin/user/login")
                            .params(params)
                            .build()
                            .execute(new Callback<CommonLoginResult>() {
                                @Override
                                public CommonLoginResult parseNetworkResponse(Response response, int id) throws Exception {
                                    String jsonData = response.body().string();
                                    Gson gson = new Gson();
                                    return gson.fromJson(jsonData, CommonLoginResult.class);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                                    toastUtil.show(1000);
                                }

                                @Override
                                public void onResponse(CommonLoginResult response, int id) {
                                    int sexValue=0;
                                    if (response.getStatus().equals("1001") && response.getTips().equals("密码错误")) {
                                       Toast.makeText(getContext(),"密码输入错误",Toast.LENGTH_SHORT).show();

                                    }else if (response.getStatus().equals("1002")){
                                        Toast.makeText(getContext(),response.getTips(),Toast.LENGTH_SHORT).show();
                                    }else if (response.getStatus().equals("1001") && response.getTips().equals("登录成功")) {
                                        String registrationID = JPushInterface.getRegistrationID(MainActivityTest.this);
                                        Set<String> tags = new HashSet<>();
                                        // Sets the push alias to the account phone, with a
                                        // sequence number parsed from AudioManager.timeStamp().
                                        JPushInterface.setAlias(MainActivityTest.this, Integer.parseInt(AudioManager.timeStamp()), response.getData().getPhone());
                                        // "男" gives tag "boy" and sexValue 0. Any other value,
                                        // including "女", gives "girl" and 1.
                                        if (response.getData().getSex().equals("男")) {
                                            tags.add("boy");
                                            sexValue=0;
                                        } else {
                                            tags.add("girl");
                                            sexValue=1;
                                        }
                                        // Tags pass through JPushInterface.filterValidTags before
                                        // being set.
                                        Set<String> limitedTags = JPushInterface.filterValidTags(tags);
                                        JPushInterface.setTags(MainActivityTest.this,  Integer.parseInt(AudioManager.timeStamp()), limitedTags);
                                        // The sex value is written under both "sex" and "seeee".
                                        // "isLogin" becomes "1", which the next initData reads.
                                        editor.putString("mobile", mobile);
                                        editor.putInt("sex", sexValue);
                                        editor.putInt("seeee", sexValue);
                                        editor.putString("password", password);
                                        editor.putString("isLogin", "1");
                                        editor.putString("userid", String.valueOf(response.getData().getUserid()));
                                        // Credentials are committed before the call client login,
                                        // so they stay saved whether or not that login succeeds.
                                        // isjufeng gets its own commit in each branch.
                                        editor.commit();
                                        boolean b = JCManager.getInstance().client.login(mobile,password);
                                        if (b){
                                            editor.putString("isjufeng","1");
                                            editor.commit();
                                            Log.v("用户登录时候重新向菊风注成功", "1");
                                        }else {
                                            editor.putString("isjufeng","0");
                                            Log.v("用户登录时候重新向菊风注失败", "0");
                                            editor.commit();

                                        }
                                         // Re-reads isLogin into the field, which unlocks the
                                         // tabs, and refreshes the badges.
                                         initData();
                                        // Tells other subscribers that the login changed. onEvent
                                        // here ignores LoginUPdate.
                                        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.LoginUPdate));
                                        alertDialog.dismiss();
                                    }
                                }
                            }, MainActivityTest.this);
                }
            }
        });

    }
    /**
     * Password reset. A code is sent as soon as the dialog opens, and again each time the
     * countdown view is tapped. Done requires PwdCheckUtil.isLetterDigit to accept the new
     * password, then posts mobile, code, password, platform "1", the registration id and login_id.
     * A "1001" reply with "登录成功" logs the user in, saving the same preferences as openloginDialog.
     * Unlike the login dialog, it posts no LoginUPdate event.
     */
    public void wangjipassword(final String phone){
        sendVerification_code(phone,1);
        mobile=phone;
        final Dialog alertDialog; //定义一个Dialog
        View windowLogin = LayoutInflater.from(this).inflate(R.layout.wangjimima, null);  //加载布局
        alertDialog = new Dialog(this, R.style.AlertDialogStyle);
        alertDialog.setContentView(windowLogin);  //放入布局
        alertDialog.setCanceledOnTouchOutside(false);
        /*--- 定义Dialog 布局和参数（布局管理器） --*/
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int) (display.getWidth()*0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        ConstraintLayout lLayout_bg=(ConstraintLayout) windowLogin.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(params);
        alertDialog.show();  //显示Dialog
        TextView phonetextview = (TextView) windowLogin.findViewById(R.id.tv_dialogTitle);
        phonetextview.setText(phone);
        //叉掉Dialog
        ConstraintLayout exitButton= (ConstraintLayout) windowLogin.findViewById(R.id.quxian);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();  //关闭Dialog
            }
        });
        final EditText passwordedit= (EditText) windowLogin.findViewById(R.id.password);
        final EditText verCodeedit= (EditText) windowLogin.findViewById(R.id.verCode);
        final CountDownTextView countDownTextView1 =  (CountDownTextView) windowLogin.findViewById(R.id.countDownTextView);
        // 60000 ms, i.e. a 60-second countdown.
        countDownTextView1.setCountDownMillis(60000);
        countDownTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sendVerification_code(phone,1);
            }
        });
        // The countdown starts with the dialog, matching the code sent on entry.
        countDownTextView1.start();
        final Button btnLogin = (Button) windowLogin.findViewById(R.id.btnLogin);
        btnLogin.setText("完成");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String registrationID = JPushInterface.getRegistrationID(MainActivityTest.this);
                final String verCode =verCodeedit.getText().toString() ;
                final String password = passwordedit.getText().toString();
                // The password rule is checked locally. A failing password sends nothing and shows
                // the digits-plus-letters toast.
                boolean letterDigit = PwdCheckUtil.isLetterDigit(password);

                if (!letterDigit) {
                    Toast.makeText(getContext(),"请在输入包含数字加字母的密码",Toast.LENGTH_SHORT).show();
                }else {
                    final Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    params.put("verCode", verCode);
                    params.put("password", password);
                    params.put("platform", 1+"");
                    params.put("RegistrationID", registrationID);
                    String s = AudioManager.timeStamp();
                    params.put("login_id", MyApplication.UUID);
                    OkHttpUtils
                            .post()
                            .url("https://app-server.example:9092/yuyin/user/forgotpassword")
                            .params(params)
                            .build()
                            .execute(new Callback<CommonLoginResult>() {
                                @Override
                                public CommonLoginResult parseNetworkResponse(Response response, int id) throws Exception {
                                    String jsonData = response.body().string();
                                    Gson gson = new Gson();
                                    return gson.fromJson(jsonData, CommonLoginResult.class);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                                    toastUtil.show(1000);
                                }

                                @Override
                                public void onResponse(CommonLoginResult response, int id) {
                                    // Same reply matching as the login dialog, so a successful
                                    // reset also counts as a login.
                                    if (response.getStatus().equals("1001") && response.getTips().equals("密码错误")) {
                                        Toast.makeText(getContext(),"密码输入错误",Toast.LENGTH_SHORT).show();

                                    }else if (response.getStatus().equals("1002")){
                                        Toast.makeText(getContext(),response.getTips(),Toast.LENGTH_SHORT).show();
                                    }else if (response.getStatus().equals("1001") && response.getTips().equals("登录成功")) {
                                        int sexValue=0;
                                        String registrationID = JPushInterface.getRegistrationID(MainActivityTest.this);
                                        Set<String> tags = new HashSet<>();
                                        JPushInterface.setAlias(MainActivityTest.this,Integer.parseInt(AudioManager.timeStamp()), response.getData().getPhone());
                                        if (response.getData().getSex().equals("男")) {
                                            tags.add("boy");
                                            sexValue=0;
                                        } else {
                                            tags.add("girl");
                                            sexValue=1;
                                        }
                                        Set<String> limitedTags = JPushInterface.filterValidTags(tags);
                                        JPushInterface.setTags(MainActivityTest.this,  Integer.parseInt(AudioManager.timeStamp()), limitedTags);
                                        editor.putString("mobile", mobile);
                                        editor.putInt("sex", sexValue);
                                        editor.putInt("seeee", sexValue);
                                        editor.putString("password", password);
                                        editor.putString("isLogin", "1");
                                        editor.putString("userid", String.valueOf(response.getData().getUserid()));
                                        boolean b = JCManager.getInstance().client.login(mobile,password);
                                        if (b){
                                            editor.putString("isjufeng","1");
                                            Log.v("第三步菊风登录成功---", "1");
                                        }else {
                                            editor.putString("isjufeng","0");
                                            Log.v("第三步菊风登录失败---", "0");
                                        }
                                        // A single commit saves every value put above, including
                                        // isjufeng.
                                        editor.commit();
                                         initData();
                                        alertDialog.dismiss();
                                    }
                                }
                            }, MainActivityTest.this);
                }
            }
        });
    }
    /**
     * Asks the server to send a verification code to phone with the given type; every caller here
     * passes 1. Status 1002 shows an illegal-parameter toast and 1003 a too-frequent toast. Any
     * other status, including unexpected ones, shows the sent-successfully toast.
     */
    public void sendVerification_code(final String phone,int type){
        String registrationID = JPushInterface.getRegistrationID(MainActivityTest.this);
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", String.valueOf(type));
        OkHttpUtils
                .post()
                .url("https://app-server.example:9092/yuyin/version/sendVerification_code")
                .params(params)
                .build()
                .execute(new Callback<CommonResult>() {
                    @Override
                    public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                        String jsonData = response.body().string();
                        Gson gson = new Gson();
                        return gson.fromJson(jsonData, CommonResult.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                        toastUtil.show(1000);
                    }

                    @Override
                    public void onResponse(CommonResult response, int id) {
                        if (response.getStatus().equals("1002")) {
                            toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, "非法参数");
                            toastUtil.show(1000);
                        }else if (response.getStatus().equals("1003")){
                            toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, "您发送验证码过于频繁,请您稍后再试");
                            toastUtil.show(1000);
                        }else {
                            toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, "验证码发送成功");
                            toastUtil.show(1000);
                        }
                    }
                }, this);
    }
    /**
     * Registration for a number checkphone reports as free. It sends a code on entry, offers a
     * countdown resend and a link to the user agreement, and checks the password with
     * PwdCheckUtil. It posts mobile, verCode, password and login_id, but no registration id or
     * platform. On "1001" the user is marked logged in and sent to the profile dialog with its
     * close button shown. Status 1002 shows the server tip; other replies do nothing.
     */
    public void openRegisterDialog(final String phone){
        sendVerification_code(phone,1);
        mobile=phone;
        final Dialog alertDialog; //定义一个Dialog
        View windowLogin = LayoutInflater.from(this).inflate(R.layout.registertest, null);  //加载布局
        alertDialog = new Dialog(this, R.style.AlertDialogStyle);
        alertDialog.setContentView(windowLogin);  //放入布局
        alertDialog.setCanceledOnTouchOutside(false);
        /*--- 定义Dialog 布局和参数（布局管理器） --*/
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int) (display.getWidth()*0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        ConstraintLayout lLayout_bg=(ConstraintLayout) windowLogin.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(params);
        alertDialog.show();  //显示Dialog
        TextView phonetextview = (TextView) windowLogin.findViewById(R.id.tv_dialogTitle);
        phonetextview.setText(phone);
        //叉掉Dialog
        ConstraintLayout exitButton= (ConstraintLayout) windowLogin.findViewById(R.id.quxian);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();  //关闭Dialog
            }
        });
        final EditText passwordedit= (EditText) windowLogin.findViewById(R.id.password);
        final EditText verCodeedit= (EditText) windowLogin.findViewById(R.id.verCode);
        TextView userxieyi=(TextView) windowLogin.findViewById(R.id.userxieyi);
        userxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page over the dialog. The dialog stays open underneath.
                Intent intent1 = new Intent(MainActivityTest.this,WoDeAgreementHtml.class);
                startActivity(intent1);
            }
        });
        final CountDownTextView countDownTextView1 =  (CountDownTextView) windowLogin.findViewById(R.id.countDownTextView);
        countDownTextView1.setCountDownMillis(60000);
        countDownTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sendVerification_code(phone,1);
            }
        });
        countDownTextView1.start();
        final Button btnLogin = (Button) windowLogin.findViewById(R.id.btnLogin);
        btnLogin.setText("注册");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String verCode =verCodeedit.getText().toString() ;
                final String password = passwordedit.getText().toString();
                boolean letterDigit = PwdCheckUtil.isLetterDigit(password);

                if (!letterDigit) {
                    Toast.makeText(getContext(),"请在输入包含数字加字母的密码",Toast.LENGTH_SHORT).show();
                }else {
                    final Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    params.put("verCode", verCode);
                    params.put("password", password);
                    String s = AudioManager.timeStamp();
                    params.put("login_id", MyApplication.UUID);
                    OkHttpUtils
                            .post()
                            .url("https://app-server.example:9092/yuyin/user/register")
                            .params(params)
                            .build()
                            .execute(new Callback<CommonResult>() {
                                @Override
                                public CommonResult parseNetworkResponse(Response response, int id) throws Exception {
                                    String jsonData = response.body().string();
                                    Gson gson = new Gson();
                                    return gson.fromJson(jsonData, CommonResult.class);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                                    toastUtil.show(1000);
                                }

                                @Override
                                public void onResponse(CommonResult response, int id) {
                                    if (response.getStatus().equals("1001")) {
                                        alertDialog.dismiss();
                                        editor.putString("mobile", mobile);
                                        editor.putString("isLogin", "1");
                                        // The password is kept, since bindingface later logs the
                                        // call client in with it.
                                        editor.putString("password", password);
                                        editor.commit();
                                        // Copies the new flag into the field, so the tabs unlock
                                        // even before initData runs again.
                                        isLogin=sp.getString("isLogin","-1");
                                        Log.v("isLogin","第二步:未注册弹出填写注册密码和验证码界面的isLogin:"+isLogin);
                                        Log.v("mobile","第二步:未注册弹出填写注册密码和验证码界面的mobile:"+mobile);
                                        // true shows the profile dialog's close button.
                                        bindingface(mobile,true);
                                    }else if (response.getStatus().equals("1002")){
                                        Toast.makeText(getContext(),response.getTips(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, MainActivityTest.this);
                }
            }
        });

    }
    /**
     * Profile dialog collecting avatar, sex and nickname. type true shows the close area; false
     * hides it, as used when a logged-in user lacks a profile. Done checks, in order, that an
     * avatar was uploaded, a sex was chosen and a nickname is not empty. Then it sets push alias
     * and tag, posts to registerSex and, on "1001", saves sex, userid and the call client result
     * before restarting this activity.
     */
    public void bindingface(String mobile,boolean type){
        // Used later by onActivityResult to name the uploaded avatar.
        this.mobile=mobile;
        final Dialog alertDialog; //定义一个Dialog
        View windowLogin = LayoutInflater.from(this).inflate(R.layout.register1test, null);  //加载布局
        alertDialog = new Dialog(this, R.style.AlertDialogStyle);
        alertDialog.setContentView(windowLogin);  //放入布局
        alertDialog.setCanceledOnTouchOutside(false);
        /*--- 定义Dialog 布局和参数（布局管理器） --*/
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams((int) (display.getWidth()*0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        ConstraintLayout lLayout_bg=(ConstraintLayout) windowLogin.findViewById(R.id.lLayout_bg);
        lLayout_bg.setLayoutParams(params);
        alertDialog.show();  //显示Dialog
        if (type){
            //叉掉Dialog
            ConstraintLayout exitButton= (ConstraintLayout) windowLogin.findViewById(R.id.quxian);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();  //关闭Dialog
                }
            });
        }else {
            // INVISIBLE rather than GONE, so the layout keeps the close area's space.
            ConstraintLayout exitButton= (ConstraintLayout) windowLogin.findViewById(R.id.quxian);
            exitButton.setVisibility(View.INVISIBLE);
        }

        final TextView nichengtextview = (TextView) windowLogin.findViewById(R.id.nicheng);
        // Reassigned each time the dialog opens, so a picked image always lands in the newest
        // dialog's view.
        circleImageView =(CircleImageView) windowLogin.findViewById(R.id.gridviewimg1);
        RadioGroup sexgroup = (RadioGroup) windowLogin.findViewById(R.id.radioGroup2);
        // Only the two known button ids set sex; any other id leaves it as it was.
        sexgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radioButton:
                        sex="男";
                        System.out.println(checkedId);
                        break;
                    case R.id.radioButton1:
                        sex="女";
                        System.out.println(checkedId);
                        break;
                    default:
                        break;
                }
            }
        });
        final Button btnLogin = (Button) windowLogin.findViewById(R.id.btnLogin);
        btnLogin.setText("完成");
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String nickname =nichengtextview.getText().toString() ;
                // Checks run in a fixed order and only the first failing one shows its toast.
                // Example: with no avatar and no nickname, only "请绑定头像哦" appears.
                if (headurl.equals("")){
                    Toast toast = Toast.makeText(getContext(), "请绑定头像哦", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else  if (sex.equals("")){
                    Toast toast = Toast.makeText(getContext(), "请选择性别", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }  else   if (nickname.equals("")){
                    Toast toast = Toast.makeText(getContext(), "请填写昵称", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }else {

                    String sexforeachother = "";
                    Set<String> tags = new HashSet<>();
                    String registrationID = JPushInterface.getRegistrationID(MainActivityTest.this);
                    // Here the alias is the mobile field, not a phone from a server reply.
                    JPushInterface.setAlias(MainActivityTest.this,Integer.parseInt(AudioManager.timeStamp()), mobile);
                    // Same mapping as the login handlers: "男" gives "boy" and 0, anything else
                    // "girl" and 1. This writes the sexValue field, which the success handler
                    // below reads.
                    if (sex.equals("男")) {
                        sexforeachother = "boy";
                        sexValue = 0;
                    } else {
                        sexforeachother = "girl";
                        sexValue = 1;
                    }
                    tags.add(sexforeachother);
                    Set<String> limitedTags = JPushInterface.filterValidTags(tags);
                    JPushInterface.setTags(MainActivityTest.this, Integer.parseInt(AudioManager.timeStamp()), limitedTags);
                    final Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    params.put("nickname", nickname);
                    params.put("sex", sex);
                    params.put("RegistrationID", registrationID);
                    params.put("tagsex", sexforeachother);
                    params.put("platform", 1+"");
                    params.put("login_id", MyApplication.UUID);
                    OkHttpUtils
                            .post()
                            .url("https://app-server.example:9092/yuyin/user/registerSex")
                            .params(params)
                            .build()
                            .execute(new Callback<CommonLoginResult>() {
                                @Override
                                public CommonLoginResult parseNetworkResponse(Response response, int id) throws Exception {
                                    String jsonData = response.body().string();
                                    Gson gson = new Gson();
                                    return gson.fromJson(jsonData, CommonLoginResult.class);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    toastUtil=new ToastUtilNick(getContext(), R.layout.toast_center, getResources().getString(R.string.yy_wangluo_note));
                                    toastUtil.show(1000);
                                }

                                @Override
                                public void onResponse(CommonLoginResult response, int id) {
                                    // Only "1001" completes the profile; "1002" shows the server
                                    // tip and other statuses do nothing.
                                    if (response.getStatus().equals("1001")) {
                                        //                            初次设置用户信息 成功
                                        editor.putInt("sex", sexValue);
                                        editor.putInt("seeee", sexValue);
                                        editor.putString("userid", String.valueOf(response.getData().getUserid()));
                                        // Reads the password stored by login or registration, with
                                        // "123456" as the default when none is stored.
                                        String passwordnow=sp.getString("password","123456");
                                        boolean b = JCManager.getInstance().client.login(mobile,passwordnow);
                                        if (b){
                                            editor.putString("isjufeng","1");
                                            Log.v("第三步菊风登录成功---", "1");
                                        }else {
                                            editor.putString("isjufeng","0");
                                            Log.v("第三步菊风登录失败---", "0");
                                        }
                                        // One commit saves sex, seeee, userid and isjufeng
                                        // together.
                                        editor.commit();
                                        // Starts a new MainActivityTest and finishes this one.
                                        // onCreate then reloads the flags and fragments from
                                        // scratch.
                                        Intent i = new Intent();
                                        i.setClass(getContext(), MainActivityTest.class);
                                        startActivity(i);
                                        MainActivityTest.this.finish();
                                    }else if (response.getStatus().equals("1002")){
                                        Toast.makeText(getContext(),response.getTips(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, MainActivityTest.this);
                }
            }
        });
        // Opens a content picker for any image type with request code 1. The result arrives in
        // onActivityResult's default branch.
        windowLogin.findViewById(R.id.gridviewimg1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(i, 1);
            }
        });

    }
    /**
     * Request code 17 means the user came back from the app settings screen, so permissions are
     * checked again. Any other code with RESULT_OK is treated as an image pick from the profile
     * dialog. The image is shown in circleImageView, uploaded and recorded in headurl. Cancelled
     * picks change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        switch (requestCode) {
            case 17:
                permission();
                break;
            default:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnIntent.getData();

                    try {
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        // The cursor is queried but only its column lookup runs here; picturePath
                        // is not used further.
                        Cursor cursor = managedQuery(imageReturnIntent.getData(), filePathColumn,
                                null, null, null);
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String picturePath = cursor.getString(columnIndex);

                        // The real file path comes from ParseFilePath and is what gets uploaded.
                        // The bitmap below is decoded separately, only for display.
                        img_url = ParseFilePath.getPath(this, selectedImage);
                        File file= new File(img_url);
                        ContentResolver resolver = getContentResolver();
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        circleImageView.setImageBitmap(bitmap);
                        String photoHead = mobile + "1";
                        String photoTime = AudioManager.timeStamp();
                        // The upload name is mobile followed by the timestamp string. For mobile
                        // "13812345678", the name is "13812345678" with the timestamp appended.
                        String photoName = mobile + photoTime;
                        TouXiangUploadUtil.getPhotoUploadToken(file, photoName,  null, getContext(), mobile,1);
                        // Set after the upload call is made. If anything above throws, headurl
                        // keeps its old value, so a first failed pick still blocks the profile
                        // Done button.
                        headurl = photoName;

                    } catch (Exception e) {
                        // Failures are logged and swallowed, so the dialog stays open for another
                        // try.
                        Log.e("Exception", e.getMessage(), e);
                    }

                }
                break;
        }
        // The base class gets every result, after the handling above.
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
    }
    /**
     * Handles call-client events. LOGOUT, LOGIN and CLIENT_STATE_CHANGE change nothing here.
     * CALL_ADD opens the call screen with "boomusic" 0. Call and conference changes re-evaluate
     * the floating button. Exit finishes the activity. The four Update events re-run initData to
     * refresh the badges. Other types, such as LoginUPdate, are ignored.
     */
    @Subscribe
    public void onEvent(JCEvent event) {
        switch (event.getEventType()) {
            case LOGOUT:
                break;
            case LOGIN:
                JCLoginEvent le = (JCLoginEvent) event;
                boolean success = le.result;
                break;

            case CLIENT_STATE_CHANGE:

                break;

            case CALL_ADD:
                Intent intent = new Intent(getContext(), CallActivity82.class);
                Bundle bundle=new Bundle();//创建Bundle对象
                bundle.putInt("boomusic",0);
                intent.putExtras(bundle);
                startActivity(intent);
                // Checked after starting the call screen, so the button is already visible when
                // the user returns here.
                mFloatingActionButton.setVisibility(isMediaRunning() ? View.VISIBLE : View.INVISIBLE);
                break;
            case CALL_REMOVE:
                mFloatingActionButton.setVisibility(isMediaRunning() ? View.VISIBLE : View.INVISIBLE);
                break;

            case CONFERENCE_JOIN:
                mFloatingActionButton.setVisibility(isMediaRunning() ? View.VISIBLE : View.INVISIBLE);
                break;

            case CONFERENCE_LEAVE:
                mFloatingActionButton.setVisibility(isMediaRunning() ? View.VISIBLE : View.INVISIBLE);
                break;
            case Exit:
                finish();
                break;
            case UpdateNOt:
                initData();
                break;
            case UpdateUNReadNOt:
                initData();
                break;
            case UpdateUNReadCall:
                initData();
                break;
            case UpdateUnChat:
                initData();
                break;
            default:
                break;
        }
    }
    @Subscribe
    public void onEventMainThread(EventBusParam messageEventBus) {
        if(messageEventBus.getMsg().equals("10")){
            initData();
        }else if (messageEventBus.getMsg().equals("11")){
            initData();
        }
    }
    /**
     * Requests three groups together. Also re-run when the user returns from the settings screen.
     */
    private void permission() {
        requestPermission(Permission.Group.STORAGE,
                Permission.Group.CAMERA, Permission.Group.MICROPHONE);
    }

    /**
     * Both the granted and the denied callback defer to showPermissionTitle, which reads the real
     * permission state. A partial grant therefore still leads to the settings dialog.
     */
    private void requestPermission(String[]... permissions) {
        AndPermission.with(this)
                .permission(permissions)
                // 有权限了，去放纵吧。
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        showPermissionTitle();
                    }

                })
                // 权限申请失败回调。
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        showPermissionTitle();
                    }
                })
                .start();
    }
    /**
     * Checks one permission from each group: write storage, camera and record audio. If any is
     * missing, the dialog appears.
     */
    private void showPermissionTitle() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            showTitleDialog();
        }
    }
    /**
     * The dialog cannot be cancelled and has one button, which opens this app's details in system
     * settings with request code 17. Returning from there runs permission() again. The cycle
     * repeats until all three permissions are granted.
     */
    private void showTitleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("为了保证您使用正常,请在权限设置中打开读写、相机和录制权限,允许访问设备上的照片等文件,谢谢");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // get the package details
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 17);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Required by View.OnClickListener; it does nothing, and the tab bar uses its own listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so EventBus stops holding this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public Object getOkhttpTag() {
        // Returns this activity itself as the tag object requested by the base class.
        return this;
    }
    private Context getContext(){
        // Lets anonymous listeners and callbacks reach the activity, where this would mean the
        // inner object.
        return this;
    }
}
