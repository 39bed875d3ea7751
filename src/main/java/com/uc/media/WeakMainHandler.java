/*
 * Delivers player events to AsyncMediaPlayer.handleEvent on the main thread's looper. It holds the
 * player weakly, so pending messages neither keep it alive nor reach it once it has been
 * collected.
 */
package com.uc.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakMainHandler extends Handler {

    private WeakReference<AsyncMediaPlayer> ref;

    public WeakMainHandler(AsyncMediaPlayer player) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(player);
    }

    @Override
    public final void handleMessage(Message msg) {
        AsyncMediaPlayer player = ref.get();
        if (player != null) {
            AsyncMediaPlayer.handleEvent(player, msg);
        }
    }

}
