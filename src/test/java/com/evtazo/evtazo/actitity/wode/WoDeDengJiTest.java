/*
 * Checks the level screen for a user whose heroism value is set on the backend. It waits for the
 * level list, then checks the row count, the user's current level title, the gap to the next level
 * and the nickname passed in the intent.
 */
package com.evtazo.evtazo.actitity.wode;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;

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

@RunWith(RobolectricTestRunner.class)
public class WoDeDengJiTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsTheLevelsAndShowsTheUsersOwn() {
        User user = TestSupport.login(backend, "13800000002", "男");
        // The level title and the remaining-gap text asserted below are both derived from this
        // value.
        user.heroism_value = 450;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WoDeDengJi.class)
                .putExtra("sex", 0).putExtra("address", "a.png").putExtra("nickname", "小明");
        WoDeDengJi screen = Robolectric.buildActivity(WoDeDengJi.class, intent).setup().get();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter is set only after the levels arrive from the server, so the test polls for
        // it.
        TestSupport.until(() -> list.getAdapter() != null);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("铜牌骑士3", ((TextView) screen.findViewById(R.id.textView120)).getText().toString());
        assertEquals("距离银牌骑士1还差450", ((TextView) screen.findViewById(R.id.textView119)).getText().toString());
        // The nickname comes from the intent extra, not from the server.
        assertEquals("小明", ((TextView) screen.findViewById(R.id.textView98)).getText().toString());
    }
}
