/*
 * Runs on the worker thread and turns each queued message into a reflective call on UCDataFlow,
 * using the methods WpkFactory resolves on first use. Messages 2 and 3 carry a LogInstance; 1 and
 * 4 call static methods with the stored config or the property arguments; 5, 6 and 10000 to 20000
 * pass the whole message on. Other codes are ignored.
 */
package com.uc.wpk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class WpkHandler extends Handler {
    public WpkHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        // Cheap after the first message, since the flag stops repeat lookups.
        WpkFactory.resolveMethods();

        Object[] params;
        try {
            switch (message.what) {
            case 2:
                try {
                    LogInstance instance = (LogInstance)message.obj;
                    instance.instance = WpkFactory.getCreateLogInstanceMethod().invoke(null, instance.config);
                    // The config is dropped once used; if creation throws, instance stays null and
                    // later commits are only logged.
                    instance.config = null;
                } catch (Exception e) {
                    DebugLog.logDebug("WPKDebugLog", "handleMessage: create instance error");
                }
                break;
            case 3:
                params = (Object[])message.obj;
                LogInstance instance = (LogInstance)params[0];
                Message msg = (Message)params[1];
                if (instance.instance != null) {
                    // There is no inner catch here, so a failing commit falls to the outer
                    // handler, which logs the stack trace.
                    WpkFactory.getOnReceiveMethod().invoke(instance.instance, msg);
                } else {
                    DebugLog.logDebug("WPKDebugLog", "handleMessage: commit log without instance error");
                }
                break;
            case 4:
                params = (Object[])message.obj;
                Object[] args = new Object[] { ((Integer)params[0]).intValue(), params[1], params[2] };
                try {
                    WpkFactory.getSetPropertyMethod().invoke(null, args);
                } catch (Exception e) {
                    DebugLog.logDebug("WPKDebugLog", "handleMessage: set property error");
                }
                break;
            case 1:
                try {
                    WpkFactory.getInitMethod().invoke(null, WpkFactory.config);
                } catch (Exception e) {
                    DebugLog.logDebug("WPKDebugLog", "handleMessage: init wpk error");
                }
                break;
            case 5:
            case 6:
                try {
                    WpkFactory.getHandleMessageMethod().invoke(null, new Object[] { message });
                } catch (Exception e) {
                    DebugLog.logDebug("WPKDebugLog", "handleMessage: upate config error");
                }
                break;
            default:
                // Codes in this inclusive range, for example 10000 or 20000, go to the same
                // method; 20001 is ignored.
                if (message.what >= 10000 && message.what <= 20000) {
                    try {
                        WpkFactory.getHandleMessageMethod().invoke(null, new Object[] { message });
                    } catch (Exception e) {
                        DebugLog.logDebug("WPKDebugLog", "handleMessage: close record log error");
                    }
                }
                break;
            }
        } catch (Exception e) {
            // Catches anything the cases let through, such as bad casts, so the worker thread
            // keeps running.
            DebugLog.logDebug("WPKDebugLog", "handleMessage: unknown error, stack is:\n" + Log.getStackTraceString(e));
        }
    }
}
