/*
 * Handle returned to callers; each value it receives is posted as message 3 to the worker, where
 * it is queued behind the message that fills instance.
 */
package com.uc.wpk;

import android.os.Message;
import android.webkit.ValueCallback;

import java.util.Map;

public final class LogInstance implements ValueCallback<Message> {
    public Map    config;

    public Object instance;

    @Override
    public final void onReceiveValue(Message message) {
        Message.obtain(WpkFactory.handler, 3, new Object[] { this, message }).sendToTarget();
    }
}
