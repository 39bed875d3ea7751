/*
 * Supplies a single Handler, created on the first getHandler call with the calling thread's Looper
 * and returned on every later call whatever event and group are passed.
 */
package com.uc.proc;

import android.os.Handler;
import android.os.Looper;

final class MainHandlerProvider implements SettingsProvider {
    private Handler handler;
    @Override
    public final Handler getHandler(int event, int group) {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public MainHandlerProvider() {}
}
