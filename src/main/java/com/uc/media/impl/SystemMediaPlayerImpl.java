/*
 * Adapts the platform MediaPlayer to BasicMediaPlayer. When the surface goes away, the platform
 * player is released through AsyncReleaseHandler. When a surface returns, a new player is built,
 * given the same source and prepared again. The playback position survives this in savedPosition.
 * pause, start and seekTo act on the player only when it is prepared and either audio-only or has
 * a surface. Otherwise they record intent: seekTo keeps the target in savedPosition, and the base
 * state records play or pause. restorePlayback applies that intent once the player is ready again.
 * An IO error during preparation can switch to another opener and retry once before the state
 * becomes -1.
 */
package com.uc.media.impl;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;


import java.io.IOException;

/**
 * 基于系统自带的MediaPlayer的播放器实现。
 * 
 * 
 */
public final class SystemMediaPlayerImpl extends BasicMediaPlayer {

    /** 视频播放器实例 */
    private MediaPlayer player;

    /** 播放器事件监听器 */
    private SystemPlayerListener listener;

    /** 保存的播放位置（-1表示没有） */
    private int savedPosition = -1;

    /** 视频数据源打开器 */
    private DataSourceOpener dataSourceOpener;

    /** 构造函数 */
    public SystemMediaPlayerImpl(com.uc.media.PlayerConfig config) {
        super(config.id, config.audioOnly);
        this.type = 2;
        // Starts with the default opener. The player is created right away, so setDataSource can
        // pass the source straight to it.
        this.dataSourceOpener = SystemDataSourceOpener.INSTANCE;
        createPlayer();
    }

    // //////////////////////////////////////////////////////////////////////////
    // Player Impl Methods
    // //////////////////////////////////////////////////////////////////////////

    /** 播放器释放 */
    @Override
    public void release() {
        super.release();
        // The base class is released first. releasePlayer then saves the position, if the player
        // was prepared, and hands the player to the async releaser.
        releasePlayer();
    }

    /** 视频分辨率变化时的通知 */
    @Override
    public void onVideoSizeChanged(com.uc.media.MediaPlayer mp, int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        // Listeners receive this wrapper rather than the platform player.
        super.onVideoSizeChanged(this, width, height);
    }

    /** 准备异步播放 */
    @Override
    public void prepareAsync() {
        super.prepareAsync();
        if (this.player != null) {
            // When the player was dropped because the surface went away, nothing is prepared here.
            // setSurface prepares the rebuilt player later because the state is then at least 3.
            this.player.prepareAsync();
        }
    }

    /** 定位完成的通知 */
    @Override
    public void onSeekComplete(com.uc.media.MediaPlayer mp) {
        super.onSeekComplete(mp);
        // Clears the pending target so that restorePlayback does not seek to it again.
        this.savedPosition = -1;
    }

    /** 暂停播放 */
    @Override
    public void pause() {
        // The same readiness check is used in start and seekTo. super.pause runs in every case, so
        // the base state records the pause even with no player.
        if (this.player != null && this.prepared && (this.audioOnly || this.surface != null)) {
            if (this.player.isPlaying()) {
                this.player.pause();
            }
            else {
                com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", "MediaPlayer isn't playing, pause ignored");
            }
        }
        super.pause();
    }

    /** 获取当前播放的位置 */
    @Override
    public int queryPosition() {
        // Returns 0 while no platform player exists.
        return this.player != null ? this.player.getCurrentPosition() : 0;
    }

