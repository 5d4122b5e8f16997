/*
 * Checks a server for a newer app version, then offers, downloads, verifies and launches
 * installation of the APK. checkUpdate posts the installed versionCode, and the reply becomes a
 * CHECK_UPDATE message for mHandler: arg1 carries the update flag, forced to 2 when the server
 * version is not newer, and obj carries the description. The notice dialog's update button first
 * tries installApk on an already downloaded file; otherwise it opens a progress dialog that
 * downloads to a .apk.temp file named from the app name and the MD5 of the target version. On
 * completion the file is renamed, its package name and signatures are compared with the installed
 * app, and DOWNLOAD_FINISH leads back to installApk. version, downLoadURL and mSavePath are shared
 * state, and the server reply must set version before any file name is built.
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
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One instance drives one check-download-install cycle and needs an Activity, because the dialogs,
 * startActivityForResult and the request callbacks all use it.
 */
public class UpdateManager1 {
	//常量
	/* 检查是否更新 */
	private static final int CHECK_UPDATE = 0;
	/* 更新中 */
	private static final int DOWNLOAD = 1;
	/* 下载完成 */
	private static final int DOWNLOAD_FINISH = 2;

	private Context context;
	/**
	 * Set only when external storage is mounted; otherwise it stays null, and new File(null, name)
	 * then resolves the name alone.
	 */
	private String mSavePath;	
	private Activity activity;
	private String downLoadURL;
	private String version;
	private int actype;
	private AlertDialog.Builder builder;
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	/**
	 * Set on every progress callback and cleared only for action 0, on error or finish; while it
	 * is true, a further flag 0 shows a toast instead of another dialog.
	 */
	private boolean isDownLoading;
	/* 进度条与通知ui刷新的handler和msg常量 */
	private int progress;
	/**
	 * Holds the previous whole percent so setProgressUI redraws only on a change; e.g. fractions
	 * 0.123 and then 0.127 both give 12, so the second callback draws nothing.
	 */
	private int lastProgress;
	/**
	 * Copied from checkUpdate's argument; the "no update" toast for flag 2 appears only when this
	 * is 0.
	 */
	private int updateType;
	private AlertDialog dialog ;
	private String loginName;
	private String UUID=null;
	private String phoneType=null;
	/**
	 * Cached by getInstallIntent, so repeated finished-download notifications reuse one intent.
	 */
	private Intent installIntent;


