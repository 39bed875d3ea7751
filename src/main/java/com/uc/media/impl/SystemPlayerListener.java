/*
 * Relays callbacks from an android.media.MediaPlayer to a SystemMediaPlayerImpl held through a
 * WeakReference, so the listener registered with the platform player does not keep the wrapper
 * alive. After releaseRef clears the reference, or the wrapper is collected, callbacks are
 * dropped; onError then reports the error as handled and onPrepared only logs.
 */
package com.uc.media.impl;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;

final class SystemPlayerListener implements MediaPlayer.OnPreparedListener, android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnBufferingUpdateListener, android.media.MediaPlayer.OnSeekCompleteListener, android.media.MediaPlayer.OnVideoSizeChangedListener, android.media.MediaPlayer.OnErrorListener {
    /**
     * Shared across instances; gives each listener a distinct log tag in creation order, starting
     * at 1.
     */
    private static int instanceCounter = 1;
    private final String tag;
    private WeakReference playerRef;

    public SystemPlayerListener(SystemMediaPlayerImpl player) {
        // Throws NullPointerException for a null player.
        player.getClass();
        this.tag = "MediaPlayerSystemImpl@" + instanceCounter++;
        this.playerRef = new WeakReference(player);
    }

    public final void releaseRef() {
        // After this call, every callback finds no player.
        this.playerRef.clear();
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        // Logs when this listener is garbage-collected.
        com.uc.media.util.Logger2.debug(this.tag, "finalize");
    }

    @Override
    public final void onBufferingUpdate(android.media.MediaPlayer mediaPlayer, int percent) {
        SystemMediaPlayerImpl player = (SystemMediaPlayerImpl)this.playerRef.get();
        if(player != null) {
           player.onBufferingUpdate(player, percent);
        }

    }

    @Override
    public final void onCompletion(android.media.MediaPlayer mediaPlayer) {
        SystemMediaPlayerImpl player = (SystemMediaPlayerImpl)this.playerRef.get();
        if(player != null) {
           player.onCompletion((com.uc.media.MediaPlayer)player);
        }

    }

    @Override
    public final boolean onError(android.media.MediaPlayer mediaPlayer, int what, int extra) {
        SystemMediaPlayerImpl player = (SystemMediaPlayerImpl)this.playerRef.get();
        if(player == null) {
           com.uc.media.util.Logger2.debug(this.tag, "ignore onError message(I have released) - " + ErrorDescriptions.describe(what, extra));
           // Returning true marks the error as handled, so the platform does not go on to call the
           // completion listener for it.
           return true;
        } else {
           return player.onError2(player, what, extra);
        }
    }

    @Override
    public final void onPrepared(android.media.MediaPlayer mediaPlayer) {
        SystemMediaPlayerImpl player = (SystemMediaPlayerImpl)this.playerRef.get();
        if(player == null) {
           com.uc.media.util.Logger2.debug(this.tag, "ignore onPrepared message, I had released!");
        } else {
           player.onPrepared((com.uc.media.MediaPlayer)player);
        }
    }

    @Override
    public final void onSeekComplete(android.media.MediaPlayer mediaPlayer) {
        SystemMediaPlayerImpl player = (SystemMediaPlayerImpl)this.playerRef.get();
        if(player != null) {
           player.onSeekComplete(player);
        }

    }

    @Override
    public final void onVideoSizeChanged(android.media.MediaPlayer mediaPlayer, int width, int height) {
        SystemMediaPlayerImpl player = (SystemMediaPlayerImpl)this.playerRef.get();
        if(player != null) {
           // Passes the sizes read again from the platform player rather than the callback
           // arguments.
           player.onVideoSizeChanged(player, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }

    }
}