    /** 设置视频渲染的Surface */
    @Override
    public void setSurface(Surface surface) {
        // An audio-only player never takes a surface.
        if (this.audioOnly) {
            return;
        }

        // 如果当前是同样的Surface，则不需要处理
        if (BasicMediaPlayer.isSameSurface(this.surface, surface)) {
            return;
        }

        super.setSurface(surface);

        // 处理Surface变化导致的播放器释放
        if (this.surface != null && this.player != null) {
            // When a player exists and the state is at least 4, it is released instead of being
            // rebound to a new surface. From state 5, the owner is told about a pause first.
            if (this.state >= 4) {
                if (this.state == 5) {
                    onPaused(this);
                }
                releasePlayer();
            }
        }

        this.surface = surface;

        if (this.surface != null) {
            // 如果播放器实例已经被释放，则重建并准备，并等待当前视频文件打开
            if (this.player == null) {
                createPlayer();
                if (this.dataSource != null) {
                    // The source is reopened only when it has a file descriptor or a non-empty
                    // URI.
                    if (this.dataSource.fileDescriptor != null
                            || (this.dataSource.mediaUri != null && !Uri.EMPTY.equals(this.dataSource.mediaUri))) {

                        if (this.state == 5) {
                            // In state 5 the owner is told again that playback has started, which
                            // matches the onPaused call made when the player was torn down.
                            onPlaybackStarted(this);
                        }

                        try {
                            if (this.player != null) {
                                com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", "setDataSource " + this.dataSource);
                                this.dataSourceOpener.setDataSource(this.player, this.context, this.dataSource);
                            }
                        }
                        catch (Throwable t) {
                            // An opener failure is reported as a player error.
                            com.uc.media.util.Logger2.logTaggedError("MediaPlayerSystemImpl", "setDataSource exception", t);
                            // The failure is reported as MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO,
                            // the same pair onError2 checks for a retry.
                            onError2(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                            return;
                        }

                        // 重新准备播放
                        if (this.state >= 3) {
                            com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", "surface ready - prepareAsync");
                            // Prepares again only when the state is at least 3. Otherwise
                            // preparation waits for an explicit prepareAsync.
                            this.player.prepareAsync();
                        }
                    }
                }
            }

            // 如果播放器实例并未被释放，则设置Surface并恢复播放
            else {
                // Before preparation the surface is not passed to the player here. onPrepared
                // attaches it instead, and restorePlayback returns early in that case.
                if (this.prepared) {
                    this.player.setSurface(surface);
                }
                restorePlayback();
            }
        }
    }

    /** 开始播放 */
    @Override
    public void start() {
        // When the player is not ready, the start is only recorded. restorePlayback starts
        // playback later if the state is 5.
        if (!startPlayback()) {
            return;
        }
        if (this.player != null && this.prepared && (this.audioOnly || this.surface != null)) {
            this.player.start();
        }
    }

    /** 设置播放器的音量（左右声道） */
    @Override
    public void setVolume(float left, float right) {
        if (this.player != null) {
            this.player.setVolume(left, right);
        }
    }

    /** 定位到指定时间开始播放 */
    @Override
    public void seekTo(long msec) {
        // The target is stored even when it cannot be applied yet, so restorePlayback can seek
        // later. Valid targets run from 0 to duration. With a duration of -1, even seekTo(0) is
        // rejected, because 0 <= -1 is false.
        this.savedPosition = (int) msec;
        if (this.player == null || !this.prepared || (!this.audioOnly && this.surface == null)) {
            com.uc.media.util.Logger2.debug(
                    "MediaPlayerSystemImpl",
                    new StringBuilder("seekTo ").append(this.savedPosition).append(" pending - ")
                            .append(this.player != null && !this.prepared ? "not prepared" : "surface not ready").toString());
            return;
        }
        if (this.savedPosition >= 0 && this.savedPosition <= this.duration) {
            com.uc.media.LogUtil.logWithValue(new StringBuilder("seekTo ").append(this.savedPosition).append("/").append(this.currentPosition)
                    .append("/"), this.duration, "MediaPlayerSystemImpl");
            this.player.seekTo(this.savedPosition);
        }
        else {
            com.uc.media.util.Logger2.log(5, "MediaPlayerSystemImpl",
                    new StringBuilder("invalid seekTo position ").append(this.savedPosition).append("/").append(this.duration).toString());
        }
    }

    /** 重置播放器、设置视频源并且准备播放并暂停 */
    @Override
    public void setDataSource(Context context, com.uc.media.MediaSource dataSource) throws IOException {
        // The current opener is kept only if it accepts the new source. The system opener accepts
        // everything, so falling back to it always succeeds.
        if (!this.dataSourceOpener.accepts(dataSource)) {
            this.dataSourceOpener = SystemDataSourceOpener.INSTANCE;
        }

        if (this.player != null) {
            com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", "setDataSource " + dataSource);
            // When there is no player yet, only the base class records the source. setSurface
            // opens it after rebuilding the player.
            this.dataSourceOpener.setDataSource(this.player, context, dataSource);
        }

        // A new source discards any seek target saved for the previous one.
        this.savedPosition = -1;

        super.setDataSource(context, dataSource);
    }

    /** 检测到播放出错的处理 */
    @Override
    public boolean onError2(com.uc.media.MediaPlayer mp, int what, int extra) {
        RefererDataSourceOpener newOpener = null;
        // A retry is considered only for an IO error while preparing, meaning state 3 and not yet
        // prepared, and only when the Referer opener is not already in use.
        if (what == android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == android.media.MediaPlayer.MEDIA_ERROR_IO
                && this.state == 3 && !this.prepared) {
            if (this.dataSourceOpener != RefererDataSourceOpener.refererInstance) {
                // The retry goes ahead only if forSource returns an opener. Otherwise the error
                // path below runs.
                if ((newOpener = RefererDataSourceOpener.forSource(this.dataSource)) != null) {
                    com.uc.media.util.Logger2.log(
                            6,
                            "MediaPlayerSystemImpl",
                            "onError(1, -1004): File or network related operation errors. Use the IOErrorMediaPlayerOpener to open media");
                }
            }
        }

        // 使用新的打开器再打开一次当前视频，如果失败，则播放器进入错误状态
        if (newOpener != null) {
            // The retry releases the player, saving its position, then rebuilds it, reopens the
            // source and prepares again. Returning true skips the error state. Any exception falls
            // through to that state.
            this.dataSourceOpener = newOpener;
            try {
                releasePlayer();
                createPlayer();
                if (this.player != null) {
                    com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", "setDataSource " + this.dataSource);
                    this.dataSourceOpener.setDataSource(this.player, this.context, this.dataSource);
                }
                this.player.prepareAsync();
                return true;
            }
            catch (Throwable t) {
                com.uc.media.util.Logger2.logTaggedError("MediaPlayerSystemImpl", "try to open media again exception", t);
            }
        }

        // 进入错误状态
        this.state = -1;

        // The opener is reset so that the next source starts with the default one.
        this.dataSourceOpener = SystemDataSourceOpener.INSTANCE;

        // The base class is notified only after the state has been set to -1.
        super.onError2(mp, what, extra);

        return true;
    }

    /** 设置播放器的参数选项 */
    @Override
    public Object setOption(String key, Object value) {
        // Only setPlaybackRate with a Double value is handled, and the method returns null for
        // every key. Failures from setPlaybackParams are caught and logged.
        if ("setPlaybackRate".equals(key) && value instanceof Double) {
            double rate = ((Double) value).doubleValue();
            if (this.player != null) {
                try {
                    com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", "setPlaybackRate to " + rate);
                    this.player.setPlaybackParams(this.player.getPlaybackParams().setSpeed((float) rate));
                }
                catch (Throwable t) {
                    com.uc.media.util.Logger2.logTaggedError("MediaPlayerSystemImpl", "setPlaybackRate to " + rate + " exception", t);
                }
            }
        }
        return null;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Listener Methods
    // //////////////////////////////////////////////////////////////////////////

    /** 视频播放器准备好的回调 */
    @Override
    public void onPrepared(com.uc.media.MediaPlayer mp) {
        // A surface set before preparation is attached to the player only at this point.
        if (!this.audioOnly && this.surface != null) {
            this.player.setSurface(this.surface);
        }

        this.prepared = true;
        this.videoWidth = this.player.getVideoWidth();
        this.videoHeight = this.player.getVideoHeight();

        this.duration = this.player.getDuration();
        // A duration of zero or less is stored as -1, which makes seekTo and restorePlayback
        // reject every saved position.
        if (this.duration <= 0) {
            this.duration = -1;
        }

        com.uc.media.util.Logger2.log(4, "MediaPlayerSystemImpl", new StringBuilder("onPrepared - width/height/duration = ")
                .append(this.videoWidth).append("/").append(this.videoHeight).append("/").append(this.duration).toString());

        // A state of 4 or more means a rebuilt player finished preparing. In that case the
        // position and play state are restored, and prepared is not reported to the owner again.
        if (this.state >= 4) {
            restorePlayback();
        }
        else {
            this.state = 4;
            super.onPrepared(this);
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // Private Methods
    // //////////////////////////////////////////////////////////////////////////

    /** 创建播放器的方法 */
    private void createPlayer() {
        com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", "createImpl");

        // Each rebuild creates a new player on the music stream. The listener is created fresh
        // each time, and releasePlayer later calls releaseRef on it.
        this.player = new MediaPlayer();
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // 创建并设置监听器
        this.listener = new SystemPlayerListener(this);
        // Six listeners are registered here. No info listener is set.
        this.player.setOnPreparedListener(this.listener);
        this.player.setOnCompletionListener(this.listener);
        this.player.setOnBufferingUpdateListener(this.listener);
        this.player.setOnSeekCompleteListener(this.listener);
        this.player.setOnVideoSizeChangedListener(this.listener);
        this.player.setOnErrorListener(this.listener);
    }

    /** 释放系统播放器 */
    private void releasePlayer() {
        if (this.player == null) {
            return;
        }

        // The position is saved only when the player is prepared and the position is greater than
        // 0. A position of 0 leaves any pending target unchanged.
        if (this.prepared) {
            int position = this.player.getCurrentPosition();
            if (position > 0) {
                this.savedPosition = position;
                com.uc.media.LogUtil.logWithValue(new StringBuilder("release MediaPlayer ").append(this.player)
                        .append(" - save current position "), this.savedPosition, "MediaPlayerSystemImpl");
            }
        }
        com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", new StringBuilder("release MediaPlayer ").append(this.player)
                .append(" - state/prepared = ").append(com.uc.media.util.DisplayUtil.stateName(this.state)).append("/")
                .append(this.prepared).toString());
        this.listener.releaseRef();
        this.listener = null;
        // This can block the caller for up to two seconds while the release thread detaches the
        // surface.
        AsyncReleaseHandler.release2(this.player);
        this.player = null;
        // prepared is reset, so commands wait until the next onPrepared.
        this.prepared = false;
    }

    /** 恢复视频播放 */
    private void restorePlayback() {
        // Does nothing until the player is prepared. The message is logged only when playback had
        // already reached state 4 or more.
        if (!this.prepared) {
            if (this.state >= 4) {
                com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", "can't restore playback because of not prepared");
            }
            return;
        }
        // Seeks only when the player can render and the saved target lies within 0 to duration.
        if ((this.audioOnly || this.surface != null) && this.savedPosition >= 0 && this.savedPosition <= this.duration) {
            com.uc.media.LogUtil.logWithValue(new StringBuilder("restore playback - seekTo "), this.savedPosition, "MediaPlayerSystemImpl");
            this.player.seekTo(this.savedPosition);
        }
        // In state 5, playback resumes when the player can render and is paused otherwise. Every
        // other state is paused as well.
        if (this.state == 5) {
            if (this.audioOnly || this.surface != null) {
                com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", "restore playback");
                this.player.start();
            }
            else {
                com.uc.media.util.Logger2.debug("MediaPlayerSystemImpl", "can't restore playback because of surface not ready");
                // Surface未就绪时强制暂停
                if (this.player.isPlaying()) {
                    this.player.pause();
                }
            }
        }
        else {
            // 非播放状态时强制暂停
            if (this.player.isPlaying()) {
                this.player.pause();
            }
        }
    }
}
