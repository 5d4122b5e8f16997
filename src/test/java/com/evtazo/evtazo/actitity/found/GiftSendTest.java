/*
 * Exercises ActivityGiftSend, the screen for sending a gift to another user, against a local
 * backend whose store the tests set up and read directly. open sets the sender's coins and waits
 * until the screen shows that balance, which proves the balance request has been answered. tab
 * finds a tab's fragment by its "fragment" argument and waits for its gifts, and pickRose opens
 * the quantity dialog on the first gift of tab 0. The tests cover a successful send and what it
 * writes to the store, the balance check with its recharge offer, the confession of special gifts,
 * failed balance and catalogue loads, and a limited gift that is sold out.
 */
package com.evtazo.evtazo.actitity.found;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.wode.WoDeJinBiCallRecharge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.Chat;
import backend.Gift;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a gift: the balance from checkphone, the gifts of each tab from the catalogue, the quantity
 * dialog, and the stand-in moving the coins and keeping the gift.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSendTest {
    private Backend backend;
    private User me;
    private User her;
    private ActivityGiftSend screen;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000071", "男");
        her = backend.store.addUser("13800000072", "abc123");
        her.nickname = "小美";
        her.sex = "女";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open(int coins) {
        me.coin = coins;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGiftSend.class).putExtra("to_mobile", her.phone);
        screen = Robolectric.buildActivity(ActivityGiftSend.class, intent).setup().get();
        // The label is rewritten only when the balance reply arrives, so matching it also confirms
        // the load finished.
        TestSupport.until(() -> ("我的金币 " + coins).equals(((TextView) screen.findViewById(R.id.home_my_coin)).getText().toString()));
    }

    private Fragment fragment(int index) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped. The method returns null until the tab's
            // fragment has been created, which is why callers poll it.
            if (fragment.getArguments() != null && fragment.getArguments().getInt("fragment") == index) {
                return fragment;
            }
        }
        return null;
    }

    /** The list of the tab's fragment once its gifts are there. */
    private RecyclerView tab(int index) {
        // Both checks must hold because the fragment is created before its view is.
        TestSupport.until(() -> fragment(index) != null && fragment(index).getView() != null);
        RecyclerView list = fragment(index).getView().findViewById(R.id.recycler);
        // Waits for at least one gift, so this helper would time out on a tab whose catalogue is
        // empty. The refused-list test reads its lists directly for that reason.
        TestSupport.until(() -> list.getAdapter().getItemCount() > 0);
        // Measure and layout are needed so that view holders exist for row() to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the quantity dialog of the first gift of the first tab, at the quantity asked. */
    private Dialog pickRose(int quantity) {
        RecyclerView list = tab(0);
        assertEquals("玫瑰", text(row(list, 0), R.id.textView44));
        assertEquals("10", text(row(list, 0), R.id.textView48));
        row(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens at quantity 1, so the loop starts at 1: a quantity of 3 takes two taps
        // on the plus button.
        for (int i = 1; i < quantity; i++) {
            dialog.findViewById(R.id.textjia).performClick();
        }
        return dialog;
    }

    @Test
    public void sendsAGiftAndMovesTheCoins() {
        open(100);
        Dialog dialog = pickRose(3);
        assertEquals("3", text(dialog.getWindow().getDecorView(), R.id.edit));
        // The price is the quantity times the unit price: 3 × 10 = 30.
        assertEquals("30音币", text(dialog.getWindow().getDecorView(), R.id.text23));
        // text14 is the dialog's send button. A successful send finishes the screen, which the
        // next line waits for.
        dialog.findViewById(R.id.text14).performClick();
        TestSupport.until(screen::isFinishing);
        assertEquals(TestSupport.string(R.string.yy_sendgift_success), TestSupport.toast());

        // 100 − 30 = 70. The same 30 is credited to the sender's heroism value, the receiver's
        // charm value and her income.
        assertEquals(70, me.coin);
        assertEquals(30, me.heroism_value);
        assertEquals(30, her.charm_value);
        Gift gift = backend.store.gifts.get(0);
        assertEquals(her.phone, gift.to_mobile);
        assertEquals("玫瑰", gift.name);
        assertEquals(3, gift.number);
        assertEquals(30, gift.coin);
        assertEquals(her.phone, backend.store.incomes.get(0).mobile);
        assertEquals(30, backend.store.incomes.get(0).profit);
        Chat chat = backend.store.chats.get(0);
        // The send also writes a chat record of type 6. Its content joins the gift name and its
        // image path with "-", and its second field holds the quantity, 3.
        assertEquals(6, chat.contentType);
        assertEquals("玫瑰-gift/rose.png", chat.content);
        assertEquals(3, chat.second);
        assertEquals(her.phone, backend.store.notices.get(0).to_mobile);
    }

    @Test
    public void quantityIsCheckedAgainstTheBalance() {
        // A balance of 25 pays for two roses at 10 each, but not for three.
        open(25);
        Dialog dialog = pickRose(1);
        // Minus at quantity 1 leaves it at 1, so the quantity never drops below one.
        dialog.findViewById(R.id.textjian).performClick();
        assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.edit));
        // Two taps bring the quantity to 3, which costs 30 and is more than the balance of 25.
        dialog.findViewById(R.id.textjia).performClick();
        dialog.findViewById(R.id.textjia).performClick();
        dialog.findViewById(R.id.text14).performClick();

        Dialog offer = ShadowDialog.getLatestDialog();
        // The refusal shows a new dialog and dismisses the quantity dialog, instead of sending.
        assertNotSame(dialog, offer);
        assertFalse(dialog.isShowing());
        assertEquals("当前余额不足,是否充值?", text(offer.getWindow().getDecorView(), R.id.txt_msg));
        offer.findViewById(R.id.btn_pos).performClick();
        assertEquals(WoDeJinBiCallRecharge.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Accepting the recharge offer starts the coin screen and closes this one, with no coins
        // moved and no gift stored.
        assertTrue(screen.isFinishing());
        assertEquals(25, me.coin);
        assertTrue(backend.store.gifts.isEmpty());
    }

    @Test
    public void specialGiftsCarryTheConfession() {
        open(500);
        // radio_community selects the tab whose fragment carries argument 2.
        screen.findViewById(R.id.radio_community).performClick();
        RecyclerView list = tab(2);
        assertEquals("表白气球", text(row(list, 0), R.id.textView104));
        assertEquals("全站飘屏展示你的表白", text(row(list, 0), R.id.textView));
        // On this tab the send control is textView107 inside the row, not the row itself.
        row(list, 0).findViewById(R.id.textView107).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confession field is shown for this gift, while it stays GONE for the ordinary ring
        // in aSoldOutLimitedGiftIsRefused.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_biaobai).getVisibility());
        ((EditText) dialog.findViewById(R.id.text_biaobai)).setText("做我女朋友吧");
        dialog.findViewById(R.id.text14).performClick();
        TestSupport.until(screen::isFinishing);

        Gift gift = backend.store.gifts.get(0);
        assertEquals(2, gift.type);
        assertEquals("做我女朋友吧", gift.confession_content);
        // 500 − 401 = 99, so one balloon costs 99 coins.
        assertEquals(401, me.coin);
    }

    @Test
    public void rechargeTappedWhenTheBalanceDidNotLoadOpensTheCoinScreen() {
        // The backend is stopped before the screen opens, so the balance request fails and the
        // network note is shown as a toast.
        backend.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityGiftSend.class).putExtra("to_mobile", her.phone);
        screen = Robolectric.buildActivity(ActivityGiftSend.class, intent).setup().get();
        TestSupport.until(() -> TestSupport.string(R.string.yy_wangluo_note).equals(TestSupport.toast()));
        screen.findViewById(R.id.home_recharge).performClick();
        // The recharge button still opens the coin screen when no balance was loaded.
        assertEquals(WoDeJinBiCallRecharge.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedGiftListLeavesTheTabEmpty() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Replaces the catalogue route with one that counts requests and always fails.
        backend.route("/yuyin/bangdan/getGiftList", req -> {
            asked.incrementAndGet();
            return Backend.fail("礼物列表加载失败");
        });
        open(100);
        screen.findViewById(R.id.radio_community).performClick();
        // Only tabs 0 and 2 were shown, so two catalogue requests are expected.
        TestSupport.until(() -> asked.get() == 2);
        // The sleep and the empty wait give both failure replies time to come back before the
        // lists are read.
        Thread.sleep(300);
        TestSupport.until(() -> true);
        assertEquals(0, ((RecyclerView) fragment(0).getView().findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) fragment(2).getView().findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aSoldOutLimitedGiftIsRefused() {
        // Catalogue entry 3 is the ring shown first on tab 1.
        backend.store.systemGifts.get(3).sold_number = 9;
        open(5000);
        screen.findViewById(R.id.radio_wall).performClick();
        RecyclerView list = tab(1);
        assertEquals("钻戒", text(row(list, 0), R.id.textView44));
        row(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.text_biaobai).getVisibility());
        // Quantity 2 would bring the sold count to 11, and the send is refused with the failure
        // toast.
        dialog.findViewById(R.id.textjia).performClick();
        dialog.findViewById(R.id.text14).performClick();
        TestSupport.until(() -> TestSupport.string(R.string.yy_sendgift_failure).equals(TestSupport.toast()));
        // After a refusal the screen stays open with its dialog, and no coins are taken.
        assertFalse(screen.isFinishing());
        assertEquals(5000, me.coin);

        // Back to quantity 1: 9 + 1 = 10 is accepted, so the backend allows a total of 10 and
        // refuses 11.
        dialog.findViewById(R.id.textjian).performClick();
        dialog.findViewById(R.id.text14).performClick();
        TestSupport.until(screen::isFinishing);
        // 5000 − 4480 = 520, the price of one ring.
        assertEquals(4480, me.coin);
        assertEquals(10, backend.store.systemGifts.get(3).sold_number);
    }
}
