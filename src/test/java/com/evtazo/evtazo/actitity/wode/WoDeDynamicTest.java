/*
 * Exercises the screen that lists the logged-in user's own posts. setUp seeds the backend with one
 * of my photo posts, one of my voice posts and a post by another user, plus one comment on my
 * photo post. Each test builds the activity, waits for the list adapter, and lays the list out by
 * hand so that view holders exist. The controller is kept in a field so tearDown can take the
 * activity through pause, stop and destroy before stopping the backend.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.community.Activity_Dynamic_DetailsNew;
import com.evtazo.evtazo.model.CommunityModel;
import com.evtazo.evtazo.model.ReturnDynamicModelTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Comment;
import backend.Dynamic;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WoDeDynamicTest {
    private Backend backend;
    private User me;
    private ActivityController<WoDeDynamicActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000071", "男");
        // A second user, whose own post must stay out of my list and whose comment counts on my
        // post.
        User her = backend.store.addUser("13900000072", "abc123");
        her.nickname = "小雨";
        post(1, me.phone, 0, "今天的晚饭", Arrays.asList("k1", "k2"), Arrays.asList(0, 0));
        post(2, her.phone, 0, "别人的", Arrays.asList("k3"), Arrays.asList(0));
        post(3, me.phone, 1, "唱一段", Arrays.asList("v1"), Arrays.asList(5));
        Comment comment = new Comment();
        comment.id = 1;
        comment.dynamic_id = 1;
        comment.mobile = her.phone;
        comment.content = "看起来好吃";
        backend.store.comments.add(comment);
    }

    /**
     * Adds a post to the backend store; files and seconds are parallel lists with one duration per
     * file. Every post gets tag 7 and the same name, and the details intent later carries the tag
     * as the community entry's id.
     */
    private void post(int id, String mobile, int label, String msg, List<String> files, List<Integer> seconds) {
        Dynamic dynamic = new Dynamic();
        dynamic.id = id;
        dynamic.tag = 7;
        dynamic.name = "晒美食";
        dynamic.mobile = mobile;
        dynamic.label = label;
        dynamic.msg = msg;
        dynamic.files.addAll(files);
        dynamic.seconds.addAll(seconds);
        backend.store.dynamics.add(dynamic);
    }

    @After
    public void tearDown() {
        // The activity's own teardown runs before the backend it talks to is stopped.
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void listsMyPhotoAndVoicePostsAndOpensTheirDetails() {
        controller = Robolectric.buildActivity(WoDeDynamicActivity.class).setup();
        WoDeDynamicActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Only my two posts are listed; the other user's post is left out.
        assertEquals(2, list.getAdapter().getItemCount());

        // With these seeds, position 0 is the voice post (id 3) and position 1 the photo post (id
        // 1).
        View voice = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, voice.findViewById(R.id.constraintLayout13).getVisibility());
        // A clip of 5 seconds is shown with two apostrophes.
        assertEquals("5''", ((TextView) clip(list, 0).findViewById(R.id.iea_tv_voicetime1)).getText().toString());

        View photo = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("今天的晚饭", ((TextView) photo.findViewById(R.id.textView35)).getText().toString());
        // Shows the comment count: one comment was seeded for post 1.
        assertEquals("1", ((TextView) photo.findViewById(R.id.textView37)).getText().toString());
        // Two image keys give two thumbnails, and the nested comment list holds the single
        // comment.
        assertEquals(2, ((RecyclerView) photo.findViewById(R.id.recyclerviewImageList)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) photo.findViewById(R.id.recyclerviewCommonList)).getAdapter().getItemCount());

        photo.findViewById(R.id.constraintLayout1).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Dynamic_DetailsNew.class.getName(), details.getComponent().getClassName());
        // The details screen receives the post (id 1) together with its community entry, whose id
        // is the post's tag 7.
        assertEquals(1, ((ReturnDynamicModelTest) details.getSerializableExtra("dynamicone")).getId());
        assertEquals(7, ((CommunityModel.DataBean) details.getSerializableExtra("cummunityone")).getId());
    }

    @Test
    public void tappingTheFirstClipAgainAfterAnotherPlaysTheFirst() {
        // A second voice post of mine, so that two clips can be played in turn.
        post(4, me.phone, 1, "再唱一段", Arrays.asList("v2"), Arrays.asList(3));
        controller = Robolectric.buildActivity(WoDeDynamicActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View first = clip(list, 0);
        View second = clip(list, 1);

        first.findViewById(R.id.iea_iv_voiceLine).performClick();
        second.findViewById(R.id.iea_iv_voiceLine).performClick();
        first.findViewById(R.id.iea_iv_voiceLine).performClick();
        // Playing one clip stops the other: after first, second, first, only the first clip's
        // animation is running.
        assertTrue(((AnimationDrawable) first.findViewById(R.id.iea_ll_singer).getBackground()).isRunning());
        assertFalse(((AnimationDrawable) second.findViewById(R.id.iea_ll_singer).getBackground()).isRunning());

        // the same clip again stops it
        first.findViewById(R.id.iea_iv_voiceLine).performClick();
        assertFalse(((AnimationDrawable) first.findViewById(R.id.iea_ll_singer).getBackground()).isRunning());
    }

    /**
     * Returns the item view of the first clip inside a post row. The nested RecyclerView needs its
     * own layout pass before it has view holders, and each voice post here has one clip.
     */
    private static View clip(RecyclerView list, int row) {
        RecyclerView clips = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.recyclerviewImageList);
        clips.measure(0, 0);
        clips.layout(0, 0, 1000, 400);
        return clips.findViewHolderForAdapterPosition(0).itemView;
    }
}
