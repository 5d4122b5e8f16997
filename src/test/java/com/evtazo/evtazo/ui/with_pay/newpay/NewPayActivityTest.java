/*
 * Tests for NewPayActivity: each test logs in a user, opens the screen with a type extra, and
 * waits until the pay-amount label has text. It then reads list rows after forcing a layout, taps
 * packages or pay buttons, and checks labels, colours and the one unpaid order the backend stored.
 * setUp clears the user held by UserInfoHelper, so each test's own login is the only user present.
 * Every test calls open(), which tearDown relies on.
 */
package com.evtazo.evtazo.ui.with_pay.newpay;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.Order;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Kotlin pay screen: coins (type 0) or the VIP plans of the user's sex (type 1), a package
 * preselected and changed by a tap, and an unpaid order handed to the real Alipay or WeChat SDK,
 * which do not pay under Robolectric (see WoDeJinBiCallRechargeTest).
 */
@RunWith(RobolectricTestRunner.class)
public class NewPayActivityTest {
    private Backend backend;
    /**
     * Set by open(); tearDown destroys it, so a test that never calls open() would fail there with
     * a NullPointerException.
     */
    private ActivityController<NewPayActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        UserInfoHelper.getInstance().setUser(null);
    }

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
    }

    private NewPayActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPayActivity.class).putExtra("type", type);
        controller = Robolectric.buildActivity(NewPayActivity.class, intent).setup();
        NewPayActivity screen = controller.get();
        // The screen is returned only after the amount label has been filled.
        TestSupport.until(() -> !text(screen, R.id.tv_payMoney).isEmpty());
        return screen;
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1080x1920 measure and layout make the RecyclerView bind its rows. Without the
        // layout, findViewHolderForAdapterPosition returns null and .itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(NewPayActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Requires exactly one stored order with the given way, paytype, coin count and price, still
     * unpaid.
     */
    private void assertUnpaidOrder(String way, int paytype, int coin, int price) {
        assertEquals(1, backend.store.orders.size());
        Order order = backend.store.orders.get(0);
        assertEquals(way, order.way);
        assertEquals(paytype, order.paytype);
        assertEquals(coin, order.coin);
        assertEquals(price, order.price);
        assertFalse(order.paid);
    }

    @Test
    public void coinPackagesAreListedAndTheChosenOneIsHandedToAlipay() {
        User user = TestSupport.login(backend, "13800000001", "男");
        NewPayActivity screen = open(0);
        RecyclerView coins = screen.findViewById(R.id.rv_coinRecycler);

        assertEquals("金币充值", text(screen, R.id.tv_payType));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_vipInfo).getVisibility());
        assertEquals(6, coins.getAdapter().getItemCount());
        // The preselected package is 98元, and tapping row 1 (300 coins) changes the amount to 30元.
        assertEquals("支付金额：98元", text(screen, R.id.tv_payMoney));
        assertEquals("300金币", text(row(coins, 1), R.id.tv_coinNum));
        row(coins, 1).performClick();
        assertEquals("支付金额：30元", text(screen, R.id.tv_payMoney));
        screen.findViewById(R.id.tv_aliPay).performClick();

        // The Alipay SDK does not pay here, so the pay_failure toast marks the end of the attempt.
        TestSupport.until(() -> TestSupport.string(R.string.pay_failure).equals(TestSupport.toast()));
        assertUnpaidOrder("alipay", 0, 300, 30);
        // The order stays unpaid, so the user's coin balance is still 0.
        assertEquals(0, user.coin);
    }

    @Test
    public void vipPlansOfTheUsersSexArePagedWithThePrivilegesAndHandedToWeChat() {
        User user = TestSupport.login(backend, "13800000002", "女");
        // The VIP state and end date drive the "already VIP" block that is checked after the pager
        // moves.
        user.vipstate = 1;
        user.vipnumdays = "2027-03-01";
        NewPayActivity screen = open(1);
        RecyclerView plans = screen.findViewById(R.id.rv_vipRecycler);

        assertEquals("VIP会员特权", text(screen, R.id.tv_payType));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_coinInfo).getVisibility());
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals("3个月", text(row(plans, 1), R.id.tv_vipTime));
        assertEquals("16元/月", text(row(plans, 1), R.id.tv_price));
        assertEquals("赠200金币", text(row(plans, 1), R.id.tv_vipDetail));
        // The preselected plan is row 1: 3 months at 16元/月 gives 3 × 16 = 48元.
        assertEquals("支付金额：48元", text(screen, R.id.tv_payMoney));
        // The banner's first child is its ViewPager, which must be measured before its pages are
        // created as children.
        ViewPager pages = (ViewPager) ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("尊贵标识", text(pages.getChildAt(0), R.id.tv_abilityName));
        assertEquals("昵称旁显示VIP标识", text(pages.getChildAt(0), R.id.tv_abilityDetail));
        // Idling the main looper for four seconds advances the banner from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pages.getCurrentItem());
        TestSupport.until(() -> screen.findViewById(R.id.ll_vip_already).getVisibility() == View.VISIBLE);
        assertEquals("VIP到期日期:2027-03-01", text(screen, R.id.tv_alreadVip));

        screen.findViewById(R.id.tv_wexinPay).performClick();
        // The WeChat SDK cannot send under Robolectric and logs "sendReq failed", which marks that
        // the order was handed over.
        TestSupport.until(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq failed")));
        assertUnpaidOrder("wechat", 2, 3, 48);
    }

    @Test
    public void aTapKeepsASingleSelectionAndOnlyThatPackageIsOrdered() {
        TestSupport.login(backend, "13800000001", "男");
        NewPayActivity screen = open(0);
        RecyclerView coins = screen.findViewById(R.id.rv_coinRecycler);
        row(coins, 0).performClick();
        // Tapping row 0 and then row 5 must leave row 5 as the only selection.
        row(coins, 5).performClick();

        for (int i = 0; i < 6; i++) {
            // Only the selected row's price is drawn in 0xFFFE629E, and every other row is black.
            assertEquals(i == 5 ? 0xFFFE629E : 0xFF000000, ((TextView) row(coins, i).findViewById(R.id.tv_price)).getCurrentTextColor());
        }
        assertEquals("支付金额：648元", text(screen, R.id.tv_payMoney));
        screen.findViewById(R.id.tv_aliPay).performClick();
        TestSupport.until(() -> TestSupport.toast() != null);
        // The last package, 6480 coins for 648元, is the one ordered.
        assertUnpaidOrder("alipay", 0, 6480, 648);
    }

    @Test
    public void aListShorterThanThePreselectedPlaceSelectsItsLastPackage() {
        TestSupport.login(backend, "13800000001", "男");
        Map<String, Object> price = new HashMap<>();
        price.put("price", 6);
        Map<String, Object> topic = new HashMap<>();
        topic.put("balloonVipPrivilegeList", new ArrayList<>());
        topic.put("balloonPriceList", new ArrayList<>(Collections.singletonList(price)));
        // This route replaces the backend's pay topic with a single 6元 price and no privileges, so
        // the preselected place lies beyond the list and the screen must fall back to its last,
        // and only, package.
        backend.route("/yuyin/trad/getPayTopic", req -> Backend.okJson("", topic));
        assertEquals("支付金额：6元", text(open(0), R.id.tv_payMoney));
    }
}
