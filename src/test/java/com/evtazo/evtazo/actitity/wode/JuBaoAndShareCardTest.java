package com.evtazo.evtazo.actitity.wode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.community.PhotoDynamicPostingTest;
import com.evtazo.evtazo.model.UserModels;
import com.google.gson.Gson;
import com.nex3z.flowlayout.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.Backend;
import backend.Report;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JuBaoAndShareCardTest {
    private Backend backend;
    private User me;
    private User her;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000041", "男");
        her = backend.store.addUser("13900000042", "abc123");
        her.nickname = "小雨";
        her.skills.addAll(Arrays.asList("哄睡", "唱歌", "讲故事"));
        Robolectric.setupContentProvider(PhotoDynamicPostingTest.Gallery.class, "gallery");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Activity_JuBao report() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_JuBao.class).putExtra("jubaomobile", her.phone);
        Activity_JuBao screen = Robolectric.buildActivity(Activity_JuBao.class, intent).setup().get();
        RecyclerView reasons = screen.findViewById(R.id.recyclerView);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        return screen;
    }

    private void reason(Activity_JuBao screen, int position) {
        RecyclerView reasons = screen.findViewById(R.id.recyclerView);
        reasons.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void reportsTheUserWithReasonsAndScreenshot() throws Exception {
        Activity_JuBao screen = report();
        reason(screen, 0);
        reason(screen, 2);
        screen.findViewById(R.id.gridviewimg1).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        File shot = File.createTempFile("shot", ".png");
        Files.write(shot.toPath(), "screenshot".getBytes());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery" + shot.getAbsolutePath())));
        screen.findViewById(R.id.title_right).performClick();

        TestSupport.until(screen::isFinishing);
        assertEquals("已收到您的举报信息，我们将尽快处理", TestSupport.toast());
        Report stored = backend.store.reports.get(0);
        assertEquals(me.phone, stored.mobile);
        assertEquals(her.phone, stored.mobilebei);
        assertEquals(0, stored.sex);
        assertEquals("发布情色内容,骂人爆粗口", stored.listreport);
        assertTrue(stored.photoUrl.startsWith(me.phone));
        TestSupport.until(() -> backend.store.files.containsKey(stored.photoUrl));
    }

    @Test
    public void reportNeedsAReasonAndAScreenshot() throws Exception {
        Activity_JuBao screen = report();
        screen.findViewById(R.id.title_right).performClick();
        assertEquals("举报内容不能为空", TestSupport.toast());

        reason(screen, 1);
        reason(screen, 1);
        screen.findViewById(R.id.title_right).performClick();
        assertEquals("举报内容不能为空", TestSupport.toast());

        reason(screen, 1);
        screen.findViewById(R.id.title_right).performClick();
        assertEquals("证明截图不能为空", TestSupport.toast());
        Thread.sleep(200);
        TestSupport.until(() -> true);
        assertTrue(backend.store.reports.isEmpty());
    }

    @Test
    public void shareCardShowsTheQrCodeAndTwoLabelsThenSavesAndShares() {
        UserModels user = new Gson().fromJson("{\"phone\":\"" + her.phone + "\",\"nickname\":\"小雨\",\"userid\":"
                + her.userid + ",\"photo_address\":\"http://images.app.example/p1\"}", UserModels.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Details_Share.class).putExtra("usermodels", user);
        Activity_Details_Share screen = Robolectric.buildActivity(Activity_Details_Share.class, intent).setup().get();
        FlowLayout labels = screen.findViewById(R.id.flexboxLayout);
        TestSupport.until(() -> labels.getChildCount() > 0);
        assertEquals(2, labels.getChildCount());
        assertEquals("哄睡", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("小雨", ((TextView) screen.findViewById(R.id.textView124)).getText().toString());
        assertEquals("ID:" + her.userid, ((TextView) screen.findViewById(R.id.textView125)).getText().toString());

        screen.findViewById(R.id.constraintLayout1201).performClick();
        assertEquals("保存成功!", TestSupport.toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "test").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        screen.findViewById(R.id.constraintLayout1203).performClick();
        TestSupport.until(() -> ShadowLog.getLogsForTag("ssss").stream().anyMatch(l -> l.msg.equals("分享成功")));
    }
}