	private ToastUtilNick toastUtil;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_UPDATE:
				// arg1 is the update flag: 0 and 1 open the notice dialog with different buttons,
				// and 2 means nothing newer is available.
				switch (msg.arg1) {
				case 0:
					// With flag 0 and a download already running, only a toast is shown, so a
					// second check cannot open a parallel download.
					if (isDownLoading) {
						Toast.makeText(context, R.string.soft_update_doing,
								Toast.LENGTH_LONG).show();
					} else
						showNoticeDialog(msg.arg1, msg.obj.toString());
					break;
				case 1:
					showNoticeDialog(msg.arg1, msg.obj.toString());
					break;
				case 2:
					if (updateType == 0)
						Toast.makeText(context, R.string.soft_update_no,
								Toast.LENGTH_LONG).show();
					break;
				}
				break;
			case DOWNLOAD:
				setProgressUI(msg.arg1);
				break;
			// Sent by the download callback only after the package and signature check has passed.
			case DOWNLOAD_FINISH:
				installApk();
				break;
			}
		};
	};

	public UpdateManager1(Activity context) {
		this.context = context;
		activity=context;
		/* 获取应用程序的路径 */
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// Resulting path is the external storage root, then the package name, then "download".
			mSavePath = Environment.getExternalStorageDirectory().toString()
					+ "/"
					+ context.getApplicationContext().getPackageName() + "/download";
		}
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate(int update) {
		updateType = update;
		// The download directory is emptied on every check, so the exists checks later only see
		// files written after this call.
		FileUtils.deleteDirectory(mSavePath);
		NetWork manager=NetWork.getInstance(context.getApplicationContext());
		// Without a connection nothing is requested and no dialog or toast appears.
		if (manager.isConnectInternet()) {
			new VersionRequest().checkUpdate();
		}
	}

	/**
	 * 显示更新对话框
	 */
	private void showNoticeDialog(final int action, String msg) {
		// action is the server's update flag: 1 adds a "later" button that only closes the dialog,
		// and any other value adds an exit button that ends the app; the dialog cannot be
		// cancelled, so one button must be chosen.
		builder = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
		builder.setTitle(context.getString(R.string.update_title));
		//消息
		builder.setMessage(msg);
		builder.setCancelable(false);
		/* 更新 */
		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// An APK already downloaded for this version is installed directly; a
						// download starts only when installApk returns false.
						if(!installApk()){
							if (action == 0){
							// Same temp name that downloadApk writes, so its presence picks the
							// "continuing" toast over the "starting" one.
							File file = new File(mSavePath,context.getString(
									R.string.app_name)
									+ MD5Utils.encode(version) + ".apk.temp");
								if (!file.exists())
									ToastUtil.showShort(context,String.format(context
											.getString(R.string.download_start),
											context.getString(R.string.app_name)));
								else
									ToastUtil.showShort(context,context
											.getString(R.string.download_ing));
								// For action 0 the ongoing notification is shown at 0% before the
								// progress dialog opens.
								showNotification(action, 0);
								showDownloadDialog(action);

							} else {
								showDownloadDialog(action);
								
							}
						}
					}
				});
		// Only this branch keeps the shown dialog in the field dialog.
		if (action == 1)
			/* 稍后更新 */
			dialog =builder.setNegativeButton(R.string.soft_update_later,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					}).show();
		else
			/* 退出 */
			builder.setNegativeButton(R.string.soft_update_exit,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							MyApplication.getInstance().exit();
						}
					}).show();
	}

	/**
	 * Called from each progress callback; it redraws only when the whole percent has changed, and
	 * for action 0 it also rebuilds the notification. mProgress must already exist, which
	 * showDownloadDialog ensures before downloadApk starts.
	 */
	protected void setProgressUI(int action) {
		if (progress != lastProgress) {
			if (action == 0) {
				showNotification(action, 1);
				mProgress.setProgress(progress);
			} else
				mProgress.setProgress(progress);
		}
	}

	/**
	 * Builds a fresh notification on each call and posts it under id 0, so each call replaces the
	 * last one. msg 1 shows the current percent; msg 2 shows 100% and adds sound, auto-cancel and
	 * an install intent; msg 3 only sets auto-cancel (used on failure); msg 0 leaves the layout
	 * text unset.
	 */
	private void showNotification(int action, int msg) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.mipmap.ic_launcher;
		PendingIntent contentIntent = null;
		Intent intent = new Intent();
		contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification_update);
		notification.contentView = remoteViews;
		switch (msg) {
		case 1:
			remoteViews.setTextViewText(R.id.tv_apk_name,
					String.format(context.getString(R.string.download_s),
							context.getString(R.string.app_name)));
			// Max of 100 matches progress being stored as a whole percent.
			remoteViews.setProgressBar(R.id.pb_download, 100, progress, false);
			remoteViews.setTextViewText(R.id.tv_progress_percent, progress
					+ "%");
			break;
		case 2:
			remoteViews.setTextViewText(R.id.tv_apk_name,
					String.format(context.getString(R.string.download_ok),
							context.getString(R.string.app_name)));
			remoteViews.setProgressBar(R.id.pb_download, 100, 100, false);
			remoteViews.setTextViewText(R.id.tv_progress_percent, "100%");
			Intent installIntent = getInstallIntent();
			/* 安装应用的Activity */
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			contentIntent = PendingIntent.getActivity(context, 0,
					installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 3:
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			break;
		}
		notificationManager.notify(0, notification);
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog(final int action) {
		// Inflates the progress layout and assigns mProgress before downloadApk runs, so progress
		// callbacks have a bar to update. Both buttons cancel requests tagged "update", which
		// stops the download started below; for any action other than 1 the button also exits the
		// app.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.soft_updating);
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_update_manager_progress,
				null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setCancelable(false);
		if (action == 1)
			builder.setNegativeButton(R.string.soft_update_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Tag matches the one set in downloadApk.
							OkHttpUtils.getInstance().cancelTag("update");
						}
					});
		else
			builder.setNegativeButton(R.string.soft_update_exit,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							OkHttpUtils.getInstance().cancelTag("update");
							MyApplication.getInstance().exit();
						}
					});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// 下载文件
		downloadApk(action);
	}

	/**
	 * 下载apk文件
	 */

	private void downloadApk(final int action) {
		// Writes under the .apk.temp name, which installApk never looks for, so a partial download
		// is never taken for a finished APK.
		String fileName = context.getString(R.string.app_name)
				+ MD5Utils.encode(version) + ".apk.temp";
		OkHttpUtils.get().customUrl(downLoadURL).tag("update")
				.build()
				.execute(new FileCallBack(this.mSavePath, fileName) {
					@Override
					public void inProgress(float progress, long total, int id) {
						isDownLoading = true;
						// The old value is saved first so setProgressUI can compare; the fraction
						// is then truncated, e.g. 0.456 becomes 45.
						lastProgress = UpdateManager1.this.progress;
						UpdateManager1.this.progress = (int) (progress * 100);
						setProgressUI(action);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						// Errors are shown only for action 0, as an auto-cancel notification.
						if (action == 0) {
							showNotification(action, 3);
							isDownLoading = false;
						}
					}

					@Override
					public void onResponse(File response, int id) {
						File apkfile = new File(mSavePath, context
								.getString(R.string.app_name)
								+ MD5Utils.encode(version)
								+ ".apk");
						// Renaming only after the whole file has arrived means the .apk name
						// always marks a complete download.
						new File(mSavePath, context.getString(R.string.app_name)
								+ MD5Utils.encode(version)
								+ ".apk.temp")
								.renameTo(apkfile);
						// A file whose package name or signatures differ from the running app is
						// deleted and never installed.
						if (!matchesInstalledPackage(apkfile)) {
							apkfile.delete();
							if (action == 0) {
								showNotification(action, 3);
								isDownLoading = false;
							}
							return;
						}
						// Installation starts through the handler, so installApk runs on the
						// handler's thread.
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						if (action == 0) {
							showNotification(action, 2);
							isDownLoading = false;
						}
					}
				},activity);
	}

	/**
	 * 安装APK文件
	 */
	public boolean installApk() {
		// Returns false when no finished APK exists for the current version, or when the file
		// fails the package check, in which case it is deleted. Otherwise it launches the
		// installer if some activity can handle the intent, then kills this process.
		File apkfile = new File(mSavePath, context.getString(R.string.app_name)
				+ MD5Utils.encode(version) + ".apk");
		if (!apkfile.exists()) {
			return false;
		}
		if (!matchesInstalledPackage(apkfile)) {
			apkfile.delete();
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		setIntent(intent, apkfile, 0);

		// Guards against there being no installer activity, in which case startActivity would
		// throw ActivityNotFoundException.
		if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0){
			context.startActivity(intent);//直接进行安装
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		if (actype == 1) {
			MyApplication.getInstance().exit();
		}

		return true;


	}

	/**
	 * True only when the archive parses, carries at least one signature, declares this app's
	 * package name and has a signature array equal element by element to the installed app's; any
	 * failed lookup gives false.
	 */
	private boolean matchesInstalledPackage(File apkfile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Built once and cached; type 1 means no NEW_TASK flag is added on devices below API 24.
	 */
	private Intent getInstallIntent() {
		if (installIntent != null)
			return installIntent;
		File apkfile = new File(mSavePath, context.getString(R.string.app_name)
				+ MD5Utils.encode(version) + ".apk");
		installIntent = new Intent(Intent.ACTION_VIEW);
		setIntent(installIntent, apkfile, 1);
		return installIntent;
	}

	private void setIntent(Intent intent,File apkfile,int type){
		if (Build.VERSION.SDK_INT >= 24) {
			Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", apkfile);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

			//兼容8.0
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
				if (!hasInstallPermission) {
					showTitleDialog();
				}
			}
		}else {
			if(type==0){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");

		}

	}
	/**
	 * The prompt cannot be cancelled; its only button opens the system screen for allowing
	 * installs from this app, using request code 0 on the stored Activity.
	 */
	private void showTitleDialog() {
		AlertDialog.Builder title = new AlertDialog.Builder(context);
		title.setTitle("提示");
		title.setMessage("为了保证您能够正常更新安装应用，请在安装未知应用页面中打开允许安装未知来源应用");
		title.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);//意图
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivityForResult(intent, 0);
			}
		});

		title.setCancelable(false);
		title.show();
	}
	/**
	 * Sends platform 1 and the installed versionCode to the version endpoint, then passes the
	 * reply to mHandler as a CHECK_UPDATE message.
	 */
	private class VersionRequest{//版本更新普通用户
		public void  checkUpdate(){
			// Stays 0 if the package lookup fails.
			int versionCode = 0;
			try {
				versionCode = context.getPackageManager().getPackageInfo(
						context.getApplicationContext().getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Map<String, String> params = new HashMap<>();
			params.put("platform", "1");	//区分安卓用户
			params.put("versionCode",String.valueOf(versionCode));
			OkHttpUtils.post()//
					.url("https://app-server.example:9092/yuyin/version/info")
					.params(params)
					.build()
					.execute(new Callback<ReturnIntModel>() {
						@Override
						public ReturnIntModel parseNetworkResponse(Response response, int id) throws Exception {
							String string = response.body().string();
							return new Gson().fromJson(string, ReturnIntModel.class);
						}
						@Override
						public void onError(Call call, Exception e, int id) {
							// A network failure only shows a centered toast; no message reaches
							// the handler.
							toastUtil=new ToastUtilNick(MobSDK.getContext(),R.layout.toast_center,
									context.getResources().getString(R.string.yy_wangluo_note));
							toastUtil.show(1000);
						}
						@Override
						public void onResponse(ReturnIntModel response, int id) {
							// The reply's data field is itself JSON for VersionInfo, so it is
							// parsed a second time.
							VersionInfo info = new Gson().fromJson(response.getData(), VersionInfo.class);
							Message msg = mHandler.obtainMessage(CHECK_UPDATE);
							// 服务器版本和版本说明
							downLoadURL = info.getDownload_link();
							msg.arg1 = info.getUpdate_flag();
							msg.obj = info.getVersion_desc();
							// Kept as a string because it also feeds the MD5 part of every APK
							// file name.
							version = String.valueOf(info.getVersion_code()); // 临时保存要升级的版本，为了区分版本
							try {
								int versionCode = MobSDK.getContext().getPackageManager().getPackageInfo(
										MobSDK.getContext().getPackageName(), 0).versionCode;
								int newVersionCode = Integer.parseInt(version);
								// Overrides the server flag when the server version is not newer;
								// e.g. a server 12 with 12 installed gives 2, while 13 keeps the
								// server's flag.
								if(newVersionCode <= versionCode) {
									msg.arg1 = 2;
								}
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}

							mHandler.sendMessage(msg);
						}
					}, (Activity) context);

		}

	}


}
