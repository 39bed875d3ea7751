/*
 * Wraps a concrete MediaPlayer so that every control call from the caller only updates local
 * fields and posts a numbered message to eventHandler; handleCommand then creates and drives the
 * real player for those messages. The call order is enforced through state: setDataSource moves it
 * from 1 to 2, prepareAsync from 2 to 3, and the prepared event from 3 to 4, while an error sets
 * -1. Requests made too early are only recorded: start without a surface or before preparation,
 * surface changes and seeks. The prepared event later replays them in order. Player events come
 * back through handleEvent, which updates flags and fans out to every registered listener. While
 * playback runs, message 9 polls the position every 100 ms.
 */
package com.uc.media;

import android.content.Context;
import android.os.Message;
import android.view.Surface;

import com.uc.media.impl.PlayerStates;
import com.uc.media.impl.SystemMediaPlayerImpl;
import com.uc.media.util.Logger2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.chromium.base.JavaHandlerThread;
import org.chromium.media.MediaPlayerBridge;

public final class AsyncMediaPlayer implements MediaPlayer {

    /**
     * Used only as the initial player type, which is replaced once message 1 creates the real
     * player.
     */
    public static final int ZERO = 0;

    /**
     * One handler thread shared by all instances, created and started once when the class loads.
     */
    private static JavaHandlerThread handlerThread;

    /**
     * Static, so the latest setStatisticsListener call on any instance applies to every instance,
     * including players created later by message 1.
     */
    private static StatisticsListener statsListener;
    
    private Context context;

    private PlayerConfig options;
    private MediaSource dataSource;

    private Settings settings;
    private PlayerBridge bridge;

    private AsyncMediaPlayerListener playerListener;

    /**
     * Commands for the wrapped player go through this handler; its message codes match the cases
     * in handleCommand.
     */
    private AsyncPlayerHandler eventHandler = null;
    /**
     * Receives message 15 after the player is created, whose handling in handleEvent informs the
     * bridge.
     */
    private WeakMainHandler controlHandler = null;

    private int type = ZERO;

    /**
     * -1 is the "never set" value: message 1 skips setVolume on a new player while both channels
     * are still -1.
     */
    private float leftVolume;
    private float rightVolume;

    /**
     * Records what the caller asked for, not what the real player is doing; start and pause flip
     * it even before preparation.
     */
    private boolean playing;
    /**
     * Becomes true only when the prepared event is handled in state 3; until then most commands
     * are deferred instead of posted.
     */
    private boolean prepared;
    /**
     * While true, each message 9 reschedules itself 100 ms later.
     */
    private boolean progressPolling;

    private long currentPosition;
    private int duration;

    private int videoWidth;
    private int videoHeight;
    private int bufferingPercent;

    private double playbackRate;

    private Surface surface;

    /**
     * Written from outside through setReady; start, pause, seek and position polling are skipped
     * while it is false.
     */
    private boolean ready;

    private int state;

    /**
     * Created by message 1 and set to null by message 30, so handlers that may run before creation
     * or after release check it for null.
     */
    private MediaPlayer player;

    /**
     * Raw set, so adding the same listener twice keeps a single entry, and notification order is
     * not defined.
     */
    protected HashSet listeners;

    static {
        AsyncMediaPlayer.handlerThread = new JavaHandlerThread("u4_mediaplayer_thread", 0);
        AsyncMediaPlayer.handlerThread.b();
    }

    public AsyncMediaPlayer(Context context, PlayerConfig option, Settings settings, PlayerBridge bridge) {
        this.playing = false;
        this.prepared = false;
        this.duration = -1;
        this.leftVolume = -1F;
        this.rightVolume = -1F;
        this.playbackRate = -1D;
        this.state = 1;
        this.listeners = new HashSet();

        Logger2.log("ucmedia", "[AsyncMediaPlayer] Create AsyncMediaPlayer, id: " + option.id);

        this.context = context;
        this.options = option;
        this.settings = settings;
        this.bridge = bridge;

        this.eventHandler = new AsyncPlayerHandler(this);
        this.controlHandler = new WeakMainHandler(this);
    }

    /**
     * Static accessors let other code that holds an instance read or write its private fields;
     * each setter returns the value it wrote.
     */
    public static int setBufferingPercent(AsyncMediaPlayer instance, int bufferingPercent) {
        instance.bufferingPercent = bufferingPercent;
        return bufferingPercent;
    }

    public static int getBufferingPercent(AsyncMediaPlayer instance) {
        return instance.bufferingPercent;
    }

