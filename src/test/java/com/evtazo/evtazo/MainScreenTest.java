/*
 * Robolectric tests of the main screen: the login gate, registration, password reset, unread
 * badges, the ongoing notification, calls, the update prompt and the boot start. They drive the
 * screen through its views and check the results against an in-process backend and the stored
 * preferences. setUp starts a fresh backend for each test. tearDown destroys every screen opened
 * through start, logs the call client out and stops the backend. start builds a screen and waits
 * until the HTTP client has no running or queued calls, so assertions see the handled answers.
 * Popups are found by a view id they contain, and the shown tab is the visible fragment in
 * home_container.
 */
package com.evtazo.evtazo;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtazo.evtazo.actitity.community.FragmentPageCommunityNew;
import com.evtazo.evtazo.actitity.community.PhotoDynamicPostingTest;
import com.evtazo.evtazo.actitity.found.FragmentFound;
import com.evtazo.evtazo.actitity.heartwall.FragmentPageHeart;
import com.evtazo.evtazo.actitity.home.FragmentPageHome;
import com.evtazo.evtazo.actitity.voice.CallActivity82;
import com.evtazo.evtazo.actitity.wode.Activity_Sign;
import com.evtazo.evtazo.actitity.wode.FragmentPageWoDe;
import com.evtazo.evtazo.actitity.wode.WoDeAgreementHtml;
import com.evtazo.evtazo.model.EventBusParam;
import com.evtazo.evtazo.okhttp.OkHttpUtils;
import com.evtazo.evtazo.util.CountDownTextView;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.JCManager;
import com.juphoon.cloud.JCClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import backend.AppVersion;
import backend.Backend;
import backend.Chat;
import backend.Notice;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The four tabs after home that need a login. Their order matches the fragment arrays the
     * login tests compare against.
     */
    private static final int[] GATED_TABS = {R.id.radio_wall, R.id.radio_community, R.id.radio_found, R.id.radio_mine};
    private Backend backend;
    /**
     * Controllers opened by start and closed in tearDown. A screen built directly with Robolectric
     * is not listed here and is closed by its own test.
     */
    private final List<ActivityController<MainActivityTest>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new backend for each test keeps users, codes and files from carrying over.
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivityTest> controller : started) {
            // Destroying each screen lets it leave EventBus, as the no-answer test checks, so
            // later posts don't reach it.
            controller.pause().stop().destroy();
        }
        // getInstance returns one shared manager, so its client's login would otherwise carry into
        // the next test.
        JCManager.getInstance().client.logout();
        backend.stop();
    }

    private MainActivityTest start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivityTest.class));
    }

    private MainActivityTest start(Intent intent) {
        // setup takes the screen through create, start and resume until it is visible.
        ActivityController<MainActivityTest> controller = Robolectric.buildActivity(MainActivityTest.class, intent).setup();
        started.add(controller);
        // Waits for the screen's startup requests so each test begins after their answers.
        answered();
        return controller.get();
    }

    /** Waits until the stand-in has answered every request and the answers are handled. */
    static void answered() {
        // No running and no queued calls means every request sent so far has been answered.
        TestSupport.until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0);
        TestSupport.until(() -> true);
    }

    /** The showing popup that holds the view. */
    private static Dialog popup(int viewId) {
        // The last showing match wins, and dismissed dialogs that remain in the shown list are
        // skipped by the isShowing check. Returns null when nothing matches.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        return found;
    }

    private static void type(Dialog dialog, int viewId, String text) {
        ((TextView) dialog.findViewById(viewId)).setText(text);
    }

    private static void click(Dialog dialog, int viewId) {
        // A click may send a request, so the helper waits for the answer before the test checks
        // toasts or popups.
        dialog.findViewById(viewId).performClick();
        answered();
    }

    private static Class<?> shownTab(MainActivityTest screen) {
        TestSupport.until(() -> true);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Tabs are fragments in home_container, and hidden ones stay added, so only the
            // unhidden one counts.
            if (fragment.getId() == R.id.home_container && fragment.isAdded() && !fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    /** Taps a gated tab, types the phone in the popup that asks for it and goes on. */
    private Dialog enterPhone(MainActivityTest screen, String phone) {
        // Any gated tab opens the same phone popup, as the first test shows, so radio_mine stands
        // for all of them.
        screen.findViewById(R.id.radio_mine).performClick();
        Dialog dialog = popup(R.id.editphone);
        type(dialog, R.id.editphone, phone);
        // textnext sends the phone. The answer decides whether the password login or the register
        // popup follows.
        click(dialog, R.id.textnext);
        return dialog;
    }

    private String code(String phone) {
        // The code the backend stored for that phone, which a user would receive by text message.
        return backend.store.codes.get(phone).code;
    }

    private User user(String phone, String password, String sex) {
        User user = backend.store.addUser(phone, password);
        // Tests pass 女 or 男 as the sex, so accounts built here have a finished profile.
        user.nickname = "阿星";
        user.sex = sex;
        return user;
    }

    @Test
    public void opensOnHomeAndEveryOtherTabAsksALoggedOutUserToLogIn() {
        MainActivityTest screen = start();
        // A fresh screen opens on home with no login.
        assertEquals(FragmentPageHome.class, shownTab(screen));

        for (int tab : GATED_TABS) {
            screen.findViewById(tab).performClick();
            Dialog login = popup(R.id.editphone);
            assertNotNull(login);
            // The tap is refused: home stays checked and shown while the login popup opens.
            assertTrue(((RadioButton) screen.findViewById(R.id.radio_home)).isChecked());
            assertEquals(FragmentPageHome.class, shownTab(screen));
            // quxian closes the popup so the next tab starts with none showing.
            login.findViewById(R.id.quxian).performClick();
            assertFalse(login.isShowing());
        }
    }

    @Test
    public void withNoAnswerYetTheTabsStillAskForTheLoginAndTheClosedScreenHearsNoMoreEvents() {
        // Built directly rather than with start, so it is not in the teardown list and this test
        // closes it itself.
        backend.stop();
        ActivityController<MainActivityTest> controller = Robolectric.buildActivity(MainActivityTest.class).setup();
        MainActivityTest screen = controller.get();
        screen.findViewById(R.id.radio_mine).performClick();
        // Without any answer the screen still treats the user as logged out.
        assertNotNull(popup(R.id.editphone));
        assertEquals(FragmentPageHome.class, shownTab(screen));

        controller.pause().stop().destroy();
        // Destroying the screen must take it off EventBus.
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void aRegisteredUserLogsInWithThePasswordAndThenOpensEveryTab() {
        User user = user("13800000101", "abc123", "女");
        MainActivityTest screen = start();
        Dialog phone = enterPhone(screen, "13800000101");
        // A known phone closes the phone popup and opens the password login, found here by its
        // textView100 link.
        assertFalse(phone.isShowing());
        Dialog login = popup(R.id.textView100);
        type(login, R.id.password, "abc123");
        click(login, R.id.btnLogin);

        assertFalse(login.isShowing());
        // Logging in stores isLogin 1, the phone, the user id, 1 as the sex for 女, and isjufeng 1.
        assertEquals("1", TestSupport.prefs().getString("isLogin", ""));
        assertEquals("13800000101", TestSupport.prefs().getString("mobile", ""));
        assertEquals(String.valueOf(user.userid), TestSupport.prefs().getString("userid", ""));
        assertEquals(1, TestSupport.prefs().getInt("sex", -1));
        assertEquals("1", TestSupport.prefs().getString("isjufeng", ""));
        // The backend records this device's UUID as the account's login id, and the call client
        // gets the same password.
        assertEquals(MyApplication.UUID, user.login_id);
        assertEquals("abc123", JCManager.getInstance().client.getPassword());
        // The found tab's unread badge stays hidden for this account.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.notnumber).getVisibility());

        Class<?>[] tabs = {FragmentPageHeart.class, FragmentPageCommunityNew.class, FragmentFound.class, FragmentPageWoDe.class};
        for (int i = 0; i < GATED_TABS.length; i++) {
            screen.findViewById(GATED_TABS[i]).performClick();
            assertEquals(tabs[i], shownTab(screen));
        }
        // Once logged in, no tab asks for the phone again.
        assertNull(popup(R.id.editphone));
    }

    @Test
    public void theLoginFormsRefuseABadPhoneAnEmptyAndAWrongPassword() {
        User user = user("13800000102", "abc123", "男");
        MainActivityTest screen = start();
        // An empty phone, ten digits, a 12 prefix and a letter are each refused with the same
        // toast, and the popup stays open.
        for (String bad : new String[]{"", "1380000010", "12800000102", "1380000010a"}) {
            Dialog phone = enterPhone(screen, bad);
            assertEquals("手机号不合法", TestSupport.toast());
            assertTrue(phone.isShowing());
            phone.dismiss();
        }

        enterPhone(screen, "13800000102");
        Dialog login = popup(R.id.textView100);
        // An empty password is refused with its own message before any check against the account.
        click(login, R.id.btnLogin);
        assertEquals("密码不能为空", TestSupport.toast());
        type(login, R.id.password, "abc124");
        click(login, R.id.btnLogin);
        assertEquals("密码输入错误", TestSupport.toast());
        assertTrue(login.isShowing());
        // No failed attempt logs in: no isLogin key is stored and the account gets no login id.
        assertFalse(TestSupport.prefs().contains("isLogin"));
        assertNull(user.login_id);
    }

    @Test
    public void aNewPhoneGetsACodeAndRegistersThenCompletesItsProfile() throws Exception {
        MainActivityTest screen = start();
        enterPhone(screen, "13800000103");
        Dialog register = popup(R.id.userxieyi);
        // The register popup shows the phone as its title, and a code is sent as soon as it opens.
        assertEquals("13800000103", ((TextView) register.findViewById(R.id.tv_dialogTitle)).getText().toString());
        assertEquals("验证码发送成功", TestSupport.toast());
        CountDownTextView countDown = register.findViewById(R.id.countDownTextView);
        // Right after sending, the resend button is disabled and counts down from 60 s.
        assertFalse(countDown.isEnabled());
        assertEquals("60s后重新获取", countDown.getText().toString());

        register.findViewById(R.id.userxieyi).performClick();
        // userxieyi opens the agreement page.
        assertEquals(WoDeAgreementHtml.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        type(register, R.id.verCode, code("13800000103"));
        type(register, R.id.password, "yu2024");
        click(register, R.id.btnLogin);
        // Registering creates the account with this password and this device's login id, and logs
        // in.
        assertFalse(register.isShowing());
        User user = backend.store.user("13800000103");
        assertEquals("yu2024", user.password);
        assertEquals(MyApplication.UUID, user.login_id);
        assertEquals("1", TestSupport.prefs().getString("isLogin", ""));

        Dialog profile = popup(R.id.gridviewimg1);
        // quxian shows here, unlike when a stored login lacks a sex and the profile cannot be
        // skipped.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.quxian).getVisibility());
        String key = pickAvatar(screen, profile);
        // radioButton1 stores 女 on the account and 1 in the sex preference.
        profile.findViewById(R.id.radioButton1).performClick();
        type(profile, R.id.nicheng, "小雨");
        click(profile, R.id.btnLogin);

        assertEquals("小雨", user.nickname);
        assertEquals("女", user.sex);
        assertEquals(key, user.photo_address);
        // The avatar key names a file the backend received.
        assertTrue(backend.store.files.containsKey(key));
        assertEquals(1, TestSupport.prefs().getInt("sex", -1));
        assertEquals("yu2024", JCManager.getInstance().client.getPassword());
        // Saving the profile restarts the main screen and finishes this one; the restart intent is
        // then opened to check the tabs.
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityTest.class.getName(), restart.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        MainActivityTest again = start(restart);
        Class<?>[] tabs = {FragmentPageHeart.class, FragmentPageCommunityNew.class, FragmentFound.class, FragmentPageWoDe.class};
        for (int i = 0; i < GATED_TABS.length; i++) {
            again.findViewById(GATED_TABS[i]).performClick();
            assertEquals(tabs[i], shownTab(again));
        }
        assertNull(popup(R.id.editphone));
        // The sign screen's textjianglichakan link passes the logged-in user's id as shareuserid.
        Activity_Sign sign = Robolectric.buildActivity(Activity_Sign.class).setup().get();
        sign.findViewById(R.id.textjianglichakan).performClick();
        assertEquals(user.userid, shadowOf(sign).getNextStartedActivity().getExtras().getInt("shareuserid"));
    }

    /** Taps the avatar, answers the gallery with an image and waits for its upload; gives its key. */
    private String pickAvatar(MainActivityTest screen, Dialog profile) throws Exception {
        // Registers the gallery provider so the content resolver can answer the picked uri.
        Robolectric.setupContentProvider(PhotoDynamicPostingTest.Gallery.class, "gallery");
        profile.findViewById(R.id.gridviewimg1).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File image = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 by 40 PNG gives a real image file to upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery" + image.getAbsolutePath());
        // The resolver streams the temp file's bytes for that uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(image));
        int files = backend.store.files.size();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Waits for at least two more stored files and a photo address on the account, since the
        // upload runs in the background.
        TestSupport.until(() -> backend.store.files.size() >= files + 2
                && backend.store.user("13800000103").photo_address != null);
        return backend.store.user("13800000103").photo_address;
    }

    @Test
    public void theRegisterFormsCheckThePasswordTheCodeAndTheProfile() {
        MainActivityTest screen = start();
        enterPhone(screen, "13800000104");
        Dialog register = popup(R.id.userxieyi);
        String code = code("13800000104");
        type(register, R.id.verCode, code);
        // Empty, letters only, digits only, a space, and Chinese characters before letters and
        // digits all fail the letters-and-digits rule.
        for (String bad : new String[]{"", "abcdef", "123456", "abc 123", "密码abc123"}) {
            type(register, R.id.password, bad);
            click(register, R.id.btnLogin);
            assertEquals("请在输入包含数字加字母的密码", TestSupport.toast());
        }
        // Chooses a code that is sure to differ from the real one.
        type(register, R.id.verCode, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.password, "abc123");
        click(register, R.id.btnLogin);
        assertEquals("验证码错误", TestSupport.toast());
        // A wrong code creates no account.
        assertNull(backend.store.user("13800000104"));

        type(register, R.id.verCode, code);
        click(register, R.id.btnLogin);
        Dialog profile = popup(R.id.gridviewimg1);
        // Saving the profile without an avatar is refused, the popup stays open and the account's
        // sex stays empty.
        click(profile, R.id.btnLogin);
        assertEquals("请绑定头像哦", TestSupport.toast());
        assertTrue(profile.isShowing());
        assertEquals("", backend.store.user("13800000104").sex);
    }

    @Test
    public void aCodeIsSentOnceAMinuteAndTheCountdownOffersItAgainAfterSixtySeconds() {
        user("13800000105", "abc123", "男");
        MainActivityTest screen = start();
        enterPhone(screen, "13800000105");
        // textView100 in the login popup opens the reset popup, which sends a code.
        click(popup(R.id.textView100), R.id.textView100);
        Dialog reset = popup(R.id.countDownTextView);
        CountDownTextView countDown = reset.findViewById(R.id.countDownTextView);
        assertFalse(countDown.isEnabled());

        // 50 s of looper time in, the countdown is still running.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertFalse(countDown.isEnabled());
        assertTrue(countDown.getText().toString().endsWith("s后重新获取"));
        // At 62 s the countdown has ended and the button is enabled again.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertTrue(countDown.isEnabled());
        String first = code("13800000105");
        // The backend still refuses a new code, and the stored code stays the first one.
        countDown.performClick();
        answered();
        assertEquals("您发送验证码过于频繁,请您稍后再试", TestSupport.toast());
        assertEquals(first, code("13800000105"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndLogsIn() {
        User user = user("13800000106", "abc123", "男");
        MainActivityTest screen = start();
        enterPhone(screen, "13800000106");
        Dialog login = popup(R.id.textView100);
        click(login, R.id.textView100);
        // The reset popup replaces the login popup and shows the phone as its title.
        assertFalse(login.isShowing());
        Dialog reset = popup(R.id.countDownTextView);
        assertEquals("13800000106", ((TextView) reset.findViewById(R.id.tv_dialogTitle)).getText().toString());
        assertEquals("验证码发送成功", TestSupport.toast());

        String code = code("13800000106");
        type(reset, R.id.verCode, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.password, "new2024");
        click(reset, R.id.btnLogin);
        assertEquals("验证码错误", TestSupport.toast());
        // A wrong code leaves the old password in place.
        assertEquals("abc123", user.password);

        type(reset, R.id.verCode, code);
        click(reset, R.id.btnLogin);
        assertFalse(reset.isShowing());
        assertEquals("new2024", user.password);
        assertEquals("new2024", JCManager.getInstance().client.getPassword());
        assertEquals("1", TestSupport.prefs().getString("isLogin", ""));
        assertEquals(String.valueOf(user.userid), TestSupport.prefs().getString("userid", ""));
        // seeee is 0 for this 男 account after the reset login.
        assertEquals(0, TestSupport.prefs().getInt("seeee", -1));
        assertEquals("13800000106", TestSupport.prefs().getString("mobile", ""));
        screen.findViewById(R.id.radio_found).performClick();
        assertEquals(FragmentFound.class, shownTab(screen));
    }

    @Test
    public void anAccountLoggedInOnAnotherDeviceIsLoggedOutAndAskedToLogInAgain() {
        User user = TestSupport.login(backend, "13800000107", "男");
        // A different login id on the account means another device holds the login.
        user.login_id = "another-device";
        MainActivityTest screen = start();
        // At start the screen stores isLogin 0 and opens no popup yet.
        assertEquals("0", TestSupport.prefs().getString("isLogin", ""));
        assertNull(popup(R.id.editphone));

        // Event 10 opens the login popup, after which a gated tab stays on home.
        EventBus.getDefault().post(new EventBusParam("10"));
        answered();
        assertNotNull(popup(R.id.editphone));
        screen.findViewById(R.id.radio_mine).performClick();
        assertEquals(FragmentPageHome.class, shownTab(screen));
    }

    @Test
    public void aLoggedInUserWithNoSexIsAskedForItsProfile() {
        User user = TestSupport.login(backend, "13800000108", "");
        user.login_id = MyApplication.UUID;
        MainActivityTest screen = start();
        Dialog profile = popup(R.id.gridviewimg1);
        assertNotNull(profile);
        // quxian is hidden, so this profile cannot be skipped.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.quxian).getVisibility());
        assertEquals("1", TestSupport.prefs().getString("isLogin", ""));

        // A picture from a source that the resolver finds nothing for leaves the profile open.
        profile.findViewById(R.id.gridviewimg1).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/image/1")));
        answered();
        assertTrue(profile.isShowing());
        assertNull(user.photo_address);
    }

    @Test
    public void theFoundAndMeTabsShowTheUnreadCountsAndReloadThemOnTheEvents() {
        User me = TestSupport.login(backend, "13800000109", "男");
        me.login_id = MyApplication.UUID;
        // The found badge counts the chat and the missed call, and the mine badge shows
        // qiandaonumber, so both read 2.
        me.qiandaonumber = 2;
        User peer = user("13800000110", "abc123", "女");
        Chat chat = new Chat();
        chat.mobile = peer.phone;
        chat.to_mobile = me.phone;
        chat.content = "你好";
        backend.store.chats.add(chat);
        Notice call = new Notice();
        call.mobile = peer.phone;
        call.to_mobile = me.phone;
        backend.store.missedCalls.add(call);
        MainActivityTest screen = start();
        TextView found = screen.findViewById(R.id.notnumber);
        TextView mine = screen.findViewById(R.id.notnumberwode);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals("2", found.getText().toString());
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals("2", mine.getText().toString());

        Notice notice = new Notice();
        notice.mobile = peer.phone;
        notice.to_mobile = me.phone;
        backend.store.notices.add(notice);
        // UpdateUNReadNOt reloads the found count, which now includes the new notice.
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.UpdateUNReadNOt));
        answered();
        assertEquals("3", found.getText().toString());

        backend.store.chats.clear();
        backend.store.missedCalls.clear();
        backend.store.notices.clear();
        me.qiandaonumber = 0;
        // Event 11 reloads both counts, and zero counts hide both badges.
        EventBus.getDefault().post(new EventBusParam("11"));
        answered();
        assertEquals(View.INVISIBLE, found.getVisibility());
        assertEquals(View.INVISIBLE, mine.getVisibility());
    }

    @Test
    public void theOngoingNotificationOpensTheMainScreen() {
        MainActivityTest screen = start();
        // The notification appears after a delay; 3 s of looper time covers it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // The screen posts its ongoing notification under id 10, and its content intent reopens
        // the main screen.
        Notification notification = shadowOf(manager).getNotification(10);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        ShadowPendingIntent open = shadowOf(notification.contentIntent);
        assertEquals(MainActivityTest.class.getName(), open.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aCallOpensTheCallScreenAndTheFloatButtonLeadsBackToIt() {
        TestSupport.login(backend, "13800000111", "男").login_id = MyApplication.UUID;
        user("13800000112", "abc123", "女");
        MainActivityTest screen = start();
        shadowOf(screen).clearNextStartedActivities();
        View floatButton = screen.findViewById(R.id.floatingActionButton);
        // Before any call the float button is hidden and tapping it starts nothing.
        assertEquals(View.INVISIBLE, floatButton.getVisibility());
        floatButton.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The screen logs the call client in with the account's password.
        TestSupport.until(() -> JCManager.getInstance().client.getState() == JCClient.STATE_LOGINED);
        assertEquals("abc123", JCManager.getInstance().client.getPassword());

        assertTrue(JCManager.getInstance().call.call("13800000112", false, null));
        TestSupport.until(() -> floatButton.getVisibility() == View.VISIBLE);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallActivity82.class.getName(), call.getComponent().getClassName());
        // boomusic is 0 when the call screen first opens, and 1 when it is reopened from the float
        // button.
        assertEquals(0, call.getIntExtra("boomusic", -1));
        floatButton.performClick();
        assertEquals(1, shadowOf(screen).getNextStartedActivity().getIntExtra("boomusic", -1));
    }

    @Test
    public void theStartChecksForAnUpdateAndOffersANewerVersion() {
        AppVersion version = new AppVersion();
        version.version_code = 5;
        version.version_desc = "新增语音房间";
        version.update_flag = 1;
        // The backend offers one version, and start shows its description in the prompt.
        backend.store.versions.add(version);
        start();
        Dialog prompt = popup(R.id.textsgfs);
        assertEquals("新增语音房间", ((TextView) prompt.findViewById(R.id.textsgfs)).getText().toString());
    }

    @Test
    public void theDeviceStartingOpensTheMainScreen() {
        // A boot broadcast aimed at the app's own package reaches its receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        TestSupport.until(() -> true);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivityTest.class.getName(), main.getComponent().getClassName());
        // Started from a receiver, the activity needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
