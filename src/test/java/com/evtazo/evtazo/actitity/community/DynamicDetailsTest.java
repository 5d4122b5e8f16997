/*
 * Robolectric tests drive the community dynamic details screens, the newer
 * Activity_Dynamic_DetailsNew and the older Activity_Dynamic_Details, against a backend started by
 * TestSupport. Each test seeds the backend's store with a dynamic, comments or likes, then reaches
 * a details screen through the intent that a topic feed's first row starts. It clicks, types,
 * records or scrolls, and asserts on both the visible views and what the store then holds. The
 * helpers share the backend and the list of controllers, so every screen opened is torn down in
 * tearDown before the backend stops.
 */
package com.evtazo.evtazo.actitity.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioRecordButton1;
import com.evtazo.evtazo.actitity.wode.ActivityDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Comment;
import backend.Dynamic;
import backend.Like;
import backend.User;

import static com.evtazo.evtazo.actitity.community.CommunityTest.feedList;
import static com.evtazo.evtazo.actitity.community.CommunityTest.post;
import static com.evtazo.evtazo.actitity.community.CommunityTest.row;
import static com.evtazo.evtazo.actitity.community.CommunityTest.text;
import static com.evtazo.evtazo.actitity.community.CommunityTest.topicIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A dynamic's details: its comments and replies, text and voice, paged; the older details page.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsTest {
    /**
     * Tests read and write the store's lists directly, both to seed data and to check what a
     * screen sent.
     */
    private Backend backend;
    /**
     * Author of every seeded dynamic; tests expect its nickname to show as 用户0061.
     */
    private User poster;
    /**
     * Logged in after the poster, and the tests expect comments and likes sent from the screens to
     * carry this user's phone.
     */
    private User me;
    /**
     * Holds every activity opened through open, so tearDown can take each one down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        poster = TestSupport.login(backend, "13800000061", "男");
        me = TestSupport.login(backend, "13800000062", "女");
        // Granted before any screen opens, since the voice tests record through AudioRecordButton1
        // and expect no permission prompt to get in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Activities are paused, stopped and destroyed before the backend stops.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and any
        // initial request has been issued when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The intent the topic's feed gives for its first dynamic. */
    private Intent fromFeed(int topic) {
        // Opening the feed first, rather than building an intent by hand, gives the details screen
        // exactly the extras the feed passes; with one seeded dynamic, row 0 is that dynamic.
        Activity_List_Frg page = open(Activity_List_Frg.class, topicIntent(backend, topic));
        row(feedList(page, 0), 0).findViewById(R.id.constraintLayout1).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    private Activity_Dynamic_DetailsNew details(int topic) {
        Activity_Dynamic_DetailsNew details = open(Activity_Dynamic_DetailsNew.class, fromFeed(topic));
        // The wait also ends on a toast, so a load that fails and reports through a toast still
        // returns instead of waiting forever for an adapter.
        TestSupport.until(() -> details.<RecyclerView>findViewById(R.id.recyclerviewCommonList).getAdapter() != null
                || TestSupport.toast() != null);
        return details;
    }

    /** Scrolls a list shown 300 px high to its end. */
    private static void pullUp(RecyclerView list) {
        // Laying the list out at 300 px high keeps only a few rows on screen; scrolling 100000 px
        // is then clamped to the last row, which is what the paging tests rely on to request the
        // next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 100000);
    }

    private Comment comment(Dynamic dynamic, User user, String content) {
        Comment comment = new Comment();
        // Ids follow insertion order because the store only grows in these tests: the first seeded
        // comment gets id 1, the second id 2.
        comment.id = backend.store.comments.size() + 1;
        comment.dynamic_id = dynamic.id;
        comment.mobile = user.phone;
        comment.content = content;
        backend.store.comments.add(comment);
        return comment;
    }

    private void send(Activity_Dynamic_DetailsNew details, String text) {
        EditText box = details.findViewById(R.id.detail_page_do_comment);
        // Focus is set by hand because Robolectric gives the box no focus when setText is called.
        shadowOf(details).setCurrentFocus(box);
        box.setText(text);
        // The count is taken before the click, so the wait below ends on exactly one new stored
        // comment, not on one seeded earlier.
        int before = backend.store.comments.size();
        details.findViewById(R.id.dialog_comment_bt).performClick();
        TestSupport.until(() -> backend.store.comments.size() == before + 1);
        // Waiting for the box to clear makes sure the screen has handled the reply to the send,
        // not just the store; the 500 ms idle then runs whatever the main looper has posted.
        TestSupport.until(() -> box.getText().length() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aReplyReachesItsTargetAndTheNextCommentIsPlainAgain() {
        Dynamic dynamic = post(backend, poster.phone, 1, "新菜");
        comment(dynamic, poster, "沙发");
        Activity_Dynamic_DetailsNew details = details(1);
        RecyclerView comments = details.findViewById(R.id.recyclerviewCommonList);
        assertEquals("用户0061", text(row(comments, 0), R.id.textView38));
        assertEquals("沙发", text(row(comments, 0), R.id.textView46));
        // A plain comment keeps the reply target view hidden.
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.textView45).getVisibility());

        // Tapping a comment row makes the next send a reply to that comment's author, and the hint
        // names the author.
        row(comments, 0).performClick();
        assertEquals("回复:用户0061", ((EditText) details.findViewById(R.id.detail_page_do_comment)).getHint().toString());
        send(details, "谢谢");
        // Index 1, because the seeded comment is index 0.
        Comment reply = backend.store.comments.get(1);
        assertEquals(1, reply.reply);
        assertEquals(poster.phone, reply.to_mobile);
        assertEquals("用户0061", reply.to_nickName);
        assertEquals(me.phone, reply.mobile);
        assertEquals("用户0061", text(row(comments, 1), R.id.textView45));
        // After a reply is sent, the hint falls back to the default, so the next comment goes to
        // no one.
        assertEquals("说点什么吧", ((EditText) details.findViewById(R.id.detail_page_do_comment)).getHint().toString());

        send(details, "再说一句");
        Comment plain = backend.store.comments.get(2);
        assertEquals(0, plain.reply);
        assertEquals(null, plain.to_mobile);
        assertEquals(3, comments.getAdapter().getItemCount());
        // The holder shown for the plain comment at position 0 is bound again to position 1, the
        // reply, to check that a reused row turns the reply target view back on.
        RecyclerView.ViewHolder plainRow = comments.getChildViewHolder(row(comments, 0));
        comments.getAdapter().bindViewHolder(plainRow, 1);
        assertEquals(View.VISIBLE, plainRow.itemView.findViewById(R.id.textView45).getVisibility());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        post(backend, poster.phone, 1, "新菜");
        Activity_Dynamic_DetailsNew details = details(1);
        // Clicking with nothing typed should show the empty-input note and send nothing to the
        // store.
        details.findViewById(R.id.dialog_comment_bt).performClick();
        assertEquals(TestSupport.string(R.string.yy_shurunokong_note), TestSupport.toast());
        assertEquals(0, backend.store.comments.size());
    }

    @Test
    public void showsThePosterThePhotoAndTheCountsAndPagesTheComments() {
        // Charm value 0 and age 25 are set before posting, so the header is expected to show the
        // age and to keep constraintLayout_money visible.
        poster.charm_value = 0;
        poster.age = 25;
        Dynamic dynamic = post(backend, poster.phone, 1, "新菜");
        for (int i = 1; i <= 12; i++) {
            comment(dynamic, me, "评论" + i);
        }
        Activity_Dynamic_DetailsNew details = details(1);
        View screen = details.getWindow().getDecorView();
        assertEquals("12", text(screen, R.id.textView37));
        // One view is expected from this single opening of the page.
        assertEquals("浏览 1 次", text(screen, R.id.textView19));
        assertEquals("25", text(screen, R.id.text_nl1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.constraintLayout_money).getVisibility());

        // The poster's avatar should open ActivityDetails, carrying the poster's phone and sex as
        // extras.
        details.findViewById(R.id.gridviewimg1).performClick();
        Intent profile = shadowOf(details).getNextStartedActivity();
        assertEquals(ActivityDetails.class.getName(), profile.getComponent().getClassName());
        assertEquals(poster.phone, profile.getStringExtra("mobileone"));
        assertEquals("男", profile.getStringExtra("sex"));

        // Tapping the first photo should show a dialog holding the large image.
        row(details.findViewById(R.id.recyclerviewImageList), 0).findViewById(R.id.imageView23).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.large_image) != null);
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView comments = details.findViewById(R.id.recyclerviewCommonList);
        // Twelve comments with a first page of ten: one pull loads the last two, for 12, and a
        // second pull finds nothing more and shows the no-more toast.
        assertEquals(10, comments.getAdapter().getItemCount());
        pullUp(comments);
        TestSupport.until(() -> comments.getAdapter().getItemCount() == 12);
        pullUp(comments);
        TestSupport.until(() -> TestSupport.string(R.string.yy_numorepinglun_note).equals(TestSupport.toast()));
        assertEquals("评论12", text(row(comments, 11), R.id.textView46));
    }

    @Test
    public void aVoiceCommentIsRecordedInItsPopupAndAClipPlays() {
        Dynamic dynamic = post(backend, poster.phone, 2, "听我唱");
        // Setting the first clip to 3 seconds makes the bar show 3''; ShadowMediaPlayer is told
        // the same clip URL lasts 3000 ms, so playback can be prepared and can reach its end.
        dynamic.seconds.set(0, 3);
        String clip = "http://static-host.example/" + dynamic.files.get(0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity_Dynamic_DetailsNew details = details(2);
        View bar = row(details.findViewById(R.id.recyclerviewImageList), 0);
        assertEquals("3''", text(bar, R.id.iea_tv_voicetime1));
        AnimationDrawable singer = (AnimationDrawable) bar.findViewById(R.id.iea_ll_singer).getBackground();
        bar.findViewById(R.id.iea_iv_voiceLine).performClick();
        assertTrue(singer.isRunning());
        // Idling 3500 ms runs past the 3000 ms clip, so completion should stop the animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(singer.isRunning());

        // constraintLayout12 opens the voice popup; holding the record button from 0 to 2000 ms
        // records a 2-second clip, whose preview row then shows 2.
        details.findViewById(R.id.constraintLayout12).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        AudioRecordButton1 button = content.findViewById(R.id.em_voice_recode);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, content.findViewById(R.id.constraintLayout1).getVisibility());
        assertEquals("2", text(content, R.id.iea_tv_voicetime1));

        // Sending should close the popup and store the comment with label 1 and second 2; its
        // content is later used as the clip path for playback.
        content.findViewById(R.id.dialog_comment_bt).performClick();
        TestSupport.until(() -> !popup.isShowing());
        Comment comment = backend.store.comments.get(0);
        assertEquals(1, comment.label);
        assertEquals(2, comment.second);
        assertEquals(me.phone, comment.mobile);
        assertTrue(comment.content.length() > 0);
        RecyclerView comments = details.findViewById(R.id.recyclerviewCommonList);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("2''", text(row(comments, 0), R.id.iea_tv_voicetime1));

        // Tapped again while it plays, the voice comment stops.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://static-host.example/" + comment.content), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // First tap starts the clip, a tap on the same row while it plays stops it, and a third
        // tap starts it again.
        row(comments, 0).findViewById(R.id.iea_iv_voiceLine).performClick();
        View reply = row(comments, 0);
        AnimationDrawable replying = (AnimationDrawable) reply.findViewById(R.id.iea_ll_singer).getBackground();
        assertTrue(replying.isRunning());
        reply.findViewById(R.id.iea_iv_voiceLine).performClick();
        assertFalse(replying.isRunning());
        row(comments, 0).findViewById(R.id.iea_iv_voiceLine).performClick();
        assertTrue(((AnimationDrawable) row(comments, 0).findViewById(R.id.iea_ll_singer).getBackground()).isRunning());
    }

    @Test
    public void aLikeInTheDetailsCountsOnceFromTheLatestCount() {
        Dynamic dynamic = post(backend, poster.phone, 1, "新菜");
        // The feed intent is taken before the earlier like is added, so any like count it passes
        // is stale and the page must fetch the latest count to show 1.
        Intent intent = fromFeed(1);
        Like earlier = new Like();
        earlier.dynamic_id = dynamic.id;
        earlier.mobile = poster.phone;
        backend.store.likes.add(earlier);
        Activity_Dynamic_DetailsNew details = open(Activity_Dynamic_DetailsNew.class, intent);
        View screen = details.getWindow().getDecorView();
        TestSupport.until(() -> text(screen, R.id.textView36).equals("1"));

        // Two quick taps should record only one like, raising the count from 1 to 2 and disabling
        // the button.
        details.findViewById(R.id.imageView4).performClick();
        details.findViewById(R.id.imageView4).performClick();
        TestSupport.until(() -> backend.store.likes.size() == 2);
        assertEquals("2", text(screen, R.id.textView36));
        assertFalse(details.findViewById(R.id.imageView4).isEnabled());
        assertEquals(me.phone, backend.store.likes.get(1).mobile);
    }

    @Test
    public void aClipRowReusedForTheOtherClipShowsWhetherItsOwnPlays() {
        Dynamic dynamic = post(backend, poster.phone, 2, "听我唱");
        // A second clip of 2 seconds is added; the provider answers 3000 ms for any source, so
        // neither clip fails to prepare.
        dynamic.files.add(dynamic.files.get(0) + "b");
        dynamic.seconds.set(0, 3);
        dynamic.seconds.add(2);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The same feed intent is redirected to the older details page, whose first row holds the
        // dynamic and its clip grid.
        Intent intent = fromFeed(2).setClass(RuntimeEnvironment.getApplication(), Activity_Dynamic_Details.class);
        RecyclerView list = open(Activity_Dynamic_Details.class, intent).findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        GridView clips = row(list, 0).findViewById(R.id.gridviewvoice);
        // The grid is laid out tall enough that both clips have a child view to take.
        clips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        clips.layout(0, 0, 1080, 1920);
        View first = clips.getChildAt(0);
        View second = clips.getChildAt(1);
        first.findViewById(R.id.iea_iv_voiceLine).performClick();

        // the grid scrolled and gave each row view the other clip
        clips.getAdapter().getView(1, first, clips);
        clips.getAdapter().getView(0, second, clips);
        assertFalse(singing(first));
        assertTrue(singing(second));
        // After 3500 ms the 3000 ms clip has ended; laying the grid out again rebinds both views,
        // and neither may still animate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        clips.layout(0, 0, 1080, 1920);
        assertFalse(singing(first) || singing(second));
    }

    /**
     * Reads whether a clip row's animated background is running, which is how the screens show a
     * clip playing.
     */
    private static boolean singing(View clip) {
        return ((AnimationDrawable) clip.findViewById(R.id.iea_ll_singer).getBackground()).isRunning();
    }

    @Test
    public void theOlderDetailsPageOpensAndPagesItsComments() {
        Dynamic dynamic = post(backend, poster.phone, 1, "新菜");
        for (int i = 1; i <= 12; i++) {
            comment(dynamic, me, "评论" + i);
        }
        Intent intent = fromFeed(1).setClass(RuntimeEnvironment.getApplication(), Activity_Dynamic_Details.class);
        Activity_Dynamic_Details details = open(Activity_Dynamic_Details.class, intent);
        RecyclerView list = details.findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        // The older page puts the dynamic in row 0 before ten comments, so it starts with 11 rows;
        // one pull loads the last two for 13, and row 11 is comment 11.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("新菜", text(row(list, 0), R.id.textView35));
        assertEquals("12", text(row(list, 0), R.id.textView37));
        assertEquals("评论1", text(row(list, 1), R.id.textView46));

        pullUp(list);
        TestSupport.until(() -> list.getAdapter().getItemCount() == 13);
        // Laying the list out again after the load shows that it stays scrolled down rather than
        // jumping back to the top.
        list.layout(0, 0, 1080, 300);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        assertEquals("评论11", text(row(list, 11), R.id.textView46));
        assertEquals("评论12", text(row(list, 12), R.id.textView46));

        // Pulled down, it starts over: a comment still takes a reply, and paging starts at page 2.
        details.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestSupport.until(() -> list.getAdapter().getItemCount() == 11);
        row(list, 1).performClick();
        assertEquals("回复:用户0062", ((EditText) details.findViewById(R.id.detail_page_do_comment)).getHint().toString());
        pullUp(list);
        TestSupport.until(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void theOlderDetailsPageSendsAVoiceCommentFromItsHeaderToNoOne() {
        Dynamic dynamic = post(backend, poster.phone, 2, "听我唱");
        comment(dynamic, poster, "first.amr").second = 2;
        Intent intent = fromFeed(2).setClass(RuntimeEnvironment.getApplication(), Activity_Dynamic_Details.class);
        Activity_Dynamic_Details details = open(Activity_Dynamic_Details.class, intent);
        RecyclerView list = details.findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        // Tapping a comment first, then dismissing its popup, sets up a reply target that the
        // header's popup must not keep.
        row(list, 1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // Row 0 is the dynamic itself; a voice comment recorded from its popup should be stored as
        // a plain comment with no reply target.
        row(list, 0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AudioRecordButton1 button = popup.getContentView().findViewById(R.id.em_voice_recode);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        popup.getContentView().findViewById(R.id.dialog_comment_bt).performClick();
        TestSupport.until(() -> backend.store.comments.size() == 2);
        assertEquals(0, backend.store.comments.get(1).reply);
        assertEquals(null, backend.store.comments.get(1).to_mobile);
    }

    @Test
    public void theOlderDetailsPageKeepsALikeAndShowsAReplyInARecycledRow() {
        Dynamic dynamic = post(backend, poster.phone, 1, "新菜");
        for (int i = 1; i <= 12; i++) {
            Comment comment = comment(dynamic, me, "评论" + i);
            // Comment 10 is made a reply to the poster; behind the header row it sits at adapter
            // position 10.
            if (i == 10) {
                comment.reply = 1;
                comment.to_mobile = poster.phone;
                comment.to_nickName = "用户0061";
            }
        }
        Intent intent = fromFeed(1).setClass(RuntimeEnvironment.getApplication(), Activity_Dynamic_Details.class);
        Activity_Dynamic_Details details = open(Activity_Dynamic_Details.class, intent);
        RecyclerView list = details.findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        // The like is sent from the header before paging, so the reload after the pull must keep
        // the count at 1.
        row(list, 0).findViewById(R.id.imageView4).performClick();
        TestSupport.until(() -> backend.store.likes.size() == 1);

        pullUp(list);
        // After the pull, position 10 may be shown in a recycled row, which must still show the
        // reply target.
        View reply = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals(View.VISIBLE, reply.findViewById(R.id.textView45).getVisibility());
        assertEquals("用户0061", text(reply, R.id.textView45));
        TestSupport.until(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("1", text(row(list, 0), R.id.textView36));
        // A second tap on like should leave the count at 1 rather than adding another.
        row(list, 0).findViewById(R.id.imageView4).performClick();
        assertEquals("1", text(row(list, 0), R.id.textView36));
    }
}
