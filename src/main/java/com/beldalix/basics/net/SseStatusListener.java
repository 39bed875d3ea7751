package com.beldalix.basics.net;

import com.beldalix.core.ibasics.ErrorResult;
import com.beldalix.core.ibasics.SSEStatus;
import com.beldalix.core.util.DebugLogger;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Sets the shared state to Connecting as soon as it is built, before any event arrives.
 */
public final class SseStatusListener implements SseListener {

    public final MutableStateFlow state;
    public final Function1 callback;

    public SseStatusListener(MutableStateFlow mutableStateFlow, Function1 function1) {
        this.state = mutableStateFlow;
        this.callback = function1;
        mutableStateFlow.setValue(SSEStatus.Connecting);
    }


    public final void onFailure(Throwable th, HttpResponseData httpResponseData) {
        DebugLogger.log("PublishModel", false, () -> "sse onFailure");
        MutableStateFlow mutableStateFlow = this.state;
        // A Canceled state is kept, so a failure after cancel is not reported as Error.
        if (mutableStateFlow.getValue() != SSEStatus.Canceled) {
            mutableStateFlow.setValue(SSEStatus.Error);
        }
        // The callback runs on every failure, even when the state stayed Canceled.
        this.callback.invoke(new ErrorResult(th));
    }
}
