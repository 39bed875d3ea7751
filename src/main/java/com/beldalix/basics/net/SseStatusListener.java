/*
 * Tracks one SSE stream's status in a shared MutableStateFlow and reports failures to a callback
 * as ErrorResult values.
 */
package com.beldalix.basics.net;

import com.beldalix.core.ibasics.ErrorResult;
import com.beldalix.core.ibasics.SSEStatus;
import com.beldalix.core.util.DebugLogger;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SseStatusListener implements SseListener {

    public final MutableStateFlow state;
    public final Function1 callback;

    public SseStatusListener(MutableStateFlow state, Function1 callback) {
        this.state = state;
        this.callback = callback;
        // Constructing the listener resets the shared flow to Connecting, overwriting any earlier
        // status.
        state.setValue(SSEStatus.Connecting);
    }


    public final void onFailure(Throwable th, HttpResponseData httpResponseData) {
        DebugLogger.log("PublishModel", false, () -> "sse onFailure");
        // A Canceled status survives a later failure, so a cancel is not turned into Error; the
        // callback still runs either way.
        if (this.state.getValue() != SSEStatus.Canceled) {
            this.state.setValue(SSEStatus.Error);
        }
        this.callback.invoke(new ErrorResult(th));
    }
}
