/*
 * Runs the in-call screen against the app's call client, an optional second client for the peer,
 * and the backend. Time moves only through the main looper, so charges, ring timeouts and the
 * seconds counter happen at moments the test picks. setUp gives the caller 100 coins, sets the
 * callee's rate through call_duration, gives played media a ten-minute length and logs the app's
 * client in. tearDown logs every client out, destroys the last screen opened and stops the
 * backend. Helpers place or receive a call, open a screen on it, advance the clock with pass() and
 * wait with ticked(). The tests then check the balance, stored incomes, views and both clients'
 * call lists.
 */
package com.evtazo.evtazo.actitity.voice;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.JCManager;
import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallItem;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import backend.Backend;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-call screen, driven by the call stand-in and the main looper's clock (the stand-in's and
 * the screen's time stamps follow it). The far end is the stand-in itself (it answers after
 * FAR_END_ANSWER_MILLIS) or a second client logged in as the peer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.juphoon.cloud", "com.evtazo.evtazo.actitity.circleoffriends.voice.manager"})
public class CallActivity82Test {
    private Backend backend;
    private User me;
    private User her;
    // Created only by herOnline(); null otherwise, which tearDown checks before logging it out.
    private JCClient herClient;
    private JCCall herCall;
    // The screen last opened by open(); tearDown destroys only this one, so a test that opens two
    // screens destroys the first itself.
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000001", "男");
        me.coin = 100;
        her = backend.store.addUser("13800000002", "abc123");
        her.nickname = "小美";
        // The callee's rate: with 10 here, each charge the tests expect is 5 coins, one per half
        // minute of talk.
        her.call_duration = 10;
        // the ring tone lasts ten minutes here, so the screen's pause between its loops never comes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        JCManager.getInstance().client.login(me.phone, "123456");
        TestSupport.until(() -> JCManager.getInstance().client.getState() == JCClient.STATE_LOGINED);
    }

    @After
    public void tearDown() {
        JCManager.getInstance().client.logout();
        if (herClient != null) {
            herClient.logout();
        }
        TestSupport.until(() -> true);
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    /** Her client, logged in, so that calls to her ring there. */
    private void herOnline() {
        // A second client in the same process with no callbacks, acting as the peer's device so
        // that calls to her ring there.
        herClient = JCClient.create(RuntimeEnvironment.getApplication(), null);
        herCall = JCCall.create(herClient, null);
        herClient.login(her.phone, "123456");
        TestSupport.until(() -> herClient.getState() == JCClient.STATE_LOGINED);
    }

    /** Places a call as the app's call buttons do, and opens the screen as the main screen does on CALL_ADD. */
    private CallActivity82 callHer() {
        // The client must accept the call before the screen opens, so the screen opens onto an
        // existing call.
        assertTrue(JCManager.getInstance().call.call(her.phone, false, null));
        return open(CallActivity82.class);
    }

    /** Her client calls me, as the far end would. */
    private CallActivity82 herCallsMe() {
        herOnline();
        assertTrue(herCall.call(me.phone, false, null));
        // Waiting until my client lists her call keeps the screen from opening before the incoming
        // call exists.
        TestSupport.until(() -> myCalls().size() == 1);
        return open(CallActivity82.class);
    }

    private <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> built = Robolectric.buildActivity(screen, new Intent().putExtra("boomusic", 0)).setup();
        controller = built;
        // Waiting for her nickname means the screen has loaded the peer before the test acts.
        TestSupport.until(() -> text(built.get(), R.id.txtUserId).equals("小美"));
        return built.get();
    }

    /** Lets the far end (the stand-in) answer and waits for the screen to show the talk. */
    private void answered(CallActivity82 screen) {
        // Advances the clock by the answer delay in whole seconds.
        pass(JCCall.FAR_END_ANSWER_MILLIS / 1000);
        TestSupport.until(() -> text(screen, R.id.txtCallInfo).equals("通话中"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private static void pass(long seconds) {
        // idleFor moves the main looper's clock forward and runs the tasks falling due in that
        // span, which is what fires the screen's timers here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the screen's one-second tick to show at least these seconds since the call began. */
    private static void ticked(Activity screen, int shownSeconds) {
        // Stops waiting once the screen is finishing, so an ended call does not keep the poll
        // going; the isEmpty check keeps parseInt away from a blank counter.
        TestSupport.until(() -> screen.isFinishing()
                || !text(screen, R.id.textView72).isEmpty() && Integer.parseInt(text(screen, R.id.textView72)) >= shownSeconds);
    }

    private static List<JCCallItem> myCalls() {
        return JCManager.getInstance().call.getCallItems();
    }

    @Test
    public void placedCallRingsIsAnsweredChargedAndHungUpOnBothSides() {
        herOnline();
        CallActivity82 screen = callHer();
        // With her client logged in, the call rings there, and only her answer connects it.
        TestSupport.until(() -> text(screen, R.id.txtCallInfo).equals("振铃中"));
        // The caller sees the balance panel with the untouched 100 coins before anything is
        // charged.
        assertEquals(View.VISIBLE, visibility(screen, R.id.constraintLayoutjinbi));
        assertEquals("100金币", text(screen, R.id.textView6412));
        assertEquals(1, herCall.getCallItems().size());

        herCall.answer(herCall.getCallItems().get(0), false);
        TestSupport.until(() -> text(screen, R.id.txtCallInfo).equals("通话中"));
        // Answering charges the first half minute at once, 100 − 5 = 95, stored as one income for
        // her of type 3 worth 5 coins.
        TestSupport.until(() -> text(screen, R.id.textView6412).equals("95金币"));
        assertEquals(95, me.coin);
        assertEquals(1, backend.store.incomes.size());
        assertEquals(her.phone, backend.store.incomes.get(0).mobile);
        assertEquals(3, backend.store.incomes.get(0).type);
        assertEquals(5, backend.store.incomes.get(0).coin);
        // Seven looper seconds later the counter reads at least 7, and the talk layout is still
        // shown.
        pass(7);
        ticked(screen, 7);
        assertEquals(View.VISIBLE, visibility(screen, R.id.layoutAudioAnswer));

        // Hanging up on my side also clears the call from her client.
        screen.findViewById(R.id.btnTerm).performClick();
        TestSupport.until(screen::isFinishing);
        assertTrue(myCalls().isEmpty());
        assertTrue(herCall.getCallItems().isEmpty());
    }

    @Test
    public void eachHalfMinuteOfTalkIsChargedOnceAtTheCalleesRate() {
        CallActivity82 screen = callHer();
        answered(screen);
        TestSupport.until(() -> me.coin == 95);
        // Two speaker clicks leave it off again; at 15 seconds the balance is still 95, so a
        // second half minute has not yet been charged.
        screen.findViewById(R.id.constraintLayoutmt).performClick();
        screen.findViewById(R.id.constraintLayoutmt).performClick();
        pass(10);
        ticked(screen, 15);
        assertEquals(95, me.coin);

        // By 35 seconds a second half minute has begun; after a speaker click the screen shows 95
        // − 5 = 90, and the store holds two incomes.
        pass(20);
        ticked(screen, 35);
        screen.findViewById(R.id.constraintLayoutmt).performClick();
        TestSupport.until(() -> text(screen, R.id.textView6412).equals("90金币"));
        assertEquals(90, me.coin);
        assertEquals(2, backend.store.incomes.size());
    }

    @Test
    public void theReminderComesInTheLastMinuteAndTheCallEndsWhenTheBalanceIsSpent() {
        // 20 coins cover four charges of 5.
        me.coin = 20;
        CallActivity82 screen = callHer();
        answered(screen);
        // The answer charge leaves 15; past 30 seconds the next charge leaves 10.
        TestSupport.until(() -> me.coin == 15);
        pass(30);
        ticked(screen, 35);
        screen.findViewById(R.id.constraintLayoutmt).performClick();
        TestSupport.until(() -> me.coin == 10);
        pass(5);
        ticked(screen, 40);
        assertFalse(screen.isFinishing());
        // At 40 seconds the reminder is still hidden.
        assertEquals(View.INVISIBLE, visibility(screen, R.id.tixing));

        pass(26);
        ticked(screen, 66);
        // At 66 seconds the reminder shows and the call goes on.
        assertEquals(View.VISIBLE, visibility(screen, R.id.tixing));
        assertFalse(screen.isFinishing());

        // A further 59 seconds, 125 in all, is enough for the call to end and my client's list to
        // empty.
        pass(59);
        TestSupport.until(screen::isFinishing);
        assertTrue(myCalls().isEmpty());
    }

    @Test
    public void aBalanceBelowTheRateEndsTheCallAtOnce() {
        // 5 coins is less than the rate of 10 set in setUp, so the screen ends the call before any
        // charge, and the balance stays 5.
        me.coin = 5;
        CallActivity82 screen = callHer();
        TestSupport.until(screen::isFinishing);
        assertEquals("余额不足请充值", TestSupport.toast());
        assertTrue(myCalls().isEmpty());
        assertEquals(5, me.coin);
    }

    @Test
    public void aTopUpDuringTheCallShowsTheNewBalanceAndLengthensTheCall() {
        me.coin = 20;
        CallActivity82 screen = callHer();
        answered(screen);
        TestSupport.until(() -> me.coin == 15);
        // After ninety seconds of talk, the balance is raised in the store and the screen is told
        // through a ReloadCoin event on the default EventBus.
        pass(90);
        ticked(screen, 95);
        me.coin += 10;
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.ReloadCoin));
        // The expected 25 is the 15 left after answering plus the 10 added.
        TestSupport.until(() -> text(screen, R.id.textView6412).equals("25金币"));

        // At 155 seconds the call is still up, so the added coins kept it going.
        pass(60);
        ticked(screen, 155);
        assertFalse(screen.isFinishing());
        assertEquals(1, myCalls().size());
    }

    @Test
    public void muteAndSpeakerToggle() {
        CallActivity82 screen = callHer();
        answered(screen);
        View mute = screen.findViewById(R.id.constraintLayoutjy);
        View speaker = screen.findViewById(R.id.constraintLayoutmt);

        mute.performClick();
        // The mute view's selected state is awaited rather than read at once; the speaker's state
        // is asserted straight after its click.
        TestSupport.until(() -> mute.isSelected());
        assertEquals("已开启静音", TestSupport.toast());
        assertTrue(myCalls().get(0).getMute());
        mute.performClick();
        TestSupport.until(() -> !mute.isSelected());
        assertEquals("已关闭静音", TestSupport.toast());

        speaker.performClick();
        assertEquals("已开启免提", TestSupport.toast());
        assertTrue(JCManager.getInstance().mediaDevice.isSpeakerOn());
        assertTrue(speaker.isSelected());
        speaker.performClick();
        assertEquals("已关闭免提", TestSupport.toast());
        assertFalse(JCManager.getInstance().mediaDevice.isSpeakerOn());
        assertFalse(speaker.isSelected());
    }

    /** The screen's music plays; when it ends, the screen goes on at once and the music comes back five seconds later. */
    private static void musicComesBack(Supplier<MediaPlayer> music) {
        // Takes a supplier because the player is read again after the pause, and by then it must
        // be a different object.
        MediaPlayer ended = music.get();
        assertTrue(ended.isPlaying());
        // Wall-clock time around the completion callback must stay under five real seconds, so the
        // five-second pause before the music returns has to run on the looper's clock.
        long start = System.nanoTime();
        shadowOf(ended).invokeCompletionListener();
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
        // Five looper seconds later, a new player, not the ended one, is playing.
        pass(5);
        assertTrue(music.get() != ended && music.get().isPlaying());
    }

    @Test
    public void theMusicPlaysOnThroughTheCallAndComesBackAfterEachEnd() {
        assertTrue(JCManager.getInstance().call.call(her.phone, false, null));
        CallActivity82backup older = open(CallActivity82backup.class);
        // The older screen keeps its player in the static bgPlayer field; the wait ends once that
        // player exists.
        TestSupport.until(() -> ReflectionHelpers.getStaticField(CallActivity82backup.class, "bgPlayer") != null);
        older.findViewById(R.id.constraintLayoutmt).performClick();
        musicComesBack(() -> ReflectionHelpers.getStaticField(CallActivity82backup.class, "bgPlayer"));
        // Destroyed here because the next open() replaces the reference tearDown uses.
        controller.destroy();

        CallActivity82 screen = open(CallActivity82.class);
        screen.findViewById(R.id.constraintLayoutmt).performClick();
        // The newer screen keeps its player in the instance field mp.
        musicComesBack(() -> ReflectionHelpers.getField(screen, "mp"));
    }

    @Test
    public void anUnansweredCallEndsAfterSixtySecondsOfRinging() {
        herOnline();
        CallActivity82 screen = callHer();
        // At 58 seconds the call still rings and the screen stays open.
        pass(58);
        ticked(screen, 58);
        assertEquals("振铃中", text(screen, R.id.txtCallInfo));
        assertFalse(screen.isFinishing());

        // Two more seconds reach sixty, and the call ends on both clients with no coins taken.
        pass(2);
        TestSupport.until(screen::isFinishing);
        assertTrue(myCalls().isEmpty());
        assertTrue(herCall.getCallItems().isEmpty());
        assertEquals(100, me.coin);
    }

    @Test
    public void anIncomingCallOpensTheScreenAndIsAnswered() {
        CallActivity82 screen = herCallsMe();
        TestSupport.until(() -> text(screen, R.id.txtCallInfo).equals("振铃中"));
        assertEquals(View.VISIBLE, visibility(screen, R.id.layoutAudioInCall));
        // The callee sees the incoming-call layout and no balance panel.
        assertEquals(View.INVISIBLE, visibility(screen, R.id.constraintLayoutjinbi));

        screen.findViewById(R.id.btnAnswer).performClick();
        TestSupport.until(() -> text(screen, R.id.txtCallInfo).equals("通话中"));
        assertEquals(View.VISIBLE, visibility(screen, R.id.layoutAudioAnswer));
        assertEquals(JCCall.STATE_TALKING, herCall.getCallItems().get(0).getState());
        // Answering an incoming call charges the callee nothing.
        assertEquals(100, me.coin);
    }

    @Test
    public void anIncomingCallIsDeclined() {
        CallActivity82 screen = herCallsMe();
        screen.findViewById(R.id.btnDecline).performClick();
        TestSupport.until(screen::isFinishing);
        // Declining also removes the call from her client.
        assertTrue(herCall.getCallItems().isEmpty());
    }

    @Test
    public void theOlderCallScreenOpensForACall() {
        assertTrue(JCManager.getInstance().call.call(her.phone, false, null));
        // The older screen shows the same balance panel for an outgoing call.
        CallActivity82backup screen = open(CallActivity82backup.class);
        assertEquals(View.VISIBLE, visibility(screen, R.id.constraintLayoutjinbi));
        assertEquals("100金币", text(screen, R.id.textView6412));
    }
}
