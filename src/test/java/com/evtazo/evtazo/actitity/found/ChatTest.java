/*
 * Robolectric tests for the one-to-one chat screen. setUp logs in one user and adds a peer with a
 * nickname, sex, a per-minute price of 6 and a photo. say() writes chat rows into the backend
 * store with ids in insertion order. open() starts the screen with the intent extras it reads and
 * waits until the history has produced an adapter. row() lays out and scrolls the list so a view
 * holder exists for any position. The tests cover history and paging, text, image and voice
 * messages, gifts, and call buttons gated by the peer's state through JCManager and the JCClient
 * and JCCall types.
 */
package com.evtazo.evtazo.actitity.found;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioRecordButton;
import com.evtazo.evtazo.actitity.community.PhotoDynamicPostingTest;
import com.evtazo.evtazo.actitity.circleoffriends.voice.util.FileUtils;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.util.JCManager;
import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;
import backend.Chat;
import backend.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one-to-one chat over the backend stand-in: history and older pages, text, image and voice
 * messages, the peer's profile, the gift screen and the call button.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Started for every test; the tests read chats and uploaded files from its store.
     */
    private Backend backend;
    private User me;
    private User her;
    private ActivityController<ActivityChat> controller;
    /**
     * screen and list are set only by open(), after the activity has been set up.
     */
    private ActivityChat screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000091", "男");
        her = backend.store.addUser("13800000092", "abc123");
        her.nickname = "小美";
        her.sex = "女";
        her.call_duration = 6;
        her.photo_address = "her.png";
        // Granted up front so that the voice test can record without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    private void say(User from, User to, String text) {
        Chat chat = new Chat();
        chat.mobile = from.phone;
        chat.to_mobile = to.phone;
        chat.content = text;
        // Ids count up from 1 in the order the rows are added through this helper.
        chat.id = backend.store.chats.size() + 1;
        backend.store.chats.add(chat);
    }

    /** Opens the chat with her as the found tab does, once the history is shown. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChat.class)
                .putExtra("mobile", me.phone)
                .putExtra("to_nickname", her.nickname)
                .putExtra("to_mobile", her.phone)
                .putExtra("photoaddress", her.photo_address)
                .putExtra("call_duration", her.call_duration)
                .putExtra("unreadnumber", 0);
        controller = Robolectric.buildActivity(ActivityChat.class, intent).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.recyclerView);
        // The adapter is set only after the history has loaded asynchronously, so waiting for it
        // means the history rows are in place.
        TestSupport.until(() -> list.getAdapter() != null);
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Lays out, scrolls to the position and lays out again; without the second pass a position off
     * screen has no bound holder and findViewHolderForAdapterPosition gives null.
     */
    private View row(int position) {
        layout();
        list.scrollToPosition(position);
        layout();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Chat last() {
        // The newest row in the store, since say() and the screen both append.
        return backend.store.chats.get(backend.store.chats.size() - 1);
    }

    @Test
    public void showsTheHistoryAndSendsAText() {
        say(her, me, "你好");
        say(me, her, "你好呀");
        open();
        assertEquals("小美", text(screen.getWindow().getDecorView(), R.id.title_text));
        // The price label is built from her call_duration of 6.
        assertEquals("6金币/分钟", text(screen.getWindow().getDecorView(), R.id.textView49));
        assertEquals(2, list.getAdapter().getItemCount());
        // Messages from her show in constraintLayout1 with text in textView49l; messages from me
        // show in constraintLayout2 with text in textView4l.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.constraintLayout1).getVisibility());
        assertEquals("你好", text(row(0), R.id.textView49l));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.constraintLayout2).getVisibility());
        assertEquals("你好呀", text(row(1), R.id.textView4l));

        EditText input = screen.findViewById(R.id.detail_page_do_comment);
        input.setText("晚上一起听歌吧");
        screen.findViewById(R.id.dialog_comment_bt).performClick();
        // The sent text appears as a third row, the input is cleared, and the stored chat goes
        // from me to her with contentType 0 for text.
        TestSupport.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("晚上一起听歌吧", text(row(2), R.id.textView4l));
        assertEquals("", input.getText().toString());
        assertEquals(me.phone, last().mobile);
        assertEquals(her.phone, last().to_mobile);
        assertEquals(0, last().contentType);

        // Tapping her avatar starts ActivityDetails with her phone under "mobileone" and her sex.
        screen.findViewById(R.id.imageView23).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityDetails.class.getName(), profile.getComponent().getClassName());
        assertEquals(her.phone, profile.getStringExtra("mobileone"));
        assertEquals("女", profile.getStringExtra("sex"));
    }

    @Test
    public void sendButtonShowsOnlyWithText() {
        open();
        EditText input = screen.findViewById(R.id.detail_page_do_comment);
        View send = screen.findViewById(R.id.dialog_comment_bt);
        View image = screen.findViewById(R.id.imageView26);
        // The send button shows only while the input holds text, and the image button takes the
        // opposite visibility.
        assertEquals(View.INVISIBLE, send.getVisibility());
        input.setText("嗨");
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.INVISIBLE, image.getVisibility());
        input.setText("");
        assertEquals(View.INVISIBLE, send.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void aTouchWithNothingFocusedKeepsTheInput() {
        open();
        EditText input = screen.findViewById(R.id.detail_page_do_comment);
        input.setText("嗨");
        // With nothing focused, a touch-down on the screen must leave the typed text as it is.
        shadowOf(screen).setCurrentFocus(null);
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("嗨", input.getText().toString());
    }

    @Test
    public void sendsAnImage() throws Exception {
        Robolectric.setupContentProvider(PhotoDynamicPostingTest.Gallery.class, "gallery");
        open();
        screen.findViewById(R.id.imageView26).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // a picked image that no provider answers for sends nothing
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/photo.png")));
        // Nothing was stored, since the screen found no file behind that uri.
        assertTrue(backend.store.chats.isEmpty());
        screen.findViewById(R.id.imageView26).performClick();
        picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 40 by 30 PNG, so the screen can decode the picked image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery" + image.getAbsolutePath())));

        TestSupport.until(() -> list.getAdapter().getItemCount() == 1);
        Chat chat = last();
        // Images are stored with contentType 2 and a content name starting with my phone; the
        // bytes are uploaded later under that name with "_1" appended, so the test waits for them.
        assertEquals(2, chat.contentType);
        assertTrue(chat.content.startsWith(me.phone));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.constraintLayout4).getVisibility());
        TestSupport.until(() -> backend.store.files.containsKey(chat.content + "_1"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), backend.store.files.get(chat.content + "_1"));
    }

    @Test
    public void sendsAndPlaysAVoiceMessage() throws Exception {
        // Every media source reports 2000 ms, so each clip played here ends after two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        open();
        // Switching to voice input hides the text field and brings up the record button.
        screen.findViewById(R.id.imageView24).performClick();
        AudioRecordButton button = screen.findViewById(R.id.em_voice_recode);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.detail_page_do_comment).getVisibility());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        // what the recorder (shadowed here) would have written, before the upload reads it
        long end = System.currentTimeMillis() + 5000;
        while (backend.store.chats.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        String name = last().content;
        Files.write(new File(FileUtils.getRecordDir(), name).toPath(), "clip".getBytes());

        TestSupport.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, last().contentType);
        // A 2000 ms hold is stored as a 2-second message and shown as the 2'' label.
        assertEquals(2, last().second);
        TestSupport.until(() -> backend.store.files.containsKey(name));
        assertArrayEquals("clip".getBytes(), backend.store.files.get(name));

        View voice = row(0);
        assertEquals("2''", text(voice, R.id.iea_tv_voicetime2));
        AnimationDrawable singer = (AnimationDrawable) voice.findViewById(R.id.iea_ll_singer1).getBackground();
        voice.findViewById(R.id.iea_iv_voiceLine1).performClick();
        assertTrue(singer.isRunning());
        // After 2500 ms of looper time, longer than the 2000 ms clip, the animation has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(!singer.isRunning());
    }

    @Test
    public void aVoiceTappedAgainAfterAnotherOnePlaysAgain() {
        // Clips of 3000 ms do not end during the test, so only the taps stop playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        for (int i = 1; i <= 2; i++) {
            say(her, me, "clip" + i);
            // Turns each row just added into a 3-second voice message from her.
            last().contentType = 1;
            last().second = 3;
        }
        open();
        AnimationDrawable first = (AnimationDrawable) row(0).findViewById(R.id.iea_ll_singer).getBackground();
        AnimationDrawable second = (AnimationDrawable) row(1).findViewById(R.id.iea_ll_singer).getBackground();
        // Tapping the second clip stops the first clip's animation; tapping the first again
        // restarts it and stops the second.
        row(0).findViewById(R.id.iea_iv_voiceLinel).performClick();
        row(1).findViewById(R.id.iea_iv_voiceLinel).performClick();
        assertFalse(first.isRunning());
        assertTrue(second.isRunning());
        row(0).findViewById(R.id.iea_iv_voiceLinel).performClick();
        assertTrue(first.isRunning());
        assertFalse(second.isRunning());
    }

    @Test
    public void pullingAtTheTopLoadsOlderPages() {
        // Odd-numbered messages come from her and even-numbered ones from me, 25 rows in all.
        for (int i = 1; i <= 25; i++) {
            say(i % 2 == 0 ? me : her, i % 2 == 0 ? her : me, "第" + i + "条");
        }
        open();
        // The first page holds the newest 10 messages, 16 to 25, so row 0 is message 16, which is
        // from me.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("第16条", text(row(0), R.id.textView4l));
        pull();
        // Each pull at the top loads up to 10 older rows: 10 grows to 20, then to the last 5 for
        // 25.
        TestSupport.until(() -> list.getAdapter().getItemCount() == 20);
        pull();
        TestSupport.until(() -> list.getAdapter().getItemCount() == 25);
        for (int i = 0; i < 25; i++) {
            // Row i holds message i + 1, so even rows are her odd-numbered messages in
            // textView49l.
            assertEquals("第" + (i + 1) + "条", text(row(i), i % 2 == 0 ? R.id.textView49l : R.id.textView4l));
        }
        pull();
        // The third pull finds nothing older and shows the yy_nonumber_note1 toast after the
        // fetch; the fourth shows yy_nonumber_note at once, and the list keeps 25 rows.
        TestSupport.until(() -> TestSupport.string(R.string.yy_nonumber_note1).equals(TestSupport.toast()));
        pull();
        assertEquals(TestSupport.string(R.string.yy_nonumber_note), TestSupport.toast());
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /** Drags the list down while it is at its top, and lets go. */
    private void pull() {
        // row(0) scrolls to the top and lays out; then the drag goes down from y 100 to 400 in
        // steps of 50 and lets go.
        row(0);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 400; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void aGiftSentFromTheChatShowsInIt() {
        // Gives me 50 coins; the balance of 30 afterwards shows the gift at position 1 cost 20.
        me.coin = 50;
        say(her, me, "你好");
        open();
        // Kept to detect that the chat replaces its adapter once the gift is posted.
        RecyclerView.Adapter<?> before = list.getAdapter();
        screen.findViewById(R.id.imageView25).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The gift screen is built from the intent the chat started, as it would be opened.
        ActivityGiftSend gifts = Robolectric.buildActivity(ActivityGiftSend.class, intent).setup().get();
        TestSupport.until(() -> gifts.findViewById(R.id.recycler) != null);
        RecyclerView grid = gifts.findViewById(R.id.recycler);
        TestSupport.until(() -> grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Picks the second gift tile and confirms in the dialog; the gift screen then finishes.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text14).performClick();
        TestSupport.until(gifts::isFinishing);

        assertEquals(30, me.coin);
        // Waits for a new adapter holding the old text plus the gift row, which names her
        // nickname, the gift and a count of 1.
        TestSupport.until(() -> list.getAdapter().getItemCount() == 2 && list.getAdapter() != before);
        assertEquals("你好", text(row(0), R.id.textView49l));
        View row = row(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.constraintLayout4gift).getVisibility());
        assertEquals("送@小美 棒棒糖 x 1", text(row, R.id.text141));
    }

    @Test
    public void callsHerOnlyWhenSheIsFree() {
        // Both call tests log JCManager's client in and wait until it is logged in, and log out in
        // finally.
        JCManager.getInstance().client.login(me.phone, "123456");
        TestSupport.until(() -> JCManager.getInstance().client.getState() == JCClient.STATE_LOGINED);
        try {
            open();
            // Her state 1 gives the busy toast and state 3 the do-not-disturb toast, from either
            // the img_create or the textView49 button; no call is created in either case.
            her.state = 1;
            screen.findViewById(R.id.img_create).performClick();
            TestSupport.until(() -> "对方正在通话中请稍后在拨".equals(ShadowToast.getTextOfLatestToast()));
            her.state = 3;
            screen.findViewById(R.id.textView49).performClick();
            TestSupport.until(() -> "对方开启了勿扰模式,暂时不能给TA拨打电话呦".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, JCManager.getInstance().call.getCallItems().size());

            // With state 0 the call goes through, and its one call item shows her phone.
            her.state = 0;
            screen.findViewById(R.id.img_create).performClick();
            TestSupport.until(() -> JCManager.getInstance().call.getCallItems().size() == 1);
            assertEquals(her.phone, JCManager.getInstance().call.getCallItems().get(0).getDisplayName());
        } finally {
            JCManager.getInstance().client.logout();
            TestSupport.until(() -> true);
        }
    }

    @Test
    public void sheIsBusyWhileSheTalksWithSomeoneElse() {
        User other = backend.store.addUser("13800000093", "abc123");
        // A second client and call object for her, apart from JCManager's own.
        JCClient hers = JCClient.create(RuntimeEnvironment.getApplication(), null);
        JCCall herCalls = JCCall.create(hers, null);
        hers.login(her.phone, "123456");
        JCManager.getInstance().client.login(me.phone, "123456");
        TestSupport.until(() -> hers.getState() == JCClient.STATE_LOGINED
                && JCManager.getInstance().client.getState() == JCClient.STATE_LOGINED);
        try {
            // She calls the other user; advancing the looper by FAR_END_ANSWER_MILLIS lets the far
            // end answer, and the test waits until the call is talking and both users' state is 1.
            herCalls.call(other.phone, false, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(JCCall.FAR_END_ANSWER_MILLIS));
            TestSupport.until(() -> herCalls.getCallItems().get(0).getState() == JCCall.STATE_TALKING
                    && her.state == 1 && other.state == 1);
            open();
            screen.findViewById(R.id.img_create).performClick();
            TestSupport.until(() -> "对方正在通话中请稍后在拨".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, JCManager.getInstance().call.getCallItems().size());

            // Ending her call returns both states to 0, after which my call goes through.
            herCalls.term(herCalls.getCallItems().get(0), 0, null);
            TestSupport.until(() -> her.state == 0 && other.state == 0);
            screen.findViewById(R.id.img_create).performClick();
            TestSupport.until(() -> JCManager.getInstance().call.getCallItems().size() == 1);
        } finally {
            hers.logout();
            JCManager.getInstance().client.logout();
            TestSupport.until(() -> true);
        }
    }
}
