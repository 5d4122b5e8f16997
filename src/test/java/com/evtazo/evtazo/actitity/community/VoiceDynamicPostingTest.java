/*
 * Robolectric tests for the voice-posting screen and its clip store. Each test logs in a user and
 * grants the audio and storage permissions. open() builds the screen with topic id 9 and label 1.
 * hold() records clips by sending touch events to the record button while advancing the main
 * looper's clock. recorded() then writes bytes into each clip's file and tells ShadowMediaPlayer
 * the clip's length, so that uploads have content and playback ends after the clip's seconds. The
 * last test drives DBManager directly, without a screen.
 */
package com.evtazo.evtazo.actitity.community;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.circleoffriends.voice.example.Record;
import com.evtazo.evtazo.actitity.circleoffriends.voice.history.DBManager;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioRecordButton;
import com.evtazo.evtazo.model.CommunityModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.Dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceDynamicPostingTest {
    /**
     * Started for every test; failedUploadShowsTheServerError stops it early, and tearDown stops
     * it again.
     */
    private Backend backend;
    /**
     * Set only by open(), so it stays null in tests that never open the screen, which tearDown
     * checks before destroying.
     */
    private ActivityController<Activity_VoiceDynamic_Posting> controller;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.login(backend, "13800000032", "男");
        // Granted before any screen is opened, so recording does not stop on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    private Activity_VoiceDynamic_Posting open() {
        CommunityModel.DataBean topic = new CommunityModel.DataBean();
        topic.setId(9);
        topic.setName("唱首歌");
        // Label 1 is carried through to the posted dynamic's label field.
        topic.setLabel(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_VoiceDynamic_Posting.class)
                .putExtra("dataBean", topic);
        controller = Robolectric.buildActivity(Activity_VoiceDynamic_Posting.class, intent).setup();
        return controller.get();
    }

    /** Holds the record button for a while, the finger at height y when it lets go. */
    private void hold(Activity_VoiceDynamic_Posting screen, long millis, float y) {
        AudioRecordButton button = screen.findViewById(R.id.em_voice_recode);
        // Press at height 10, advance the main looper clock by millis so the button measures that
        // much recording time, then move to y and release there; a y far above the button, such as
        // -1000, cancels the clip.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_MOVE, 10, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** What the recorder (shadowed here) would have written: a clip that plays for its length. */
    private Record recorded(GridView grid, int position) throws Exception {
        // The adapter item at that grid position is the Record whose file and length are used.
        Record record = (Record) grid.getAdapter().getItem(position);
        // Bytes "clip N" with the grid position, so a test can match the uploaded file to its
        // clip.
        Files.write(record.getFile().toPath(), ("clip " + position).getBytes());
        // Media length is the clip's seconds times 1000, so for a 2 s clip playback completes
        // after 2000 ms of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.getPath()), new ShadowMediaPlayer.MediaInfo(record.getSecond() * 1000, 0));
        return record;
    }

    private View row(GridView grid, int position) {
        // Exact 1080 by 1920 specs make the GridView create its children; getChildAt counts
        // visible children, which here start at adapter position 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(position);
    }

    @Test
    public void recordsPlaysAndPostsClips() throws Exception {
        Activity_VoiceDynamic_Posting screen = open();
        GridView grid = screen.findViewById(R.id.gridviewvoice);
        // Holds of 2000 ms and 3400 ms give clips of 2 and 3 seconds, so the length is cut to
        // whole seconds (3.4 becomes 3).
        hold(screen, 2000, 10);
        hold(screen, 3400, 10);
        assertEquals(2, grid.getAdapter().getCount());
        Record first = recorded(grid, 0);
        Record second = recorded(grid, 1);
        assertEquals(2, first.getSecond());
        assertEquals(3, second.getSecond());

        View line = row(grid, 0).findViewById(R.id.iea_iv_voiceLine);
        AnimationDrawable singer = (AnimationDrawable) row(grid, 0).findViewById(R.id.iea_ll_singer).getBackground();
        // Tapping the clip's line starts the singer animation; after 2500 ms of looper time,
        // longer than the 2000 ms clip, the animation has stopped.
        line.performClick();
        assertTrue(singer.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(singer.isRunning());

        ((EditText) screen.findViewById(R.id.editText2)).setText("听我唱");
        screen.findViewById(R.id.title_right).performClick();
        TestSupport.until(screen::isFinishing);
        assertEquals(TestSupport.string(R.string.yy_dynimicsendsuccess_note), TestSupport.toast());
        assertEquals(1, backend.store.dynamics.size());
        Dynamic dynamic = backend.store.dynamics.get(0);
        assertEquals("13800000032", dynamic.mobile);
        assertEquals(9, dynamic.tag);
        assertEquals(1, dynamic.label);
        assertEquals("听我唱", dynamic.msg);
        assertEquals(2, dynamic.files.size());
        // The order of the uploaded files is not fixed, so the second clip's index is found first;
        // with two files the other one sits at 1 - at.
        int at = dynamic.files.indexOf(second.getFileName());
        // Each clip's seconds are posted at the same index as its file name.
        assertEquals(3, (int) dynamic.seconds.get(at));
        assertEquals(2, (int) dynamic.seconds.get(1 - at));
        assertEquals(first.getFileName(), dynamic.files.get(1 - at));
        assertArrayEquals("clip 1".getBytes(), backend.store.files.get(second.getFileName()));
    }

    @Test
    public void aClipRecordedBeforeTheScreenWasLeftIsStillPosted() throws Exception {
        Activity_VoiceDynamic_Posting screen = open();
        GridView grid = screen.findViewById(R.id.gridviewvoice);
        hold(screen, 1500, 10);
        Record clip = recorded(grid, 0);
        // Pausing and resuming the screen between recording and sending must not lose the clip
        // already in the grid.
        controller.pause().resume();
        ((EditText) screen.findViewById(R.id.editText2)).setText("回来再发");
        screen.findViewById(R.id.title_right).performClick();
        TestSupport.until(screen::isFinishing);
        assertArrayEquals("clip 0".getBytes(), backend.store.files.get(clip.getFileName()));
    }

    @Test
    public void playsAndStopsAStoredClip() throws Exception {
        File clip = File.createTempFile("stored", ".amr");
        Record stored = new Record();
        stored.setSecond(4);
        stored.setPath(clip.getAbsolutePath());
        stored.setFileName(clip.getName());
        // The record is saved in the database before the screen opens, so the grid loads it as its
        // only item.
        new DBManager(RuntimeEnvironment.getApplication()).add(stored);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));

        Activity_VoiceDynamic_Posting screen = open();
        GridView grid = screen.findViewById(R.id.gridviewvoice);
        assertEquals(1, grid.getAdapter().getCount());
        Record record = (Record) grid.getAdapter().getItem(0);
        View line = row(grid, 0).findViewById(R.id.iea_iv_voiceLine);
        AnimationDrawable singer = (AnimationDrawable) row(grid, 0).findViewById(R.id.iea_ll_singer).getBackground();
        line.performClick();
        // After 1000 ms of the 4000 ms clip it is still playing, and the played flag has been
        // saved in the database.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(record.isPlaying());
        assertTrue(singer.isRunning());
        assertTrue(new DBManager(RuntimeEnvironment.getApplication()).query().get(0).isPlayed());

        // A second tap on the same line stops playback and the animation.
        line.performClick();
        assertFalse(record.isPlaying());
        assertFalse(singer.isRunning());
    }

    @Test
    public void dropsTooShortAndCancelledClips() {
        Activity_VoiceDynamic_Posting screen = open();
        GridView grid = screen.findViewById(R.id.gridviewvoice);
        AudioRecordButton button = screen.findViewById(R.id.em_voice_recode);
        // A 300 ms hold is too short: a toast is shown and no clip is added.
        hold(screen, 300, 10);
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getCount());

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Pressing the button changes its text for as long as it is held.
        assertEquals("松开 结束", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Moving the finger far above the button switches its text to the cancel prompt; releasing
        // there resets the text and drops the clip.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 10, -1000, 0));
        assertEquals("松开手指，取消发送", button.getText().toString());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, -1000, 0));
        assertEquals("按住 说话", button.getText().toString());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void failedUploadShowsTheServerError() throws Exception {
        Activity_VoiceDynamic_Posting screen = open();
        GridView grid = screen.findViewById(R.id.gridviewvoice);
        hold(screen, 1500, 10);
        recorded(grid, 0);
        // Stopping the backend before the send makes the upload fail; the screen shows the
        // server-error toast, stays open and stores no dynamic.
        backend.stop();
        ((EditText) screen.findViewById(R.id.editText2)).setText("发不出去");
        screen.findViewById(R.id.title_right).performClick();
        TestSupport.until(() -> "服务器开小差了，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(0, backend.store.dynamics.size());
    }

    @Test
    public void clipStoreKeepsAndRemovesClips() {
        DBManager store = new DBManager(RuntimeEnvironment.getApplication());
        Record first = new Record();
        first.setSecond(2);
        first.setPath("/voice/a.amr");
        first.setFileName("a.amr");
        Record second = new Record();
        second.setSecond(5);
        second.setPath("/voice/b.amr");
        second.setFileName("b.amr");
        // Both records are saved; after first's played flag is set, updateRecord writes the flag
        // to the database.
        store.add(first);
        store.add(second);
        first.setPlayed(true);
        store.updateRecord(first);

        List<Record> kept = store.query();
        assertEquals(2, kept.size());
        // query returns the records in the order they were added, with the updated played flag on
        // the first.
        assertEquals("/voice/a.amr", kept.get(0).getPath());
        assertTrue(kept.get(0).isPlayed());
        assertEquals(5, kept.get(1).getSecond());
        assertEquals("b.amr", kept.get(1).getFileName());
        // getFile is built from the stored path.
        assertEquals(new File("/voice/b.amr"), kept.get(1).getFile());

        // Deleting the first record leaves only the second, whose played flag was never set.
        store.delete(Collections.singletonList(first));
        kept = store.query();
        assertEquals(1, kept.size());
        assertFalse(kept.get(0).isPlayed());
        assertEquals("/voice/b.amr", kept.get(0).getPath());
    }
}
