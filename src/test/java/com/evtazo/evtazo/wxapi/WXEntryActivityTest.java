/*
 * Drives WXEntryActivity with intents built the way the WeChat SDK delivers a share response,
 * against a backend started in setUp with a User from TestSupport.login and stopped in tearDown. A
 * successful share must show the reward toast, raise the user's qiandaonumber to 1 and finish the
 * screen. A cancelled share must show no toast, leave the count at 0 and still finish.
 */
package com.evtazo.evtazo.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evtazo.evtazo.TestSupport;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answer to a share reaches WXEntryActivity as the WeChat SDK sends it; a successful share
 * is worth a draw.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private Backend backend;
    private User user;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        user = TestSupport.login(backend, "13800000001", "男");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The intent WeChat sends back to the app for a share with this error code. */
    private static Intent shareAnswer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // The response goes through the same SDK sending path as a real answer, so the activity
        // parses an intent shaped like WeChat's.
        return answer(resp, WXEntryActivity.class);
    }

    /** The intent WeChat sends back to the app's entry screen with this answer. */
    public static Intent answer(BaseResp resp, Class<? extends Activity> entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response's fields are written into the bundle first, so the activity can rebuild the
        // same response from the intent extras.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "";
        args.bundle = bundle;
        // Under Robolectric, sending records the started activity instead of launching it.
        // getNextStartedActivity then takes that recorded intent.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void successfulShareGrantsADraw() {
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, shareAnswer(BaseResp.ErrCode.ERR_OK)).setup().get();

        // The reward shows up later than setup(), so the test polls for the toast before checking
        // it.
        TestSupport.until(() -> TestSupport.toast() != null);
        assertEquals("恭喜你获得一次抽奖机会,快去抽奖吧", TestSupport.toast());
        assertEquals(1, user.qiandaonumber);
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void failedShareGrantsNothing() throws Exception {
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, shareAnswer(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();

        // A fixed pause lets any late work run, so the missing toast and unchanged count are
        // checked only after it.
        Thread.sleep(200);
        TestSupport.until(() -> true);
        assertNull(TestSupport.toast());
        assertEquals(0, user.qiandaonumber);
        assertTrue(screen.isFinishing());
    }
}
