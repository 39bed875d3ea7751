/*
 * Forwards player events into the bridge. Buffering percent, errors and media info go to matching
 * bridge methods. Messages are routed by name: entering or leaving the little window toggles a
 * flag, and every other message is passed on. Prepared, completion, size, seek, start and release
 * events are ignored.
 */
package com.uc.media;

final class PlayerEventListener implements MediaPlayerListener2 {
    final MediaControllerBridge bridge;

    public PlayerEventListener(MediaControllerBridge controller) {
        this.bridge = controller;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The int percent widens to long without loss.
        MediaControllerBridge.updateBuffering(this.bridge, (long) percent);
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        MediaControllerBridge.handleError(this.bridge, (long) what, (long) extra);
        // Every error is reported to the bridge, and true is returned for all of them.
        return true;
    }

    @Override
    public final void onMediaInfo(MediaPlayer mp, MediaSource media) {
        MediaControllerBridge.updateMediaSource(this.bridge, media);
    }

    @Override
    public final void onMessage(MediaPlayer mp, String message, int arg0, int arg1, Object data) {
        // The message is dereferenced, so it must be non-null.
        if (message.equals("onEnterLittleWin")) {
            MediaControllerBridge.setLittleWindow(this.bridge, true);
        } else if (message.equals("onExitLittleWin")) {
            MediaControllerBridge.setLittleWindow(this.bridge, false);
        } else {
            MediaControllerBridge.handleMessage(this.bridge, message, arg0, arg1, data);
        }
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public final void onStart(MediaPlayer mp) {
    }

    @Override
    public final void onRelease(MediaPlayer mp) {
    }
}
