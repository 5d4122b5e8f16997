/*
 * Each test starts from a logged-in user with no coins and the coin screen already showing its
 * package grid. A purchase is a sequence of taps: a package row, then a payment-way row, then the
 * pay button. The row helper lays the grid out at a fixed size to reach its rows.
 * assertUnpaidOrder checks that exactly one order was recorded with the expected way, coin and
 * price, and that the user's balance is unchanged.
 */
package com.evtazo.evtazo.actitity.wode;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.wxapi.WXEntryActivityTest;
import com.evtazo.evtazo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;
import backend.Order;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coin screen: its packages come from the backend stand-in; the chosen one is ordered unpaid and
 * handed to the real Alipay or WeChat SDK. Under Robolectric neither pays: Alipay's payV2 answers
 * 5000 (a second request within 3 s of the clock, which starts at 0 here) and WeChat's sendReq
 * refuses, as no WeChat app is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class WoDeJinBiCallRechargeTest {
    private Backend backend;
    private User user;
    private WoDeJinBiCallRecharge screen;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        user = TestSupport.login(backend, "13800000001", "男");
        screen = Robolectric.buildActivity(WoDeJinBiCallRecharge.class).setup().get();
        grid = screen.findViewById(R.id.recyclerView);
        TestSupport.until(() -> grid.getAdapter() != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private View row(int position) {
        // An exact 1080 by 1920 measure makes the grid lay out every one of the six rows, so each
        // position has a view holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void assertUnpaidOrder(String way, int coin, int price) {
        assertEquals(1, backend.store.orders.size());
        Order order = backend.store.orders.get(0);
        assertEquals("13800000001", order.mobile);
        assertEquals(way, order.way);
        // paytype is 0 for every coin package ordered in these tests.
        assertEquals(0, order.paytype);
        assertEquals(coin, order.coin);
        assertEquals(price, order.price);
        assertFalse(order.paid);
        assertEquals(0, user.coin);
    }

    @Test
    public void listsThePackagesAndHandsAnUnpaidAlipayOrderToTheSdk() {
        // Six packages are listed; the first shows 60 coins for 6 yuan.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("60金币", text(row(0), R.id.textView60));
        assertEquals("6元", text(row(0), R.id.textView61));
        // Row 1 is the 300-coin, 30-yuan package, as the order checked below shows.
        row(1).performClick();
        // constraintLayout2 picks Alipay, constraintLayout21 picks WeChat, and textView39 is the
        // pay button.
        screen.findViewById(R.id.constraintLayout2).performClick();
        screen.findViewById(R.id.textView39).performClick();

        // The failure toast appears only once the SDK's answer comes back, so the test waits for
        // it.
        TestSupport.until(() -> TestSupport.toast() != null);
        assertEquals(TestSupport.string(R.string.yy_pay_failure), TestSupport.toast());
        // The Alipay SDK logs its result under the tag msp, and this one carries status 5000.
        assertTrue(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=5000"));
        assertUnpaidOrder("alipay", 300, 30);
        // A failed payment starts no other screen and leaves this one open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wechatOrderIsHandedToTheWeChatSdk() {
        row(2).performClick();
        screen.findViewById(R.id.constraintLayout21).performClick();
        screen.findViewById(R.id.textView39).performClick();

        // The WeChat SDK logs the refused sendReq under this tag; the test waits for that line,
        // since no toast marks it.
        TestSupport.until(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq failed")));
        assertUnpaidOrder("wechat", 980, 98);
        // A waiting dialog stays up while the app waits for WeChat's answer.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals("正在打开微信", ((TextView) waiting.findViewById(R.id.id_tv_loadingmsg)).getText().toString());

        // A user-cancel response is delivered to the pay entry activity; that activity finishes at
        // once and dismisses the waiting dialog, and no coins are added.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Intent answer = WXEntryActivityTest.answer(resp, WXPayEntryActivity.class);
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
        assertFalse(waiting.isShowing());
        assertEquals(0, user.coin);
    }

    @Test
    public void withNoPackageChosenNoOrderIsMade() throws Exception {
        // With neither a package nor a way chosen, paying shows the missing-parameters toast;
        // choosing only the way still shows it.
        screen.findViewById(R.id.textView39).performClick();
        assertEquals(TestSupport.string(R.string.yy_gouquancanshu), TestSupport.toast());
        screen.findViewById(R.id.constraintLayout2).performClick();
        screen.findViewById(R.id.textView39).performClick();
        assertEquals(TestSupport.string(R.string.yy_gouquancanshu), TestSupport.toast());

        // Gives any stray order request time to reach the backend before checking that none was
        // made.
        Thread.sleep(200);
        TestSupport.until(() -> true);
        assertTrue(backend.store.orders.isEmpty());
    }

    @Test
    public void onlyTheLastTappedPackageIsSelectedAndOrdered() {
        // Tapping a second package clears the first: only row 4 keeps its check image visible, and
        // the rest are GONE.
        row(0).performClick();
        row(4).performClick();
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, row(i).findViewById(R.id.image).getVisibility());
        }
        screen.findViewById(R.id.constraintLayout2).performClick();
        screen.findViewById(R.id.textView39).performClick();

        TestSupport.until(() -> TestSupport.toast() != null);
        // Row 4 is the 3880-coin, 388-yuan package.
        assertUnpaidOrder("alipay", 3880, 388);
    }
}
