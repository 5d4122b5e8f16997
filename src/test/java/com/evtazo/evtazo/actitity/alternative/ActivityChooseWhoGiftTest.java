/*
 * Checks the gift-recipient list, using a fresh backend that setUp starts and tearDown stops. The
 * test logs in one user, adds two more and writes chat records straight into the store. It then
 * opens ActivityChooseWhoGift and checks that only people the logged-in user sent to or heard from
 * are listed, latest first. It also checks that the title's left button finishes the screen.
 */
package com.evtazo.evtazo.actitity.alternative;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Chat;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Choosing whom to give: the users this account has talked with, the latest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityChooseWhoGiftTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Appends one chat from one phone to another. The store list keeps the order of the calls, so
     * later calls are the newer chats.
     */
    private void say(User from, User to, String text) {
        Chat chat = new Chat();
        chat.mobile = from.phone;
        chat.to_mobile = to.phone;
        chat.content = text;
        backend.store.chats.add(chat);
    }

    @Test
    public void listsTheUsersTalkedWith() {
        User me = TestSupport.login(backend, "13800000081", "男");
        User anna = backend.store.addUser("13800000082", "abc123");
        anna.nickname = "安娜";
        User bella = backend.store.addUser("13800000083", "abc123");
        bella.nickname = "贝拉";
        say(me, anna, "你好");
        say(bella, me, "在吗");
        // Neither side of this chat is the logged-in user, so it must not add a third row.
        say(anna, bella, "不相干");

        ActivityChooseWhoGift screen = Robolectric.buildActivity(ActivityChooseWhoGift.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter is set only once the backend's answer has been handled on the main looper.
        TestSupport.until(() -> list.getAdapter() != null);
        // Without an exact measure and layout the RecyclerView has no child rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // bella's message came after the one sent to anna, so bella is row 0 and anna row 1.
        assertEquals("贝拉", ((TextView) list.getChildAt(0).findViewById(R.id.textView38)).getText().toString());
        assertEquals("安娜", ((TextView) list.getChildAt(1).findViewById(R.id.textView38)).getText().toString());

        screen.findViewById(R.id.title_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
