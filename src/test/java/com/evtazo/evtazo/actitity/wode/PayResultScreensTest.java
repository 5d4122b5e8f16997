/*
 * Checks the coin and VIP payment-result activities. Each is built from an intent with a
 * total_amount extra, shows it, posts one JCEvent while being set up, and finishes when its button
 * is clicked. The test class registers on the default EventBus before each test and unregisters
 * after, so onEvent records only the event types posted during that test.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Intent;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.util.JCEvent.JCEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The result screens of a coin or VIP purchase show the amount and post their refresh events.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultScreensTest {
    /**
     * EventBus delivers on the posting thread by default, so events posted inside setup() are in
     * this list when setup() returns.
     */
    private final List<JCEvent.EventType> events = new ArrayList<>();

    @Subscribe
    public void onEvent(JCEvent event) {
        events.add(event.getEventType());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void coinResultShowsTheAmountAndRefreshesTheCoins() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepaidNotification.class).putExtra("total_amount", "30.00");
        PrepaidNotification screen = Robolectric.buildActivity(PrepaidNotification.class, intent).setup().get();

        // The coin screen shows the amount extra as given, with both decimals kept.
        assertEquals("30.00", text(screen, R.id.textView65));
        assertEquals(1, events.size());
        assertEquals(JCEvent.EventType.UpdateJinBi, events.get(0));
        screen.findViewById(R.id.textView39).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vipResultShowsTheDaysAndRefreshesTheVip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipNotification.class).putExtra("total_amount", "90");
        VipNotification screen = Robolectric.buildActivity(VipNotification.class, intent).setup().get();

        assertEquals("本次充值VIP时长", text(screen, R.id.textView64));
        // The VIP screen shows the same extra as a number of days, with the day suffix appended.
        assertEquals("90天", text(screen, R.id.textView65));
        assertEquals(1, events.size());
        assertEquals(JCEvent.EventType.UpdateVIP, events.get(0));
        screen.findViewById(R.id.textView39).performClick();
        assertTrue(screen.isFinishing());
    }
}
