/*
 * Stand-in for the voice-call cloud SDK's call callback (com.juphoon.cloud), which no registry
 * serves. Called on the main thread.
 */
package com.juphoon.cloud;

public interface JCCallCallback {

    void onCallItemAdd(JCCallItem item);

    void onCallItemRemove(JCCallItem item, int reason, String description);

    void onCallItemUpdate(JCCallItem item);
}
