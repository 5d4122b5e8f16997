/*
 * Stand-in for the voice-call cloud SDK's calls (com.juphoon.cloud), which no registry serves. It
 * keeps the calls in memory and carries no audio. A call to a user whose client is logged in here
 * rings there as an incoming call, and either side answers or hangs up for both. A call to a user
 * with no client here is answered by the stand-in, playing that user, after FAR_END_ANSWER_MILLIS
 * of ringing, unless it was hung up first. Every callback reaches the app on the main thread.
 * As the cloud's call records do, the start and the end of each call placed here are reported, in
 * order, to the app's server (the setting evtazo.server, when set): caller, callee and, at the end,
 * seconds talked (0: nobody answered).
 */
package com.juphoon.cloud;

import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JCCall {
    public static final int DIRECTION_IN = 0;
    public static final int DIRECTION_OUT = 1;

    public static final int STATE_PENDING = 1;
    public static final int STATE_TALKING = 3;

    public static final int NET_STATUS_DISCONNECTED = 0;
    public static final int NET_STATUS_BAD = 1;
    public static final int NET_STATUS_GOOD = 2;

    /** How long a call to a user with no client here rings before the stand-in answers it. */
    public static final long FAR_END_ANSWER_MILLIS = 5000;

    /** Sends the reports one after another, so that a call's end never overtakes its start. */
    private static final ExecutorService REPORTS = Executors.newSingleThreadExecutor();

    private final JCClient client;
    private final JCCallCallback callback;
    private final List<JCCallItem> items = new ArrayList<>();

    private JCCall(JCClient client, JCCallCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    /** The calls of the client, reported to the callback (null: to nobody). */
    public static JCCall create(JCClient client, JCCallCallback callback) {
        JCCall call = new JCCall(client, callback);
        client.call = call;
        return call;
    }

    /** Calls a user; false when logged out, the id is empty or one's own, or a call with them runs. */
    public boolean call(String userId, boolean video, String extraParam) {
        if (client.getState() != JCClient.STATE_LOGINED || TextUtils.isEmpty(userId) || userId.equals(client.getUserId())) {
            return false;
        }
        for (JCCallItem item : items) {
            if (item.userId.equals(userId)) {
                return false;
            }
        }
        final JCCallItem item = new JCCallItem(this, userId, DIRECTION_OUT, video);
        add(item);
        report("/yuyin/community/callStart", client.getUserId(), userId, 0);
        JCClient callee = JCClient.online.get(userId);
        if (callee != null && callee.call != null) {
            item.peer = new JCCallItem(callee.call, client.getUserId(), DIRECTION_IN, video);
            item.peer.peer = item;
            callee.call.add(item.peer);
        } else {
            client.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (items.contains(item) && item.state == STATE_PENDING) {
                        talk(item);
                    }
                }
            }, FAR_END_ANSWER_MILLIS);
        }
        return true;
    }

    /** Answers an incoming call that rings; another call in talk is put on hold. */
    public boolean answer(JCCallItem item, boolean video) {
        if (item == null || !items.contains(item) || item.direction != DIRECTION_IN || item.state != STATE_PENDING) {
            return false;
        }
        for (JCCallItem other : items) {
            if (other.active && other != item) {
                other.active = false;
                other.hold = true;
                update(other);
            }
        }
        item.active = true;
        talk(item);
        item.peer.owner.talk(item.peer);
        return true;
    }

    /** Hangs up, cancels or declines a call, on both sides. */
    public boolean term(JCCallItem item, int reason, String description) {
        if (item == null || !items.contains(item)) {
            return false;
        }
        remove(item, reason, description);
        if (item.peer != null && item.peer.owner.items.contains(item.peer)) {
            item.peer.owner.remove(item.peer, reason, description);
        }
        return true;
    }

    public boolean mute(JCCallItem item) {
        if (item == null || !items.contains(item)) {
            return false;
        }
        item.mute = !item.mute;
        update(item);
        return true;
    }

    public boolean hold(JCCallItem item) {
        if (item == null || !items.contains(item) || item.state != STATE_TALKING) {
            return false;
        }
        item.hold = !item.hold;
        update(item);
        return true;
    }

    /** There is no camera here: video is never sent. */
    public boolean enableUploadVideoStream(JCCallItem item) {
        return false;
    }

    public List<JCCallItem> getCallItems() {
        return new ArrayList<>(items);
    }

    void termAll(int reason) {
        for (JCCallItem item : getCallItems()) {
            term(item, reason, null);
        }
    }

    private void add(final JCCallItem item) {
        item.active = true;
        for (JCCallItem other : items) {
            item.active &= !other.active;
        }
        items.add(item);
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallItemAdd(item);
                }
            }
        });
    }

    private void talk(JCCallItem item) {
        item.state = STATE_TALKING;
        item.talkingBeginTime = System.currentTimeMillis() / 1000;
        update(item);
    }

    private void update(final JCCallItem item) {
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallItemUpdate(item);
                }
            }
        });
    }

    private void remove(final JCCallItem item, final int reason, final String description) {
        items.remove(item);
        if (item.direction == DIRECTION_OUT) {
            report("/yuyin/community/callRecord", client.getUserId(), item.userId, item.state == STATE_TALKING ? System.currentTimeMillis() / 1000 - item.talkingBeginTime : 0);
        }
        if (item.active && !items.isEmpty()) {
            items.get(0).active = true;
        }
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallItemRemove(item, reason, description);
                }
            }
        });
    }

    /** Posts a call's start (callStart) or the record of its end (callRecord) to the app's server. */
    private static void report(final String path, final String caller, final String callee, final long seconds) {
        final String server = System.getProperty("evtazo.server");
        if (TextUtils.isEmpty(server)) {
            return;
        }
        REPORTS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    String form = "mobile=" + URLEncoder.encode(caller, "UTF-8") + "&to_mobile=" + URLEncoder.encode(callee, "UTF-8") + "&seconds=" + seconds;
                    OutputStream out = connection.getOutputStream();
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
