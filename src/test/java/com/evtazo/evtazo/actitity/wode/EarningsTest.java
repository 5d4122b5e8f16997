/*
 * Drives the earnings, withdrawal form, income detail and withdrawal record screens under
 * Robolectric, against a backend started and logged into before each test. Helpers seed the
 * backend store directly with incomes and withdrawals. They open screens through controllers kept
 * in a list, so tearDown can pause, stop and destroy each one before stopping the backend. Where a
 * screen is reached from the earnings screen, the test opens it with the intent the tap recorded,
 * so it gets the extras the earnings screen passes. Lists are laid out by hand at a fixed size,
 * since rows exist only after a layout pass.
 */
package com.evtazo.evtazo.actitity.wode;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.util.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Income;
import backend.Store;
import backend.Withdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My earnings: the amounts from the incomes stored, the income details, a withdrawal made in the
 * form (refused or stored as its checks say) and the withdrawal records.
 */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {
    /**
     * A new backend for each test; its store lists are changed directly to seed data and read back
     * to check what the screens sent.
     */
    private Backend backend;
    /**
     * Controllers in opening order, for tearDown to close. A test that closes one itself removes
     * it from this list first, so it is not closed a second time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The phone number logged in here is the one the income helper and the withdrawal records
        // put on their rows.
        backend = TestSupport.startBackend();
        TestSupport.login(backend, "13800000001", "女");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        backend.stop();
    }

    /**
     * setup() runs create, start and resume, so the returned activity has already begun its first
     * loads. A null intent launches it with no extras, as the tab does.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static String text(Activity screen, int id) {
        // Searching from the decor view finds the id anywhere in the window.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Adds an income to the store for the logged-in number. profit is set equal to coin, so every
     * total below can be traced from the coin values passed in.
     */
    private void income(int type, String gift, int number, int coin) {
        Income income = new Income();
        income.mobile = "13800000001";
        income.nickname = "小明";
        income.type = type;
        income.gift_name = gift;
        income.number = number;
        income.coin = coin;
        income.profit = coin;
        income.createtime = Store.now();
        backend.store.incomes.add(income);
    }

    /** The earnings screen (started by the "me" tab with no extras), loaded. */
    private WoDeearnings earnings() {
        // The total view gets its text only when the amounts arrive, so this wait lets the tests
        // read all the amounts without polling again.
        WoDeearnings screen = open(WoDeearnings.class, null);
        TestSupport.until(() -> text(screen, R.id.textView89).length() > 0);
        return screen;
    }

    /** The screen a tap on a view of this one starts. */
    private Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each tap's
        // intent is read once and does not leak into the next check.
        return shadowOf(screen).getNextStartedActivity();
    }

    private RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits until the screen has set an adapter, which follows its first page load.
        TestSupport.until(() -> list.getAdapter() != null);
        // Robolectric does not lay the list out here, so it is measured and laid out in a 1080 by
        // 400 box; without this, no view holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list;
    }

    private View row(RecyclerView list, int position) {
        // Scrolling and laying out again binds the holder for this position. Once earlier rows
        // have scrolled out, that holder is a recycled view bound anew.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Holder lookup yields null if the position is still outside the laid-out window.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row, which loads the next page. */
    private void scrollDown(RecyclerView list, int rowsAfter) {
        // A scroll far past the end reaches the last row. The wait then lasts until the adapter
        // holds rowsAfter items.
        list.scrollBy(0, 100000);
        TestSupport.until(() -> list.getAdapter().getItemCount() == rowsAfter);
    }

    /**
     * Each call sets all three fields and taps submit, so an empty string clears what an earlier
     * call left in a field.
     */
    private void fill(Activity form, String name, String account, String amount) {
        ((EditText) form.findViewById(R.id.detail_page_do_comment)).setText(name);
        ((EditText) form.findViewById(R.id.detail_page_do_comment1)).setText(account);
        ((EditText) form.findViewById(R.id.detail_page_do_comment2)).setText(amount);
        form.findViewById(R.id.textView39).performClick();
    }

    @Test
    public void earningsShowTheIncomesAndOpenTheirScreens() {
        // Type 0 is counted in the gift total and type 3 in the call total, as the two split views
        // below show.
        income(0, "玫瑰", 10, 1500);
        income(3, null, 0, 800);
        WoDeearnings screen = earnings();

        // The total is the summed profits at one tenth: (1500 + 800) / 10 = 230.0. The split views
        // show each type's coin sum unscaled.
        assertEquals("230.0", text(screen, R.id.textView89));
        assertEquals("800.0", text(screen, R.id.textView91));
        assertEquals("1500.0", text(screen, R.id.textView911));
        assertEquals(Activity_Profit_Details.class.getName(), tap(screen, R.id.srmx).getComponent().getClassName());
        assertEquals(Activity_TiXian_Details.class.getName(), tap(screen, R.id.txjl).getComponent().getClassName());
        assertEquals(Activity_TiXian.class.getName(), tap(screen, R.id.texttx).getComponent().getClassName());

        // The rules screen gets whatever extras the tap's intent carries. The test waits until the
        // WebView shadow has a requested URL before comparing it with the backend's page.
        WoDeBanned rules = open(WoDeBanned.class, tap(screen, R.id.zqbd));
        TestSupport.until(() -> shadowOf((android.webkit.WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        assertEquals(backend.url() + "/page/banned.html", shadowOf((android.webkit.WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aWithdrawalIsStoredLowersTheEarningsAndIsListedInTheRecords() {
        // 2222 coins make 222.2 available; after withdrawing 120, the earnings screen should show
        // 102.2.
        income(1, "跑车", 1, 2222);
        WoDeearnings screen = earnings();
        Activity_TiXian form = open(Activity_TiXian.class, tap(screen, R.id.texttx));
        fill(form, "张三", "zhangsan@example.com", "120");

        // The form finishes itself once the backend accepts the withdrawal, so the toast and the
        // store are checked only after that.
        TestSupport.until(form::isFinishing);
        assertEquals(TestSupport.string(R.string.yy_tixian), TestSupport.toast());
        assertEquals(1, backend.store.withdrawals.size());
        Withdrawal withdrawal = backend.store.withdrawals.get(0);
        assertEquals("张三", withdrawal.name);
        assertEquals("zhangsan@example.com", withdrawal.ali_mobile);
        assertEquals(120.0, withdrawal.profit, 0);
        assertEquals("13800000001", withdrawal.mobile);
        // The earnings screen, still open, updates its total without being reopened.
        TestSupport.until(() -> text(screen, R.id.textView89).equals("102.2"));

        RecyclerView records = list(open(Activity_TiXian_Details.class, tap(screen, R.id.txjl)));
        assertEquals(1, records.getAdapter().getItemCount());
        View row = row(records, 0);
        assertEquals("于" + TimeUtil.timestaptoString1(withdrawal.createtime) + "提现", text(row, R.id.textView38));
        assertEquals("120.0元", text(row, R.id.textView42));
        // A new withdrawal record shows the pending-payment status text.
        assertEquals("打款中", text(row, R.id.textView47));

        // closed, the screen no longer hears the refresh events
        screens.remove(0).pause().stop().destroy();
        // The earnings screen was opened first, so remove(0) above takes it out of the list before
        // it is closed here. It must no longer be registered on EventBus once destroyed.
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void eachCheckOfTheFormRefusesWithItsMessage() throws Exception {
        // 1500 coins make 150.0 available, the limit the amount checks compare against.
        income(0, "玫瑰", 10, 1500);
        Activity_TiXian form = open(Activity_TiXian.class, tap(earnings(), R.id.texttx));

        // Each later call fills one more field, so each toast is the first check that fails, in
        // the order name, account, amount, limit, minimum.
        fill(form, "", "", "");
        assertEquals("真实姓名不能为空", TestSupport.toast());
        fill(form, "张三", "", "");
        assertEquals("支付宝账号不能为空", TestSupport.toast());
        fill(form, "张三", "zhangsan@example.com", "");
        assertEquals("提现金额不能为空", TestSupport.toast());
        // 150.5 is above the 150.0 available.
        fill(form, "张三", "zhangsan@example.com", "150.5");
        assertEquals("提现金额不能大于待提现金额", TestSupport.toast());
        fill(form, "张三", "zhangsan@example.com", "99");
        assertEquals("提现金额不能小于100元", TestSupport.toast());
        // A lone decimal point gets the minimum-amount message too.
        fill(form, "张三", "zhangsan@example.com", ".");
        assertEquals("提现金额不能小于100元", TestSupport.toast());

        // The sleep and an empty wait give any stray submit time to reach the backend before the
        // test checks that nothing was stored.
        Thread.sleep(200);
        TestSupport.until(() -> true);
        assertTrue(backend.store.withdrawals.isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void withdrawTappedWhenTheAmountsDidNotLoadOpensTheFormWithNothingToWithdraw() {
        // With the backend stopped, the amounts request fails and the screen shows its network
        // message.
        backend.stop();
        WoDeearnings screen = open(WoDeearnings.class, null);
        TestSupport.until(() -> TestSupport.string(R.string.yy_wangluo_note).equals(TestSupport.toast()));
        Intent form = tap(screen, R.id.texttx);
        // The form intent still carries a profit extra, and it is 0.0 when nothing loaded.
        assertEquals(0.0, form.getExtras().getDouble("profit"), 0);
    }

    @Test
    public void incomeDetailsArePagedByTypeAndRefreshedByPulling() throws Exception {
        // Twelve incomes: calls at 30 to 39 coins, then a gift, then type 4. Rows come newest
        // first, so the first page of 10 holds type 4, the gift, and the calls at 39 down to 32.
        for (int i = 0; i < 10; i++) {
            income(3, null, 0, 30 + i);
        }
        income(0, "玫瑰", 2, 20);
        income(4, null, 0, 50);
        Activity_Profit_Details screen = open(Activity_Profit_Details.class, null);
        RecyclerView details = list(screen);

        assertEquals(10, details.getAdapter().getItemCount());
        // A type 4 row shows the user's own label in place of the sender's nickname.
        assertEquals("我的", text(row(details, 0), R.id.textView44));
        assertEquals("推广提现收益(50金币)", text(row(details, 0), R.id.textView48));
        assertEquals("小明", text(row(details, 1), R.id.textView44));
        assertEquals("赠送玫瑰 x 2个(20金币)", text(row(details, 1), R.id.textView48));
        assertEquals("通话收益(39金币)", text(row(details, 2), R.id.textView48));
        // The next page adds the last two calls, ending with the oldest at 30 coins.
        scrollDown(details, 12);
        assertEquals("通话收益(30金币)", text(row(details, 11), R.id.textView48));

        // The new income shows only after a refresh. The reload is delayed, so the looper is moved
        // on a second. The list then returns to a first page of 10 with the 99-coin income on top.
        income(3, null, 0, 99);
        screen.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.until(() -> details.getAdapter().getItemCount() == 10
                && "通话收益(99金币)".equals(text(row(details, 0), R.id.textView48)));
        assertEquals(TestSupport.string(R.string.yy_referse_note), TestSupport.toast());

        // Ten more bring the store to 23 incomes. One scroll loads one page, so the list stays at
        // 20.
        for (int i = 0; i < 10; i++) {
            income(3, null, 0, 60 + i);
        }
        scrollDown(details, 20);
        // The sleep and empty wait let any extra page request finish; a second load from the same
        // scroll would push the count past 20.
        Thread.sleep(300);
        TestSupport.until(() -> true);
        assertEquals(20, details.getAdapter().getItemCount());
    }

    @Test
    public void giftRowsScrolledIntoViewShowTheGift() {
        // Five gifts, then five calls; newest first puts the calls at positions 0 to 4.
        for (int i = 0; i < 5; i++) {
            income(0, "玫瑰", 1, 10 + i);
        }
        for (int i = 0; i < 5; i++) {
            income(3, null, 0, 30 + i);
        }
        RecyclerView details = list(open(Activity_Profit_Details.class, null));
        // the calls, listed first, scroll out; the gifts take their rows
        for (int position = 0; position < 10; position++) {
            // Rows are rebound from recycled holders as the list scrolls, so this checks that each
            // bind sets the gift image's visibility for its own row.
            assertEquals(position < 5 ? View.GONE : View.VISIBLE, row(details, position).findViewById(R.id.imageView21).getVisibility());
        }
    }

    @Test
    public void withdrawalRecordsArePaged() {
        // Eleven withdrawals of 100 to 110, with status 1 on the first one added only. Newest
        // first, that one is the last row.
        for (int i = 0; i < 11; i++) {
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.mobile = "13800000001";
            withdrawal.profit = 100 + i;
            withdrawal.status = i == 0 ? 1 : 0;
            backend.store.withdrawals.add(withdrawal);
        }
        RecyclerView records = list(open(Activity_TiXian_Details.class, null));
        // The first page holds ten rows, and scrolling loads the eleventh.
        assertEquals(10, records.getAdapter().getItemCount());
        scrollDown(records, 11);
        assertEquals("100.0元", text(row(records, 10), R.id.textView42));
        assertEquals("已打款", text(row(records, 10), R.id.textView47));
    }
}
