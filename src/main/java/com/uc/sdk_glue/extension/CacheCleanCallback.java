/*
 * ValueCallback that ignores the delivered value and reports statistic 2 with flag true through
 * BridgeResult.notifyStatistic.
 */
package com.uc.sdk_glue.extension;

import android.webkit.ValueCallback;

final class CacheCleanCallback implements ValueCallback {
    public CacheCleanCallback() {
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        BridgeResult.notifyStatistic(2, true);
    }
}
