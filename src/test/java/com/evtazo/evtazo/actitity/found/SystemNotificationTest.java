/*
 * Tests ActivitySystemNotification, which lists the notices addressed to the logged-in user from
 * the backend's notices store, newest first, in pages of five. notice gives each record a
 * createtime one higher than the one before it, so the display order is the reverse of the
 * insertion order. The first test shows that a notice whose content carries a dynamic after "@"
 * gets a link that opens Activity_Dynamic_DetailsNew with the parsed dynamic and community, while
 * a gift notice hides it. The second test runs on a 360x640dp screen with native graphics and
 * sends real touch events, so that a drag up past the last row loads the next page.
 */
package com.evtazo.evtazo.actitity.found;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.community.Activity_Dynamic_DetailsNew;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import backend.Notice;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * System notifications: the user's notices, the newest first, five a page; a notice about a
 * dynamic opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemNotificationTest {
    private Backend backend;
    private User me;
    private ActivitySystemNotification screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000111", "女");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void notice(String nickname, int type, String content) {
        Notice notice = new Notice();
        notice.to_mobile = me.phone;
        notice.mobile = "13900000000";
        notice.nickname = nickname;
        notice.contentType = type;
        notice.content = content;
        // The time is the base plus the current store size: the first notice gets the base, the
        // second gets base + 1, and so on.
        notice.createtime = 1700000000 + backend.store.notices.size();
        backend.store.notices.add(notice);
    }

    private View row(int position) {
        // Two passes of measure, layout and scroll let scrollToPosition take effect, so the row at
        // that position is bound when it is read.
        for (int i = 0; i < 2; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            list.scrollToPosition(position);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aNoticeAboutADynamicOpensIt() {
        notice("小明", 2, "送给你 玫瑰 x 1");
        // Added second, so it shows at row 0. Only the text before the first "@" is displayed, and
        // the JSON after the second "@" supplies the dynamic id 5 and the community tag 3 with its
        // name.
        notice("阿花", 0, "评论了你的动态@ios123@{\"id\":5,\"tag\":3,\"name\":\"晒美食\",\"label\":0,\"msg\":\"今天的晚饭\"}");
        screen = Robolectric.buildActivity(ActivitySystemNotification.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        assertEquals("系统通知", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        View dynamic = row(0);
        assertEquals("阿花", text(dynamic, R.id.text331));
        assertEquals("评论了你的动态", text(dynamic, R.id.textView51));
        // The link shows only on the notice that carries a dynamic. The gift notice has it
        // INVISIBLE.
        assertEquals(View.VISIBLE, dynamic.findViewById(R.id.textView52).getVisibility());
        View gift = row(1);
        assertEquals("送给你 玫瑰 x 1", text(gift, R.id.textView51));
        assertEquals(View.INVISIBLE, gift.findViewById(R.id.textView52).getVisibility());

        row(0).findViewById(R.id.textView52).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Dynamic_DetailsNew.class.getName(), details.getComponent().getClassName());
        ReturnDynamicModelTest opened = (ReturnDynamicModelTest) details.getSerializableExtra("dynamicone");
        assertEquals(5, opened.getId());
        CommunityModel.DataBean community = (CommunityModel.DataBean) details.getSerializableExtra("cummunityone");
        // The JSON's tag, 3, becomes the community's id, and its name becomes the community's
        // name.
        assertEquals(3, community.getId());
        assertEquals("晒美食", community.getName());
    }

    /** A finger dragged up the list and lifted, as a pull-up on a device. */
    private void dragUp() {
        // All event times are 0. The finger goes down at y = 500, moves up in 50px steps to 100,
        // and lifts there, a 400px upward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int y = 450; y >= 100; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagesByFiveAndAPullUpBelowTheRowsLoadsTheNext() {
        for (int i = 1; i <= 7; i++) {
            notice("用户" + i, 2, "通知" + i);
        }
        screen = Robolectric.buildActivity(ActivitySystemNotification.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        // Five children make the first page, the five newest of the seven notices.
        TestSupport.until(() -> list.getAdapter() != null && list.getChildCount() == 5);
        // The five rows fit in the 640dp height, so the list cannot scroll down, and the next page
        // has to come from the drag gesture itself.
        assertFalse(list.canScrollVertically(1));
        dragUp();
        // The second page adds the last 2 notices, for 5 + 2 = 7.
        TestSupport.until(() -> list.getAdapter().getItemCount() == 7);
        dragUp();
        // A third drag gets an empty page and the no-more toast.
        TestSupport.until(() -> TestSupport.string(R.string.yy_nonumber_note).equals(TestSupport.toast()));
        // The newest notice, 通知7, is at the top and the oldest, 通知1, is at row 6.
        assertEquals("通知7", text(row(0), R.id.textView51));
        assertEquals("通知1", text(row(6), R.id.textView51));
    }
}
