/*
 * Drives the web-page screens and the settings screen under Robolectric against a backend started
 * for each test, with a logged-in user whose login_id is set so that logout can be seen clearing
 * it. Each test builds activities and waits with TestSupport.until for asynchronous loads or
 * finishes. It then reads the WebView's last loaded URL, the next started intent, the backend's
 * user record and shared preferences.
 */
package com.evtazo.evtazo.actitity.wode;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesAndSettingsTest {
    private Backend backend;
    private User me;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        me = TestSupport.login(backend, "13800000051", "女");
        // Given a value here so the logout test can check that logging out nulls it on the
        // backend's user record.
        me.login_id = "device-1";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the URL the shadow WebView last loaded; it stays null until the screen has loaded
     * something, which is why callers poll it.
     */
    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void bannerLoadsItsAddressAndAboutAgreementAndHowToPlayTheirsFromTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeBanderHtml.class).putExtra("ip", "http://example.org/a.html");
        // The banner screen loads the address from its "ip" extra directly, so it is checked
        // without waiting.
        assertEquals("http://example.org/a.html", loaded(Robolectric.buildActivity(HomeBanderHtml.class, intent).setup().get()));

        Activity about = Robolectric.buildActivity(WoDeAboutHtml.class).setup().get();
        Activity agreement = Robolectric.buildActivity(WoDeAgreementHtml.class).setup().get();
        Activity wanfa = Robolectric.buildActivity(WoDeWanFa.class).setup().get();
        // The other three pages get their address from the server, so the test waits until all
        // three WebViews have loaded something.
        TestSupport.until(() -> loaded(about) != null && loaded(agreement) != null && loaded(wanfa) != null);
        assertEquals(backend.url() + "/page/about.html", loaded(about));
        assertEquals(backend.url() + "/page/agreement.html", loaded(agreement));
        assertEquals(backend.url() + "/page/wanfa.html", loaded(wanfa));
    }

    @Test
    public void settingsReachTheAboutPageAndLogOut() {
        WoDeSet screen = Robolectric.buildActivity(WoDeSet.class).setup().get();
        screen.findViewById(R.id.constraintLayoutabout).performClick();
        assertEquals(WoDeAboutHtml.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.textlogout).performClick();
        // Logout asks for confirmation; the helper looks for a view with that text in the dialog's
        // view tree, clicks it, and returns whether it found one.
        assertTrue(ActivityDetailsTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        TestSupport.until(screen::isFinishing);
        assertNull(me.login_id);
        assertEquals("0", TestSupport.prefs().getString("isLogin", ""));
        assertNull(TestSupport.prefs().getString("password", null));
        Intent launcher = shadowOf(screen).getNextStartedActivity();
        // After logout the next started intent carries the launcher category, so the app's entry
        // screen is opened.
        assertTrue(launcher.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
