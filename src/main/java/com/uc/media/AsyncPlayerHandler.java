/*
 * Runs player commands on the looper of AsyncMediaPlayer's shared handler thread, passing each
 * message to AsyncMediaPlayer.handleCommand. Commands numbered 30 or more run while holding the
 * AsyncMediaPlayer class monitor, and one thread waiting on that monitor is woken afterwards.
 */
package com.uc.media;

import android.os.Handler;
import android.os.Message;

import com.uc.media.util.Logger2;

import java.lang.ref.WeakReference;

final class AsyncPlayerHandler extends Handler {

    /**
     * Weak, so queued messages do not keep a discarded player reachable.
     */
    private WeakReference<AsyncMediaPlayer> ref;

    public AsyncPlayerHandler(AsyncMediaPlayer player) {
        super(AsyncMediaPlayer.getHandlerThread().getLooper());
        ref = new WeakReference<>(player);
    }

    @Override
    public final void handleMessage(Message msg) {
        AsyncMediaPlayer player = ref.get();
        // The player has already been collected, so the message is dropped.
        if (player == null) {
            return;
        }

        // 30及以上的命令在类锁内处理，处理完后唤醒等待的线程
        if (msg.what >= 30) {
            synchronized (AsyncMediaPlayer.class) {
                try {
                    AsyncMediaPlayer.handleCommand(player, msg);
                } catch (Throwable th) {
                    Logger2.logTaggedException("ucmedia",
                            "[AsyncMediaPlayer] handle message " + msg.what + " exception ", th);
                }
                // Runs even after a caught exception, so a failing command still wakes a waiter.
                AsyncMediaPlayer.class.notify();
            }
        } else {
            try {
                AsyncMediaPlayer.handleCommand(player, msg);
            } catch (Throwable th) {
                Logger2.logTaggedException("ucmedia",
                        "[AsyncMediaPlayer] handle message " + msg.what + " exception ", th);
            }
        }
    }
}
