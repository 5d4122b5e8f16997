package com.evtazo.evtazo.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;

import backend.AppVersion;
import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private static final Signature APP_SIGNER = new Signature("0a1b2c3d");
    private static final byte[] APK = "PK\u0003\u0004 yuyin 2.0".getBytes();
    private Backend backend;
    private Activity activity;
    private ShadowPackageManager packages;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.getInternalMutablePackageInfo("com.evtazo.evtazo").signatures = new Signature[]{APP_SIGNER};
        packages.setCanRequestPackageInstalls(true);
        // The system's package installer, which opens an APK.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        packages.addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        packages.addIntentFilterForActivity(installer, filter);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps the roots it read in a static cache, while each test has its own
        // external storage directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void putOut(int versionCode, int flag) {
        AppVersion version = new AppVersion();
        version.version_code = versionCode;
        version.version_desc = "新增语音房间";
        version.update_flag = flag;
        version.apk = APK;
        backend.store.versions.add(version);
    }

    private File apk(int versionCode) {
        return new File(Environment.getExternalStorageDirectory() + "/com.evtazo.evtazo/download",
                TestSupport.string(R.string.app_name) + MD5Utils.encode(String.valueOf(versionCode)) + ".apk");
    }

    /** What a package at the path holds, as the package manager reads it. */
    private void archive(File file, Signature signer) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.evtazo.evtazo";
        info.signatures = new Signature[]{signer};
        packages.setPackageArchiveInfo(file.getPath(), info);
    }

    private Dialog prompt() {
        TestSupport.until(() -> findShown(R.id.textsgfs) != null);
        return findShown(R.id.textsgfs);
    }

    private static Dialog findShown(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void answered() {
        TestSupport.until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        TestSupport.until(() -> true);
    }

    @Test
    public void aNewerVersionIsDownloadedFromTheServerAndInstalled() throws Exception {
        putOut(2, 1);
        archive(apk(2), APP_SIGNER);
        new UpdateManager(activity).checkUpdate(1);

        Dialog prompt = prompt();
        assertEquals("新增语音房间", ((TextView) prompt.findViewById(R.id.textsgfs)).getText().toString());
        prompt.findViewById(R.id.buttongengxin).performClick();

        TestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.evtazo.evtazo.fileprovider", install.getData().getAuthority());
        assertArrayEquals(APK, Files.readAllBytes(apk(2).toPath()));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withoutTheInstallPermissionTheAppStaysToLeadToItsSetting() {
        packages.setCanRequestPackageInstalls(false);
        putOut(2, 1);
        archive(apk(2), APP_SIGNER);
        new UpdateManager(activity).checkUpdate(1);
        prompt().findViewById(R.id.buttongengxin).performClick();
        TestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.until(() -> true);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aForcedUpdateDownloadsWithANotificationWhoseTapInstalls() {
        putOut(4, 0);
        archive(apk(4), APP_SIGNER);
        new UpdateManager(activity).checkUpdate(1);
        prompt().findViewById(R.id.buttongengxin).performClick();
        assertEquals(TestSupport.string(R.string.download_start), TestSupport.toast());

        TestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(manager).getNotification(0);
        assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void laterPutsTheNormalUpdateOffWithoutDownloading() {
        putOut(2, 1);
        new UpdateManager(activity).checkUpdate(1);
        Dialog prompt = prompt();

        android.app.AlertDialog later = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        later.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.until(() -> true);

        assertFalse(prompt.isShowing());
        assertFalse(later.isShowing());
        assertFalse(apk(2).exists());
    }

    @Test
    public void aPackageSignedByAnotherIsDeletedAndNotInstalled() {
        putOut(3, 1);
        archive(apk(3), new Signature("ffee"));
        new UpdateManager(activity).checkUpdate(1);
        prompt().findViewById(R.id.buttongengxin).performClick();

        TestSupport.until(() -> !apk(3).exists() && new File(apk(3).getParent()).exists()
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        answered();
        assertFalse(apk(3).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionSaysNothingOnTheAutomaticCheckAndSoOnTheManualOne() {
        putOut(0, 1);
        new UpdateManager(activity).checkUpdate(1);
        answered();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNull(TestSupport.toast());

        new UpdateManager(activity).checkUpdate(0);
        TestSupport.until(() -> TestSupport.toast() != null);
        assertEquals(TestSupport.string(R.string.soft_update_no), TestSupport.toast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
