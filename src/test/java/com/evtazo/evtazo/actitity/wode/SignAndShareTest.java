/*
 * Exercises the sign-in wheel and the share-to-earn screen against the backend. The logged-in
 * user's draws, the store's prize table and the share statistics are seeded directly. With draws
 * left, a start click turns the wheel. After six seconds of main-looper time a draw has been
 * spent; a prize stop adds an envelope and a dialog, and a no-prize stop adds nothing. On the
 * share screen, a claim moves the claimable coins into a type 4 income once, and a second claim
 * from the same or another open screen is refused.
 */
package com.evtazo.evtazo.actitity.wode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Envelope;
import backend.Income;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in wheel (a draw spent on a red envelope) and share-to-earn (statistics, the invite
 * share, claiming the coins once).
 */
@RunWith(RobolectricTestRunner.class)
public class SignAndShareTest {
    private Backend backend;
    /**
     * The backend's own user object, so draw counts and share figures set here are what the
     * screens load, and the backend's changes can be read back.
     */
    private User user;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        user = TestSupport.login(backend, "13800000001", "男");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        backend.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private WoDeShare openShare() {
        // as the "me" tab starts it, with the user's id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WoDeShare.class).putExtra("shareuserid", user.userid);
        WoDeShare screen = open(WoDeShare.class, intent);
        // The claimable-coins line fills once the share statistics have loaded.
        TestSupport.until(() -> text(screen, R.id.home_my_coin).length() > 0);
        return screen;
    }

    @Test
    public void aSpinSpendsADrawOnTheRedEnvelopeItStopsAt() {
        user.qiandaonumber = 1;
        // The first six prizes get dengfen 1 and values 1 to 6. The dialog's value is then matched
        // against the stored envelope rather than predicted.
        for (int i = 0; i < 6; i++) {
            backend.store.prizes.get(i).dengfen = 1;
            backend.store.prizes.get(i).value = i + 1;
        }
        Activity_Sign screen = open(Activity_Sign.class, null);
        TestSupport.until(() -> text(screen, R.id.cishu).equals("1"));
        assertEquals("用户0001", text(screen, R.id.text331));
        assertEquals("1天", text(screen, R.id.textView17));

        screen.findViewById(R.id.id_start_btn).performClick();
        // Six seconds of looper time let the wheel's delayed work run before the draw count is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestSupport.until(() -> text(screen, R.id.cishu).equals("0"));

        Dialog won = ShadowDialog.getLatestDialog();
        String value = ((TextView) won.findViewById(R.id.textView121232)).getText().toString();
        assertEquals("恭喜您获得" + value + "元红包", ((TextView) won.findViewById(R.id.textView121)).getText().toString());
        assertEquals(1, backend.store.envelopes.size());
        Envelope envelope = backend.store.envelopes.get(0);
        assertEquals("13800000001", envelope.mobile);
        // The stored envelope belongs to this user, has the value the dialog shows and state 0,
        // and the single draw is spent.
        assertEquals(Integer.parseInt(value), envelope.value);
        assertEquals(0, envelope.state);
        assertEquals(0, user.qiandaonumber);
        won.findViewById(R.id.textjianglichakan).performClick();
        assertEquals(WoDeJinBiCallRecharge.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSpinStoppingAtNoPrizeSpendsADrawToo() {
        user.qiandaonumber = 2;
        // With dengfen 3 on all six prizes, the stop yields no envelope but still costs a draw, so
        // 2 becomes 1.
        for (int i = 0; i < 6; i++) {
            backend.store.prizes.get(i).dengfen = 3;
        }
        Activity_Sign screen = open(Activity_Sign.class, null);
        TestSupport.until(() -> text(screen, R.id.cishu).equals("2"));

        screen.findViewById(R.id.id_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestSupport.until(() -> text(screen, R.id.cishu).equals("1"));
        assertEquals(1, user.qiandaonumber);
        assertTrue(backend.store.envelopes.isEmpty());
    }

    @Test
    public void startTappedWhenTheDrawsDidNotLoadDoesNothing() throws Exception {
        // With the backend stopped the draws never load; a start click then opens no dialog even
        // after the wheel's time has passed.
        backend.stop();
        Activity_Sign screen = open(Activity_Sign.class, null);
        TestSupport.until(() -> "请检查网络".equals(TestSupport.toast()));
        screen.findViewById(R.id.id_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withNoDrawLeftTheWheelDoesNotTurn() throws Exception {
        Activity_Sign screen = open(Activity_Sign.class, null);
        // The user starts with no draws set, so the count loads as 0.
        TestSupport.until(() -> text(screen, R.id.cishu).equals("0"));
        screen.findViewById(R.id.id_start_btn).performClick();

        // The refusal toast is read without waiting, so the screen refuses on its own without a
        // request.
        assertEquals("你的抽奖次数为0,请去分享动态或者分享邀请链接,每分享一次将得到一次抽奖机会", TestSupport.toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(200);
        TestSupport.until(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(backend.store.envelopes.isEmpty());

        // In the screen itself this view opens the share screen, passing the user's id as
        // shareuserid.
        screen.findViewById(R.id.textjianglichakan).performClick();
        Intent invite = shadowOf(screen).getNextStartedActivity();
        assertEquals(WoDeShare.class.getName(), invite.getComponent().getClassName());
        assertEquals(user.userid, invite.getExtras().getInt("shareuserid"));
    }

    @Test
    public void shareShowsTheStatisticsSharesTheInviteAndClaimsTheCoinsOnce() {
        user.share_number = 3;
        user.share_profit = 120;
        user.share_carry_profit = 50;
        WoDeShare screen = openShare();
        // 50 claimable coins, 120 total profit and 3 shares each land in their own view.
        assertEquals("当前可领取 50 金币", text(screen, R.id.home_my_coin));
        assertEquals("120", text(screen, R.id.textView1121));
        assertEquals("3", text(screen, R.id.textView112));

        screen.findViewById(R.id.texttx).performClick();
        TestSupport.until(() -> "抵用券生成成功".equals(TestSupport.toast()));

        screen.findViewById(R.id.home_recharge).performClick();
        TestSupport.until(() -> "领取成功, 已计入我的收益".equals(TestSupport.toast()));
        // This screen's claimable count is now 0, so the refusal toast is read at once, without
        // waiting for a request.
        screen.findViewById(R.id.home_recharge).performClick();
        assertEquals("当前可提现金币为0,快去分享推广吧!", TestSupport.toast());

        assertEquals(1, backend.store.incomes.size());
        Income income = backend.store.incomes.get(0);
        // The claim is stored as a type 4 income of 50, and the user's claimable coins drop to 0.
        assertEquals(4, income.type);
        assertEquals(50, income.profit);
        assertEquals(0, user.share_carry_profit);
    }

    @Test
    public void aClaimMadeTwiceIsRefusedTheSecondTime() {
        // Both screens load 50 claimable coins. After the first claims them, the second still
        // shows 50, sends its claim, and gets the backend's refusal, so only one income is stored.
        user.share_carry_profit = 50;
        WoDeShare first = openShare();
        WoDeShare second = openShare();
        first.findViewById(R.id.home_recharge).performClick();
        TestSupport.until(() -> "领取成功, 已计入我的收益".equals(TestSupport.toast()));

        second.findViewById(R.id.home_recharge).performClick();
        TestSupport.until(() -> "当前没有可领取的金币".equals(TestSupport.toast()));
        assertEquals(1, backend.store.incomes.size());
    }
}
