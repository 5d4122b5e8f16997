/*
 * Keeps an in-memory store of chat channel messages in two forms: one list in arrival order, and a
 * map that groups them by conversation. A conversation key is the user id for type 0 messages and
 * the group id for any other type. addMessage appends to both, removeMessages drops one key from
 * both, and clear empties both.
 */
package com.evtazo.evtazo.util.JcData;

import android.text.TextUtils;

import com.juphoon.cloud.JCMessageChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JCMessageData {

    /**
     * Every message in the order it was added, across all conversations.
     */
    private static List<JCMessageChannelItem> listMessages = new ArrayList<>();
    private static Map<String, List<JCMessageChannelItem>> mapMessages = new HashMap<>();

    public static List<JCMessageChannelItem> getTotalMessages() {
        return listMessages;
    }

    public static void addMessage(JCMessageChannelItem message) {
        listMessages.add(message);

        // type 0 is a one-to-one message keyed by user, otherwise keyed by group
        final String id;
        if (message.getType() == 0) {
            id = message.getUserId();
        } else {
            id = message.getGroupId();
        }
        List<JCMessageChannelItem> messages;
        // The first message for an id creates that id's list in the map.
        if (mapMessages.containsKey(id)) {
            messages = mapMessages.get(id);
        } else {
            messages = new ArrayList<>();
            mapMessages.put(id, messages);
        }
        messages.add(message);
    }

    /**
     * An unknown id gets a new empty list stored under it. The caller therefore receives the same
     * live list that later messages for that id are appended to.
     */
    public static List<JCMessageChannelItem> getMessages(String userOrGroupId) {
        List<JCMessageChannelItem> messages;
        if (mapMessages.containsKey(userOrGroupId)) {
            messages = mapMessages.get(userOrGroupId);
        } else {
            messages = new ArrayList<>();
            mapMessages.put(userOrGroupId, messages);
        }
        return messages;
    }

    public static void removeMessages(String userOrGroupId) {
        mapMessages.remove(userOrGroupId);

        int i = 0;
        // i only advances when nothing is removed, because remove shifts later items left.
        // Removing "u1" from [u1, g1, u1] removes index 0, keeps g1 at index 0, then removes index
        // 1, leaving [g1].
        while (i < listMessages.size()) {
            JCMessageChannelItem message = listMessages.get(i);
            String id;
            if (message.getType() == 0) {
                id = message.getUserId();
            } else {
                id = message.getGroupId();
            }
            if (TextUtils.equals(id, userOrGroupId)) {
                listMessages.remove(i);
            } else {
                i++;
            }
        }
    }

    public static void clear() {
        mapMessages.clear();
        listMessages.clear();
    }

}