    public static int durationOf(AsyncMediaPlayer instance) {
        return instance.duration;
    }

    public static MediaPlayer getPlayer(AsyncMediaPlayer instance) {
        return instance.player;
    }

    public static JavaHandlerThread getHandlerThread() {
        return handlerThread;
    }

    public static long setCurrentPosition(AsyncMediaPlayer instance, long currentPosition) {
        instance.currentPosition = currentPosition;
        return currentPosition;
    }

    public static int setDuration(AsyncMediaPlayer instance, int duration) {
        instance.duration = duration;
        return duration;
    }

    public static int setVideoWidth(AsyncMediaPlayer instance, int videoWidth) {
        instance.videoWidth = videoWidth;
        return videoWidth;
    }

    public static int setVideoHeight(AsyncMediaPlayer instance, int videoHeight) {
        instance.videoHeight = videoHeight;
        return videoHeight;
    }

    public static WeakMainHandler getControlHandler(AsyncMediaPlayer instance) {
        return instance.controlHandler;
    }

    /**
     * Applies the same local reset as the end of release without posting anything; removing
     * message 9 cancels any scheduled position poll.
     */
    public static void resetState(AsyncMediaPlayer instance) {
        instance.state = 1;
        instance.progressPolling = false;
        instance.prepared = false;
        instance.playing = false;

        if (instance.eventHandler != null) {
            instance.eventHandler.removeMessages(9);
        }
    }

    public static boolean setReady(AsyncMediaPlayer instance, boolean ready) {
        instance.ready = ready;
        return ready;
    }

    @Override
    public final boolean canSeek() {
        return true;
    }

