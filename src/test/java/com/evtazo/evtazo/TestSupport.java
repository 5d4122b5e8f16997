package com.evtazo.evtazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.evtazo.evtazo.okhttp.OkHttpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.User;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in on this machine, the app's stored login, waiting for
 * answers on the main looper, and the text of the last toast.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in and points the app's setting at it. */
    public static Backend startBackend() throws Exception {
        Backend backend = Backend.start();
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, backend.url());
        return backend;
    }

    /** A user on the backend, logged in on the device as the login screen stores it. */
    public static User login(Backend backend, String phone, String sex) {
        User user = backend.store.addUser(phone, "abc123");
        user.nickname = "用户" + phone.substring(7);
        user.sex = sex;
        prefs().edit()
                .putString("mobile", phone)
                .putString("isLogin", "1")
                .putString("password", "abc123")
                .putInt("sex", "男".equals(sex) ? 0 : 1)
                .putInt("seeee", "男".equals(sex) ? 0 : 1)
                .putString("userid", String.valueOf(user.userid))
                .commit();
        return user;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginToken", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
