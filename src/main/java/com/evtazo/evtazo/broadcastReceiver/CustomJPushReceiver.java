/*
 * Handles JPush broadcasts by their intent action. Registration and custom-message broadcasts are
 * only logged. An arriving notification is routed by the "type" field of its JSON extras into
 * EventBus events or a forced logout. An opened notification starts MainActivityTest. Routing
 * depends on which activity ActivityUtils reports on top, and the logout check reads the
 * "loginToken" SharedPreferences and MyApplication.UUID.
 */
package com.evtazo.evtazo.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtazo.evtazo.MainActivityTest;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.actitity.found.ActivityChat;
import com.evtazo.evtazo.actitity.voice.CallActivity82;
import com.evtazo.evtazo.actitity.wode.WoDeJinBiCallRecharge;
import com.evtazo.evtazo.model.ChatModel;
import com.evtazo.evtazo.model.EventBusChatParam;
import com.evtazo.evtazo.model.EventBusParam;
import com.evtazo.evtazo.model.PhotoCummentModel;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.util.JCEvent.JCEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CustomJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "CustomJPushReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();//获得推送内容
        Log.d(TAG, "onReceive ++++ " + intent.getAction() + ", extras: " + "++++++++");

        // Each branch compares against the same action string, so exactly one branch runs per
        // broadcast.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功-----------" + JPushInterface.ACTION_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            System.out.println("收到了自定义消息@@消息内容是:" + message);
            System.out.println("收到了自定义消息@@消息extra是:" + extras);
            // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");

            // The bundle's extras decide which screens get refreshed, depending on what is on
            // screen now.
            receivingNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            //打开自定义的Activity
            openNotification(context, bundle);
        } else {
            Log.d(TAG, "Unhandled intent ------- " + intent.getAction() + "------------");
        }

    }

    //json内容
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//获得 extra内容
        // The extra is a JSON object string read into a map of plain values. Gson reads JSON
        // numbers as Double, so "type" only matches the string cases below when the push sends it
        // quoted, as "3" rather than 3.
        HashMap<String, Object> jsExt = new Gson().fromJson(extras, new TypeToken<HashMap<String, Object>>() {
        }.getType());//解析内容
        // The map's "extras" entry is itself a JSON string and needs a second parse into the
        // model.
        PhotoCummentModel model = new Gson().fromJson((String) jsExt.get("extras"), PhotoCummentModel.class);//解析内容
        //点击了内容跳转到MainActivityTest
        Intent mIntent = new Intent(context, MainActivityTest.class);
        // The whole push bundle is forwarded, so the started activity gets the same title, alert
        // and extra keys.
        mIntent.putExtras(bundle);
        // A receiver's context is not an Activity, so starting one from here needs NEW_TASK.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);

    }

    //接收推送消息
    private void receivingNotification(Context context, Bundle bundle) {
        // No activity on top (the process runs without a screen) gives an empty name.
        String topActivity = ActivityUtils.getTopActivity() == null ? "" : ActivityUtils.getTopActivity().getLocalClassName();
        Log.d(TAG, topActivity);
        // getLocalClassName may include sub-packages, such as "actitity.found.ActivityChat", which
        // leaves "ActivityChat" as the last piece. An empty name splits into a single empty
        // string, so no screen comparison below matches.
        String[] strings = topActivity.split("\\.");
        String topActivityName = strings[strings.length - 1];
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        Log.d(TAG, " title : " + title);
        Log.d(TAG, "message : " + alert);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        HashMap<String, Object> jsExt = new Gson().fromJson(extras, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        // An empty extras object skips all handling, so only the logs above run.
        if (jsExt.size() != 0) {
            // Types "0" and "5" lead to the same event, EventBusParam with code "10".
            if (jsExt.get("type").equals("0") || jsExt.get("type").equals("5")) {
                EventBus.getDefault().post(new EventBusParam("10"));
            } else if (jsExt.get("type").equals("1")) {//更新列表 余额
//            自定义事件显示提示
                EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateNOt));
                // A coin reload is posted only when the recharge screen or the call screen is in
                // front. Other screens just get the general update event.
                if (topActivityName.equals(WoDeJinBiCallRecharge.class.getSimpleName())) {
                    EventBus.getDefault().post(new JCEvent(JCEvent.EventType.ReloadCoin));
                }
                if (topActivityName.equals(CallActivity82.class.getSimpleName())) {
                    EventBus.getDefault().post(new JCEvent(JCEvent.EventType.ReloadCoin));
                }
                if (topActivityName.equals(WoDeJinBiCallRecharge.class.getSimpleName())) {
                    EventBus.getDefault().post(new JCEvent(JCEvent.EventType.ReloadCoin));
                }
            } else if (jsExt.get("type").equals("2")) {//更新未聊列表
//            自定义事件显示提示
                EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateNOt));
            } else if (jsExt.get("type").equals("3")) {//实时聊天
                Log.d(TAG, ActivityChat.class.getSimpleName().toString());
//                    自定义事件显示提示
                if (topActivityName.equals(ActivityChat.class.getSimpleName())) {
                    // While the chat screen is in front, the nested "extras" string is decoded
                    // into a ChatModel and delivered directly. Otherwise only an unread-chat
                    // update is posted.
                    ChatModel m = new Gson().fromJson((String) jsExt.get("extras"), ChatModel.class);
                    EventBus.getDefault().post(new EventBusChatParam("1", m));
                } else {
                    EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateUnChat));
                }
                System.out.println("获取栈顶 Activity-----------" + this.toString());
            } else if (jsExt.get("type").equals("4")) {
                // Type "4" carries the user whose login just happened elsewhere, with phone and
                // login_id fields.
                UserModels userModels = new Gson().fromJson((String) jsExt.get("extras"), UserModels.class);
                SharedPreferences sharedPreferences = MyApplication.getCtx().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
                // The pushed login_id is compared with this process's MyApplication.UUID. The
                // phone is compared with the one saved at login, which is "" if none was saved.
                String login_id = MyApplication.UUID;
                String phone = sharedPreferences.getString("mobile", "");

                //判断此消息与当前用户手机号是否一致
                if (userModels.getPhone().equals(phone)) {
                    //判断登录标识是否一致
                    if (!userModels.getLogin_id().equals(login_id)) {
                        //如果不一致退出登录
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Setting isLogin to "0" marks this device as logged out.
                        editor.putString("isLogin", "0");

                        // commit writes synchronously, so the flag is stored before
                        // MainActivityTest is started on the next line.
                        editor.commit();
                        ActivityUtils.startActivity(new Intent(context, MainActivityTest.class));
                        Toast.makeText(context, "账号已在其他设备登录", Toast.LENGTH_LONG).show();
                    }

                }
            }
        }


    }

}