    @Override
    public final void destroy() {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] destroy, id: " + this.options.id);
    }

    @Override
    public final int getVideoWidth() {
        return this.videoWidth;
    }

    @Override
    public final MediaSource getDataSource() {
        return this.dataSource;
    }

    @Override
    public final int getDuration() {
        return this.duration;
    }

    @Override
    public final int getID() {
        return this.options.id;
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final int getVideoHeight() {
        return this.videoHeight;
    }

    @Override
    public final int getCurrentPosition() {
        return (int)this.currentPosition;
    }

    @Override
    public final void setSurface(Surface surface) {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] set surface " + surface + ", id: " + this.options.id);

        // Setting the same surface again does nothing, so repeated calls do not post duplicate
        // surface messages.
        if (this.surface == surface) {
            return;
        }
        this.surface = surface;

        // for audio-only video, not attach surface
        if (this.options.audioOnly) {
            return;
        }

        // When not yet prepared, the stored surface is sent by the prepared handler instead.
        if (this.prepared) {
            this.eventHandler.obtainMessage(3, surface).sendToTarget();
            // A start requested while the surface was null was deferred in start, so it is issued
            // here once a real surface arrives.
            if (this.playing && surface != null) {
                this.eventHandler.sendEmptyMessage(6);
            }
        } else {
            Logger2.log("ucmedia", "[AsyncMediaPlayer] not prepared.");
        }
    }

    @Override
    public final void start() {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] start, id: " + this.options.id);

        // Repeated start calls are ignored until pause or completion clears playing.
        if (this.playing) {
            return;
        }

        // Set before the checks, so a deferred start is remembered and replayed by setSurface or
        // by the prepared event.
        this.playing = true;

        if (!this.options.audioOnly && this.surface == null) { // not audio-Only
            // wait for surface ready
            Logger2.log("ucmedia", "[AsyncMediaPlayer] start delay, surface not ready");
        } else if (this.prepared) {
            this.eventHandler.sendEmptyMessage(6);
        } else {
            Logger2.log("ucmedia", "[AsyncMediaPlayer] start delay, not prepared");
        }
    }

    @Override
    public final void pause() {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] pause, id: " + this.options.id);

        if (!this.playing) {
            return;
        }

        this.playing = false;

        // Before preparation only the flag changes; the prepared event then sends a pause because
        // playing is false.
        if (this.prepared) {
            this.eventHandler.sendEmptyMessage(7);
        }
    }

    @Override
    public final void addMediaPlayerListener(MediaPlayerListener2 listener) {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] addMediaPlayerListener, id: " + this.options.id);
        this.listeners.add(listener);
    }

    @Override
    public final void prepareAsync() {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] prepareAsync, id: " + this.options.id);

        // Throws unless setDataSource has run, so message 2 is always queued after message 1 and
        // finds a player already created.
        this.changeState(2, 3);
        this.eventHandler.sendEmptyMessage(2);
    }

    @Override
    public final void removeMediaPlayerListener(MediaPlayerListener2 listener) {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] removeMediaPlayerListener, id: " + this.options.id);
        this.listeners.remove(listener);
    }

    @Override
    public final boolean isPlaying() {
        // Reports the caller's request once prepared; it does not query the real player.
        return this.prepared && this.playing;
    }

    @Override
    public final void release() {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] release, sync: " + this.options.sync + ", id: " + this.options.id + ", state: " + PlayerStates.nameOf(this.state) + ", is playing: " + this.playing + ", surface: " + this.surface);
        // Nothing to release in state 1, which is the state after construction or an earlier
        // release, but the error state -1 still goes through.
        if (this.state < 2 && this.state != -1) {
            return;
        }

        // Drops every pending command so that only the teardown messages below reach the player,
        // in the order pause, surface detach, release.
        this.eventHandler.removeCallbacksAndMessages(null);
        this.controlHandler.removeCallbacksAndMessages(null);

        if (this.playing && this.prepared) {
            this.eventHandler.sendEmptyMessage(7);
        }

        if (this.surface != null && this.prepared) {
            this.eventHandler.obtainMessage(3, null).sendToTarget();
        }

        // With sync set, the release message is posted and the method returns without waiting.
        if (this.options.sync) {
            this.eventHandler.sendEmptyMessage(30);
        } else if (!this.options.audioOnly && this.state >= 3) {
            // Posting inside the synchronized block means a notify from a holder of the same
            // monitor cannot happen before wait begins; the caller waits at most 2000 ms.
            synchronized (AsyncMediaPlayer.class) {
                try {
                    this.eventHandler.sendEmptyMessage(30);
                    AsyncMediaPlayer.class.wait(2000);
                } catch (Throwable throwable) {
                    Logger2.logError("ucmedia", "[AsyncMediaPlayer] synchronous release exception", throwable);
                }
            }
        } else {
            this.eventHandler.sendEmptyMessage(30);
        }

        // Local state goes back to 1 at once, so setDataSource may be called again even though the
        // player is released later on the handler.
        this.state = 1;
        this.progressPolling = false;
        this.prepared = false;
        this.playing = false;

        if (this.eventHandler != null) {
            this.eventHandler.removeMessages(9);
        }
    }

    @Override
    public final void setOption(String key, String value) {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] set option key: " + key + ", value: " + value);
        // Exactly two elements, because message 11 forwards the option only when the array length
        // is 2.
        String[] params = new String[] {key, value};
        this.eventHandler.obtainMessage(11, params).sendToTarget();
    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
        // The new values are always stored; a message is posted only when they differ from the old
        // ones and none is pending. Example: setVolume(0.5, 0.5) then setVolume(1, 1) before the
        // handler runs gives one message that applies 1, 1.
        boolean diff = this.leftVolume != leftVolume || this.rightVolume != rightVolume;

        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;

        if (diff && !this.eventHandler.hasMessages(4)) {
            Logger2.log("ucmedia", "[AsyncMediaPlayer] set volume, left: " + leftVolume + ", right: " + rightVolume + ", id: " + this.options.id);
            this.eventHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public final void seekTo(long position) {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] seek to: " + position + ", id: " + this.options.id);
        // Stored even when not prepared; the prepared event replays a seek for any position above
        // 0.
        this.currentPosition = position;

        if (this.prepared) {
            // Stops polling so a stale poll cannot overwrite the new position before the seek
            // completes; the seek-complete event restarts polling if playing.
            this.eventHandler.removeMessages(9);
            this.progressPolling = false;
            // The position is boxed as a Long, which message 8 casts back.
            this.eventHandler.obtainMessage(8, position).sendToTarget();
        }
    }

    @Override
    public final void setDataSource(Context context, MediaSource dataSource) {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] set datasource, id: " + this.options.id + ", uri: " + dataSource.mediaUri);

        // Throws unless the state is 1, so a data source can be set only once per created or
        // released player.
        this.changeState(1, 2);

        this.dataSource = dataSource;
        this.eventHandler.sendMessage(this.eventHandler.obtainMessage(1, dataSource));
    }

    @Override
    public final String getOption(String key, String defValue) {
        // Slot 0 receives the result and starts as "", so "" is returned when there is no player,
        // or when message 32 has not run before the 2000 ms wait ends.
        String[] params = new String[] {"", key, defValue};

        synchronized (AsyncMediaPlayer.class) {
            try {
                this.eventHandler.obtainMessage(32, params).sendToTarget();
                AsyncMediaPlayer.class.wait(2000);
            } catch (Throwable throwable) {
                Logger2.logError("ucmedia", "[AsyncMediaPlayer] synchronous release exception", throwable);
            }
        }

        return params[0];
    }

    @Override
    public final void setStatisticsListener(StatisticsListener listener) {
        statsListener = listener;
        if (this.player != null) {
            this.player.setStatisticsListener(listener);
        }
    }

    @Override
    public final void uploadStats(HashMap stats) {
        Logger2.log("ucmedia", "[AsyncMediaPlayer] id: " + this.options.id + ", notify stats: " + stats.toString());
        this.eventHandler.obtainMessage(10, stats).sendToTarget();
    }

    @Override
    public final Object setOptionObject(String key, Object value) {
        // The key is ignored: value must be a Double and is always taken as the playback rate.
        // Changes are merged into one pending message 5, like volume changes.
        double playbackRate = (Double)value;
        if (this.playbackRate != playbackRate) {
            this.playbackRate = playbackRate;

            if (!this.eventHandler.hasMessages(5)) {
                Logger2.log("ucmedia", "[AsyncMediaPlayer] set playback rate: " + playbackRate + ", id: " + this.options.id);
                this.eventHandler.sendEmptyMessage(5);
            }
        }
        return null;
    }

    /**
     * Throws with a Throwable cause when the current state is not oldState; moving to the state it
     * already has is a no-op.
     */
    private void changeState(int oldState, int newState) {
        if (this.state != oldState) {
            throw new RuntimeException("invalid state, desire state " + PlayerStates.nameOf(oldState) + ", current state " + PlayerStates.nameOf(this.state) + ", id: " + this.options.id, new Throwable());
        }

        if (this.state != newState) {
            this.state = newState;
        }
    }

    /**
     * Runs each command posted to eventHandler against the wrapped player; any unknown code
     * throws.
     */
    public static void handleCommand(AsyncMediaPlayer instance, Message message) {
        switch (message.what) {
            case 30: {  // EVENT_RELEASE
                if (instance.player != null) {
                    // The listener is removed before destroy and release, so the torn-down player
                    // cannot deliver events back to this instance.
                    instance.player.removeMediaPlayerListener(instance.playerListener);
                    instance.player.destroy();
                    instance.player.release();
                    instance.player = null;
                }
                instance.ready = false;
            }
            break;

            case 2: {   // EVENT_PREPARE
                // No null check: it relies on message 1 having run first, which the state order in
                // prepareAsync guarantees.
                instance.player.prepareAsync();
            }
            break;

            case 6: {   // EVENT_START
                if (instance.player != null && instance.ready) {
                    instance.player.start();
                }
            }
            break;

            case 7: {   // EVENT_PAUSE
                if (instance.player != null && instance.ready) {
                    instance.player.pause();
                }
            }
            break;

            case 9: {   // EVENT_TIMEUPDATE
                if (instance.ready) {
                    // Caches the player's position for getCurrentPosition, then reschedules itself
                    // every 100 ms for as long as progressPolling stays true.
                    instance.currentPosition = instance.player.getCurrentPosition();
                    if (instance.progressPolling) {
                        instance.eventHandler.sendMessageDelayed(instance.eventHandler.obtainMessage(9), 100L);
                    }
                }
            }
            break;

            case 8: {   // EVENT_SEEK
                if (instance.player != null && instance.ready) {
                    long position = (Long)message.obj;
                    instance.player.seekTo(position);
                }
            }
            break;

            case 3: {   // EVENT_SURFACE
                // A null object means detach, which release and setSurface(null) use.
                Surface surface = null;
                if (message.obj != null) {
                    surface = (Surface)message.obj;
                }

                if (instance.player != null) {
                    instance.player.setSurface(surface);
                }
            }
            break;

            case 10: {
                HashMap stats = (HashMap)message.obj;
                if (instance.player != null) {
                    instance.player.uploadStats(stats);
                }
            }
            break;

            case 1: { // EVENT_DATASOURCE
                // Creates the real player on the handler and wires it up before the data source is
                // given: listener, type, statistics listener, and volume if already set.
                instance.player = MediaPlayerFactoryManager.createPlayer(instance.context, instance.options, instance.settings);

                instance.playerListener = new AsyncMediaPlayerListener(instance, 0);
                instance.player.addMediaPlayerListener(instance.playerListener);

                instance.type = instance.player.getType();
                // Lets handleEvent's case 15 tell the bridge which kind of player was created.
                instance.controlHandler.sendEmptyMessage(15);

                instance.player.setStatisticsListener(statsListener);
                if (instance.leftVolume != -1F || instance.rightVolume != -1F) {
                    instance.player.setVolume(instance.leftVolume, instance.rightVolume);
                }
                try {
                    instance.player.setDataSource(instance.context, instance.dataSource);
                } catch (Throwable throwable) {
                    // A failure here is rethrown unchecked, on the thread that handles this
                    // message.
                    throw new RuntimeException("setDataSource exception", throwable);
                }
            }
            break;

            case 4: {   // EVENT_VOLUME
                if (instance.player != null) {
                    instance.player.setVolume(instance.leftVolume, instance.rightVolume);
                }
            }
            break;

            case 5: {   // EVENT_SETPLAYBACKRATE
                if (instance.player != null) {
                    instance.player.setOptionObject("setPlaybackRate", instance.playbackRate);
                }
            }
            break;

            case 11: {  // EVENT_SETOPTION
                String[] params = (String[])message.obj;

                if (instance.player != null && params.length == 2) {
                    instance.player.setOption(params[0], params[1]);
                }
            }
            break;

            case 31: {  // EVENT_ISPLAYING
                // Single-element array used as an output parameter that the sender reads back.
                boolean[] result = (boolean[])message.obj;
                if (instance.player != null) {
                    result[0] = instance.player.isPlaying();
                } else {
                    result[0] = false;
                }
            }
            break;

            case 32: {  // EVENT_GETOPTION
                String[] params = (String[])message.obj;

                if (params.length == 3) {
                    if (instance.player != null) {
                        params[0] = instance.player.getOption(params[1], params[2]);
                    }
                }
            }
            break;

            default: {
                throw new RuntimeException("Unexpected value: " + message.what);
            }
        }
    }

    /**
     * Handles events from the wrapped player: it updates local flags, replays deferred commands
     * and notifies listeners. Any unknown code throws.
     */
    public static void handleEvent(AsyncMediaPlayer instance, Message message) {
        // An "onUploadStatistics" player message goes only to the static statistics listener, with
        // obj[3] holding two strings, and is not passed to the listeners.
        if (message.what == 25) {
            Object[] obj = (Object[])message.obj;
            String key = (String)obj[0];
            if (key.equals("onUploadStatistics")) {
                if (statsListener != null) {
                    String[] stats = (String[])obj[3];
                    statsListener.onUploadStatistics(stats[0], stats[1]);
                }
                return;
            }
        }

        switch (message.what) {
            case 24: {
                Iterator iterator = instance.listeners.iterator();
                while (iterator.hasNext()) {
                    MediaPlayerListener2 listener = (MediaPlayerListener2)iterator.next();
                    listener.onVideoSizeChanged(instance, instance.videoWidth, instance.videoHeight);
                }
            }
            break;

            case 16: {  // prepared
                Logger2.log("ucmedia", "[AsyncMediaPlayer] onPrepared, id: " + instance.options.id);
                // Runs only once per preparation and is ignored after a release (state 1) or an
                // error (-1); changeState then requires state 3 and throws otherwise.
                if (!instance.prepared && instance.state != 1 && instance.state != -1) {
                    instance.changeState(3, 4);
                    instance.prepared = true;

                    // The surface is replayed before the seek and before start or pause, so the
                    // player has its output before playback begins.
                    if (instance.surface != null) {
                        instance.eventHandler.obtainMessage(3, instance.surface).sendToTarget();
                    }

                    // Replays a seek made before preparation; a position of 0 needs no seek.
                    if (instance.currentPosition > 0) {
                        instance.eventHandler.obtainMessage(8, instance.currentPosition).sendToTarget();
                    }

                    if (instance.playing) {
                        instance.eventHandler.sendEmptyMessage(6);
                    } else {
                        instance.eventHandler.sendEmptyMessage(7);
                    }

                    Iterator iterator = instance.listeners.iterator();
                    while (iterator.hasNext()) {
                        MediaPlayerListener2 listener = (MediaPlayerListener2)iterator.next();
                        listener.onPrepared(instance);
                    }
                } else {
                    Logger2.log("ucmedia", "onPrepared, id: " + instance.options.id + ", state: " + PlayerStates.nameOf(instance.state));
                }
            }
            break;

            case 17: {
                Iterator iterator = instance.listeners.iterator();
                while (iterator.hasNext()) {
                    MediaPlayerListener2 listener = (MediaPlayerListener2)iterator.next();
                    listener.onDataSourceChanged(instance, (MediaSource)message.obj);
                }
            }
            break;

            case 18: {  // started
                Iterator iterator = instance.listeners.iterator();
                while (iterator.hasNext()) {
                    MediaPlayerListener2 listener = (MediaPlayerListener2)iterator.next();
                    listener.onStarted(instance);
                }

                // Polling starts only after the player reports it has started, and a pending poll
                // is not duplicated.
                instance.progressPolling = true;
                if (instance.prepared && !instance.eventHandler.hasMessages(9)) {
                    instance.eventHandler.sendEmptyMessage(9);
                }
            }
            break;

            case 19: {  // paused
                Iterator iterator = instance.listeners.iterator();
                while (iterator.hasNext()) {
                    MediaPlayerListener2 listener = (MediaPlayerListener2)iterator.next();
                    listener.onPaused(instance);
                }

                // Both the flag and any pending poll are cleared, so the position stops updating
                // while paused.
                instance.progressPolling = false;
                instance.eventHandler.removeMessages(9);
            }
            break;

            case 20: {  // buffering update
                Logger2.log("ucmedia", "[AsyncMediaPlayer] onBufferingUpdate " + instance.bufferingPercent);

                Iterator iterator = instance.listeners.iterator();
                while (iterator.hasNext()) {
                    MediaPlayerListener2 listener = (MediaPlayerListener2)iterator.next();
                    listener.onBufferingUpdate(instance, instance.bufferingPercent);
                }
            }
            break;

            case 21: { // OnCompletionListener
                Logger2.log("ucmedia", "[AsyncMediaPlayer] onCompletion");
                Iterator iterator = instance.listeners.iterator();
                while (iterator.hasNext()) {
                    MediaPlayerListener2 listener = (MediaPlayerListener2)iterator.next();
                    listener.onCompletion(instance);
                }

                // Cleared so that a later start call is not ignored as a repeat.
                instance.playing = false;
            }
            break;

            case 22: { // OnErrorListener
                if (instance.state != -1) {
                    // -1 lets release run after an error and makes a late prepared event be
                    // ignored.
                    instance.state = -1;
                }

                Logger2.log("ucmedia", "[AsyncMediaPlayer] onError, what: " + message.arg1 + ", extra: " + message.arg2);
                Iterator iterator = instance.listeners.iterator();
                while (iterator.hasNext()) {
                    MediaPlayerListener2 listener = (MediaPlayerListener2)iterator.next();
                    listener.onError(instance, message.arg1, message.arg2);
                }
            }
            break;

            case 23: // OnSeekCompletionListener
            {
                Logger2.log("ucmedia", "[AsyncMediaPlayer] on seek complete, current position: " + instance.currentPosition);

                if (instance.playing) {
                    instance.progressPolling = true;

                    if (instance.prepared && !instance.eventHandler.hasMessages(9)) {
                        instance.eventHandler.sendEmptyMessage(9);
                    }
                }

                Iterator iterator = instance.listeners.iterator();
                while (iterator.hasNext()) {
                    MediaPlayerListener2 listener = (MediaPlayerListener2)iterator.next();
                    listener.onSeekComplete(instance);
                }
            }
            break;

            case 25: // player message
            {
                Object[] obj = (Object[])message.obj;

                String key = (String)obj[0];
                int contentType = (Integer)obj[1];
                int position = (Integer)obj[2];
                Object params = obj[3];

                // Player messages are forwarded only after setDataSource has moved the state above
                // 1.
                if (instance.state > 1) {
                    Iterator iterator = instance.listeners.iterator();
                    while (iterator.hasNext()) {
                        MediaPlayerListener2 listener = (MediaPlayerListener2)iterator.next();
                        listener.onMessage(instance, key, contentType, position, params);
                    }
                }
            }
            break;

            // bridge must be a MediaPlayerBridge or the cast fails; it receives whether the
            // created player is a SystemMediaPlayerImpl.
            case 15: {
                ((MediaPlayerBridge)instance.bridge).a(instance.player instanceof SystemMediaPlayerImpl);
            }
            break;

            default: {
                throw new IllegalStateException("Unexpected value: " + message.what);
            }
        }
    }
}
