/*
 * Adapts an exported MediaPlayer to BasicMediaPlayer by turning each operation into a named
 * execute command, while the base class holds the state, surface, size and duration fields. The
 * constructor registers a PlayerListenerGlue, which reads and writes those fields through the
 * static accessors here and calls the base class event methods. setSurface pauses and restarts
 * across a surface swap when the state is 5. start sends its command only after startPlayback
 * agrees, and only when playback is audio-only or a surface is set.
 */
package com.uc.media.glue;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.uc.media.MediaSource;
import com.uc.media.impl.BasicMediaPlayer;
import com.uc.media.util.Logger;
import com.uc.webview.export.media.MediaPlayer;

import java.io.IOException;
import java.util.Map;

final class MediaPlayerGlue extends BasicMediaPlayer {
    private MediaPlayer player;

    public MediaPlayerGlue(MediaPlayer player, int playerType, boolean audioOnly) {
        super(playerType, audioOnly);
        // Dereferencing the player here makes a null player fail in the constructor, before the
        // listener is registered.
        player.toString();
        PlayerListenerGlue listener = new PlayerListenerGlue(this);
        // This replaces the type value that the superclass constructor received.
        this.type = 7;
        this.player = player;
        player.setListener(listener);
    }

    /**
     * These static accessors let PlayerListenerGlue reach the inherited fields. All of the
     * duration getters and setters touch the same duration field, and both resetDuration and
     * clearDuration store -1.
     */
    public static int getState(MediaPlayerGlue glue) {
        return glue.state;
    }

    public static int getDuration2(MediaPlayerGlue glue) {
        return glue.duration;
    }

    public static int getWidth(MediaPlayerGlue glue) {
        return glue.videoWidth;
    }

    public static int getHeight(MediaPlayerGlue glue) {
        return glue.videoHeight;
    }

    public static int getCachedDuration(MediaPlayerGlue glue) {
        return glue.duration;
    }

    public static int getPendingDuration(MediaPlayerGlue glue) {
        return glue.duration;
    }

    public static void resetDuration(MediaPlayerGlue glue) {
        glue.duration = -1;
    }

    public static void setStatePrepared(MediaPlayerGlue glue) {
        glue.state = 4;
    }

    public static void setPrepared(MediaPlayerGlue glue) {
        glue.prepared = true;
    }

    public static int getCurrentDuration(MediaPlayerGlue glue) {
        return glue.duration;
    }

    public static void clearDuration(MediaPlayerGlue glue) {
        glue.duration = -1;
    }

    /**
     * Each setter returns the value it stored.
     */
    public static int setWidth(MediaPlayerGlue glue, int i) {
        glue.videoWidth = i;
        return i;
    }

    public static int setHeight(MediaPlayerGlue glue, int i) {
        glue.videoHeight = i;
        return i;
    }

    public static int setDuration(MediaPlayerGlue glue, int i) {
        glue.duration = i;
        return i;
    }

    public static int setDurationValue(MediaPlayerGlue glue, int i) {
        glue.duration = i;
        return i;
    }

    @Override
    public final void setSurface(Surface surface) {
        Logger.debug("mediaperf", "MediaPlayerGlue::setSurface");
        // Audio-only players ignore surfaces, and a surface the base class reports as the same one
        // changes nothing.
        if (!this.audioOnly && !BasicMediaPlayer.isSameSurface(this.surface, surface)) {
            super.setSurface(surface);
            // Pause while the surface is swapped during playback, then resume on the new one
            if (this.surface != null && this.state == 5) {
                this.player.execute("pause", 0, 0, null);
                onPaused(this);
            }
            // The new surface is handed over between the pause and the restart. The start command
            // is sent again only when the new surface is non-null and the state is still 5.
            this.player.execute("setSurface", 0, 0, surface);
            this.surface = surface;
            if (surface != null && this.state == 5) {
                onPlaybackStarted(this);
                this.player.execute("start", 0, 0, null);
            }
        }
    }

    @Override
    public final void start() {
        // startPlayback in the base class decides whether starting is allowed, and a false return
        // sends nothing.
        if (!startPlayback()) {
            return;
        }
        // A video player without a surface sends no start here. setSurface sends it later if a
        // surface arrives while the state is 5.
        if (this.player != null && (this.audioOnly || this.surface != null)) {
            Logger.debug("mediaperf", "MediaPlayerGlue::Start");
            this.player.execute("start", 0, 0, null);
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder("").append(this.player).toString();
    }

    @Override
    public final void pause() {
        // The command is sent before the base class updates its own state.
        this.player.execute("pause", 0, 0, null);
        super.pause();
    }

    @Override
    public final int queryPosition() {
        // The position may come back as Integer or Long. A Long is narrowed with intValue, and
        // null or any other type gives 0.
        Object result = this.player.execute("getCurrentPosition", 0, 0, null);
        if (result instanceof Integer) {
            return ((Integer) result).intValue();
        }
        if (result instanceof Long) {
            return ((Long) result).intValue();
        }
        return 0;
    }

    @Override
    public final void release() {
        super.release();
        // The base class releases first, then the release command is sent to the wrapped player.
        this.player.execute("release", 0, 0, null);
    }

    @Override
    public final void prepareAsync() {
        // The base class runs its prepare step before the command is sent.
        super.prepareAsync();
        Logger.debug("mediaperf", "MediaPlayerGlue::prepareAsync");
        this.player.execute("prepareAsync", 0, 0, null);
    }

    @Override
    public final boolean isSeekable() {
        // A null or non-Boolean reply counts as true.
        Object result = this.player.execute("needSurface", 0, 0, null);
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        return true;
    }

    @Override
    public final void setVolume(float left, float right) {
        // Both channel volumes travel as a Float array in the data argument.
        this.player.execute("setVolume", 0, 0, new Float[]{Float.valueOf(left), Float.valueOf(right)});
    }

    @Override
    public final void seekTo(long msec) {
        Logger.debug("mediaperf", "MediaPlayerGlue::SeekTo " + msec);
        // The millisecond position is cast to int, so values beyond the int range wrap. For
        // example, 2147483648 becomes -2147483648.
        this.player.execute("seekTo", (int) msec, 0, null);
    }

    @Override
    public final void setDataSource(Context context, MediaSource source) throws IOException {
        Logger.info("MediaPlayerBasic", "MediaPlayerGlue setDataSource - " + source);
        Logger.debug("mediaperf", "setDataSource");
        // A URI source sends context, URI, headers (or null), page URL and title. Otherwise the
        // file descriptor is sent with its offset and length, and fileDescriptor must then be
        // non-null.
        Uri uri = source.mediaUri;
        if (uri != null) {
            Map headers = source.headers;
            if (headers != null) {
                this.player.execute("setDataSource", 0, 0, new Object[]{context, uri, headers, source.pageUrl, source.title});
            } else {
                this.player.execute("setDataSource", 0, 0, new Object[]{context, uri, null, source.pageUrl, source.title});
            }
        } else {
            this.player.execute("setDataSource", 0, 0, new Object[]{source.fileDescriptor.getFileDescriptor(), source.offset, source.length, source.pageUrl, source.title});
        }
        // The base class records the source only after the command has been sent.
        super.setDataSource(context, source);
    }

    @Override
    public final Object executeCommand(String cmd, Object data) {
        // Any command passes through with both int arguments set to 0.
        return this.player.execute(cmd, 0, 0, data);
    }
}
