/*
 * Robolectric tests that deliver push-SDK broadcasts to the app's receiver and check what follows:
 * the login flag in preferences, toasts, started activities, and events posted on the default
 * EventBus. Before each test, setUp starts a test backend, logs in user 13800000201 with this
 * device's UUID as its login id, and registers an Events subscriber that records what it hears in
 * arrival order. Screens are opened through open(), which keeps each controller so tearDown can
 * destroy them. push() builds the JSON extra the receiver reads, broadcasts it, and calls
 * TestSupport.until before returning, and only then do the tests assert.
 */
package com.evtazo.evtazo.broadcastReceiver;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evtazo.evtazo.MainActivityTest;
import com.evtazo.evtazo.MyApplication;
import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.actitity.found.ActivityChat;
import com.evtazo.evtazo.actitity.wode.WoDeJinBiCallRecharge;
import com.evtazo.evtazo.model.EventBusChatParam;
import com.evtazo.evtazo.model.EventBusParam;
import com.evtazo.evtazo.util.JCEvent.JCEvent;
import com.evtazo.evtazo.util.JCManager;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Chat;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private Backend backend;
    /**
     * Controllers in opening order; tearDown walks the list backwards so the screen opened last is
     * destroyed first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Events events = new Events();

    /**
     * These are the only JCEvent types Events records; every other type is dropped, so whole-list
     * equality checks see only these reloads.
     */
    private static final List<JCEvent.EventType> RELOADS = Arrays.asList(JCEvent.EventType.UpdateNOt,
            JCEvent.EventType.ReloadCoin, JCEvent.EventType.UpdateUnChat);

    /** What the app's screens hear on the event bus (the call client's own events left out). */
    public static class Events {
        /**
         * Mixed entries in arrival order: EventType values, "param <msg>" strings and
         * EventBusChatParam objects, so one list assert also checks the order.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(JCEvent event) {
            if (RELOADS.contains(event.getEventType())) {
                got.add(event.getEventType());
            }
        }

        @Subscribe
        public void on(EventBusParam param) {
            // The prefix tells a param apart from an event type in the list; a param whose msg is
            // "10" is stored as "param 10".
            got.add("param " + param.getMsg());
        }

        @Subscribe
        public void on(EventBusChatParam param) {
            // The whole object is kept so aChatMessageGoesToTheOpenChat can cast it back and read
            // getMsg().
            got.add(param);
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Giving the logged-in user MyApplication.UUID as login_id makes a type-4 push carrying
        // the same id count as this device's own login.
        TestSupport.login(backend, "13800000201", "男").login_id = MyApplication.UUID;
        // Registered before any push and unregistered in tearDown, because EventBus.getDefault()
        // is one process-wide bus that outlives each test.
        EventBus.getDefault().register(events);
        // What utilcode's provider does when the app's process starts; Robolectric makes a new
        // application for each test while the library's state stays.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        JCManager.getInstance().client.logout();
        backend.stop();
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so it is on screen before
        // the test pushes anything.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        TestSupport.until(() -> true);
        return controller.get();
    }

    /** Delivers a push the way the push SDK does: a broadcast to the app's receiver. */
    private void push(String action, String type, Object extras) {
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("type", type);
        // The extras are serialised separately and nested as a string, so map("content", "在吗")
        // becomes {"type":"3","extras":"{\"content\":\"在吗\"}"}; LinkedHashMap keeps "type" first.
        extra.put("extras", new Gson().toJson(extras));
        // Category and package are both set to the app's package name, so the broadcast reaches
        // only the app's own receiver.
        Intent intent = new Intent(action)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "遇音")
                .putExtra(JPushInterface.EXTRA_ALERT, "新消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, new Gson().toJson(extra));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        TestSupport.until(() -> true);
    }

    /**
     * Arguments alternate key, value: map("phone", "1", "login_id", "x") gives two entries and
     * map() gives an empty map. An odd count throws ArrayIndexOutOfBoundsException on pairs[i +
     * 1], and a non-String key throws ClassCastException.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void anAccountSignedInElsewhereIsLoggedOutHere() {
        MainActivityTest screen = open(MainActivityTest.class);
        // Activities started while the screen opened are cleared, so the next started activity
        // read below is the one caused by the push.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Type 4 with the logged-in phone but a different login_id must log the user out, show the
        // toast and restart the main screen.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "4", map("phone", "13800000201", "login_id", "another-device"));

        assertEquals("0", TestSupport.prefs().getString("isLogin", ""));
        assertEquals("账号已在其他设备登录", TestSupport.toast());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityTest.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void theLoginOfThisDeviceOrOfAnotherPhoneLeavesTheUserLoggedIn() {
        open(MainActivityTest.class);
        // The first push carries this device's id and the second carries another phone's number,
        // so neither matches the case that logs out.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "4", map("phone", "13800000201", "login_id", MyApplication.UUID));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "4", map("phone", "13800000299", "login_id", "another-device"));

        assertEquals("1", TestSupport.prefs().getString("isLogin", ""));
        assertNull(TestSupport.toast());
    }

    @Test
    public void eachTypeOfNotificationTellsTheScreensWhatToReload() {
        open(MainActivityTest.class);
        // Expected mapping, traced against the assert: types 0 and 5 each post a param with msg
        // "10", types 2 and 1 each post UpdateNOt, and type 3 posts UpdateUnChat.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "0", map());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "5", map());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "2", map());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "1", map());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "3", map("content", "在吗"));
        assertEquals(Arrays.asList("param 10", "param 10", JCEvent.EventType.UpdateNOt, JCEvent.EventType.UpdateNOt,
                JCEvent.EventType.UpdateUnChat), events.got);

        events.got.clear();
        // With the coin recharge screen also open, one type-1 push yields UpdateNOt followed by
        // two ReloadCoin events.
        open(WoDeJinBiCallRecharge.class);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "1", map());
        assertEquals(Arrays.asList(JCEvent.EventType.UpdateNOt, JCEvent.EventType.ReloadCoin, JCEvent.EventType.ReloadCoin), events.got);
    }

    @Test
    public void aNotificationWithNoScreenOpenStillTellsWhatToReload() {
        // No activity is opened here, yet types 2 and 3 still post their reload events.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "2", map());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "3", map("content", "在吗"));
        assertEquals(Arrays.asList(JCEvent.EventType.UpdateNOt, JCEvent.EventType.UpdateUnChat), events.got);
    }

    @Test
    public void aChatMessageGoesToTheOpenChat() {
        open(MainActivityTest.class);
        backend.store.addUser("13800000202", "abc123").nickname = "阿星";
        open(ActivityChat.class, new Intent(RuntimeEnvironment.getApplication(), ActivityChat.class)
                .putExtra("mobile", "13800000201").putExtra("to_mobile", "13800000202").putExtra("to_nickname", "阿星"));
        // Index 1 is the chat screen, because MainActivityTest was opened first at index 0.
        RecyclerView list = opened.get(1).get().findViewById(R.id.recyclerView);
        // The adapter must exist before the push, so the final item count reflects the pushed
        // message.
        TestSupport.until(() -> list.getAdapter() != null);
        Chat message = new Chat();
        message.mobile = "13800000202";
        message.to_mobile = "13800000201";
        message.content = "在吗";
        // The message is stored in the backend before the push, so the chat list can show exactly
        // one item afterwards.
        backend.store.chats.add(message);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "3", map("mobile", "13800000202", "content", "在吗"));
        // While a chat is open, the type-3 push yields only an EventBusChatParam and no
        // UpdateUnChat; on failure the list is printed.
        assertEquals(events.got.toString(), 1, events.got.size());
        EventBusChatParam chat = (EventBusChatParam) events.got.get(0);
        assertEquals("1", chat.getMsg());
        TestSupport.until(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void openingANotificationOpensTheMainScreen() {
        open(MainActivityTest.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "2", map("id", 3));
        // The start is read from the application's shadow, and FLAG_ACTIVITY_NEW_TASK is asserted
        // because the start comes from the receiver rather than from an activity.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivityTest.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
