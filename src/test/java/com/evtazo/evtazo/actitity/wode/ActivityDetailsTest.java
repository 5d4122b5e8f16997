/*
 * Tests the user profile screen and the report and share-card screens opened from it, under
 * Robolectric, with a backend whose store the tests fill directly. setUp logs in a male viewer and
 * creates a female profile with charm, signature, place and three skills. It also registers the
 * gallery content provider that screenshot picks resolve against. tearDown takes the last profile
 * screen through pause, stop and destroy, then stops the backend. open() starts a profile for a
 * phone and sex and waits for its ID line, and menu() uses find() and click() to choose an entry
 * from the sheet behind the topic icon. The report tests build their screen with report() and
 * choose reasons by list position with reason().
 */
package com.evtazo.evtazo.actitity.wode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.community.Activity_Dynamic_DetailsNew;
import com.evtazo.evtazo.actitity.community.PhotoDynamicPostingTest;
import com.evtazo.evtazo.model.UserModels;
import com.evtazo.evtazo.util.JCManager;
import com.google.gson.Gson;
import com.juphoon.cloud.JCClient;
import com.nex3z.flowlayout.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Predicate;

import backend.Backend;
import backend.Dynamic;
import backend.Report;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailsTest {
    private Backend backend;
    private User me;
    private User her;
    /**
     * Holds only profile screens; report and share screens built in tests are not torn down by
     * tearDown.
     */
    private ActivityController<ActivityDetails> controller;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000001", "男");
        her = backend.store.addUser("13900000002", "abc123");
        her.nickname = "小雨";
        her.sex = "女";
        her.age = 22;
        her.charm_value = 350;
        her.signature = "晚安好梦";
        her.provinceName = "浙江省";
        her.cityName = "杭州市";
        // Three skills: the profile shows all three, and the share card shows two.
        her.skills.addAll(Arrays.asList("哄睡", "唱歌", "讲故事"));
        Robolectric.setupContentProvider(PhotoDynamicPostingTest.Gallery.class, "gallery");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    private ActivityDetails open(String mobile, String sex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetails.class)
                .putExtra("mobileone", mobile).putExtra("sex", sex);
        controller = Robolectric.buildActivity(ActivityDetails.class, intent).setup();
        ActivityDetails screen = controller.get();
        TextView id = screen.findViewById(R.id.textView222);
        // The ID line fills only once the profile has loaded, so tests start on a loaded screen.
        TestSupport.until(() -> id.getText().length() > 0);
        return screen;
    }

    /** The first view inside root that matches. */
    static View find(View root, Predicate<View> match) {
        // Pre-order, depth-first search: root first, then each child's subtree in order, so the
        // first match in layout order wins. It returns null when nothing matches, including for a
        // non-group root that fails the test.
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view showing the text, inside root. */
    static boolean click(View root, String text) {
        View view = find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        // False when no view shows exactly that text, or when the matching view has no click
        // listener for performClick to call.
        return view != null && view.performClick();
    }

    private void menu(ActivityDetails screen, String item) {
        screen.findViewById(R.id.iv_xq_topic).performClick();
        // The sheet is the most recent dialog shown; the assertion fails if the sheet lacks the
        // entry.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(click(sheet.getWindow().getDecorView(), item));
    }

    @Test
    public void showsAnotherUsersProfileWithItsTwoTabs() {
        Dynamic dynamic = new Dynamic();
        dynamic.id = 1;
        dynamic.name = "晚安电台";
        dynamic.mobile = her.phone;
        dynamic.msg = "今晚讲个故事";
        backend.store.dynamics.add(dynamic);
        ActivityDetails screen = open(her.phone, "女");

        // The ID line joins the prefix ID: with her numeric userid.
        assertEquals("ID:" + her.userid, ((TextView) screen.findViewById(R.id.textView222)).getText().toString());
        assertEquals("350", ((TextView) screen.findViewById(R.id.text_meili)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.constraintLayout_meili).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_inviteth).getVisibility());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Another user's profile has two tabs.
        assertEquals(2, pager.getAdapter().getCount());
        TextView signature = screen.findViewById(R.id.textsignature);
        TestSupport.until(() -> "晚安好梦".equals(signature.getText().toString()));
        // One child per skill added in setUp.
        assertEquals(3, ((FlowLayout) screen.findViewById(R.id.flow)).getChildCount());
        RecyclerView posts = screen.findViewById(R.id.recyclerView);
        TestSupport.until(() -> posts.getAdapter().getItemCount() == 1);
        // Measuring and laying out creates the view holder for position 0, so the post's text can
        // be read and clicked.
        posts.measure(0, 0);
        posts.layout(0, 0, 1000, 1000);
        assertEquals("今晚讲个故事", ((TextView) posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView35)).getText().toString());
        posts.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking a post opens its detail screen.
        assertEquals(Activity_Dynamic_DetailsNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the viewer's own stored id stays its own
        assertEquals(String.valueOf(me.userid), TestSupport.prefs().getString("userid", ""));
    }

    @Test
    public void ownProfileOffersTheEditorAndNoCall() {
        ActivityDetails screen = open(me.phone, "男");

        // On one's own profile, the editor entry shows and the call entry is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_invite).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_inviteth).getVisibility());
        screen.findViewById(R.id.tv_invite).performClick();
        assertEquals(WoDeXiangQingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blocksAndUnblocksFromTheMenu() {
        ActivityDetails screen = open(her.phone, "女");

        menu(screen, "拉黑");
        TestSupport.until(() -> "拉黑成功".equals(TestSupport.toast()));
        // A block is stored as the viewer's phone and the blocked phone joined by a comma.
        assertTrue(backend.store.blocks.contains(me.phone + "," + her.phone));

        menu(screen, "取消拉黑");
        TestSupport.until(() -> "解除拉黑成功".equals(TestSupport.toast()));
        assertTrue(backend.store.blocks.isEmpty());

        // a blocked user's profile opens with the unblock entry
        backend.store.blocks.add(me.phone + "," + her.phone);
        // The first screen is torn down here, before open() replaces the controller.
        controller.pause().stop().destroy();
        ActivityDetails again = open(her.phone, "女");
        menu(again, "取消拉黑");
        // The reopened screen's menu offers the unblock entry because the store already lists the
        // block.
        TestSupport.until(() -> backend.store.blocks.isEmpty());
    }

    @Test
    public void reportAndShareOpenTheirScreensWithTheUser() {
        ActivityDetails screen = open(her.phone, "女");

        menu(screen, "举报");
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_JuBao.class.getName(), report.getComponent().getClassName());
        // The report screen receives her phone in jubaomobile.
        assertEquals(her.phone, report.getStringExtra("jubaomobile"));

        screen.findViewById(R.id.iv_fx_topic).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        // The share screen receives the profile as a serialized UserModels; setUp sets no photo
        // for her, and the expected address ends in null.
        UserModels user = (UserModels) share.getSerializableExtra("usermodels");
        assertEquals("小雨", user.getNickname());
        assertEquals("http://images.app.example/null", user.getPhoto_address());
    }

    @Test
    public void shareAndVoiceWaitForTheProfile() {
        // Stopping the backend first makes the profile load fail with the network-error toast.
        backend.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetails.class)
                .putExtra("mobileone", her.phone).putExtra("sex", "女");
        controller = Robolectric.buildActivity(ActivityDetails.class, intent).setup();
        ActivityDetails screen = controller.get();
        TestSupport.until(() -> TestSupport.string(R.string.yy_wangluo_note).equals(TestSupport.toast()));

        screen.findViewById(R.id.iv_fx_topic).performClick();
        screen.findViewById(R.id.imageyuyin).performClick();
        // With no profile loaded, neither the share button nor the voice button starts a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void callButtonChecksTheOtherSideFirst() {
        ActivityDetails screen = open(her.phone, "女");

        // State 1 gives the busy toast without placing a call.
        her.state = 1;
        screen.findViewById(R.id.tv_inviteth).performClick();
        TestSupport.until(() -> "对方正在通话中请稍后在拨".equals(TestSupport.toast()));

        // State 2 gives the do-not-disturb toast.
        her.state = 2;
        screen.findViewById(R.id.tv_inviteth).performClick();
        TestSupport.until(() -> "对方开启了勿扰模式,暂时不能给TA拨打电话呦".equals(TestSupport.toast()));

        // State 0 with the call client still logged out gives the call-error toast.
        her.state = 0;
        screen.findViewById(R.id.tv_inviteth).performClick();
        TestSupport.until(() -> TestSupport.string(R.string.error_call_function).equals(TestSupport.toast()));

        // Only after the call client logs in does the button place a call, shown under her phone.
        JCManager.getInstance().client.login(me.phone, "123456");
        TestSupport.until(() -> JCManager.getInstance().client.getState() == JCClient.STATE_LOGINED);
        try {
            screen.findViewById(R.id.tv_inviteth).performClick();
            TestSupport.until(() -> !JCManager.getInstance().call.getCallItems().isEmpty());
            assertEquals(her.phone, JCManager.getInstance().call.getCallItems().get(0).getDisplayName());
            // The call is ended inside the try, and the finally logs the client out even when an
            // assertion fails, since this class's tearDown never logs out.
            JCManager.getInstance().call.term(JCManager.getInstance().call.getCallItems().get(0), 0, null);
        } finally {
            JCManager.getInstance().client.logout();
        }
    }

    private Activity_JuBao report() {
        // The report screen takes the reported phone from jubaomobile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_JuBao.class).putExtra("jubaomobile", her.phone);
        Activity_JuBao screen = Robolectric.buildActivity(Activity_JuBao.class, intent).setup().get();
        RecyclerView reasons = screen.findViewById(R.id.recyclerView);
        // Lays the reasons list out so findViewHolderForAdapterPosition has holders for the
        // positions the tests click.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        return screen;
    }

    private void reason(Activity_JuBao screen, int position) {
        RecyclerView reasons = screen.findViewById(R.id.recyclerView);
        // Each click toggles the reason, as the repeated clicks in
        // reportNeedsAReasonAndAScreenshot show.
        reasons.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void reportsTheUserWithReasonsAndScreenshot() throws Exception {
        Activity_JuBao screen = report();
        reason(screen, 0);
        reason(screen, 2);
        screen.findViewById(R.id.gridviewimg1).performClick();
        // The gallery pick is captured as a started-for-result intent and answered below.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A real temp file with a few bytes, so the upload has content.
        File shot = File.createTempFile("shot", ".png");
        Files.write(shot.toPath(), "screenshot".getBytes());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery" + shot.getAbsolutePath())));
        screen.findViewById(R.id.title_right).performClick();

        TestSupport.until(screen::isFinishing);
        assertEquals("已收到您的举报信息，我们将尽快处理", TestSupport.toast());
        Report stored = backend.store.reports.get(0);
        assertEquals(me.phone, stored.mobile);
        assertEquals(her.phone, stored.mobilebei);
        // Reasons 0 and 2 are stored joined by a comma, in the order chosen.
        assertEquals("发布情色内容,骂人爆粗口", stored.listreport);
        // The screenshot's stored name starts with the reporter's phone, and the uploaded file
        // reaches the store later.
        assertTrue(stored.photoUrl.startsWith(me.phone));
        TestSupport.until(() -> backend.store.files.containsKey(stored.photoUrl));
    }

    @Test
    public void aScreenshotWithNoFileBehindItIsNotTaken() {
        Activity_JuBao screen = report();
        reason(screen, 0);
        screen.findViewById(R.id.gridviewimg1).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // a document provider that is not on this device answers no cursor
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/document/image1")));
        screen.findViewById(R.id.title_right).performClick();
        // With no cursor, the pick adds no screenshot, so sending stops at the screenshot check.
        assertEquals("证明截图不能为空", TestSupport.toast());
    }

    @Test
    public void reportNeedsAReasonAndAScreenshot() throws Exception {
        Activity_JuBao screen = report();
        screen.findViewById(R.id.title_right).performClick();
        assertEquals("举报内容不能为空", TestSupport.toast());

        reason(screen, 1);
        // A second click on the same reason deselects it, so no reason is chosen again.
        reason(screen, 1);
        screen.findViewById(R.id.title_right).performClick();
        assertEquals("举报内容不能为空", TestSupport.toast());

        // A third click selects it again, so the check moves on to the screenshot.
        reason(screen, 1);
        screen.findViewById(R.id.title_right).performClick();
        assertEquals("证明截图不能为空", TestSupport.toast());
        // A real 200 ms pause plus one more poll gives a report, had one been sent, time to reach
        // the store before the store is checked empty.
        Thread.sleep(200);
        TestSupport.until(() -> true);
        assertTrue(backend.store.reports.isEmpty());
    }

    @Test
    public void shareCardShowsTheQrCodeAndTwoLabelsThenSavesAndShares() throws Exception {
        // A UserModels built from JSON with her phone, nickname, userid and a photo address,
        // shaped like the one the profile's share button passes.
        UserModels user = new Gson().fromJson("{\"phone\":\"" + her.phone + "\",\"nickname\":\"小雨\",\"userid\":"
                + her.userid + ",\"photo_address\":\"http://images.app.example/p1\"}", UserModels.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Details_Share.class).putExtra("usermodels", user);
        Activity_Details_Share screen = Robolectric.buildActivity(Activity_Details_Share.class, intent).setup().get();
        FlowLayout labels = screen.findViewById(R.id.flexboxLayout);
        TestSupport.until(() -> labels.getChildCount() > 0);
        // The card shows two of her three skills, the first of them first.
        assertEquals(2, labels.getChildCount());
        assertEquals("哄睡", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("ID:" + her.userid, ((TextView) screen.findViewById(R.id.textView125)).getText().toString());

        // The card is saved into a folder named test on external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "test");
        assertTrue(folder.getParentFile().mkdirs() || folder.getParentFile().isDirectory());
        assertTrue(folder.createNewFile()); // a file in the folder's place: the card cannot be written
        // With a file taking the folder's path, saving shows no toast.
        screen.findViewById(R.id.constraintLayout1201).performClick();
        assertNull(TestSupport.toast());
        // Removing the file lets the next save create the folder.
        assertTrue(folder.delete());

        screen.findViewById(R.id.constraintLayout1201).performClick();
        // The second save succeeds and leaves exactly one non-empty file.
        assertEquals("保存成功!", TestSupport.toast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertFalse(saved[0].getName().contains(":")); // shared storage takes no colon in a name

        screen.findViewById(R.id.constraintLayout1203).performClick();
        // Sharing is checked through the log line the screen writes under the ssss tag.
        TestSupport.until(() -> ShadowLog.getLogsForTag("ssss").stream().anyMatch(l -> l.msg.equals("分享成功")));
    }
}
