/*
 * Stand-in for the voice-call cloud SDK's client callback (com.juphoon.cloud), which no registry
 * serves. Called on the main thread.
 */
package com.juphoon.cloud;

public interface JCClientCallback {

    void onLogin(boolean result, int reason);

    void onLogout(int reason);

    void onClientStateChange(int state, int oldState);
}
