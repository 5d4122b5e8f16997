/*
 * Seeds red envelopes for the logged-in user into the backend store and opens the envelope list
 * with no extras. A row whose expiry is still ahead of Store.now() shows the usable card; a row
 * whose expiry has passed shows the expired card. Clicking the usable row finishes the screen with
 * result code 2 and the envelope as JSON under AA; clicking the expired one shows a toast and
 * keeps the screen open. The list is measured and laid out by hand before holders are read.
 */
package com.evtazo.evtazo.actitity.wode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtazo.evtazo.R;
import com.evtazo.evtazo.TestSupport;
import com.evtazo.evtazo.model.EnvelopeModel;
import com.evtazo.evtazo.util.TimeUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Envelope;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My red envelopes: the usable and the expired ones; a usable one is handed back to the screen
 * that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {
    private Backend backend;
    /**
     * Assigned in each test and closed by tearDown.
     */
    private ActivityController<Activity_RedEnvelope> controller;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.login(backend, "13800000001", "男");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        backend.stop();
    }

    /**
     * The expiry is an offset from Store.now(): +3600 makes a usable envelope, -60 an expired one.
     */
    private Envelope envelope(int value, int expirationtime) {
        Envelope envelope = new Envelope();
        envelope.mobile = "13800000001";
        envelope.value = value;
        envelope.typename = "充值红包";
        envelope.content = "充值满30元可用";
        envelope.expirationtime = expirationtime;
        backend.store.envelopes.add(envelope);
        return envelope;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheEnvelopesAndHandsAUsableOneBack() {
        // The list shows the newest first, so the usable envelope, added second, is row 0 and the
        // expired one is row 1.
        envelope(10, Store.now() - 60);
        Envelope usable = envelope(3, Store.now() + 3600);
        // as the "me" tab starts it, with no extras
        controller = Robolectric.buildActivity(Activity_RedEnvelope.class).setup();
        Activity_RedEnvelope screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        // A 1920-high box lays out both rows at once, so neither holder is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View expired = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.constraintLayout1).getVisibility());
        assertEquals("3元", text(first, R.id.textjine));
        assertEquals("充值红包", text(first, R.id.texttype));
        assertEquals("充值满30元可用", text(first, R.id.textchangjign));
        // The validity line is the expiry formatted by TimeUtil, followed by a suffix.
        assertEquals(TimeUtil.timestaptoStringhm(usable.expirationtime) + " 前有效", text(first, R.id.textyouxiaoqi));
        assertEquals(View.GONE, expired.findViewById(R.id.constraintLayout1).getVisibility());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.constraintLayout1guoqi).getVisibility());
        assertEquals("10元", text(expired, R.id.textjineguoqi));

        expired.performClick();
        assertEquals("该红包已过期,不可使用", TestSupport.toast());
        assertFalse(screen.isFinishing());
        first.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
        // The result intent carries the chosen envelope as Gson JSON under AA; decoding it gives
        // back the value 3.
        EnvelopeModel chosen = new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("AA"), EnvelopeModel.class);
        assertEquals(3, chosen.getValue());
    }

    @Test
    public void rowsScrolledIntoViewShowOnlyTheirOwnCard() {
        // Twelve envelopes, the first six usable and the last six expired. Newest first, the
        // expired ones sit at positions 0 to 5.
        for (int i = 0; i < 12; i++) {
            envelope(i + 1, Store.now() + (i < 6 ? 3600 : -60));
        }
        controller = Robolectric.buildActivity(Activity_RedEnvelope.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        TestSupport.until(() -> list.getAdapter() != null);
        // the expired ones, listed first, scroll out; the usable ones take their rows
        for (int position = 0; position < 12; position++) {
            // Each position is scrolled to and laid out again, so later rows are bound into
            // recycled holders, and both cards must be set for each row.
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 400);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            boolean usable = position >= 6;
            assertEquals(usable ? View.VISIBLE : View.GONE, row.findViewById(R.id.constraintLayout1).getVisibility());
            assertEquals(usable ? View.GONE : View.VISIBLE, row.findViewById(R.id.constraintLayout1guoqi).getVisibility());
        }
    }
}
