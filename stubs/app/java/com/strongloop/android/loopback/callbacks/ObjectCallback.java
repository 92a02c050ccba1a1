/*
 * Stand-in for the LoopBack Android SDK's ObjectCallback: the answer to a call that returns one
 * model. Both methods run on the main thread.
 */
package com.strongloop.android.loopback.callbacks;

public interface ObjectCallback<T> {
    void onSuccess(T object);

    void onError(Throwable t);
}
