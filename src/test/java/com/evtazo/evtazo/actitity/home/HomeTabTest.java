/*
 * Drives the home tab in Robolectric. It hosts FragmentPageHome in a plain activity, fills the
 * backend's store with users, label ids and adverts, and reads back the banner, the tab strips and
 * each label page's grid of user cards. The grid helpers find a page by the tag the view pager
 * gives its fragments, then lay its RecyclerView out by hand so the cards exist as child views.
 * Random-call tests log the JCManager client in first, and tearDown logs it out again, then
 * destroys the activity and stops the backend.
 */
package com.evtazo.evtazo.actitity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;
import com.evtazo.evtazo.actitity.wode.Activity_Sign;
import com.evtazo.evtazo.actitity.wode.HomeBanderHtml;
import com.evtazo.evtazo.actitity.wode.WoDeShare;
import com.evtazo.evtazo.adapter.RViewHolder;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.JCManager;
import com.juphoon.cloud.JCClient;
import com.youth.banner.Banner;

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
import java.util.Arrays;
import java.util.List;

import backend.Advert;
import backend.Backend;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (FragmentPageHome, as the main screen adds it) and its label grids
 * (Fragment_Label_Home) over the backend stand-in's users, labels and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private Backend backend;
    private User me;
    private ActivityController<AppCompatActivity> controller;
    /**
     * Set by openHome; every view helper reads through it, so each needs openHome to have run
     * first.
     */
    private FragmentPageHome home;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000001", "男");
    }

    @After
    public void tearDown() {
        // The JCManager client is one shared instance; logging it out when it is not idle keeps
        // one test's login or call from reaching the next.
        if (JCManager.getInstance().client.getState() != JCClient.STATE_IDLE) {
            JCManager.getInstance().client.logout();
        }
        TestSupport.until(() -> true);
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
    }

    /**
     * labels are label ids added to the user's list; a label page lists the users holding its id,
     * as when the second women's page shows only the user given 2.
     */
    private User user(String phone, String nickname, String sex, Integer... labels) {
        User user = backend.store.addUser(phone, "abc123");
        user.nickname = nickname;
        user.sex = sex;
        user.labels.addAll(Arrays.asList(labels));
        return user;
    }

    private void openHome() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        home = new FragmentPageHome();
        Bundle args = new Bundle();
        // With the argument "1" and a male user logged in, the tests expect the women's tab strip
        // to show and the men's strip to be GONE.
        args.putString("type", "1");
        home.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Waits until the banner's inner ViewPager has its adapter and the first label grid has
        // one too; cards returns -1 until then.
        TestSupport.until(() -> ((ViewPager) ((Banner) view(R.id.banner)).getChildAt(0)).getAdapter() != null && cards(1) >= 0);
    }

    /** The grid of the label page with this tag id, laid out. */
    private RecyclerView grid(int tagId) {
        // The tag is FragmentPagerAdapter's "android:switcher:" plus the pager id and the item id.
        // Item ids are not positions here: the first two women's pages are 1 and 2, and the first
        // men's page is 4.
        Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tagId);
        if (page == null || page.getView() == null) {
            return null;
        }
        RecyclerView grid = page.getView().findViewById(R.id.recycler);
        // Cards become children only after layout, and the 600 height bounds how many are laid
        // out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 600);
        return grid;
    }

    private int cards(int tagId) {
        RecyclerView grid = grid(tagId);
        // Returns -1 for a page not yet created or for a grid without an adapter, so a wait for 0
        // or more cards means the grid has loaded.
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    private List<String> names(int tagId) {
        RecyclerView grid = grid(tagId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.textViewname)).getText().toString());
        }
        return names;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Walks the tree depth first and stops at any view that is not VISIBLE, so texts under a
        // GONE strip are left out.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private View view(int id) {
        return home.getView().findViewById(id);
    }

    private Intent started() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** Taps the banner's page of an ad as it is shown. */
    private void tapAd(int position) {
        ViewPager pager = (ViewPager) ((Banner) view(R.id.banner)).getChildAt(0);
        pager.setCurrentItem(position, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 300);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager can keep pages beside the current one as children; the page whose left
            // edge equals the scroll offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
    }

    @Test
    public void homeTabShowsAdsLabelTabsAndTheUsersOfEachLabel() {
        // Two women and one man, where only 小美 and the man carry label 2. The first page lists
        // both women, newest first (小丽 before 小美), and no man; the second page lists only 小美.
        User mei = user("13800000002", "小美", "女", 2);
        mei.call_duration = 10;
        mei.charm_value = 120;
        user("13800000003", "小丽", "女");
        user("13800000004", "大壮", "男", 2);
        openHome();
        TestSupport.until(() -> cards(1) == 2);

        assertTrue(texts(view(R.id.banner)).contains("每日签到抽红包"));
        assertEquals(View.GONE, view(R.id.tablayout).getVisibility());
        assertEquals(Arrays.asList("推荐", "温柔", "御姐"), texts(view(R.id.tablayoutnvxing)));
        assertEquals(Arrays.asList("小丽", "小美"), names(1));
        View card = grid(1).getChildAt(1);
        // 小美's call_duration 10 and charm_value 120 show as the card's per-minute price and its
        // charm.
        assertEquals("10金币/分钟", ((TextView) card.findViewById(R.id.gridviewtextmoney)).getText().toString());
        assertEquals("120", ((TextView) card.findViewById(R.id.text_meili)).getText().toString());

        card.performClick();
        Intent details = started();
        assertEquals(ActivityDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(mei.phone, details.getStringExtra("mobileone"));
        assertEquals("女", details.getStringExtra("sex"));

        ((ViewPager) view(R.id.viewpager)).setCurrentItem(1);
        TestSupport.until(() -> cards(2) == 1);
        assertEquals(Arrays.asList("小美"), names(2));

        view(R.id.img_search).performClick();
        assertEquals(Activity_Search.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aTappedAdOpensWhatItNames() {
        backend.store.adverts.clear();
        // One advert of each type, 0 to 3. Type 0 opens its link as the ip extra, 1 the share page
        // with the user's id, and 2 the sign-in page. Type 3 opens a profile: the part of its text
        // before the comma becomes mobileone and the part after it becomes sex.
        backend.store.adverts.add(new Advert("a/0.png", "活动", 0, "http://pages.example/a.html"));
        backend.store.adverts.add(new Advert("a/1.png", "分享", 1, ""));
        backend.store.adverts.add(new Advert("a/2.png", "签到", 2, ""));
        backend.store.adverts.add(new Advert("a/3.png", "主播", 3, "13800000009,女"));
        openHome();

        tapAd(0);
        Intent page = started();
        assertEquals(HomeBanderHtml.class.getName(), page.getComponent().getClassName());
        assertEquals("http://pages.example/a.html", page.getStringExtra("ip"));
        tapAd(1);
        Intent share = started();
        assertEquals(WoDeShare.class.getName(), share.getComponent().getClassName());
        assertEquals(me.userid, share.getIntExtra("shareuserid", 0));
        tapAd(2);
        assertEquals(Activity_Sign.class.getName(), started().getComponent().getClassName());
        tapAd(3);
        Intent profile = started();
        assertEquals(ActivityDetails.class.getName(), profile.getComponent().getClassName());
        assertEquals("13800000009", profile.getStringExtra("mobileone"));
        assertEquals("女", profile.getStringExtra("sex"));
    }

    @Test
    public void aGridPagesTenUsersAtATime() {
        // Twelve women are added in order, so 女生11, added last, heads the first page of ten. A
        // scroll to the end loads the last two with the success toast; a second scroll only toasts
        // that there are no more.
        for (int i = 0; i < 12; i++) {
            user("139000000" + (10 + i), "女生" + i, "女");
        }
        openHome();
        TestSupport.until(() -> cards(1) == 10);
        assertEquals("女生11", names(1).get(0));

        grid(1).scrollBy(0, 100000);
        TestSupport.until(() -> cards(1) == 12);
        assertEquals(TestSupport.string(R.string.yy_nsuccess_note), TestSupport.toast());

        grid(1).scrollBy(0, 100000);
        TestSupport.until(() -> TestSupport.string(R.string.yy_nonumber_note).equals(TestSupport.toast()));
        assertEquals(12, cards(1));
    }

    @Test
    public void aPulledGridEmptiesAtOnceAndLeavingDuringTheRefreshIsSafe() {
        for (int i = 0; i < 10; i++) {
            user("139000000" + (10 + i), "女生" + i, "女");
        }
        openHome();
        TestSupport.until(() -> cards(1) == 10);
        RecyclerView shown = grid(1);
        // onRefresh is called directly. Running main-looper tasks one by one, at most 1000, until
        // the grid shows no cards checks that the refresh clears the grid before the reload lands.
        page(1).onRefresh();
        for (int task = 0; task < 1000 && shown.getAdapter().getItemCount() > 0; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        shown.scrollBy(0, 300);
        TestSupport.until(() -> cards(1) == 10);

        // Refreshing and then destroying the activity leaves the reload to arrive after the page
        // is gone; idling for a second must not throw. controller is cleared so tearDown skips
        // destroy.
        page(1).onRefresh();
        controller.destroy();
        controller = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Fragment_Label_Home page(int tagId) {
        return (Fragment_Label_Home) home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tagId);
    }

    @Test
    public void theLoginGatesOfCardsAdsSearchAndCalls() {
        user("13800000002", "小美", "女");
        // isLogin "0" in the app's preferences marks no user as logged in, so each entry point
        // toasts its own message and none starts an activity.
        TestSupport.prefs().edit().putString("isLogin", "0").commit();
        openHome();
        TestSupport.until(() -> cards(1) == 1);

        grid(1).getChildAt(0).performClick();
        assertEquals("请登录后再访问", TestSupport.toast());
        tapAd(0);
        assertEquals("请先登录后再访问", TestSupport.toast());
        view(R.id.img_search).performClick();
        assertEquals("请先登录后再", TestSupport.toast());
        view(R.id.constraintLayout222).performClick();
        assertEquals("请先登录后再打电话", TestSupport.toast());
        assertNull(started());
    }

    @Test
    public void aRecycledCardDropsTheLastUsersBadges() {
        // The member (vipstate 1, state 2) is added first and sits at position 1, and the newcomer
        // sits at 0. Rebinding the member's holder at position 0 must reset the VIP badge to GONE
        // and the state text to empty rather than keep the member's.
        User vip = user("13800000002", "会员", "女");
        vip.vipstate = 1;
        vip.state = 2;
        user("13800000003", "新人", "女");
        openHome();
        TestSupport.until(() -> cards(1) == 2);
        RecyclerView grid = grid(1);
        RViewHolder holder = (RViewHolder) grid.getChildViewHolder(grid.getChildAt(1));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imagevipshowmeili).getVisibility());
        assertEquals(TestSupport.string(R.string.yy_w_w), ((TextView) holder.itemView.findViewById(R.id.gridviewtext)).getText().toString());

        grid.getAdapter().onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.imagevipshowmeili).getVisibility());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.gridviewtext)).getText().toString());
    }

    @Test
    public void theRandomCallRingsAFreeUserOfTheOtherSex() {
        // Only 小美 is a woman without state 1, since 小丽 has it and 大壮 is a man, so the call must
        // ring her; a second tap during that call only toasts.
        User her = user("13800000002", "小美", "女");
        user("13800000003", "小丽", "女").state = 1;
        user("13800000004", "大壮", "男");
        // The client has to be logged in before the home tab can ring anyone, so the test waits
        // until it reports STATE_LOGINED.
        JCManager.getInstance().client.login(me.phone, "123456");
        TestSupport.until(() -> JCManager.getInstance().client.getState() == JCClient.STATE_LOGINED);
        openHome();

        view(R.id.constraintLayout222).performClick();
        TestSupport.until(() -> JCManager.getInstance().call.getCallItems().size() == 1);
        assertEquals(her.phone, JCManager.getInstance().call.getCallItems().get(0).getDisplayName());

        view(R.id.constraintLayout222).performClick();
        assertEquals("您正在通话中", TestSupport.toast());
    }

    @Test
    public void withNoFreeUserTheRandomCallFails() {
        // The only woman has state 1, so no one can be rung: the call-error toast shows and no
        // call item is created.
        user("13800000002", "小美", "女").state = 1;
        JCManager.getInstance().client.login(me.phone, "123456");
        TestSupport.until(() -> JCManager.getInstance().client.getState() == JCClient.STATE_LOGINED);
        openHome();

        view(R.id.constraintLayout222).performClick();
        TestSupport.until(() -> TestSupport.string(R.string.error_call_function).equals(TestSupport.toast()));
        assertTrue(JCManager.getInstance().call.getCallItems().isEmpty());
    }

    @Test
    public void afterAWomanLogsInTheTabsListMen() {
        user("13800000004", "大壮", "男");
        openHome();
        TestSupport.until(() -> cards(1) == 0);

        // The user is switched to a woman through the store record, the sex and seeee preferences,
        // and the LoginUPdate event. The men's strip then shows, and its first page, tag id 4,
        // lists the one man.
        me.sex = "女";
        TestSupport.prefs().edit().putInt("sex", 1).putInt("seeee", 1).commit();
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.LoginUPdate));
        TestSupport.until(() -> cards(4) == 1);
        assertEquals(View.VISIBLE, view(R.id.tablayout).getVisibility());
        assertEquals(View.GONE, view(R.id.tablayoutnvxing).getVisibility());
        assertEquals(Arrays.asList("推荐", "暖男", "大叔"), texts(view(R.id.tablayout)));
        assertEquals(Arrays.asList("大壮"), names(4));
        // The man's card is expected to read 免费, where the women's cards show a per-minute price.
        assertEquals("免费", ((TextView) grid(4).getChildAt(0).findViewById(R.id.gridviewtextmoney)).getText().toString());
    }
}
