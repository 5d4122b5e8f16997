/*
 * Stand-in for the voice-call cloud SDK's message item (com.juphoon.cloud), which no registry
 * serves: one message, type 0 to one user, otherwise to a group.
 */
package com.juphoon.cloud;

public class JCMessageChannelItem {
    private int type;
    private String userId;
    private String groupId;

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }
}
