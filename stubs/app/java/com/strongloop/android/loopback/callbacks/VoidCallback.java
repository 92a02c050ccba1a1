/*
 * Stand-in for the LoopBack Android SDK's VoidCallback: the answer to a call that returns nothing.
 * Both methods run on the main thread.
 */
package com.strongloop.android.loopback.callbacks;

public interface VoidCallback {
    void onSuccess();

    void onError(Throwable t);
}
