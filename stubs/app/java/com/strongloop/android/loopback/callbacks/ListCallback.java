/*
 * Stand-in for the LoopBack Android SDK's ListCallback: the answer to a call that returns a list
 * of models. Both methods run on the main thread.
 */
package com.strongloop.android.loopback.callbacks;

import java.util.List;

public interface ListCallback<T> {
    void onSuccess(List<T> objects);

    void onError(Throwable t);
}
