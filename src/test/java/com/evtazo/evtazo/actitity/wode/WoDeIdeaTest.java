/*
 * Covers the feedback screen. A non-empty message is posted to the backend for the logged-in user
 * and the screen closes; an empty one is refused before any request is made; a stopped backend
 * leaves the screen open with the network-error toast.
 */
package com.evtazo.evtazo.actitity.wode;

import android.widget.EditText;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WoDeIdeaTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.login(backend, "13800000001", "男");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void sendsFeedbackForTheLoggedInUser() {
        WoDeIdea screen = Robolectric.buildActivity(WoDeIdea.class).setup().get();
        ((EditText) screen.findViewById(R.id.detail_page_do_comment)).setText("希望增加夜间模式");
        // The title bar's right button submits the feedback.
        screen.findViewById(R.id.title_right).performClick();

        // The screen finishes only after the server answers, so the test waits for that before
        // checking the toast and the stored entry.
        TestSupport.until(screen::isFinishing);
        assertEquals(TestSupport.string(R.string.yy_fankui), TestSupport.toast());
        assertEquals(1, backend.store.ideas.size());
        // Each stored entry is a map keyed by the request's field names, and the mobile is the
        // logged-in user's.
        assertEquals("13800000001", backend.store.ideas.get(0).get("mobile"));
        assertEquals("希望增加夜间模式", backend.store.ideas.get(0).get("yijian"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndNothingIsSent() throws Exception {
        WoDeIdea screen = Robolectric.buildActivity(WoDeIdea.class).setup().get();
        screen.findViewById(R.id.title_right).performClick();

        // The refusal toast is shown straight away, before any network round trip.
        assertEquals("意见不能为空", TestSupport.toast());
        // Sleeping and then one polling round lets pending work run, so a request sent by mistake
        // would reach the backend before the check.
        Thread.sleep(200);
        TestSupport.until(() -> true);
        assertTrue(backend.store.ideas.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorAndStaysOpen() {
        // Stopping the backend before the screen is built makes the submit request fail to
        // connect.
        backend.stop();
        WoDeIdea screen = Robolectric.buildActivity(WoDeIdea.class).setup().get();
        ((EditText) screen.findViewById(R.id.detail_page_do_comment)).setText("意见");
        screen.findViewById(R.id.title_right).performClick();

        TestSupport.until(() -> TestSupport.string(R.string.yy_wangluo_note).equals(TestSupport.toast()));
        assertFalse(screen.isFinishing());
    }
}
