/*
 * Checks ActivityMissedCall, which lists the missed calls addressed to the account saved on the
 * device, paged from the backend's missedCalls store. The first test makes a record through the
 * call client: the caller logs in, dials and hangs up at once, the backend records both a missed
 * call and a chat entry, and the saved account is then switched to the callee before the screen
 * opens. The second test seeds thirteen notices directly and checks pages of ten, the end-of-list
 * toast, and a refresh that goes back to the first page. The list is laid out by hand at 1080x600
 * so that only part of the rows exist at a time.
 */
package com.evtazo.evtazo.actitity.found;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.util.JCManager;
import com.juphoon.cloud.JCClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;
import backend.Chat;
import backend.Notice;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Missed calls: a call nobody answered, reported by the call cloud stand-in, listed for the callee;
 * older pages at the end of the list, a refresh, a row opening the caller's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MissedCallTest {
    private Backend backend;
    private ActivityMissedCall screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open() {
        screen = Robolectric.buildActivity(ActivityMissedCall.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        // The adapter arrives with the first page from the backend, so the test waits for it
        // before laying out.
        TestSupport.until(() -> list.getAdapter() != null);
        layout();
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
    }

    private String name(int position) {
        layout();
        // scrollToPosition only takes effect on the next layout pass. The layout before it gives
        // the list its size, and the layout after it binds the row.
        list.scrollToPosition(position);
        layout();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text331)).getText().toString();
    }

    @Test
    public void aCallNobodyAnsweredIsListedForTheCallee() {
        User me = TestSupport.login(backend, "13800000101", "男");
        me.nickname = "阿强";
        User her = backend.store.addUser("13800000102", "abc123");
        JCManager.getInstance().client.login(me.phone, "123456");
        TestSupport.until(() -> JCManager.getInstance().client.getState() == JCClient.STATE_LOGINED);
        JCManager.getInstance().call.call(her.phone, false, null);
        // Hanging up the first call item right after dialing ends the call before anyone answers,
        // which is what makes it missed.
        JCManager.getInstance().call.term(JCManager.getInstance().call.getCallItems().get(0), 0, null);
        TestSupport.until(() -> backend.store.missedCalls.size() == 1);
        JCManager.getInstance().client.logout();
        TestSupport.until(() -> true);
        Chat record = backend.store.chats.get(0);
        // The record of a call that never connected carries type 36 and a zero duration.
        assertEquals(36, record.contentType);
        assertEquals("00:00:00", record.content);

        // she logs in on this device
        TestSupport.prefs().edit().putString("mobile", her.phone).putInt("sex", 1).commit();
        open();
        assertEquals("未接来电", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("阿强", name(0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityDetails.class.getName(), profile.getComponent().getClassName());
        // The caller's phone travels as "mobileone", and the sex as the caller's stored text.
        assertEquals(me.phone, profile.getStringExtra("mobileone"));
        assertEquals("男", profile.getStringExtra("sex"));
    }

    private void missed(User me, int n) {
        Notice notice = new Notice();
        notice.to_mobile = me.phone;
        // The number is zero-padded to four digits, so n = 7 gives "13900000007".
        notice.mobile = "1390000" + String.format("%04d", n);
        notice.nickname = "来电" + n;
        // createtime grows with n, so the list shows the highest n first.
        notice.createtime = 1700000000 + n;
        backend.store.missedCalls.add(notice);
    }

    @Test
    public void pagesAndRefreshes() {
        User me = TestSupport.login(backend, "13800000103", "男");
        for (int i = 1; i <= 12; i++) {
            missed(me, i);
        }
        open();
        // The first page holds 10 of the 12 notices, starting with 来电12.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("来电12", name(0));
        // Scrolling far past the end triggers the next page, which adds the remaining 2 and shows
        // the success toast.
        list.scrollBy(0, 10000);
        TestSupport.until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(TestSupport.string(R.string.yy_nsuccess_note), TestSupport.toast());
        assertEquals("来电1", name(11));
        // Going back to the top first means the next scroll crosses the end again and asks for
        // another page.
        name(0);
        list.scrollBy(0, 10000);
        // The empty third page shows the no-more toast and leaves the count at 12.
        TestSupport.until(() -> TestSupport.string(R.string.yy_nonumber_note).equals(TestSupport.toast()));
        assertEquals(12, list.getAdapter().getItemCount());

        missed(me, 13);
        // onRefresh is called directly. idleFor moves the main looper's clock ahead one second, so
        // work posted with a delay up to that runs.
        screen.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(TestSupport.string(R.string.yy_referse_note), TestSupport.toast());
        TestSupport.until(() -> "来电13".equals(name(0)));
        // The refresh replaces the list with the first page: 10 of 13, with 来电13 on top.
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
