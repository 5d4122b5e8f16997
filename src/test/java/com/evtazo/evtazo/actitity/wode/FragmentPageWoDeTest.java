/*
 * Hosts the "me" tab fragment in a bare FragmentActivity under Robolectric. Before the tab loads,
 * the backend's logged-in user is given coins, draws, a VIP state and an expiry three days ahead,
 * plus one red envelope. open() adds the fragment and waits for the nickname to appear. pull()
 * calls the tab's refresh and moves the main looper a second so the delayed reload runs. Tests
 * change the shared User object directly, then pull or click to see the tab and the backend agree.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.Backend;
import backend.Envelope;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentPageWoDeTest {
    private Backend backend;
    /**
     * The same object the backend serves and writes to, so its fields set here shape the next
     * load, and clicks that the backend stores show up in it.
     */
    private User me;
    private ActivityController<FragmentActivity> controller;
    private FragmentPageWoDe tab;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000061", "女");
        me.coin = 120;
        me.qiandaonumber = 2;
        me.vipstate = 1;
        // An expiry date three days ahead (3 * 86400000 ms), in yyyy-MM-dd form, which the tab
        // shows as expiring in 3 days.
        me.vipnumdays = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        Envelope envelope = new Envelope();
        envelope.mobile = me.phone;
        envelope.value = 5;
        // One envelope for this user makes the tab show one usable envelope.
        backend.store.envelopes.add(envelope);
    }

    @After
    public void tearDown() {
        // Each test sets controller, either through open() or directly.
        controller.pause().stop().destroy();
        backend.stop();
    }

    private View open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        tab = new FragmentPageWoDe();
        // commitNow attaches the fragment at once, so its view exists when the wait starts.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The wait on the nickname is a wait for the profile load.
        TestSupport.until(() -> text(R.id.text331).length() > 0);
        return tab.getView();
    }

    /** Pulls to refresh: the tab reloads a second later. */
    private void pull() {
        tab.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLoggedInUserAndRefreshesByPulling() {
        View view = open();
        assertEquals(me.nickname, text(R.id.text331));
        assertEquals(String.valueOf(me.userid), text(R.id.textView17));
        assertEquals("120", text(R.id.textView191));
        assertEquals("有2次抽奖机会", text(R.id.textView191qiandan));
        assertEquals("有1红包可用", text(R.id.textView191onngbao));
        assertEquals("VIP将于3天后到期", text(R.id.textView193));
        assertEquals("铜牌女神1", text(R.id.textView19));
        assertEquals("0.00元", text(R.id.textView191s));
        // The switch is checked after this first load; a later load with state 2 unchecks it.
        assertTrue(((Switch) view.findViewById(R.id.btnSwichtCameraVideoInCall)).isChecked());

        // Zero draws hides the draw line instead of showing a count of zero.
        me.qiandaonumber = 0;
        me.coin = 80;
        pull();
        TestSupport.until(() -> "80".equals(text(R.id.textView191)));
        assertEquals(View.GONE, view.findViewById(R.id.textView191qiandan).getVisibility());
    }

    @Test
    public void acceptCallsSwitchIsStored() {
        View view = open();
        Switch answer = view.findViewById(R.id.btnSwichtCameraVideoInCall);
        // The first click stores state 2 on the backend and the second stores 0.
        answer.performClick();
        TestSupport.until(() -> me.state == 2);
        answer.performClick();
        TestSupport.until(() -> me.state == 0);

        // State 2 set on the backend and then loaded by a pull unchecks the switch, so the switch
        // follows the loaded state, not its last click.
        me.state = 2;
        pull();
        TestSupport.until(() -> !answer.isChecked());
    }

    @Test
    public void aTabShownAgainAndLeftWhileRefreshingStaysQuiet() {
        open();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Detaching and reattaching recreates the fragment's view, and the wait checks that the
        // tab fills the new view.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        TestSupport.until(() -> text(R.id.text331).length() > 0);

        // The tab is removed while its delayed reload is pending, then the looper runs past it.
        // The late reload must not touch the removed tab, and the tab must have left EventBus.
        tab.onRefresh();
        fragments.beginTransaction().remove(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(EventBus.getDefault().isRegistered(tab));
    }

    @Test
    public void levelAndShareWaitForTheProfile() {
        // With the backend down the profile never loads; clicks on the level and share entries
        // then start nothing.
        backend.stop();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        tab = new FragmentPageWoDe();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestSupport.until(() -> TestSupport.string(R.string.yy_wangluo_note).equals(TestSupport.toast()));
        tab.getView().findViewById(R.id.constraintLayout5).performClick();
        tab.getView().findViewById(R.id.constraintLayout6).performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void entriesOpenTheirScreens() {
        View view = open();
        view.findViewById(R.id.constraintLayout1).performClick();
        Intent profile = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityDetails.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets this user's phone and sex as extras.
        assertEquals(me.phone, profile.getStringExtra("mobileone"));
        assertEquals("女", profile.getStringExtra("sex"));
        // Pairs of an entry view id and the screen a click on it should start.
        Object[][] entries = {{R.id.constraintLayout9, WoDeSet.class}, {R.id.constraintLayout5wanfa, WoDeWanFa.class},
                {R.id.constraintLayout3, WoDeDynamicActivity.class}, {R.id.constraintLayouts2, WoDeearnings.class}};
        for (Object[] entry : entries) {
            view.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
