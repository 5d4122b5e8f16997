/*
 * Robolectric tests for the photo-posting screen. Each test starts a local backend, logs in a user
 * and registers a gallery content provider that maps a picked uri to a file path. It then opens
 * the screen with topic id 7. Images are added by tapping the grid's last tile, capturing the
 * ACTION_GET_CONTENT picker intent and feeding a result uri back to the screen. The send button
 * posts the dynamic, and the tests check the backend store's dynamics and files. The screen is
 * torn down before the backend is stopped.
 */
package com.evtazo.evtazo.actitity.community;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.model.CommunityModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.Backend;
import backend.Dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoDynamicPostingTest {
    /**
     * Started fresh for every test in setUp and stopped in tearDown; the tests read the posted
     * dynamics and uploaded bytes from its store.
     */
    private Backend backend;
    /**
     * setUp already drives it through setup(), so every test gets a resumed screen; tearDown walks
     * it through pause, stop and destroy.
     */
    private ActivityController<Activity_PhotoDynamic_Posting> controller;

    /** The gallery: a picked image's content uri names its file as the uri's path. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a png, whatever it names.
            return "image/png";
        }

        /**
         * The provider is read-only for the tests: insert gives null, and delete and update report
         * zero rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A documents provider: its rows name a document but give no file path. */
    public static class Documents extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only a DISPLAY_NAME column and no DATA column, so a lookup of the file path behind
            // the uri finds none.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"dish.png"});
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.login(backend, "13800000031", "女");
        // Registered under the authority "gallery" before the screen is built; pick() builds its
        // uris on that authority.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        CommunityModel.DataBean topic = new CommunityModel.DataBean();
        topic.setId(7);
        topic.setName("晒美食");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_PhotoDynamic_Posting.class)
                .putExtra("dataBean", topic);
        // Puts the topic bean in the "dataBean" extra, which later comes back as the dynamic's tag
        // (7) and label (0).
        controller = Robolectric.buildActivity(Activity_PhotoDynamic_Posting.class, intent).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    /** Taps the add tile and answers the gallery with an image file. */
    private File pick(Activity_PhotoDynamic_Posting screen, String name) throws Exception {
        File image = File.createTempFile(name, ".png");
        Files.write(image.toPath(), ("image " + name).getBytes());
        pick(screen, Uri.parse("content://gallery" + image.getAbsolutePath()));
        return image;
    }

    private void pick(Activity_PhotoDynamic_Posting screen, Uri picked) {
        RecyclerView grid = screen.findViewById(R.id.gridviewvoice);
        // The RecyclerView makes no view holders until it is measured and laid out, and without
        // this findViewHolderForAdapterPosition gives null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The add tile is the last adapter position; with no images it is the only item, so the
        // count is 1.
        RecyclerView.ViewHolder add = grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1);
        add.itemView.findViewById(R.id.iv_img).performClick();
        // Takes the picker intent the tap started and checks it is a get-content request, then
        // delivers an OK result carrying the picked uri as its data.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void postsTheTextWithThePickedImages() throws Exception {
        Activity_PhotoDynamic_Posting screen = controller.get();
        pick(screen, "dish");
        pick(screen, "soup");
        RecyclerView grid = screen.findViewById(R.id.gridviewvoice);
        // Two picked images plus the add tile make three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.editText2)).setText("今天的晚饭");
        screen.findViewById(R.id.title_right).performClick();

        // The post completes asynchronously, so the test polls until the screen finishes before it
        // reads the toast and the store.
        TestSupport.until(screen::isFinishing);
        assertEquals(TestSupport.string(R.string.yy_dynimicsendsuccess_note), TestSupport.toast());
        Dynamic dynamic = backend.store.dynamics.get(0);
        assertEquals(1, backend.store.dynamics.size());
        assertEquals("13800000031", dynamic.mobile);
        assertEquals(7, dynamic.tag);
        assertEquals(0, dynamic.label);
        assertEquals("今天的晚饭", dynamic.msg);
        assertEquals(2, dynamic.files.size());
        // Uploaded names are the dynamic's timestamp with the image index 0 or 1 appended;
        // containsAll is used because their order is not checked.
        assertTrue(dynamic.files.containsAll(Arrays.asList(dynamic.timeStamp + "0", dynamic.timeStamp + "1")));
        // The uploaded bytes are looked up by the first name in the dynamic.
        assertTrue(backend.store.files.get(dynamic.files.get(0)).length > 0);
    }

    @Test
    public void anImageThatCannotBeReadFailsThePostAndASecondSendPostsIt() throws Exception {
        Activity_PhotoDynamic_Posting screen = controller.get();
        File dish = pick(screen, "dish");
        pick(screen, "soup");
        ((EditText) screen.findViewById(R.id.editText2)).setText("今天的晚饭");
        // Keeps the file's bytes and deletes the file, so the first picked image can't be read
        // when the post is sent.
        byte[] content = Files.readAllBytes(dish.toPath());
        dish.delete();
        screen.findViewById(R.id.title_right).performClick();
        assertEquals(TestSupport.string(R.string.yy_dynimicsendfailure_note), TestSupport.toast());
        // After the failure the progress dialog is closed and the screen stays open for another
        // try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());

        // Restoring the file at the same path lets the second send read both images, and the store
        // ends with one dynamic holding two files.
        Files.write(dish.toPath(), content);
        screen.findViewById(R.id.title_right).performClick();
        TestSupport.until(screen::isFinishing);
        assertEquals(2, backend.store.dynamics.get(0).files.size());
    }

    @Test
    public void aDocumentWithNoFileBehindItIsNotAdded() {
        // Registered inside this test only, under its own authority, after setUp has already built
        // the screen.
        Robolectric.setupContentProvider(Documents.class, "documents");
        Activity_PhotoDynamic_Posting screen = controller.get();
        pick(screen, Uri.parse("content://documents/document/1"));
        // The pick is rejected, so the grid still holds only the add tile.
        assertEquals(1, screen.<RecyclerView>findViewById(R.id.gridviewvoice).getAdapter().getItemCount());
    }

    @Test
    public void refusesToSendWithoutTextOrImages() {
        Activity_PhotoDynamic_Posting screen = controller.get();
        // With no text and no images, a send is refused with a toast about empty content.
        screen.findViewById(R.id.title_right).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.editText2)).setText("没有图");
        // With text but no image, pressing the title_subit view gives a centred toast asking for
        // at least one image, and nothing reaches the backend.
        screen.findViewById(R.id.title_subit).performClick();
        assertEquals("请上传最少一张图片后再发表", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertEquals(0, backend.store.dynamics.size());
    }
}
