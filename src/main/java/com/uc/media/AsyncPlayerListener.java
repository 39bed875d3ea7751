/*
 * Receives callbacks from the wrapped MediaPlayer, stores the reported width, height, duration,
 * position, buffering percent and ready flag on the AsyncMediaPlayer through its static accessors,
 * then posts a numbered message to its control handler. The codes are 16 prepared, 17 timed text,
 * 18 stopped, 19 started, 20 buffering, 21 completion, 22 error, 23 paused, 24 size change and 25
 * custom event. State is written before each post, so the handler reads current values.
 */
package com.uc.media;

final class AsyncPlayerListener implements MediaPlayerListener2 {

    final AsyncMediaPlayer asyncPlayer;

    private AsyncPlayerListener(AsyncMediaPlayer player) {
        this.asyncPlayer = player;
    }

    /**
     * The int argument is ignored; this only delegates to the private constructor.
     */
    public AsyncPlayerListener(AsyncMediaPlayer player, int unused) {
        this(player);
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // Without a player nothing is stored and no prepared message is posted.
        if (AsyncMediaPlayer.getPlayer(asyncPlayer) == null) {
            return;
        }
        AsyncMediaPlayer.setReady(asyncPlayer, true);
        AsyncMediaPlayer.setVideoWidth(asyncPlayer, player.getVideoWidth());
        AsyncMediaPlayer.setVideoHeight(asyncPlayer, player.getVideoHeight());
        AsyncMediaPlayer.setDuration(asyncPlayer, player.getDuration());
        AsyncMediaPlayer.getControlHandler(asyncPlayer).sendEmptyMessage(16);
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Position is pinned to the end only for a positive duration; a duration of 0 leaves it as
        // it was.
        if (AsyncMediaPlayer.readDuration(asyncPlayer) > 0) {
            AsyncMediaPlayer.setPosition(asyncPlayer,
                    AsyncMediaPlayer.readDuration(asyncPlayer));
        }
        AsyncMediaPlayer.getControlHandler(asyncPlayer).sendEmptyMessage(21);
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        AsyncMediaPlayer.setVideoWidth(asyncPlayer, width);
        AsyncMediaPlayer.setVideoHeight(asyncPlayer, height);
        AsyncMediaPlayer.getControlHandler(asyncPlayer).sendEmptyMessage(24);
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        AsyncMediaPlayer.setReady(asyncPlayer, false);
        AsyncMediaPlayer.reset(asyncPlayer);
        // The error codes travel as arg1 and arg2 of message 22, after the player is marked not
        // ready and reset.
        AsyncMediaPlayer.getControlHandler(asyncPlayer).obtainMessage(22, what, extra).sendToTarget();
        return true;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer player, int percent) {
        // Posts only on change: updates of 40, 40, 55 produce two messages.
        if (AsyncMediaPlayer.getBufferingPercent(asyncPlayer) != percent) {
            AsyncMediaPlayer.setBufferingPercent(asyncPlayer, percent);
            AsyncMediaPlayer.getControlHandler(asyncPlayer).sendEmptyMessage(20);
        }
    }

    @Override
    public final void onStarted(MediaPlayer player) {
        AsyncMediaPlayer.getControlHandler(asyncPlayer).sendEmptyMessage(19);
    }

    @Override
    public final void onPaused(MediaPlayer player) {
        AsyncMediaPlayer.getControlHandler(asyncPlayer).sendEmptyMessage(23);
    }

    @Override
    public final void onStopped(MediaPlayer player) {
        AsyncMediaPlayer.getControlHandler(asyncPlayer).sendEmptyMessage(18);
    }

    @Override
    public final void onTimedText(MediaPlayer player, MediaSource subtitle) {
        AsyncMediaPlayer.getControlHandler(asyncPlayer).obtainMessage(17, subtitle).sendToTarget();
    }

    @Override
    public final void onCustomEvent(MediaPlayer player, String type, int what, int extra, Object obj) {
        AsyncMediaPlayer.getControlHandler(asyncPlayer).obtainMessage(25, new Object[]{
                type, what, extra, obj
        }).sendToTarget();
    }

}
