/*
 * Drives the found tab inside a bare FragmentActivity against a backend started for each test.
 * setUp seeds four chats, one from this account to 贝拉 and three between this account and 小美, so
 * the tab should show two partners, with 小美 first and two unread messages. openTab must run before
 * row, and row lays the list out by hand before it reads a row. The single test follows a tap from
 * the tab into ActivityChat, sends a message there, and then checks that the missed-call and
 * notification entries start their screens.
 */
package com.evtazo.evtazo.actitity.found;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Chat;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The found tab: the users this account talked with, the latest first with their unread messages,
 * each opening the chat; the entries to the missed calls and the system notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFoundTest {
    private Backend backend;
    private User me;
    private User her;
    private FragmentActivity host;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // The tests only use the returned user for its phone, which the chat screen must receive
        // as the "mobile" extra.
        me = TestSupport.login(backend, "13800000121", "男");
        her = backend.store.addUser("13800000122", "abc123");
        her.nickname = "小美";
        her.photo_address = "her.png";
        // The value 8 is what the test later expects to arrive as the "call_duration" extra when
        // her row is tapped.
        her.call_duration = 8;
        User bella = backend.store.addUser("13800000123", "abc123");
        bella.nickname = "贝拉";
        // Store order after setUp: index 0 to 贝拉, index 1 to 小美, indexes 2 and 3 from 小美. The
        // message typed in the chat therefore lands at index 4.
        say(me, bella, "早");
        say(me, her, "在吗");
        say(her, me, "在的");
        say(her, me, "有事吗");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Appends straight to the backend store without a request, so the order of say calls is the
     * order of the chats.
     */
    private void say(User from, User to, String text) {
        Chat chat = new Chat();
        chat.mobile = from.phone;
        chat.to_mobile = to.phone;
        chat.content = text;
        backend.store.chats.add(chat);
    }

    /** The tab as the main screen shows it. */
    private void openTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentFound fragment = new FragmentFound();
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.recyclerView);
        // The adapter is set only after the backend answers, so the test waits on it rather than
        // reading the list right away.
        TestSupport.until(() -> list.getAdapter() != null);
    }

    private View row(int position) {
        // A RecyclerView binds no rows until it is measured and laid out, so without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheChatsAndTheLists() {
        openTab();
        // There is one row per partner, not per message: the four seeded chats collapse to two
        // rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("小美", text(row(0), R.id.found_nickname));
        assertEquals("2", text(row(0), R.id.found_unread));
        assertEquals("贝拉", text(row(1), R.id.found_nickname));
        // With no unread messages the badge is made INVISIBLE rather than GONE, and the test pins
        // that exact state.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.found_unread).getVisibility());

        row(0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityChat.class.getName(), intent.getComponent().getClassName());
        assertEquals(me.phone, intent.getStringExtra("mobile"));
        assertEquals(her.phone, intent.getStringExtra("to_mobile"));
        assertEquals(8, intent.getIntExtra("call_duration", 0));
        // The unread count shown on the row, 2, is handed on to the chat screen.
        assertEquals(2, intent.getIntExtra("unreadnumber", 0));

        ActivityController<ActivityChat> chat = Robolectric.buildActivity(ActivityChat.class, intent).setup();
        RecyclerView messages = chat.get().findViewById(R.id.recyclerView);
        // Three messages belong to this pair (one sent and two received). The message to 贝拉 is not
        // among them.
        TestSupport.until(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 3);
        // read now: the tab reloads on the chat's notice
        TestSupport.until(() -> row(0).findViewById(R.id.found_unread).getVisibility() == View.INVISIBLE);

        ((EditText) chat.get().findViewById(R.id.detail_page_do_comment)).setText("晚上见");
        chat.get().findViewById(R.id.dialog_comment_bt).performClick();
        // Three seeded messages plus the one just sent.
        TestSupport.until(() -> messages.getAdapter().getItemCount() == 4);
        assertEquals("晚上见", backend.store.chats.get(4).content);
        chat.pause().stop().destroy();

        // The entry sits in the fragment's view, which hangs under the host's content view, so the
        // host can find it.
        host.findViewById(R.id.found_misscall).performClick();
        assertEquals(ActivityMissedCall.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.found_notification).performClick();
        assertEquals(ActivitySystemNotification.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
