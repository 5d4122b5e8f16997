/*
 * Drives the heart-wall screens in Robolectric against the backend started in setUp, whose store
 * each test fills directly. Gifts put into backend.store.gifts are what the wall, the confession
 * list, the ranking tabs and the intimacy board read back. setUp logs a in as the current user and
 * adds three more users; the gift helper writes records whose send time is counted back from
 * Store.now. Each screen is opened through open, which keeps its controller so tearDown can
 * destroy it before stopping the backend, and started reads the next activity that screen
 * launched. Lists are measured and laid out by hand before their rows are read.
 */
package com.evtazo.evtazo.actitity.heartwall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.alternative.ActivityChooseWhoGift;
import com.evtazo.evtazo.actitity.community.ActivityCloses;
import com.evtazo.evtazo.actitity.found.ActivityGiftSend;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Chat;
import backend.Gift;
import backend.Income;
import backend.Store;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The heart-wall tab (FragmentPageHeart, as the main screen adds it), the confessions, the rankings
 * and the intimacy board, over the gifts the backend stand-in stored.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartWallTest {
    private Backend backend;
    /**
     * Controller of the screen opened last: open replaces it and tearDown destroys it. A test that
     * destroys it for the last time sets it to null so tearDown does not destroy it twice.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * a comes from TestSupport.login and gets no nickname in this class; the assertions expect its
     * name to show as 用户0001.
     */
    private User a;
    private User b;
    private User c;
    private User d;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        a = TestSupport.login(backend, "13800000001", "男");
        b = user("13800000002", "阿强", "男");
        c = user("13800000003", "小美", "女");
        d = user("13800000004", "小丽", "女");
    }

    @After
    public void tearDown() {
        TestSupport.until(() -> true);
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    /**
     * Adds a user straight to the store with a fixed password; phones used by the tests start past
     * the four taken in setUp.
     */
    private User user(String phone, String nickname, String sex) {
        User user = backend.store.addUser(phone, "abc123");
        user.nickname = nickname;
        user.sex = sex;
        return user;
    }

    /** A gift as the gift screen stores it, sent some seconds ago. */
    private Gift gift(User from, User to, String name, int number, int coin, int type, String words, int ago) {
        Gift gift = new Gift();
        // The id follows the store's size, so gifts added only through this helper get 1, 2, 3 in
        // insertion order.
        gift.id = backend.store.gifts.size() + 1;
        gift.mobile = from.phone;
        gift.nickname = from.nickname;
        gift.sex = from.sex;
        gift.photo_address = "p/" + from.phone + ".png";
        gift.to_mobile = to.phone;
        gift.to_nickname = to.nickname;
        gift.to_sex = to.sex;
        gift.to_photo_address = "p/" + to.phone + ".png";
        gift.name = name;
        gift.address = "g/" + name + ".png";
        gift.number = number;
        gift.coin = coin;
        // In these tests type 2 with words is the confession, and types 0 and 1 are plain gifts.
        gift.type = type;
        gift.confession_content = words;
        // ago is in seconds: 8 * 24 * 3600 puts a gift eight days back, and 2 * 24 * 3600 puts it
        // outside any 24-hour ranking.
        gift.createtime = Store.now() - ago;
        backend.store.gifts.add(gift);
        return gift;
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start and resume and makes the window visible, so views exist before
        // the test reads them.
        ActivityController<T> built = Robolectric.buildActivity(screen).setup();
        controller = built;
        return built.get();
    }

    private View openHeartWall() {
        AppCompatActivity host = open(AppCompatActivity.class);
        FragmentPageHeart heart = new FragmentPageHeart();
        Bundle args = new Bundle();
        args.putString("type", "2");
        heart.setArguments(args);
        // commitNow adds the fragment at once, so getView is not null when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, heart).commitNow();
        return heart.getView();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // RecyclerView adds child views only on layout, so without this 1000 by 400 pass
        // getChildCount stays zero and column reads nothing. The height also bounds how many rows
        // become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        return list;
    }

    private static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Returns -1 until an adapter is set, so a wait for 0 rows does not pass before the list
        // has loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    private Intent started() {
        // Pops the next intent the current screen started, so each call consumes one; it is null
        // when none is left.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, String mobile, String sex) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(mobile, intent.getStringExtra("mobileone"));
        assertEquals(sex, intent.getStringExtra("sex"));
    }

    @Test
    public void theHeartWallShowsTheLatestConfessionOverTheGiftRecords() {
        // The gifts were sent 600, 300 and 60 seconds ago. Only the second is a confession, so it
        // fills the header, while all three appear as records, newest first: a to d, b to d, then
        // a to c.
        gift(a, c, "玫瑰", 3, 30, 0, null, 600);
        gift(b, d, "告白气球", 1, 520, 2, "我喜欢你", 300);
        gift(a, d, "钻石", 1, 100, 1, null, 60);
        View root = openHeartWall();
        TestSupport.until(() -> rows(root, R.id.recyclerView) == 3);

        assertEquals("公告墙", text(root, R.id.title_text));
        assertEquals("阿强给", text(root, R.id.textView20));
        assertEquals("小丽赠送了", text(root, R.id.textView21));
        assertEquals("告白气球x1", text(root, R.id.textView101));
        assertEquals("我喜欢你", text(root, R.id.textView102));
        assertTrue(text(root, R.id.textView103).endsWith("告白"));
        RecyclerView records = list(root, R.id.recyclerView);
        assertEquals(Arrays.asList("用户0001给小丽赠送了", "阿强给小丽赠送了", "用户0001给小美赠送了"), column(records, R.id.textView79));
        assertEquals(Arrays.asList("钻石X1", "告白气球X1", "玫瑰X3"), column(records, R.id.textView23));
        // Row 0 is the type 1 diamond and row 2 the type 0 rose; textxl is expected to be shown
        // only on the diamond's row.
        assertEquals(View.VISIBLE, records.getChildAt(0).findViewById(R.id.textxl).getVisibility());
        assertEquals(View.INVISIBLE, records.getChildAt(2).findViewById(R.id.textxl).getVisibility());

        // imageView23 in the confession header opens the sender b; gridviewimg3 in the third
        // record opens its receiver c.
        root.findViewById(R.id.imageView23).performClick();
        assertOpens(ActivityDetails.class, b.phone, "男");
        records.getChildAt(2).findViewById(R.id.gridviewimg3).performClick();
        assertOpens(ActivityDetails.class, c.phone, "女");
        root.findViewById(R.id.constraintLayout2).performClick();
        assertEquals(Activity_Confession.class.getName(), started().getComponent().getClassName());
        root.findViewById(R.id.textBd).performClick();
        assertEquals(ActivityBangDan.class.getName(), started().getComponent().getClassName());
        root.findViewById(R.id.img_search).performClick();
        assertEquals(ActivityCloses.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theGiftButtonChoosesWhomToGiveAndSendsThemAGift() {
        // The only chat in the store is from c to a, and the first row the chooser shows is
        // expected to be c.
        Chat chat = new Chat();
        chat.mobile = c.phone;
        chat.to_mobile = a.phone;
        chat.content = "在吗";
        backend.store.chats.add(chat);
        // The first gift of the first tab is expected to cost 10, leaving 90 at the end.
        a.coin = 100;
        openHeartWall().findViewById(R.id.floatingaction).performClick();
        Intent choose = started();
        assertEquals(ActivityChooseWhoGift.class.getName(), choose.getComponent().getClassName());
        // Robolectric only records a started intent, so each next screen is built from it by hand.
        ActivityChooseWhoGift chooser = Robolectric.buildActivity(ActivityChooseWhoGift.class, choose).setup().get();
        RecyclerView people = chooser.findViewById(R.id.recyclerView);
        TestSupport.until(() -> people.getAdapter() != null);
        list(chooser.getWindow().getDecorView(), R.id.recyclerView).getChildAt(0).performClick();
        Intent give = shadowOf(chooser).getNextStartedActivity();
        assertEquals(c.phone, give.getStringExtra("to_mobile"));

        ActivityGiftSend screen = Robolectric.buildActivity(ActivityGiftSend.class, give).setup().get();
        // The gift tabs are fragments that appear after setup, so the test waits until the first
        // one has a view before reading its grid.
        TestSupport.until(() -> screen.getSupportFragmentManager().getFragments().size() > 0
                && screen.getSupportFragmentManager().getFragments().get(0).getView() != null);
        View tab = screen.getSupportFragmentManager().getFragments().get(0).getView();
        TestSupport.until(() -> rows(tab, R.id.recycler) > 0);
        list(tab, R.id.recycler).getChildAt(0).performClick();
        // The latest dialog is the one the gift tap opened; text14 confirms it, and the screen
        // finishing marks the send as done.
        ShadowDialog.getLatestDialog().findViewById(R.id.text14).performClick();
        TestSupport.until(screen::isFinishing);
        assertEquals(c.phone, backend.store.gifts.get(0).to_mobile);
        assertEquals(90, a.coin);
    }

    @Test
    public void theGiftRecordsPageTenAtATime() {
        // ago runs from 1000 down to 989, so 玫瑰11 is the newest gift and 玫瑰0 the oldest. The first
        // page shows 10, a scroll to the end loads the other 2 with the success toast, and a
        // further scroll only brings the no-more toast.
        for (int i = 0; i < 12; i++) {
            gift(a, c, "玫瑰" + i, 1, 10, 0, null, 1000 - i);
        }
        View root = openHeartWall();
        TestSupport.until(() -> rows(root, R.id.recyclerView) == 10);

        list(root, R.id.recyclerView).scrollBy(0, 100000);
        TestSupport.until(() -> rows(root, R.id.recyclerView) == 12);
        assertEquals(TestSupport.string(R.string.yy_nsuccess_note), TestSupport.toast());
        RecyclerView records = list(root, R.id.recyclerView);
        records.scrollBy(0, 100000);
        TestSupport.until(() -> TestSupport.string(R.string.yy_nonumber_note).equals(TestSupport.toast()));
        // After both pages the last laid-out row is the oldest gift, 玫瑰0.
        assertEquals("玫瑰0X1", column(list(root, R.id.recyclerView), R.id.textView23).get(records.getChildCount() - 1));
    }

    @Test
    public void theConfessionsListOnlyConfessionsPageByPage() {
        // The rose is not a confession and must not be listed. Odd i goes to d, so the newest
        // confession, 告白11, heads the list as from b to d.
        gift(a, c, "玫瑰", 1, 10, 0, null, 2000);
        for (int i = 0; i < 12; i++) {
            gift(b, i % 2 == 0 ? c : d, "告白气球", 1, 520, 2, "告白" + i, 1000 - i);
        }
        Activity_Confession screen = open(Activity_Confession.class);
        View root = screen.getWindow().getDecorView();
        TestSupport.until(() -> rows(root, R.id.recyclerView) == 10);
        RecyclerView list = list(root, R.id.recyclerView);
        assertEquals("告白11", text(list.getChildAt(0), R.id.textView102));
        assertEquals("阿强给", text(list.getChildAt(0), R.id.textView20));
        assertEquals("小丽赠送了", text(list.getChildAt(0), R.id.textView21));

        list.getChildAt(0).findViewById(R.id.imageView24).performClick();
        assertOpens(ActivityDetails.class, d.phone, "女");
        list.scrollBy(0, 100000);
        TestSupport.until(() -> rows(root, R.id.recyclerView) == 12);
        list = list(root, R.id.recyclerView);
        list.scrollBy(0, 100000);
        TestSupport.until(() -> TestSupport.string(R.string.yy_nonumber_note).equals(TestSupport.toast()));
        assertEquals(12, rows(root, R.id.recyclerView));
    }

    /**
     * Switches the pager to a tab and returns its list once it has rows. The tag is the one
     * FragmentPagerAdapter gives its pages: "android:switcher:" plus the pager id and the item id.
     */
    private RecyclerView rankingTab(ActivityBangDan screen, int tab) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(tab);
        View page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
        TestSupport.until(() -> rows(page, R.id.recycler) > 0);
        return list(page, R.id.recycler);
    }

    @Test
    public void eachRankingTabShowsItsOwnRanking() {
        // Worked totals: a spent 100 an hour ago and 50 a minute ago, and b spent 300 two days
        // ago. Today's spenders therefore list only a, at 150, while all-time spenders list b at
        // 300, then a at 150. Today's charm gives c 100 and d 50; all-time charm gives d 50 + 300
        // = 350, then c 100.
        gift(a, c, "玫瑰", 10, 100, 0, null, 3600);
        gift(a, d, "玫瑰", 5, 50, 0, null, 60);
        gift(b, d, "钻石", 3, 300, 1, null, 2 * 24 * 3600);
        for (int i = 0; i < 2; i++) {
            // Two type 3 income records for c, each 100 seconds old. The today's-charm tab is
            // expected to show them as c's 01分00秒, while d shows 0分钟.
            Income call = new Income();
            call.mobile = c.phone;
            call.type = 3;
            call.createtime = Store.now() - 100;
            backend.store.incomes.add(call);
        }
        ActivityBangDan screen = open(ActivityBangDan.class);

        RecyclerView spendersToday = rankingTab(screen, 0);
        assertEquals(Arrays.asList("用户0001"), column(spendersToday, R.id.textView44));
        assertEquals(Arrays.asList("150"), column(spendersToday, R.id.text_money));
        assertEquals("24小时内通话:", text(spendersToday.getChildAt(0), R.id.textView48));
        RecyclerView spenders = rankingTab(screen, 1);
        assertEquals(Arrays.asList("阿强", "用户0001"), column(spenders, R.id.textView44));
        assertEquals(Arrays.asList("300", "150"), column(spenders, R.id.text_money));
        assertEquals("通话总时长:", text(spenders.getChildAt(0), R.id.textView48));
        RecyclerView charmToday = rankingTab(screen, 2);
        assertEquals(Arrays.asList("小美", "小丽"), column(charmToday, R.id.textView44));
        assertEquals(Arrays.asList("100", "50"), column(charmToday, R.id.text_meili));
        assertEquals(View.VISIBLE, charmToday.getChildAt(0).findViewById(R.id.constraintLayout_meili).getVisibility());
        assertEquals(Arrays.asList("01分00秒", "0分钟"), column(charmToday, R.id.textView481));
        RecyclerView charm = rankingTab(screen, 3);
        assertEquals(Arrays.asList("小丽", "小美"), column(charm, R.id.textView44));
        assertEquals(Arrays.asList("350", "100"), column(charm, R.id.text_meili));
        assertEquals(Arrays.asList("1", "2"), column(charm, R.id.textView24));

        // imageView20 on the first all-time charm row opens d, the top entry.
        charm.getChildAt(0).findViewById(R.id.imageView20).performClick();
        assertOpens(ActivityDetails.class, d.phone, "女");
    }

    @Test
    public void aPulledRankingEmptiesAtOnceAndLeavingDuringTheRefreshIsSafe() {
        // Twelve senders each give c one rose worth 10 to 21 coins, so the ranking holds more than
        // the ten rows a page shows.
        for (int i = 0; i < 12; i++) {
            gift(user("139000000" + (10 + i), "男生" + i, "男"), c, "玫瑰", 1, 10 + i, 0, null, 60);
        }
        ActivityBangDan screen = open(ActivityBangDan.class);
        RecyclerView shown = rankingTab(screen, 0);
        // onRefresh is called directly, not through a pull gesture. The loop runs main-looper
        // tasks one at a time, at most 1000, and stops once the shown list is empty, so the list
        // must empty before the reload arrives.
        rankingPage(screen, 0).onRefresh();
        for (int task = 0; task < 1000 && shown.getAdapter().getItemCount() > 0; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Scrolling the emptied list must not break it, and the reload brings back a first page of
        // 10.
        shown.scrollBy(0, 300);
        TestSupport.until(() -> rows(rankingPage(screen, 0).getView(), R.id.recycler) == 10);

        // A second refresh is followed by destroying the screen while the reload is pending;
        // idling the looper for a second lets the reply land after the destroy, and that must not
        // throw.
        rankingPage(screen, 0).onRefresh();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // With no gifts left, the new screen's tab 1 is shown and then destroyed at once. The test
        // waits half a second of wall-clock time so the empty reply comes back after the screen is
        // gone, and controller is cleared so tearDown does not destroy it again.
        backend.store.gifts.clear();
        ActivityBangDan empty = open(ActivityBangDan.class);
        TestSupport.until(() -> rankingPage(empty, 1) != null && rankingPage(empty, 1).getView() != null);
        ((ViewPager) empty.findViewById(R.id.viewpager)).setCurrentItem(1);
        controller.destroy();
        controller = null;
        long answered = System.currentTimeMillis() + 500;
        TestSupport.until(() -> System.currentTimeMillis() > answered);
    }

    private static Fragment_Label_BangDan rankingPage(ActivityBangDan screen, int tab) {
        // Returns null while the pager has not created that tab, which is why callers check for
        // null before reading its view.
        return (Fragment_Label_BangDan) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    @Test
    public void anEmptyRankingSaysThereIsNoData() {
        // With no gifts in the store the ranking loads empty, and the screen toasts
        // yy_sendgift_notelephone.
        open(ActivityBangDan.class);
        TestSupport.until(() -> TestSupport.string(R.string.yy_sendgift_notelephone).equals(TestSupport.toast()));
    }

    @Test
    public void theIntimacyBoardRanksPairsByTheGiftsBetweenThem() {
        // Pairs in the current tab: a & c 500, b & d 400, the third man & third woman 300, a & d
        // 200, b & c 100; the 9000 diamond is eight days old. The top three pairs fill a header,
        // so the list holds only ranks 4 and 5, at 200 and 100.
        User[] men = {a, b, user("13800000005", "阿伟", "男")};
        User[] women = {c, d, user("13800000006", "小芳", "女")};
        gift(men[0], women[0], "玫瑰", 1, 500, 0, null, 60);
        gift(women[0], men[0], "玫瑰", 1, 100, 0, null, 50);
        gift(men[1], women[1], "玫瑰", 1, 400, 0, null, 60);
        gift(men[2], women[2], "玫瑰", 1, 300, 0, null, 60);
        gift(men[0], women[1], "玫瑰", 1, 200, 0, null, 60);
        gift(men[1], women[0], "玫瑰", 1, 100, 0, null, 60);
        gift(men[2], women[0], "钻石", 1, 9000, 0, null, 8 * 24 * 3600);
        ActivityCloses screen = open(ActivityCloses.class);
        View root = screen.getWindow().getDecorView();
        TestSupport.until(() -> rows(root, R.id.recycler) == 2);

        RecyclerView list = list(root, R.id.recycler);
        assertEquals(Arrays.asList("4", "5"), column(list, R.id.textView24));
        assertEquals(Arrays.asList("用户0001 & 小丽", "阿强 & 小美"), column(list, R.id.textView44));
        assertEquals(Arrays.asList("200", "100"), column(list, R.id.textView481));
        // imageView11 in the header opens c, the woman of the top pair.
        root.findViewById(R.id.imageView11).performClick();
        assertOpens(ActivityDetails.class, c.phone, "女");
        list.getChildAt(1).findViewById(R.id.imageView201).performClick();
        assertOpens(ActivityDetails.class, b.phone, "男");

        // textView113 switches to the tab that also counts the eight-day-old diamond. The third
        // man & c now lead at 9000, six pairs leave three list rows, and the label's text size is
        // expected to be 20.
        root.findViewById(R.id.textView113).performClick();
        TestSupport.until(() -> rows(root, R.id.recycler) == 3);
        assertEquals(20f, ((TextView) root.findViewById(R.id.textView113)).getTextSize(), 0.01f);
        root.findViewById(R.id.imageView20).performClick();
        assertOpens(ActivityDetails.class, men[2].phone, "男");
    }

    @Test
    public void aShortIntimacyBoardShowsItsOwnPairsAndNothingOfTheTabBefore() {
        // Only a & c and b & d are recent, so the current tab fills two header places and the list
        // stays empty; imageView111, on the second pair, opens d.
        gift(a, c, "玫瑰", 1, 500, 0, null, 60);
        gift(b, d, "玫瑰", 1, 400, 0, null, 60);
        gift(user("13800000005", "阿伟", "男"), user("13800000006", "小芳", "女"), "玫瑰", 1, 300, 0, null, 8 * 24 * 3600);
        gift(a, d, "玫瑰", 1, 200, 0, null, 8 * 24 * 3600);
        ActivityCloses screen = open(ActivityCloses.class);
        View root = screen.getWindow().getDecorView();
        TestSupport.until(() -> rows(root, R.id.recycler) == 0);
        root.findViewById(R.id.imageView111).performClick();
        assertOpens(ActivityDetails.class, d.phone, "女");

        // The other tab adds the two old pairs: of four pairs, three go to the header and one to
        // the list. Back on textView114 the list empties again, and tapping the empty third header
        // place starts nothing.
        root.findViewById(R.id.textView113).performClick();
        TestSupport.until(() -> rows(root, R.id.recycler) == 1);
        root.findViewById(R.id.textView114).performClick();
        TestSupport.until(() -> rows(root, R.id.recycler) == 0);
        root.findViewById(R.id.imageView1111).performClick();
        assertEquals(null, started());
    }
}
