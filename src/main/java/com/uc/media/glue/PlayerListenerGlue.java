/*
 * Translates named messages from the exported player into MediaPlayerGlue callbacks. Completion,
 * error, seek, buffering and size messages map to matching handlers, and size is also stored on
 * the glue. The first onPrepared sets state 4, sets the prepared flag and stores the duration.
 * Later repeats only report a changed duration as onDurationChanged. Any other name passes through
 * as a generic event.
 */
package com.uc.media.glue;

import com.uc.media.util.Logger;
import com.uc.webview.export.media.MediaPlayerListener;

final class PlayerListenerGlue implements MediaPlayerListener {
    final MediaPlayerGlue player;

    public PlayerListenerGlue(MediaPlayerGlue playerGlue) {
        this.player = playerGlue;
    }

    @Override
    public final void onMessage(String message, int arg0, int arg1, Object data) {
        // A switch on a null string throws NullPointerException, so message must be non-null.
        switch (message) {
            case "onCompletion":
                this.player.onCompletion(this.player);
                return;
            case "onError":
                this.player.onError2(this.player, arg0, arg1);
                return;
            case "onVideoSizeChanged":
                // The size is stored before the callback, so handlers read the new width and
                // height.
                MediaPlayerGlue.setWidth(this.player, arg0);
                MediaPlayerGlue.setHeight(this.player, arg1);
                this.player.onVideoSizeChanged(this.player, arg0, arg1);
                return;
            case "onSeekComplete":
                this.player.onSeekComplete(this.player);
                return;
            case "onBufferingUpdate":
                this.player.onBufferingUpdate(this.player, arg0);
                return;
            case "onPrepared":
                Logger.debug("mediaperf", "MediaPlayerGlue::onPrepared");
                // Already prepared: only a changed duration is reported
                if (MediaPlayerGlue.getState(this.player) >= 4) {
                    Logger.log(4, "MediaPlayerBasic", "onMessage -- repeat onPrepared");
                    // A repeat carrying the same duration is dropped.
                    if (MediaPlayerGlue.getDuration2(this.player) == arg0) {
                        return;
                    }
                    MediaPlayerGlue.setDuration(this.player, arg0);
                    // A non-positive duration is stored as -1. For example, a repeat with arg0 0
                    // stores -1 but still reports onDurationChanged with arg0 0.
                    if (MediaPlayerGlue.getPendingDuration(this.player) <= 0) {
                        MediaPlayerGlue.resetDuration(this.player);
                    }
                    this.player.onEvent(this.player, "onDurationChanged", arg0, arg1, data);
                    return;
                }
                // For example, a first onPrepared with arg0 120000 sets state 4, marks the player
                // prepared and stores a duration of 120000, while arg0 0 leaves the duration at
                // -1.
                MediaPlayerGlue.setStatePrepared(this.player);
                MediaPlayerGlue.setPrepared(this.player);
                MediaPlayerGlue.setDurationValue(this.player, arg0);
                if (MediaPlayerGlue.getCurrentDuration(this.player) <= 0) {
                    MediaPlayerGlue.clearDuration(this.player);
                }
                // The log shows the normalized duration, which is -1 when none is known.
                Logger.log(4, "MediaPlayerBasic", new StringBuilder("onPrepared - width/height/duration = ").append(MediaPlayerGlue.getWidth(this.player)).append("/").append(MediaPlayerGlue.getHeight(this.player)).append("/").append(MediaPlayerGlue.getCachedDuration(this.player)).toString());
                // The prepared callback fires only after the state, flag and duration are set.
                this.player.onPrepared(this.player);
                return;
            default:
                this.player.onEvent(this.player, message, arg0, arg1, data);
                return;
        }
    }
}
