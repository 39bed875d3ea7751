/*
 * Releases a platform MediaPlayer away from the calling thread. release2 pauses the player, clears
 * its listeners, and starts a shared HandlerThread if none exists. It then posts the player in
 * message 1, arranges a quit message 2 for 120 seconds after the latest call, and waits on the
 * class monitor for up to two seconds. On the handler thread, doRelease clears the surface, wakes
 * the waiting caller, and then calls release. Message 2 quits the thread. If the thread cannot be
 * created, the player is released synchronously on the caller's thread.
 */
package com.uc.media.impl;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 视频播放器异步释放的处理器。
 * 
 */
final class AsyncReleaseHandler extends Handler {

    /**
     * Created by the first release2 and set back to null when the quit message runs. It is read
     * and written only under the class monitor.
     */
    private static AsyncReleaseHandler releaseHandler = null;

    /** 构造函数 */
    private AsyncReleaseHandler(Looper looper) {
        super(looper);
    }

    /** 异步释放视频播放器 */
    public static void release2(MediaPlayer player) {
        if (player == null) {
            return;
        }

        // isPlaying and pause can throw in some player states. Such failures are ignored so the
        // release still goes ahead.
        try {
            if (player.isPlaying()) {
                player.pause();
            }
        }
        catch (Throwable t) {
        }

        // Listeners are cleared first so no callback reaches the owner while the player waits in
        // the queue.
        try {
            player.setOnPreparedListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnSeekCompleteListener(null);
            player.setOnBufferingUpdateListener(null);
            player.setOnInfoListener(null);
        }
        catch (Throwable t) {
        }

        // Holding the class lock here means that concurrent callers can create only one
        // HandlerThread between them.
        synchronized (AsyncReleaseHandler.class) {
        if (releaseHandler == null) {
            HandlerThread thread = null;
            try {
                thread = new HandlerThread("ucmedia.SystemMediaPlayer.AsyncRelease");
                thread.start();
                releaseHandler = new AsyncReleaseHandler(thread.getLooper());
            }
            catch (Throwable t) {
                com.uc.media.util.Logger2.logError("create HandlerThread for async release MediaPlayer exception", t);
            }
        }
        if (releaseHandler != null) {
            synchronized (AsyncReleaseHandler.class) {
                // The player is queued for release, and any pending quit message is replaced. The
                // thread therefore stays alive until 120 seconds after the most recent release.
                releaseHandler.obtainMessage(1, player).sendToTarget();
                releaseHandler.removeMessages(2);
                Message msg = releaseHandler.obtainMessage(2);
                releaseHandler.sendMessageDelayed(msg, 120 * 1000);
                try {
                    // wait gives up the class monitor, which lets doRelease enter its synchronized
                    // block and call notify. The caller resumes on that notify or after 2000 ms,
                    // whichever comes first.
                    AsyncReleaseHandler.class.wait(2000); // 等待两秒
                }
                catch (Throwable t) {
                    com.uc.media.util.Logger2.logError("async release MediaPlayer exception", t);
                }
            }
        }
        else {
            // Without a handler thread the release runs inline. async is false, so doRelease does
            // not notify anyone.
            doRelease(player, false);
        }
        }
    }

    /** 处理消息 */
    @Override
    public void handleMessage(Message msg) {
        // Message 1 releases the MediaPlayer carried in obj. Message 2 shuts down the idle thread.
        switch (msg.what) {
        case 1:
            if (msg.obj instanceof MediaPlayer) {
                MediaPlayer player = (MediaPlayer) msg.obj;
                doRelease(player, true);
            }
            break;
        case 2:
            com.uc.media.util.Logger2.debug("ucmedia.SystemMediaPlayer.AsyncRelease", "Exit AsyncRelease handler");
            synchronized (AsyncReleaseHandler.class) {
            Handler handler = releaseHandler;
            // A quit message re-armed by a later release2 takes over instead.
            if (handler != null && !handler.hasMessages(2)) {
                // The static field is cleared before quitting, so the next release2 builds a new
                // thread instead of posting to a looper that has stopped.
                Looper looper = handler.getLooper();
                releaseHandler = null;
                if (looper != null) {
                    looper.quit();
                }
            }
            }
            break;
        }
    }

    /** 释放视频播放器 */
    private static void doRelease(MediaPlayer player, boolean async) {
        com.uc.media.util.Logger2.debug("ucmedia.SystemMediaPlayer.AsyncRelease", "release(" + player + ") "
                + (async ? "async" : "sync") + " ...");
        try {
            // The surface is detached first, so the caller is woken only after the player has let
            // go of it.
            player.setSurface(null);
        }
        catch (Throwable t) {
            com.uc.media.util.Logger2.logError(player + " setSurface exception", t);
        }
        // notify comes before release(), so the caller blocked in release2 does not also wait for
        // release() itself to finish.
        if (async) {
            synchronized (AsyncReleaseHandler.class) {
                AsyncReleaseHandler.class.notify();
            }
        }
        try {
            player.release();
        }
        catch (Throwable t) {
            com.uc.media.util.Logger2.logError(player + " release exception", t);
        }
        com.uc.media.util.Logger2.debug("ucmedia.SystemMediaPlayer.AsyncRelease", "release(" + player + ") done");
    }
}
