/*
 * Drives the user-search screen and the confession-horn list under Robolectric, against a backend
 * whose store each test fills directly. setUp starts the backend and logs in a male user. Tests
 * that place calls also log the call client in, and tearDown logs it out only if it left the idle
 * state. tearDown then destroys the last screen built and stops the backend. search() types words
 * and presses the search button, rows() lays the result list out so its rows become child views,
 * and column() reads one text view from every laid-out row.
 */
package com.evtazo.evtazo.actitity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Income;
import backend.Store;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user search (Activity_Search, opened from the home tab's search icon) over the backend
 * stand-in's users, and the confession-horn list (Activity_ConfessionList) that nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Backend backend;
    private User me;
    /**
     * Set by search() and by the income-list test so tearDown can destroy the last screen built;
     * it stays null only if a test builds none.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000001", "男");
    }

    @After
    public void tearDown() {
        // Only a client that left the idle state is logged out, because the empty-search and
        // income-list tests never log in.
        if (JCManager.getInstance().client.getState() != JCClient.STATE_IDLE) {
            JCManager.getInstance().client.logout();
        }
        TestSupport.until(() -> true);
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    private Activity_Search search(String words) {
        ActivityController<Activity_Search> built = Robolectric.buildActivity(Activity_Search.class).setup();
        // Kept for tearDown; each call replaces the reference held from an earlier search.
        controller = built;
        Activity_Search screen = built.get();
        ((EditText) screen.findViewById(R.id.detail_page_do_comment)).setText(words);
        screen.findViewById(R.id.dialog_comment_bt).performClick();
        return screen;
    }

    private static RecyclerView rows(Activity_Search screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Without an adapter there is nothing to lay out, and the no-match test expects the
        // adapter to stay null.
        if (list.getAdapter() != null) {
            // Exact 1000 by 2000 pixel specs make the rows the tests count into child views, so
            // getChildCount gives the number of results shown.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
        }
        return list;
    }

    /**
     * Reads the given view's text from each child currently laid out, in on-screen order; call
     * rows() first or the list may have no children.
     */
    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aSearchListsTheUsersWhoseNicknameHasTheWordsAndOpensOrCallsThem() {
        User mei = backend.store.addUser("13800000002", "abc123");
        mei.nickname = "小美";
        mei.sex = "女";
        mei.signature = "爱唱歌";
        mei.state = 1;
        User xiaoli = backend.store.addUser("13800000003", "abc123");
        xiaoli.nickname = "小丽";
        xiaoli.sex = "女";
        backend.store.addUser("13800000004", "abc123").nickname = "大壮";
        JCManager.getInstance().client.login(me.phone, "123456");
        TestSupport.until(() -> JCManager.getInstance().client.getState() == JCClient.STATE_LOGINED);

        Activity_Search screen = search("小");
        // rows() runs inside the poll, so each check lays the list out again after the search
        // result arrives.
        TestSupport.until(() -> rows(screen).getChildCount() == 2);
        RecyclerView list = rows(screen);
        // Both nicknames containing the word match, in the order the users were added; the third
        // nickname lacks the word.
        assertEquals(Arrays.asList("小美", "小丽"), column(list, R.id.textView44));
        // The second user was given no signature, so her row shows empty text.
        assertEquals(Arrays.asList("爱唱歌", ""), column(list, R.id.textView48));
        // Row 1, whose state was left unset, shows gridviewtext, while row 0, whose state is 1,
        // shows gridviewtext1.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.gridviewtext).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.gridviewtext1).getVisibility());

        // Clicking a row opens the profile screen with that user's phone in mobileone and her sex.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(mei.phone, details.getStringExtra("mobileone"));
        assertEquals("女", details.getStringExtra("sex"));
        // The icon on a row places a call through the logged-in call client, shown under that
        // row's phone.
        list.getChildAt(1).findViewById(R.id.imageView21).performClick();
        assertEquals(xiaoli.phone, JCManager.getInstance().call.getCallItems().get(0).getDisplayName());
    }

    @Test
    public void anEmptyFieldOrNoMatchFindsNobody() {
        backend.store.addUser("13800000002", "abc123").nickname = "小美";
        // An empty field gives the empty-search toast.
        Activity_Search screen = search("");
        assertEquals(TestSupport.string(R.string.yy_search_kong), TestSupport.toast());

        ((EditText) screen.findViewById(R.id.detail_page_do_comment)).setText("阿强");
        screen.findViewById(R.id.dialog_comment_bt).performClick();
        // A name nobody has gives a toast and leaves the list without an adapter.
        TestSupport.until(() -> "没有该用户呦,请更换查询条件".equals(TestSupport.toast()));
        assertNull(rows(screen).getAdapter());

        ((EditText) screen.findViewById(R.id.detail_page_do_comment)).setText("小");
        screen.findViewById(R.id.dialog_comment_bt).performClick();
        TestSupport.until(() -> rows(screen).getChildCount() == 1);
        // The toast count lets the next wait notice a second no-match toast, whose text equals one
        // already shown.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) screen.findViewById(R.id.detail_page_do_comment)).setText("阿强");
        screen.findViewById(R.id.dialog_comment_bt).performClick();
        TestSupport.until(() -> ShadowToast.shownToastCount() > toasts);
        // A failed search leaves the earlier single result on screen, and its row still opens that
        // user.
        assertEquals(1, rows(screen).getChildCount());
        rows(screen).getChildAt(0).performClick();
        assertEquals("13800000002", shadowOf(screen).getNextStartedActivity().getStringExtra("mobileone"));
    }

    @Test
    public void theConfessionHornListsTheIncomesTenAtATime() {
        // Twelve incomes with rising createtime, so i = 11 is the newest.
        for (int i = 0; i < 12; i++) {
            Income income = new Income();
            income.mobile = me.phone;
            income.nickname = "小美" + i;
            income.type = i % 4;
            income.profit = 10 + i;
            income.createtime = Store.now() - 1000 + i;
            backend.store.incomes.add(income);
        }
        ActivityController<Activity_ConfessionList> built = Robolectric.buildActivity(Activity_ConfessionList.class).setup();
        controller = built;
        RecyclerView list = built.get().findViewById(R.id.recyclerView);
        // The first page holds ten of the twelve incomes.
        TestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        assertEquals("告白喇叭", ((TextView) built.get().findViewById(R.id.title_text)).getText().toString());
        // The newest income comes first: i = 11 gives the nickname suffix 11, a profit of 10 + 11
        // = 21 coins and type 11 % 4 = 3, which shows the expected type label.
        assertEquals("来自小美11的", column(list, R.id.textView42).get(0));
        assertEquals(Arrays.asList("21金币", "通话收益"), Arrays.asList(column(list, R.id.textView47).get(0), column(list, R.id.textView45).get(0)));

        // Scrolling far past the end loads the remaining two incomes, making twelve.
        list.scrollBy(0, 100000);
        TestSupport.until(() -> list.getAdapter().getItemCount() == 12);
    }
}
