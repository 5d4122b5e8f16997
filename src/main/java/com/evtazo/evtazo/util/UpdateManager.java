/*
 * Checks a version endpoint for a newer build of the app, then downloads, verifies and starts
 * installation of the package. checkUpdate sends the installed version code. The asynchronous
 * reply stores downLoadURL and version, then posts a CHECK_UPDATE message whose arg1 (0, 1 or 2)
 * makes mHandler show a busy toast, the upgrade dialog, or a no-update toast. Accepting the dialog
 * first tries installApk on an already finished file; otherwise showDownloadDialog opens a
 * progress dialog and downloadApk fetches to a .apk.temp file, which is renamed to .apk on
 * success. Progress and results flow through the shared progress, lastProgress, isDownLoading and
 * mProgress fields into the dialog and, for type 0, an ongoing notification. Every file name is
 * built from version, so nothing file-related works before the version reply has arrived.
 */
package com.evtazo.evtazo.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.FileUtils;
import com.evtazo.evtazo.model.ReturnIntModel;
import com.evtazo.evtazo.model.VersionInfo;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.okhttp.callback.Callback;
import com.evtazo.evtazo.okhttp.callback.FileCallBack;
import com.mob.MobSDK;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateManager {
    /**
     * What values for mHandler: DOWNLOAD refreshes progress, DOWNLOAD_FINISH triggers installApk,
     * and CHECK_UPDATE carries the update flag in arg1 and the description text in obj.
     */
    private static final int DOWNLOAD = 1;// 正在下载
    private static final int DOWNLOAD_FINISH = 2;// 下载结束
    private static final int CHECK_UPDATE = 0;// 正在检查更新
    private String UUID = null;
    private String phoneType = null;
    /**
     * Read only by installApk: when it is 1, MyApplication.exit is called after installation has
     * been launched.
     */
    private int actype;// 后台更新标识,0为后台更新,1为强制更新(此功能暂未启用)

    /**
     * 下载apk的最新版链接
     */
    private String downLoadURL;

    /**
     * Cached default display; showNoticeDialog sizes its root layout to this display's full width
     * and height.
     */
    private Display display;
    private Activity activity;
    private Dialog mDownloadDialog;
    private ProgressBar mProgress;
    /**
     * Percentage from 0 to 100, written by the download callback and read by setProgressUI and the
     * progress notification.
     */
    private int progress;// 下载进度
    /**
     * Value of progress before the latest callback; setProgressUI skips redraws while the two are
     * equal.
     */
    private int lastProgress;// 上一个进度

    /**
     * 文件保存路径
     */
    private String mSavePath;
    /**
     * Cached by getInstallIntent so every finished-download notification reuses one Intent.
     */
    private Intent installIntent;
    private Context context;
    private AlertDialog.Builder builder;// 提升对话框

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs UpdateManager; the network reply posts CHECK_UPDATE here so dialogs and
     * toasts are shown from that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:// 下载
                    setProgressUI(msg.arg1);
                    break;
                case DOWNLOAD_FINISH:// 下载完成
                    installApk();
                    break;
                case CHECK_UPDATE:// 更新检查
                    switch (msg.arg1) {
                        // Flag 0 while a download is already running (isDownLoading) only shows a
                        // toast, so a second check cannot open another dialog and start a parallel
                        // download.
                        case 0:
                            if (isDownLoading) {// 正在进行下载，给出提示
                                Toast.makeText(context, R.string.soft_update_doing,
                                        Toast.LENGTH_LONG).show();
                            } else {
                                showNoticeDialog(msg.arg1, msg.obj.toString());
                            }
                            break;
                        case 1:// 需更新
                            showNoticeDialog(msg.arg1, msg.obj.toString());
                            break;
                        // Flag 2 is also forced by onResponse when the server version is not
                        // newer; e.g. server 12 and installed 12 give arg1 2, and only a manual
                        // check (updateType 0) shows the toast, while an automatic one stays
                        // silent.
                        case 2:// 不需更新
                            if (updateType == 0) {
                                Toast.makeText(context, R.string.soft_update_no,
                                        Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    break;
            }
        }

        ;
    };

    /**
     * 检查更新
     */
    private int updateType;// 检查更新类型 0为手动更新,1为自动更新
    private AlertDialog dialog;
    private boolean isDownLoading;// 下载标识，避免重复下载
    private ToastUtilNick toastUtil;
    private String loginName;

    /**
     * mSavePath is set only when external storage is mounted, to the storage root plus the package
     * name plus /download; otherwise it stays null.
     */
    public UpdateManager(Activity activity) {
        this.context = activity;
        this.activity = activity;
        display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mSavePath = Environment.getExternalStorageDirectory().toString() + "/" + activity.getApplicationContext().getPackageName() + "/download";
        }
    }

    /**
     * 检查版本更新
     *
     * @param type 0为手动检查,1为自动检查
     */
    public void checkUpdate(int type) {
        // Stored for the handler, which reports a no-update result only for manual checks.
        updateType = type;
        FileUtils.deleteDirectory(mSavePath);
        // 有网络时才检查更新
        if (NetWork.getInstance(context.getApplicationContext()).isConnectInternet()) {
            // Reached only with a connection; otherwise no request is made and mHandler never
            // receives a CHECK_UPDATE message.
            VersionRequest versionRequest = new VersionRequest();
            versionRequest.checkUpdate();
        }
    }

    /**
     * The request for the newest version. No thread is started here: checkUpdate only issues the
     * asynchronous request.
     */
    private class VersionRequest {

        /**
         * 调用版本信息接口，返回内容
         */
        public void checkUpdate() {
            // Stays 0 if the package lookup fails, so the server is then sent version 0.
            int versionCode = 0;
            try {
                versionCode = context.getPackageManager()
                        .getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Form fields for the POST: platform fixed at "1" and the installed versionCode.
            Map<String, String> params = new HashMap<>();
            params.put("platform", "1");
            params.put("versionCode", String.valueOf(versionCode));//当前版本号

            OkHttpUtils
                    .post()
                    .url("https://update.example:9092/yuyin/version/info")
                    .params(params)
                    .build()
                    .execute(new Callback<ReturnIntModel>() {
                        @Override
                        public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
                            // The body is read once as a string and mapped by Gson to
                            // ReturnIntModel; its data field is itself JSON and is decoded again
                            // in onResponse.
                            String str = response.body().string();
                            Gson gson = new Gson();
                            return gson.fromJson(str, ReturnIntModel.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network failure only a short toast is shown; no CHECK_UPDATE
                            // message is sent, so the handler never runs.
                            toastUtil = new ToastUtilNick(MobSDK.getContext(), R.layout.toast_center,context.getResources().getString(R.string.yy_wangluo_note));
                            toastUtil.show(1000);
                        }

                        @Override
                        public void onResponse(ReturnIntModel response, int id) {

                            Gson gson = new Gson();
                            // Second Gson pass turns the data string into VersionInfo, which holds
                            // the link, flag, description and version code.
                            VersionInfo json = gson.fromJson(response.getData(), VersionInfo.class);

                            Message message = mHandler.obtainMessage(CHECK_UPDATE);
                            // downLoadURL and version are fields read later by downloadApk,
                            // installApk and getInstallIntent, so this reply must arrive before
                            // any of them runs.
                            downLoadURL = json.getDownload_link();
                            // 更新信息
                            message.arg1 = json.getUpdate_flag();
                            message.obj = json.getVersion_desc();
                            version = String.valueOf(json.getVersion_code());

                            try {
                                int versionCode = MobSDK.getContext().getPackageManager()
                                        .getPackageInfo(MobSDK.getContext().getPackageName(), 0).versionCode;
                                // The integer comparison overrides the server flag: server 15
                                // against installed 14 keeps the flag, while 14 against 14 turns
                                // it into 2.
                                if (Integer.parseInt(version) <= versionCode) {// 当网络获取的版本不大于现在版本的时候状态改为无需更新
                                    // 无需更新
                                    message.arg1 = 2;
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            // Hands the result to mHandler instead of touching the UI from this
                            // callback.
                            mHandler.sendMessage(message);
                        }
                    }, (Activity) context);
        }
    }

    /**
     * 显示通知更新对话框
     *
     * @param type 0强制更新1普通更新
     * @param msg  更新信息
     */
    private void showNoticeDialog(final int type, String msg) {
        // Builds the upgrade dialog from a custom layout; tapping outside it cannot dismiss it.
        View appshengjidialogcust = LayoutInflater.from(activity).inflate(R.layout.appshengjidialog, null);
        final Dialog dialoggengxin = new Dialog(activity, R.style.AlertDialogStyle);
        dialoggengxin.setContentView(appshengjidialogcust);
        dialoggengxin.setCanceledOnTouchOutside(false);
        ConstraintLayout lLayout_bg = appshengjidialogcust.findViewById(R.id.lLayout_bg);
        // The root view gets the display's full width and height; the factors of 1 leave both
        // values unchanged.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(display.getWidth() * 1, display.getHeight() * 1);
        lLayout_bg.setLayoutParams(params);
        dialoggengxin.show();
        TextView textsgfs = (TextView) appshengjidialogcust.findViewById(R.id.textsgfs);//说明
        Button buttontuichu = (Button) appshengjidialogcust.findViewById(R.id.buttontuichu);
        Button buttongengxin = (Button) appshengjidialogcust.findViewById(R.id.buttongengxin);
        textsgfs.setText(msg);
        buttongengxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoggengxin.dismiss();
                // installApk returns true only for an existing, signature-matching package, and it
                // then hands it to the installer. So a download starts only when no usable package
                // is on disk.
                if (!installApk()) {// 没有安装包的情况下才会进入下载
                    if (type == 0) {// 后台通知下载
                        //  type为0在通知栏下载
                        if (!new File(mSavePath,
                                context.getString(R.string.app_name) + MD5Utils.encode(version)
                                        + ".apk.temp").exists()) {// 未下载过,提示下载
                            // downloadApk writes to this .apk.temp name, so if it exists a
                            // download is taken to be under way and the "downloading" toast
                            // replaces the "starting" one.
                            ToastUtil.showShort(
                                    context,
                                    String.format(context.getString(R.string.download_start),
                                            context.getString(R.string.app_name)));
                        } else {
                            ToastUtil.showShort(context, context.getString(R.string.download_ing));
                        }
                        // Type 0 posts the initial blank ongoing notification (which 0) and also
                        // opens the progress dialog, so progress is shown in both places.
                        showNotification(type, 0);
                        showDownloadDialog(type);// 积极响应用户主动下载事件
                    } else {
                        showDownloadDialog(type);
                    }
                }
            }
        });
        // For type 1 a separate AlertDialog with only a "later" button appears over the custom
        // dialog and closes both; in that case the custom dialog's exit button gets no listener.
        if (type == 1) {// 普通更新
            builder = new AlertDialog.Builder(context);
            dialog = builder
                    .setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialoggengxin.dismiss();
                        }
                    })
                    .show();
        } else {//强制跟新
            // In the other case the exit button closes the dialog and calls MyApplication.exit, so
            // declining the update leaves the app.
            buttontuichu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialoggengxin.dismiss();
                    MyApplication.getInstance().exit();
                }
            });

        }
    }

    /**
     * 设置下载进度ui
     */
    protected void setProgressUI(int type) {
        // Example: callbacks at 0.451 and 0.459 both give 45, so the second redraws nothing. Type
        // 0 also refreshes the notification.
        if (progress != lastProgress) {// 进度发生变化时刷新
            if (type == 0) {// 后台更新
                showNotification(type, 1);
                mProgress.setProgress(progress);
            } else {
                mProgress.setProgress(progress);
            }
        }
    }

    // 后台更新的通知栏显示
    private void showNotification(int type, int which) {// 后台更新和前台更新时通知栏的管理
        // Builds a new Notification on every call and posts it under id 0, so each call replaces
        // the previous one; which selects 0 start, 1 progress, 2 finished or 3 failed.
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 定义通知栏展现的内容信息
        int icon = R.mipmap.ic_launcher;
        final Notification notification = new Notification();
        notification.icon = icon;
        Intent updateIntent = new Intent();
        // The default content intent wraps an empty Intent; only the finished state replaces it
        // with the install intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, updateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The ongoing flag keeps the entry in the shade during the download; states 2 and 3
        // replace it with auto-cancel.
        notification.flags = Notification.FLAG_ONGOING_EVENT;// 常驻通知栏
        final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_update);
        notification.contentView = contentView;
        switch (which) {
            case 0:// 刚刚开始

                break;
            case 1:// 更新的进度
                // Shows the app name, a bar out of 100 and the same percentage as text, all taken
                // from the shared progress field.
                contentView.setTextViewText(R.id.tv_apk_name, String.format(
                        context.getString(R.string.download_s), context.getString(R.string.app_name)));
                // 指定个性化视图中的进度条
                contentView.setProgressBar(R.id.pb_download, 100, progress, false);
                // 指定个性化视图中的百分比进度文字
                contentView.setTextViewText(R.id.tv_progress_percent, progress + "%");
                break;
            case 2:// 更新完成跳转安装

                // 个性化视图中显示安装信息
                contentView.setTextViewText(R.id.tv_apk_name, String.format(
                        context.getString(R.string.download_ok), context.getString(R.string.app_name)));
                // 更新进度条
                contentView.setProgressBar(R.id.pb_download, 100, 100, false);
                // 更新百分比进度文字
                contentView.setTextViewText(R.id.tv_progress_percent, 100 + "%");
                // The cached install intent is built with setIntent type 1, so below Android 7.0
                // it carries no NEW_TASK flag; on 8.0 and later, building it can show the
                // install-permission prompt.
                final Intent installIntent = getInstallIntent();
                notification.defaults = Notification.DEFAULT_SOUND;// 通知时播放提示音
                notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, installIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = pendingIntent;
                break;
            case 3:// 更新失败
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                break;
        }
        notificationManager.notify(0, notification);
    }

    /**
     * 显示下载对话框
     *
     * @param type 0为使用通知栏更新1为使用对话框更新
     */
    private void showDownloadDialog(final int type) {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Non-cancelable progress dialog; the download starts as soon as it is shown.
        builder.setTitle(R.string.soft_updating);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_update_manager_progress, null);
        // mProgress is assigned here and is the bar setProgressUI updates, so setProgressUI
        // depends on this dialog having been built first.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // 取消更新
        builder.setCancelable(false);
        // Type 1 offers a plain cancel, while other types cancel and then exit the app; both stop
        // the request through the "update" tag that downloadApk sets.
        if (type == 1) {
            builder.setNegativeButton(R.string.soft_update_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            OkHttpUtils.getInstance().cancelTag("update");// 停止下载任务
                        }
                    });
        } else {
            builder.setNegativeButton(R.string.soft_update_exit,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            OkHttpUtils.getInstance().cancelTag("update");// 停止下载任务
                            MyApplication.getInstance().exit();
                        }
                    });
        }
        // The dialog is shown before the request starts, so the first progress callbacks find
        // mProgress already set.
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        // 执行下载方法
        downloadApk(type);
    }

    /**
     * 下载apk文件
     *
     * @param type 0为使用通知栏更新1为使用对话框更新
     */
    private void downloadApk(final int type) {
        // The name is the app name plus MD5Utils.encode(version) plus .apk.temp; installApk and
        // showNoticeDialog rebuild the same name, so all of them depend on the same version value.
        final String fileName = context.getString(R.string.app_name) + MD5Utils.encode(version)
                + ".apk.temp";// 应用名加上版本号的MD5
        OkHttpUtils
                .get()
                .customUrl(downLoadURL)
                .tag("update")
                .build()
                .execute(new FileCallBack(mSavePath, fileName) {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Marks a running download on the first progress callback; the handler
                        // reads this flag to suppress a second update dialog.
                        isDownLoading = true;
                        lastProgress = UpdateManager.this.progress;
                        // FileCallBack reports a fraction from 0 to 1; e.g. 0.376 becomes 37
                        // because the cast truncates.
                        UpdateManager.this.progress = (int) (progress * 100);
                        setProgressUI(type);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only notification-mode downloads report failure and clear the busy flag;
                        // type 1 leaves isDownLoading unchanged.
                        if (type == 0) {
                            showNotification(type, 3);
                            isDownLoading = false;
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // Queues DOWNLOAD_FINISH so installApk runs on the handler's thread; the
                        // temp file is then renamed to the .apk name that installApk looks for.
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        // 下载完.temp后缀去掉
                        File tmpFile = new File(mSavePath, context.getString(R.string.app_name) + MD5Utils.encode(version) + ".apk" + ".temp");
                        tmpFile.renameTo(new File(mSavePath, context.getString(R.string.app_name) + MD5Utils.encode(version) + ".apk"));
                        if (type == 0) {
                            showNotification(type, 2);
                            isDownLoading = false;
                        }
                    }
                }, activity);
    }

    /**
     * 安装APK文件
     */
    public boolean installApk() {
        // Looks only for the finished .apk name, so a partial .apk.temp never counts as
        // installable.
        File apkfile = new File(mSavePath,
                context.getString(R.string.app_name) + MD5Utils.encode(version) + ".apk");
        if (!apkfile.exists()) {// 文件不存在直接返回
            return false;
        }
        // A package that fails the check is deleted, so the next attempt downloads it again.
        if (!hasMatchingSignature(apkfile)) {// 安装包与当前应用的包名或签名不一致
            apkfile.delete();
            return false;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        setIntent(i, apkfile, 0);
        // Starts the installer only if some activity resolves the intent; once the file has passed
        // the checks, true is returned either way.
        if (context.getPackageManager().queryIntentActivities(i, 0).size() > 0) {
            context.startActivity(i);
            // 启动安装后杀掉当前进程(8.0以上未允许安装时留下设置提示)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls()) {
                // The process is killed only below 8.0 or when install permission is already
                // granted; otherwise it stays alive so the settings prompt from setIntent remains
                // usable.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        // 是否强制更新(强制更新要杀死所有activity)
        if (actype == 1) {
            MyApplication.getInstance().exit();
        }
        return true;

    }

    /**
     * Accepts the archive only if it parses, has signatures, carries this app's package name and
     * has the same signature set as the installed app. Sets ignore order and duplicates: installed
     * {A, B} matches archive {B, A}, while {A} against {A, C} fails.
     */
    private boolean hasMatchingSignature(File apkfile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            // Any failure here returns false, including an installed package with no signatures or
            // a failed lookup.
            PackageInfo currentInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (currentInfo.signatures == null || currentInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(currentInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Built once and reused for every later finished notification; a later change to version does
     * not alter it.
     */
    private Intent getInstallIntent() {
        if (installIntent != null) {// 不为空则直接返回
            return installIntent;
        }
        File tmpFile = new File(mSavePath,
                context.getString(R.string.app_name) + MD5Utils.encode(version) + ".apk");
        installIntent = new Intent(Intent.ACTION_VIEW);
        setIntent(installIntent, tmpFile, 1);
        return installIntent;
    }

    /**
     * 针对7.0进行处理
     *
     * @param intent  Intent
     * @param apkfile 安装包文件路径
     * @param type    0为安装 1为通知补充
     */
    private void setIntent(Intent intent, File apkfile, int type) {
        // Android 7.0 and later need a content URI, so FileProvider is used with authority package
        // name plus ".fileprovider" and a read grant; setFlags replaces any flags set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile);//在AndroidManifest中的android:authorities值
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            //兼容8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On 8.0 and later without permission to request installs, the prompt is shown
                // while the intent is being built, before anything starts.
                boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    showTitleDialog();
                }
            }
        } else {
            // Below 7.0 a plain file URI is used; NEW_TASK is added only for type 0, the intent
            // that installApk starts directly.
            if (type == 0) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
        }
    }

    /**
     * 安装权限打开提醒
     */
    private void showTitleDialog() {
        // Non-cancelable prompt whose positive button opens the system screen for letting this app
        // install unknown packages, started for a result with request code 0 on the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u4e3a\u4e86\u4fdd\u8bc1\u60a8\u80fd\u591f\u6b63\u5e38\u66f4\u65b0\u5b89\u88c5\u5e94\u7528\uff0c\u8bf7\u5728\u5b89\u88c5\u672a\u77e5\u5e94\u7528\u9875\u9762\u4e2d\u6253\u5f00\u5141\u8bb8\u5b89\u88c5\u672a\u77e5\u6765\u6e90\u5e94\u7528");
        builder.setPositiveButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivityForResult(intent, 0);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Server version code stored as a string in the version reply; every package file name is
     * built from its MD5.
     */
    private String version;//版本号目前字段取的上面VersionCode
}
