/*
 * Covers the profile screen and the two editor screens it opens. setUp seeds the logged-in user's
 * nickname, signature, age and skills on the backend, registers a content provider under the
 * "gallery" authority for photo picks, builds the screen, and waits until the nickname has arrived
 * from the server. Changes made through pickers, dialogs and editors are checked on the screen and
 * on the backend's user record, usually by polling because saves are asynchronous. tearDown drives
 * the activity to destroy and asserts that it has unregistered from the default EventBus, so a
 * leftover subscription fails every test.
 */
package com.evtazo.evtazo.actitity.wode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.circleoffriends.voice.manager.AudioRecordButton;
import com.evtazo.evtazo.actitity.community.PhotoDynamicPostingTest;
import com.evtazo.evtazo.model.UserModels;
import com.google.gson.Gson;
import com.nex3z.flowlayout.FlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import backend.Backend;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WoDeXiangQingTest {
    private Backend backend;
    private User me;
    private ActivityController<WoDeXiangQingActivity> controller;
    private WoDeXiangQingActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000011", "女");
        me.nickname = "小雨";
        me.signature = "晚安";
        me.age = 20;
        me.skills.addAll(Arrays.asList("哄睡", "唱歌"));
        Robolectric.setupContentProvider(PhotoDynamicPostingTest.Gallery.class, "gallery");
        controller = Robolectric.buildActivity(WoDeXiangQingActivity.class).setup();
        screen = controller.get();
        // The profile loads asynchronously, so tests start only after the first load has reached
        // the screen.
        TestSupport.until(() -> "小雨".equals(text(R.id.textView193)));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
        backend.stop();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndTheSignatureEditOnReturn() {
        assertEquals("晚安", text(R.id.textView84));
        assertEquals("20岁", text(R.id.textView83));
        // Each skill becomes one child of the flow layout: two seeded skills give two children.
        assertEquals(2, ((FlowLayout) screen.findViewById(R.id.flow)).getChildCount());
        screen.findViewById(R.id.constraintLayout3).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // Type 0 opens the shared editor in signature mode; type 1, used further down, opens it in
        // nickname mode.
        assertEquals(0, edit.getIntExtra("type", -1));
        assertEquals("晚安", edit.getStringExtra("signature"));
        Activity_WoDeSignature signature = Robolectric.buildActivity(Activity_WoDeSignature.class, edit).setup().get();
        ((EditText) signature.findViewById(R.id.editText2)).setText("一起听歌吧");
        signature.findViewById(R.id.title_right).performClick();

        TestSupport.until(signature::isFinishing);
        assertEquals("一起听歌吧", me.signature);
        // The profile screen shows the new signature after the editor closes, without the test
        // reloading it.
        TestSupport.until(() -> "一起听歌吧".equals(text(R.id.textView84)));
    }

    @Test
    public void ageFromThePickedBirthdayIsStored() {
        screen.findViewById(R.id.constraintLayout8).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picking January 1 of the year 25 years back gives an age of 25 whatever today's date,
        // because that birthday has already passed this year.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 25;
        // The date dialog's picker is found by type in its view tree.
        DatePicker date = (DatePicker) ActivityDetailsTest.find(picker.getWindow().getDecorView(), v -> v instanceof DatePicker);
        date.updateDate(year, 0, 1);
        assertTrue(ActivityDetailsTest.click(picker.getWindow().getDecorView(), "确定"));

        // The shown age changes at once, while the saved age reaches the backend later, hence the
        // wait.
        assertEquals("25岁", text(R.id.textView83));
        TestSupport.until(() -> me.age == 25);
    }

    @Test
    public void regionFromTheAddressPickerIsStored() {
        // The dialog seen before the tap is kept so the wait can tell when the address picker has
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.constraintLayout6).performClick();
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != before);
        // 北京市 / 市辖区 / 东城区, the first of each wheel: a municipality shows no city
        assertTrue(ActivityDetailsTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        // Only the province is shown for this pick.
        assertEquals("北京市", text(R.id.textView85));
        TestSupport.until(() -> "北京市".equals(me.provinceName));
        assertEquals("", me.cityName);
    }

    /**
     * Taps a photo slot, checks that it asked for content with ACTION_GET_CONTENT, and answers
     * with a URI that points through the gallery authority at a freshly written temp file.
     */
    private void pickPhoto(int slot) throws Exception {
        screen.findViewById(slot).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File image = File.createTempFile("mine", ".png");
        Files.write(image.toPath(), "photo".getBytes());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery" + image.getAbsolutePath())));
    }

    @Test
    public void replacedPhotoIsUploadedIntoItsSlotAndReplacedAgain() throws Exception {
        pickPhoto(R.id.gridviewimg6);
        // Slot gridviewimg6 fills photo_address3, and the key counts only once the backend holds a
        // file under it.
        TestSupport.until(() -> me.photo_address3 != null && backend.store.files.containsKey(me.photo_address3));
        String first = me.photo_address3;
        // Upload keys start with the user's phone.
        assertTrue(first.startsWith(me.phone));

        Thread.sleep(1100); // keys are made of the phone and the second
        pickPhoto(R.id.gridviewimg6);
        // The second pick must produce a different key and upload a file under it.
        TestSupport.until(() -> !first.equals(me.photo_address3) && backend.store.files.containsKey(me.photo_address3));
        // the photo the second one replaced is removed, not the one from before the visit
        TestSupport.until(() -> !backend.store.files.containsKey(first));
    }

    @Test
    public void aPhotoWithNoFileBehindItChangesNothing() throws Exception {
        screen.findViewById(R.id.gridviewimg6).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // a document provider that is not on this device answers no cursor
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/document/image1")));
        Thread.sleep(200);
        TestSupport.until(() -> true);
        // After pending work has run, the slot is still empty on the user record.
        assertNull(me.photo_address3);
    }

    @Test
    public void recordedVoiceIntroIsStoredAndShown() {
        // Opens the recording popup, whose button records while it is held.
        screen.findViewById(R.id.constraintLayout2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AudioRecordButton button = popup.getContentView().findViewById(R.id.em_voice_recode);
        // The button is held for 3 seconds of main-looper time between down and up, so the stored
        // length is expected to be at least 2.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));

        TestSupport.until(() -> me.personal_introduction != null);
        // The voice file's key, like a photo key, starts with the user's phone.
        assertTrue(me.personal_introduction.startsWith(me.phone));
        assertTrue(me.personal_introduction_second >= 2);
        TestSupport.until(() -> !popup.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vioceitem).getVisibility());
        // The length is shown with a single apostrophe.
        assertEquals(me.personal_introduction_second + "'", text(R.id.textView86));
    }

    /**
     * Builds the shared editor directly with a mode and the current value, without going through
     * the profile screen.
     */
    private Activity_WoDeSignature editor(int type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_WoDeSignature.class)
                .putExtra("type", type).putExtra(key, value);
        return Robolectric.buildActivity(Activity_WoDeSignature.class, intent).setup().get();
    }

    @Test
    public void emptySignatureOrNicknameIsRefusedAndANicknameStored() throws Exception {
        Activity_WoDeSignature signature = editor(0, "signature", "晚安");
        ((EditText) signature.findViewById(R.id.editText2)).setText("");
        signature.findViewById(R.id.title_right).performClick();
        assertEquals("个性签名不能为空", TestSupport.toast());

        Activity_WoDeSignature nickname = editor(1, "nickname", "小雨");
        ((EditText) nickname.findViewById(R.id.editText3)).setText("");
        nickname.findViewById(R.id.title_right).performClick();
        assertEquals("昵称不能为空", TestSupport.toast());

        Thread.sleep(200);
        TestSupport.until(() -> true);
        // Both refusals leave the editors open and the backend's record unchanged.
        assertFalse(signature.isFinishing() || nickname.isFinishing());
        assertEquals("晚安", me.signature);
        assertEquals("小雨", me.nickname);

        ((EditText) nickname.findViewById(R.id.editText3)).setText("雨夜");
        nickname.findViewById(R.id.title_right).performClick();
        TestSupport.until(nickname::isFinishing);
        assertEquals("雨夜", me.nickname);
        // The nickname editor closes only after a successful save, and then shows the success
        // toast.
        assertEquals(TestSupport.string(R.string.yy_nickname_success), TestSupport.toast());
    }

    @Test
    public void likesSelectionIsKeptWithoutDuplicates() {
        // The intent passes the two skills the user already has, which the screen should show as
        // selected.
        UserModels mine = new Gson().fromJson(
                "{\"skillRelationModelList\":[{\"skills_name\":\"唱歌\"},{\"skills_name\":\"哄睡\"}]}", UserModels.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_WoDeLike.class)
                .putExtra("sex", 1).putExtra("userModels", mine);
        Activity_WoDeLike screen = Robolectric.buildActivity(Activity_WoDeLike.class, intent).setup().get();
        // With sex 1 the screen works on skills and shows that title.
        assertEquals("我的技能", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        // Repeated notify, measure and layout passes let the rows bind with the selections passed
        // in before they are read.
        for (int i = 0; i < 3; i++) {
            list.getAdapter().notifyDataSetChanged();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        // Rows 0 and 1 are the two skills already held and show the check image; row 2 is not
        // selected and is INVISIBLE.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageView16).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imageView16).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.imageView16).getVisibility());

        row(list, 0).performClick(); // 哄睡 off
        row(list, 2).performClick(); // 讲故事 on
        screen.findViewById(R.id.title_right).performClick();

        TestSupport.until(screen::isFinishing);
        // The saved list keeps 唱歌, drops 哄睡 and adds 讲故事 once, in that order.
        assertEquals(Arrays.asList("唱歌", "讲故事"), me.skills);
    }

    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
