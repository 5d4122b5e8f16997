/*
 * Drives the community screens against a backend started for each test, with a female user whose
 * phone ends in 0051 logged in. A content provider under the authority gallery is registered so
 * that picked images can be read. Activities built through open are kept in controllers and
 * destroyed in tearDown before the backend stops. Tests put data into the store directly through
 * post, comments and likes, or create it by driving the UI. Static helpers lay out RecyclerViews
 * so their rows exist, turn the last started intent into a running activity, and find a topic
 * page's feed tabs. TestSupport.until pumps the main looper while the tests wait for network
 * answers.
 */
package com.evtazo.evtazo.actitity.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Comment;
import backend.Community;
import backend.Dynamic;
import backend.Like;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community: the topic list, a topic's feeds, posting into a topic, creating and searching
 * topics.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private Backend backend;
    private User me;
    /**
     * Every controller made by open, in opening order. Activities built directly with Robolectric
     * are not in it and are not torn down here.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000051", "女");
        Robolectric.setupContentProvider(PhotoDynamicPostingTest.Gallery.class, "gallery");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Ends each activity before backend.stop, so no screen keeps working against a stopped
            // backend.
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views and
        // first requests already exist when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so two follows on one screen
        // expect two starts. The same intent is reused so its extras reach the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Measures and lays out the list at exactly 1080x1920, which makes the RecyclerView create and
     * bind its visible rows. Called again after a scroll, it lays out the rows at the new
     * position.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // scrollToPosition only records the target. The second layout applies it, so a holder
        // exists for the position. A position beyond the adapter leaves no holder and causes a
        // NullPointerException.
        laidOut(list).scrollToPosition(position);
        laidOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A dynamic posted in a topic as the posting screens store it, with one photo. */
    static Dynamic post(Backend backend, String mobile, int topic, String msg) {
        // Phone plus nanoTime makes a distinct key for each call, even when one phone posts many
        // times in a test.
        String timeStamp = mobile + System.nanoTime();
        Dynamic dynamic = backend.store.dynamic(timeStamp);
        // One file, keyed as the dynamic's key plus "0", with 0 seconds, so the dynamic counts as
        // holding one photo.
        dynamic.files.add(timeStamp + "0");
        dynamic.seconds.add(0);
        dynamic.tag = topic;
        // Topic ids start at 1 and match list positions, so id 1 is element 0. An id of 0 or past
        // the end throws IndexOutOfBoundsException.
        dynamic.name = backend.store.communities.get(topic - 1).name;
        dynamic.mobile = mobile;
        dynamic.msg = msg;
        dynamic.label = backend.store.communities.get(topic - 1).label;
        return backend.store.post(timeStamp);
    }

    static Intent topicIntent(Backend backend, int id) {
        Community c = backend.store.communities.get(id - 1);
        // The bean is filled by Gson from JSON built out of the store's Community fields, the same
        // way a bean from a server answer would be filled.
        CommunityModel.DataBean topic = new com.google.gson.Gson().fromJson(
                "{\"id\":" + c.id + ",\"name\":\"" + c.name + "\",\"label\":" + c.label + ",\"introduction\":\"" + c.introduction + "\",\"is_digest\":" + c.is_digest + "}",
                CommunityModel.DataBean.class);
        return new Intent(RuntimeEnvironment.getApplication(), Activity_List_Frg.class).putExtra("dataBean", topic);
    }

    /** The feed tab (0 最热, 1 最新) of a topic page, once its first page is shown. */
    static Fragment_PhotoAndVoice feed(FragmentActivity page, int tab) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment_PhotoAndVoice && fragment.getArguments().getInt("tag") == tab) {
                return (Fragment_PhotoAndVoice) fragment;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    static RecyclerView feedList(FragmentActivity page, int tab) {
        RecyclerView list = feed(page, tab).getView().findViewById(R.id.recycler);
        // The adapter is set only when the tab's first page has arrived, so callers get a list
        // that is already filled.
        TestSupport.until(() -> list.getAdapter() != null);
        return list;
    }

    private File pick(Activity screen, View tile) throws Exception {
        tile.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("dish", ".png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery" + image.getAbsolutePath())));
        return image;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostedPhotoShowsInTheFeedAsTheUploadedPicture() throws Exception {
        // NATIVE graphics mode gives real pixels, so the colour read at the end is the colour of
        // the uploaded image.
        Activity_List_Frg page = open(Activity_List_Frg.class, topicIntent(backend, 1));
        page.findViewById(R.id.title_right).performClick();
        Activity_PhotoDynamic_Posting posting = follow(page, Activity_PhotoDynamic_Posting.class);
        pick(posting, row(posting.findViewById(R.id.gridviewvoice), 0).findViewById(R.id.iv_img));
        ((EditText) posting.findViewById(R.id.editText2)).setText("红色的");
        posting.findViewById(R.id.title_right).performClick();
        TestSupport.until(posting::isFinishing);

        feed(page, 0).onRefresh();
        // onRefresh is called directly. Idling for 1000 ms moves the looper clock forward, so
        // delayed posted work also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        RecyclerView hot = feedList(page, 0);
        RecyclerView photos = row(hot, 0).findViewById(R.id.recyclerviewImageList);
        ImageView photo = row(photos, 0).findViewById(R.id.imageView23);
        // Glide loads the image asynchronously. Each pass moves the looper forward 20 ms so its
        // callbacks run, until the drawable becomes a GlideBitmapDrawable.
        TestSupport.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photo.getDrawable() instanceof GlideBitmapDrawable;
        });
        Bitmap shown = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        // The centre pixel is checked because it is red however the shown bitmap was scaled.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void aPostedDynamicShowsInItsTopicFeedAndOpensWithCommentsAndLikes() throws Exception {
        // The community tab lists the topics; a topic opens its page.
        FragmentActivity host = open(FragmentActivity.class, new Intent());
        FragmentPageCommunityNew tab = new FragmentPageCommunityNew();
        // commitNow creates the fragment's view at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView topics = tab.getView().findViewById(R.id.recyclerView);
        TestSupport.until(() -> topics.getAdapter() != null);
        // Three topics come from the store. Row 0 shows a visible count of 0. Row 2 hides its
        // count and only shows a toast when clicked, so the click on row 0 is the one that starts
        // a page.
        assertEquals(3, topics.getAdapter().getItemCount());
        assertEquals("晒美食", text(row(topics, 0), R.id.textView103));
        assertEquals("0", text(row(topics, 0), R.id.textView3));
        assertEquals(View.VISIBLE, row(topics, 0).findViewById(R.id.textView3).getVisibility());
        assertEquals(View.INVISIBLE, row(topics, 2).findViewById(R.id.textView3).getVisibility());
        row(topics, 2).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        row(topics, 0).performClick();
        Activity_List_Frg page = follow(host, Activity_List_Frg.class);
        assertEquals("晒美食", text(page.getWindow().getDecorView(), R.id.nameCommunity));
        TestSupport.until(() -> text(page.getWindow().getDecorView(), R.id.textView32).equals("今日发帖:0"));

        // Posting into it through the posting screen.
        page.findViewById(R.id.title_right).performClick();
        Activity_PhotoDynamic_Posting posting = follow(page, Activity_PhotoDynamic_Posting.class);
        RecyclerView grid = posting.findViewById(R.id.gridviewvoice);
        pick(posting, row(grid, 0).findViewById(R.id.iv_img));
        ((EditText) posting.findViewById(R.id.editText2)).setText("今天的晚饭");
        posting.findViewById(R.id.title_right).performClick();
        TestSupport.until(posting::isFinishing);
        // The store held no dynamics before this post, so element 0 is the one just posted.
        Dynamic dynamic = backend.store.dynamics.get(0);

        // Pulled down, the feed shows it.
        RecyclerView hot = feed(page, 0).getView().findViewById(R.id.recycler);
        // As asserted, the hot tab's list has no adapter yet. The refresh that follows is what
        // loads the new dynamic.
        assertEquals(null, hot.getAdapter());
        feed(page, 0).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestSupport.until(() -> hot.getAdapter() != null);
        assertEquals(1, hot.getAdapter().getItemCount());
        View item = row(hot, 0);
        assertEquals("今天的晚饭", text(item, R.id.textView35));
        // The nickname comes from TestSupport.login: "用户" plus phone.substring(7), and
        // "13800000051".substring(7) is "0051".
        assertEquals("用户0051", text(item, R.id.text331));
        assertEquals("晒美食", text(item, R.id.gridviewtext));
        assertEquals(1, ((RecyclerView) item.findViewById(R.id.recyclerviewImageList)).getAdapter().getItemCount());

        // It opens in the details screen, which takes a comment and a like.
        item.findViewById(R.id.constraintLayout1).performClick();
        Activity_Dynamic_DetailsNew details = follow(page, Activity_Dynamic_DetailsNew.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("今天的晚饭", text(screen, R.id.textView35));
        // Opening the details screen is counted as one view of the dynamic.
        TestSupport.until(() -> text(screen, R.id.textView19).equals("浏览 1 次"));
        EditText box = details.findViewById(R.id.detail_page_do_comment);
        shadowOf(details).setCurrentFocus(box);
        box.setText("看起来好吃");
        details.findViewById(R.id.dialog_comment_bt).performClick();
        // The test waits first for the stored comment and then for the success toast, since the
        // two come from separate callbacks. It then checks the comment's fields and that the box
        // was cleared.
        TestSupport.until(() -> backend.store.comments.size() == 1);
        TestSupport.until(() -> TestSupport.string(R.string.yy_pinglunsuccess_note).equals(TestSupport.toast()));
        Comment comment = backend.store.comments.get(0);
        assertEquals(dynamic.id, comment.dynamic_id);
        assertEquals(me.phone, comment.mobile);
        assertEquals("看起来好吃", comment.content);
        RecyclerView comments = details.findViewById(R.id.recyclerviewCommonList);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("看起来好吃", text(row(comments, 0), R.id.textView46));
        assertEquals("", box.getText().toString());

        details.findViewById(R.id.imageView4).performClick();
        TestSupport.until(() -> backend.store.likes.size() == 1);
        assertEquals("1", text(screen, R.id.textView36));
        // A like records the liker in mobile and the dynamic's poster in from_mobile. Both are
        // this user here, so the two asserts only show that both fields are filled.
        assertEquals(me.phone, backend.store.likes.get(0).mobile);
        assertEquals(dynamic.mobile, backend.store.likes.get(0).from_mobile);
    }

    @Test
    public void aFeedPagesWhenPulledUpAndStartsOverWhenPulledDown() {
        // Twelve posts, two more than the first page holds, give exactly one more page to load.
        for (int i = 1; i <= 12; i++) {
            post(backend, me.phone, 1, "第" + i + "条");
        }
        Activity_List_Frg page = open(Activity_List_Frg.class, topicIntent(backend, 1));
        TestSupport.until(() -> text(page.getWindow().getDecorView(), R.id.textView32).equals("今日发帖:12"));
        RecyclerView list = feedList(page, 0);
        // The first page holds 10 rows, newest first, so row 0 is the twelfth post.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("第12条", text(row(list, 0), R.id.textView35));

        // 100000 px is far past the content, so the list reaches its end and asks for the next
        // page.
        laidOut(list).scrollBy(0, 100000);
        TestSupport.until(() -> list.getAdapter().getItemCount() == 12);
        laidOut(list).scrollBy(0, 100000);
        // A second pull finds nothing more. The no-more toast appears, the count stays at 12, and
        // the oldest post is last.
        TestSupport.until(() -> TestSupport.string(R.string.yy_nonumber_note).equals(TestSupport.toast()));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("第1条", text(row(list, 11), R.id.textView35));

        // A refresh replaces the adapter instead of changing it, so the test waits on the old
        // reference.
        RecyclerView.Adapter<?> before = list.getAdapter();
        feed(page, 0).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestSupport.until(() -> list.getAdapter() != before);
        assertEquals(TestSupport.string(R.string.yy_referse_note), TestSupport.toast());
        assertEquals(10, list.getAdapter().getItemCount());
        laidOut(list).scrollBy(0, 100000);
        TestSupport.until(() -> list.getAdapter().getItemCount() == 12);

        // Shown again after the other tab, it starts over from the first page too.
        ViewPager pager = page.findViewById(R.id.viewpager);
        // Switching away and back also replaces the adapter. Holding the one shown lets the test
        // see the new one arrive with 10 rows.
        pager.setCurrentItem(1);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        pager.setCurrentItem(0);
        TestSupport.until(() -> list.getAdapter() != shown);
        assertEquals(10, list.getAdapter().getItemCount());
        laidOut(list).scrollBy(0, 100000);
        TestSupport.until(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void theHotFeedPutsTheMostLikedAndCommentedFirst() {
        Dynamic old = post(backend, me.phone, 1, "旧的热帖");
        post(backend, me.phone, 1, "新帖");
        // From here the device is logged in as other, who writes the comment. The feed is read as
        // other.
        User other = TestSupport.login(backend, "13800000053", "男");
        Comment comment = new Comment();
        comment.dynamic_id = old.id;
        comment.mobile = other.phone;
        comment.content = "顶";
        backend.store.comments.add(comment);

        Activity_List_Frg page = open(Activity_List_Frg.class, topicIntent(backend, 1));
        RecyclerView hot = feedList(page, 0);
        // The older post has one comment and the newer has none, so the hot tab puts the older one
        // first. Its comment count and first comment show in the row.
        assertEquals("旧的热帖", text(row(hot, 0), R.id.textView35));
        assertEquals("1", text(row(hot, 0), R.id.textView37));
        assertEquals("顶", text(row((RecyclerView) row(hot, 0).findViewById(R.id.recyclerviewCommonList), 0), R.id.textView43));

        page.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(1);
        RecyclerView fresh = feedList(page, 1);
        // The latest tab (tag 1) orders by time, so the new post comes first there.
        assertEquals("新帖", text(row(fresh, 0), R.id.textView35));
    }

    @Test
    public void aLikeInTheFeedCountsOnce() {
        User poster = TestSupport.login(backend, "13800000054", "男");
        poster.heroism_value = 30;
        // Logs this user in again so the liker is not the poster, whose login replaced it.
        TestSupport.login(backend, me.phone, me.sex);
        post(backend, poster.phone, 1, "点个赞");
        Activity_List_Frg page = open(Activity_List_Frg.class, topicIntent(backend, 1));
        RecyclerView list = feedList(page, 0);
        View item = row(list, 0);
        // The poster's heroism_value of 30 shows in the row, and its container is visible.
        assertEquals("30", text(item, R.id.text_money));
        assertEquals(View.VISIBLE, item.findViewById(R.id.constraintLayout_money).getVisibility());
        assertEquals("0", text(item, R.id.textView36));

        item.findViewById(R.id.imageView4).performClick();
        // The count and the disabled state change right away, before the like reaches the store.
        // The second click therefore sends nothing, and the store ends with one like.
        assertEquals("1", text(item, R.id.textView36));
        assertFalse(item.findViewById(R.id.imageView4).isEnabled());
        item.findViewById(R.id.imageView4).performClick();
        TestSupport.until(() -> backend.store.likes.size() == 1);

        // Shown again, the feed knows the like: the button sends nothing more.
        Activity_List_Frg again = open(Activity_List_Frg.class, topicIntent(backend, 1));
        View liked = row(feedList(again, 0), 0);
        assertEquals("1", text(liked, R.id.textView36));
        // Once a dynamic is known as liked, its button gets no click listener, so reopening the
        // feed cannot add a second like.
        assertFalse(liked.findViewById(R.id.imageView4).hasOnClickListeners());
        assertEquals(1, backend.store.likes.size());
    }

    @Test
    public void aFeedRowShownAgainForAnotherDynamicLikesThatOne() {
        User poster = TestSupport.login(backend, "13800000054", "男");
        TestSupport.login(backend, me.phone, me.sex);
        Like like = new Like();
        like.dynamic_id = post(backend, poster.phone, 1, "赞过的").id;
        like.mobile = me.phone;
        backend.store.likes.add(like);
        Dynamic tapped = post(backend, poster.phone, 1, "没赞的");
        post(backend, poster.phone, 1, "也没赞");
        Activity_List_Frg page = open(Activity_List_Frg.class, topicIntent(backend, 1));
        RecyclerView list = feedList(page, 0);
        // As the asserts below show, the hot tab orders the rows as: liked post at 0, also-unliked
        // at 1, and tapped at 2. The holder of row 2 is tapped and then rebound to other
        // positions.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 2));
        View zan = holder.itemView.findViewById(R.id.imageView4);
        zan.performClick();
        assertFalse(zan.isEnabled());

        // Rebinding to an unliked dynamic must enable the button again. The disabled state from
        // the tap must not carry over to another row.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("也没赞", text(holder.itemView, R.id.textView35));
        assertTrue(zan.isEnabled());
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("赞过的", text(holder.itemView, R.id.textView35));
        // The liked dynamic's row has no listener. The like sent by the earlier tap still arrives
        // in the store for the dynamic that was tapped.
        assertFalse(zan.hasOnClickListeners());
        TestSupport.until(() -> backend.store.likes.size() == 2);
        assertEquals(tapped.id, backend.store.likes.get(1).dynamic_id);
        list.getAdapter().bindViewHolder(holder, 2);
        // Back at position 2, the tapped dynamic is now known as liked, so it too gets no
        // listener.
        assertFalse(zan.hasOnClickListeners());
    }

    @Test
    public void aFeedOrTopicListLeftWhileLoadingOrRefreshingStaysQuiet() {
        for (int i = 1; i <= 10; i++) {
            post(backend, me.phone, 1, "第" + i + "条");
        }
        // Built without open, because the test destroys these itself while their requests are
        // still under way.
        ActivityController<FragmentActivity> hostController = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentPageCommunityNew tab = new FragmentPageCommunityNew();
        hostController.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ActivityController<Activity_List_Frg> pageController = Robolectric.buildActivity(Activity_List_Frg.class, topicIntent(backend, 1)).setup();
        RecyclerView list = feedList(pageController.get(), 0);
        // Starts three requests at once: a topic list refresh, a feed refresh, and loading the
        // next feed page.
        tab.onRefresh();
        feed(pageController.get(), 0).onRefresh();
        laidOut(list).scrollBy(0, 100000);

        pageController.pause().stop().destroy();
        hostController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Answers can arrive after both screens are destroyed. Their callbacks run on the looper
        // until no call is left.
        TestSupport.until(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // The last toast is still the loading note, so the late answers showed no toast and threw
        // nothing while the looper ran them.
        assertEquals(TestSupport.string(R.string.yy_jiazai_note), TestSupport.toast());
    }

    @Test
    public void aVoiceTopicFeedPlaysItsClipsAndShowsTheVoiceComments() {
        // Topic 2 is a voice topic. The clip is set to 3 seconds, and the comment is a 2-second
        // voice reply.
        Dynamic dynamic = post(backend, me.phone, 2, "听我唱");
        dynamic.seconds.set(0, 3);
        Comment comment = new Comment();
        comment.dynamic_id = dynamic.id;
        comment.mobile = me.phone;
        comment.content = "reply.amr";
        comment.second = 2;
        backend.store.comments.add(comment);
        // Registers a 3000 ms clip for the URL formed from the dynamic's first file, so the shadow
        // player finishes after 3 seconds of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/" + dynamic.files.get(0)), new ShadowMediaPlayer.MediaInfo(3000, 0));

        Activity_List_Frg page = open(Activity_List_Frg.class, topicIntent(backend, 2));
        View item = row(feedList(page, 0), 0);
        // A voice topic shows the voice block and hides the photo block.
        assertEquals(View.VISIBLE, item.findViewById(R.id.constraintLayout13).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.constraintLayout12).getVisibility());
        View reply = row((RecyclerView) item.findViewById(R.id.recyclerviewCommonList), 0);
        assertEquals("用户0051", text(reply, R.id.textView78));
        assertEquals("2''", text(reply, R.id.iea_tv_voicetime1));
        View bar = row((RecyclerView) item.findViewById(R.id.recyclerviewImageList), 0);
        assertEquals("3''", text(bar, R.id.iea_tv_voicetime1));
        AnimationDrawable singer = (AnimationDrawable) bar.findViewById(R.id.iea_ll_singer).getBackground();
        bar.findViewById(R.id.iea_iv_voiceLine).performClick();
        assertTrue(singer.isRunning());
        // 3500 ms passes the 3000 ms clip, so completion has stopped the animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(singer.isRunning());
    }

    @Test
    public void createsATopicThatWaitsForReview() throws Exception {
        Activity_Cummunity_Create screen = open(Activity_Cummunity_Create.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Cummunity_Create.class));
        ((EditText) screen.findViewById(R.id.edit_name)).setText("去旅行");
        // The name is filled but the introduction is empty, so the introduction is checked first.
        screen.findViewById(R.id.button_tijiao).performClick();
        assertEquals("话题介绍不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edit_jieshao)).setText("走过的地方");
        screen.findViewById(R.id.button_tijiao).performClick();
        // With the introduction filled, the missing photo is reported next.
        assertEquals("话题头像不能为空", ShadowToast.getTextOfLatestToast());

        pick(screen, screen.findViewById(R.id.gridviewimg1));
        screen.findViewById(R.id.button_tijiao).performClick();
        TestSupport.until(screen::isFinishing);
        assertEquals("创建话题成功，等待审核", ShadowToast.getTextOfLatestToast());
        // The three seeded topics come first, so the new one is at index 3. It belongs to this
        // user and is not checked yet.
        Community topic = backend.store.communities.get(3);
        assertEquals("去旅行", topic.name);
        assertEquals("走过的地方", topic.introduction);
        assertEquals(me.phone, topic.mobile);
        assertFalse(topic.checked);
        // The photo upload can finish after the screen has closed, so the test waits for the file
        // to appear under photoUrl.
        TestSupport.until(() -> backend.store.files.containsKey(topic.photoUrl));
    }

    @Test
    public void aTopicWhosePhotoCannotBeReadIsNotSaved() throws Exception {
        Robolectric.setupContentProvider(PhotoDynamicPostingTest.Documents.class, "documents");
        Activity_Cummunity_Create screen = open(Activity_Cummunity_Create.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Cummunity_Create.class));
        ((EditText) screen.findViewById(R.id.edit_name)).setText("去旅行");
        ((EditText) screen.findViewById(R.id.edit_jieshao)).setText("走过的地方");
        screen.findViewById(R.id.gridviewimg1).performClick();
        // A document Uri whose image cannot be read counts as no photo, so the photo-empty toast
        // appears.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://documents/document/1")));
        screen.findViewById(R.id.button_tijiao).performClick();
        assertEquals("话题头像不能为空", ShadowToast.getTextOfLatestToast());

        // The picked file is deleted before submitting, so the upload fails. The failure toast
        // appears, the screen stays open, and no topic is added.
        pick(screen, screen.findViewById(R.id.gridviewimg1)).delete();
        screen.findViewById(R.id.button_tijiao).performClick();
        assertEquals("创建话题失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(screen.isFinishing());
        assertEquals(3, backend.store.communities.size());
    }

    @Test
    public void searchesTopicsByName() {
        Activity_Community_Search screen = open(Activity_Community_Search.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Community_Search.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Focus is given to the search box before typing and before the search button is pressed.
        shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.detail_page_do_comment));
        ((EditText) screen.findViewById(R.id.detail_page_do_comment)).setText("美食");
        screen.findViewById(R.id.dialog_comment_bt).performClick();
        // Waits for an adapter holding exactly one match for the query.
        TestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("晒美食", text(row(list, 0), R.id.textView30));
        row(list, 0).performClick();
        Activity_List_Frg page = follow(screen, Activity_List_Frg.class);
        assertEquals("晒美食", text(page.getWindow().getDecorView(), R.id.nameCommunity));

        ((EditText) screen.findViewById(R.id.detail_page_do_comment)).setText("没有这个");
        screen.findViewById(R.id.dialog_comment_bt).performClick();
        // A query with no match shows the empty view and hides the list.
        TestSupport.until(() -> screen.findViewById(R.id.textView99).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
