/*
 * Provides the shared state machine and listener fan-out for media players, leaving queryPosition
 * and start() to subclasses. An integer state moves from 1 to 2 in setDataSource, to 3 in
 * prepareAsync, to 5 in startPlayback, to 6 in pause, to 7 in onCompletion, to -1 in onError2 and
 * to 0 in release, while state 4 is set by VideoReadyRunnable. Each MediaPlayerListener2 callback
 * this player receives is forwarded to every registered listener. onPrepared, onPlaybackStarted
 * and prepareAsync also send timing events through onEvent. Construction registers the player with
 * PlayerRegistry and destroy unregisters it.
 */
package com.uc.media.impl;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

import com.uc.media.MediaPlayer;
import com.uc.media.MediaPlayerListener2;
import com.uc.media.MediaSource;
import com.uc.media.StatisticsListener;
import com.uc.media.util.DisplayUtil;
import com.uc.media.util.Logger2;
import com.uc.media.util.ReflectUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public abstract class BasicMediaPlayer implements MediaPlayer, MediaPlayerListener2 {

    private static final String TAG = "MediaPlayerBasic";

    /**
     * Static, so one statistics listener is shared by every player instance; setStatsListener on
     * any player replaces it for all of them.
     */
    protected static StatisticsListener statsListener;

    protected int id;
    protected int type = 0;

    /**
     * Starts at 1; setDataSource accepts any state up to 1, so a player can be given a new source
     * again after release (0) or an error (-1).
     */
    protected int state = 1; // current state of the player

    protected Context context;   // context of this player
    protected MediaSource dataSource;   // data source of this player

    /**
     * Nothing in this class sets it; it decides whether getCurrentPosition asks the subclass and
     * which message startPlayback logs.
     */
    protected boolean prepared;
    /**
     * Set by startPlayback while in state 2 or 3 and consumed by onPrepared; setDataSource, pause
     * and onError2 clear it so a pending automatic start is dropped.
     */
    protected boolean startOnPrepared; // start play on prepared
    /**
     * Once true, setOptions returns immediately.
     */
    protected boolean optionsSent;
    protected Surface surface;

    /**
     * Uptime milliseconds taken in prepareAsync; preparedTime is taken in onPrepared, and their
     * difference is reported to listeners.
     */
    protected long prepareStartTime;
    protected long preparedTime;

    protected int duration = -1;   // duration of the media, -1 means unknown
    protected int currentPosition; // current playback position
    protected int videoWidth;  // width of the video track
    protected int videoHeight; // height of the video track

    protected boolean audioOnly;


    /**
     * A HashSet, so a listener added twice still gets each callback once and delivery order is
     * unspecified; adding or removing a listener from inside a callback makes the loop's iterator
     * throw ConcurrentModificationException.
     */
    protected HashSet<MediaPlayerListener2> listeners = new HashSet<>();   // all callbacks of this player

    public BasicMediaPlayer(int id, boolean audioOnly) {
        Logger2.verbose(TAG, "construct");

        Logger2.print("ucmedia", "Calibration, create player " + id);

        this.id = id;
        this.audioOnly = audioOnly;

        // Runs before any subclass constructor body, so the registry sees the object before it is
        // fully built; destroy is the matching unregister.
        PlayerRegistry.register(this);
    }

    @Override
    public final void addListener(MediaPlayerListener2 listener) {
        listeners.add(listener);
    }

    @Override
    public void release() {
        Logger2.log(android.util.Log.INFO, TAG, "release - state is " + DisplayUtil.stateName(state));

        // Only resets the state to 0; the player stays registered until destroy is called.
        state = 0;
    }

    @Override
    public final void destroy() {
        Logger2.log(android.util.Log.INFO, TAG, "destroy - state is " + DisplayUtil.stateName(state));
        Logger2.print("ucmedia", "Calibration, destroy player " + id);

        // Leaves state and listeners untouched; it only removes the player from the registry.
        PlayerRegistry.unregister(this);
    }


    /**
     * Queries the current playback position from the underlying player.
     */
    public abstract int queryPosition();


    @Override
    public final int getID() {
        return this.id;
    }

    @Override
    public final MediaSource getDataSource() {
        return this.dataSource;
    }

    @Override
    public final int getType() {
        return this.type;
    }


    @Override
    public final void onEvent(MediaPlayer mp, String message, int arg1, int arg2, Object data) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((MediaPlayerListener2) it.next()).onEvent(mp, message, arg1, arg2, data);
        }
        // After all listeners have seen the event, statistics uploads are also passed to the
        // static listener when one is set; data must then be a String[] with at least two entries,
        // otherwise the cast or index throws.
        if (message.equals("onUploadStatistics")) {
            StatisticsListener listener = statsListener;
            if (listener != null) {
                String[] statsData = (String[]) data;
                listener.onStatistics(statsData[0], statsData[1]);
            }
        }
    }

    @Override
    public final int getDuration() {
        return duration;
    }

    /**
     * Gets the current playback position.
     */
    @Override
    public final int getCurrentPosition() {
        // Before preparation the cached value is returned (0 until a query has been made); once
        // prepared, each call asks the subclass and caches the answer.
        if (this.prepared) {
            this.currentPosition = this.queryPosition();
        }
        return this.currentPosition;
    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((MediaPlayerListener2) it.next()).onVideoSizeChanged(mp, width, height);
        }
    }

    @Override
    public final void onDataSourceSet(MediaPlayer mp, MediaSource source) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((MediaPlayerListener2) it.next()).onDataSourceSet(mp, source);
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger2.debug("mediaperf", "prepare --> onPrepared used: " + (SystemClock.uptimeMillis() - this.prepareStartTime));
        this.preparedTime = SystemClock.uptimeMillis();
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            MediaPlayerListener2 listener = (MediaPlayerListener2) it.next();
            listener.onPrepared(mp);
            // Each listener gets onPrepared followed by the elapsed time in arg1; e.g.
            // prepareAsync at uptime 1000 and onPrepared at 1350 send 350.
            int timeOfPrepareToOnPrepared = (int) (this.preparedTime - this.prepareStartTime);
            listener.onEvent(this, "timeOfPrepareToOnPrepared", timeOfPrepareToOnPrepared, 0, null);
        }
        if (!this.startOnPrepared) {
            return;
        }
        // The flag is cleared before start() so the pending request is consumed exactly once.
        this.startOnPrepared = false;
        start();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Logger2.log(4, TAG, "onCompletion");

        // The state is set before listeners run so they observe 7.
        state = 7;

        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((MediaPlayerListener2) it.next()).onCompletion(mp);
        }

        // If a listener changed the state during its callback, for instance by starting again, the
        // pause is skipped; otherwise pause moves the state to 6 and fires onPaused.
        if (state == 7) {
            pause();
        }
    }

    @Override
    public final void onPlaybackStarted(MediaPlayer mp) {
        Logger2.debug("mediaperf", "prepared --> play: " + (SystemClock.uptimeMillis() - this.preparedTime));
        for (MediaPlayerListener2 listener : this.listeners) {
            listener.onPlaybackStarted(mp);
            // arg1 is uptime milliseconds since onPrepared; arg2 is wall-clock milliseconds
            // narrowed to int.
            listener.onEvent(this, "timeOfPreparedToPlay", (int) (SystemClock.uptimeMillis() - this.preparedTime), (int) System.currentTimeMillis(), null);
        }
    }

    @Override
    public boolean isSeekable() {
        return true;
    }


    @Override
    public String toString() {
        return "MediaPlayerBasic";
    }

    @Override
    public final boolean isPlaying() {
        // Only state 5 counts; paused (6) and completed (7) players report false.
        return (this.state == 5) ? true : false;
    }

    @Override
    public boolean onError2(MediaPlayer mp, int what, int extra) {
        Logger2.log(4, TAG , "onError - "
                + ErrorDescriptions.describe(what, extra));

        // -1 lets setDataSource run again, and clearing the flag stops a later onPrepared from
        // starting playback.
        state  = -1;
        startOnPrepared = false;

        for (MediaPlayerListener2 listener : this.listeners) {
            listener.onError2(mp, what, extra);
        }
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger2.debug(TAG, "onSeekComplete");

        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((MediaPlayerListener2) it.next()).onSeekComplete(mp);
        }
    }

    @Override
    public final void onPaused(MediaPlayer mp) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            ((MediaPlayerListener2) it.next()).onPaused(mp);
        }
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (MediaPlayerListener2 listener : this.listeners) {
            listener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void prepareAsync() {
        Logger2.log(4, TAG, "prepareAsync");

        // The start time is recorded before the state check, so a call that throws still
        // overwrites it.
        this.prepareStartTime = SystemClock.uptimeMillis();
        Logger2.debug("mediaperf", "prepareAsync");
        // Valid only in state 2; calling it twice makes the second call see 3 and throw
        // IllegalStateException.
        if (this.state != 2) {
            throw new IllegalStateException("current state is " + DisplayUtil.stateName(this.state));
        }
        this.state = 3;
        for (MediaPlayerListener2 listener : this.listeners) {
            // Each listener gets an onPreparing event with the uptime, narrowed to int, in arg1.
            listener.onEvent(this, "onPreparing", (int) SystemClock.uptimeMillis(), 0, null);
        }

    }

    @Override
    public final int getVideoWidth() {
        return this.videoWidth;
    }

    @Override
    public final int getVideoHeight() {
        return this.videoHeight;
    }

    @Override
    public void setSurface(Surface surface) {
        // Only logs; the surface field checked by startPlayback is not assigned here.
        Logger2.log(android.util.Log.INFO, TAG, "setSurface - " + surface);
    }

    @Override
    public void setDataSource(Context context, MediaSource source)
            throws IOException
    {
        // Any state above 1 is rejected; e.g. after prepareAsync (3) this throws.
        if (this.state > 1) {
            throw new IllegalStateException("current state is "
                    + DisplayUtil.stateName(this.state));
        }
        this.state = 2;
        this.context = context;
        this.dataSource = source;
        // Drops any automatic start requested for a previous source before listeners hear of the
        // new one.
        this.startOnPrepared = false;

        this.onDataSourceSet(this, source);
    }

    @Override
    public final void removeListener(MediaPlayerListener2 listener) {
        this.listeners.remove(listener);
    }

    /**
     * Set player-level options. Only the first call has an effect.
     * @param options
     */
    @Override
    public final void setOptions(HashMap options) {
        if (this.optionsSent) {
            return;
        }
        // Set before the loop, so even if an entry throws (a non-String key or value gives
        // ClassCastException), later calls still do nothing.
        this.optionsSent = true;
        String optionString = "";
        Iterator it = options.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (key.equals("rw.instance.set_src_set_time_ms")) {
            }
            // The joined string is used only for the log line; e.g. entries a=1 and b=2 give "a:1;
            // b:2; " in map iteration order.
            optionString = optionString + key + ":" + value + "; ";
            invokeOption("setOption", new String[] { key, value });
        }
        Logger2.print("ucmedia", "Calibration, send " + optionString);
    }

    /**
     * Set an instance-level option for this player.
     * @param name
     * @param value
     */
    @Override
    public final void setOption(String name, String value) {
        // Not guarded by optionsSent, so it can be called any number of times.
        invokeOption("setOption", new String[] { name, value });
    }

    /**
     * Get option's value which set by {@link #setOption}
     * @param name
     * @return value
     */
    @Override
    public final String getOption(String name, String defaultValue) {
        // Any result that is not a String, including null, yields an empty string instead of
        // defaultValue.
        Object result = invokeOption("getOption", new String[] { name, defaultValue });
        if (result instanceof String) {
            return (String) result;
        } else {
            return "";
        }
    }

    /**
     * Set the statistics listener
     * @param listener
     */
    @Override
    public final void setStatsListener(StatisticsListener listener) {
        statsListener = listener;
    }

    public static boolean isSameSurface(Surface sf1, Surface sf2) {
        if (sf1 == null && sf2 == null) {
            return true;
        }
        if (sf1 == null || sf2 == null) {
            return false;
        }
        if (sf1 == sf2) {
            return true;
        }

        // Distinct Surface objects count as the same when their reflected mName fields are equal
        // and non-null; a null first name gives false.
        String sName1 = (String) ReflectUtil.getFieldValue(String.class, sf1, "mName");
        String sName2 = (String) ReflectUtil.getFieldValue(String.class, sf2, "mName");
        if (sName1 != null && sName1.equals(sName2)) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean startPlayback() {
        int state = this.state;
        // From state 2 the player is prepared first (state becomes 3) and start is deferred to
        // onPrepared; false means playback has not begun.
        if (state == 2) {
            Logger2.debug("MediaPlayerBasic", "start - prepareAsync first");
            this.startOnPrepared = true;
            prepareAsync();
            return false;
        } else if (state == 3) {
            Logger2.debug("MediaPlayerBasic", "start - wait prepared");
            this.startOnPrepared = true;
            return false;
        } else if (state < 4 || state == 5) {
            Logger2.debug("MediaPlayerBasic", "start ignore - current state is " + DisplayUtil.stateName(this.state));
            return false;
        } else {
            // States 4, 6, 7 and above: these branches only choose a log message, and the state
            // becomes 5 with onPlaybackStarted fired even when unprepared or without a surface.
            if (!this.prepared) {
                Logger2.debug("MediaPlayerBasic", "start pending - wait prepared");
            } else if (!this.audioOnly && this.surface == null) {
                Logger2.debug("MediaPlayerBasic", "start pending - surface not ready");
            } else {
                Logger2.debug("MediaPlayerBasic", "start");
            }
            this.state = 5;
            Logger2.log(4, TAG, "MediaPlayerBasic start, mState: " + this.state);
            onPlaybackStarted(this);
            return true;
        }
    }

    @Override
    public void pause() {
        Logger2.debug(TAG, "pause");
        // Below state 4 only a pending automatic start is cancelled and the state is unchanged;
        // from 4 upward the state becomes 6 and onPaused fires.
        if (this.state < 4) {
            this.startOnPrepared = false;
        }
        else {
            this.state = 6;
            this.startOnPrepared = false;
            onPaused(this);
        }
    }
}
