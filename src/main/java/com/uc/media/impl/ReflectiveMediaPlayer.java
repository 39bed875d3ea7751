/*
 * Adapts a plugin object of unknown type into BasicMediaPlayer by sending each command as a string
 * through the plugin's four-argument execute method, which is found by reflection. The constructor
 * locates that method, throws if it is absent, and registers a PluginListener through the plugin's
 * setListener. Each override pairs the base class's bookkeeping with the matching plugin command.
 * Some overrides update the base class before sending the command and others after, so that order
 * should be kept as written.
 */
package com.uc.media.impl;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.uc.media.MediaPlayer;

import java.io.IOException;
import java.lang.reflect.Method;

final class ReflectiveMediaPlayer extends BasicMediaPlayer {
    /**
     * Built during field initialization, so it exists before the constructor passes it to
     * setListener.
     */
    private Object listener = new PluginListener(this);
    private Object plugin;
    private Method executeMethod;

    public ReflectiveMediaPlayer(int id, boolean audioOnly, Object plugin) {
        super(id, audioOnly);
        // Throws NullPointerException for a null plugin before any other work.
        plugin.toString();
        assert !(plugin instanceof MediaPlayer);
        // The type becomes 5 only for this exact class name and 7 for any other plugin.
        if("com.uc.media.plugins.apollo.MediaPlayerFactoryImpl".equals(plugin.getClass().getName())) {
           this.type = 5;
        } else {
           this.type = 7;
        }

        this.plugin = plugin;
        // All commands go through the plugin's execute(String, int, int, Object) method.
        this.executeMethod = com.uc.media.util.ReflectUtil.findMethod(plugin, new Class[]{String.class, int.class, int.class, Object.class});
        if(this.executeMethod == null) {
           throw new RuntimeException(plugin + " must implement Object execute(String cmdID, int arg1, int arg2, Object obj)");
        } else {
            Class[] parameterTypes = new Class[]{Object.class};
            Object[] arguments = new Object[]{this.listener};
           // Registers the listener through a one-argument Object method named setListener; the
           // plugin reports events back through it.
           com.uc.media.util.ReflectUtil.invokeByName(Void.class, this.plugin, "setListener", parameterTypes, arguments);
        }
    }

    @Override
    public final void release() {
        super.release();
        com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"release", Integer.valueOf(0), Integer.valueOf(0), null});
    }

    @Override
    public final void prepareAsync() {
        super.prepareAsync();
        com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"prepareAsync", Integer.valueOf(0), Integer.valueOf(0), null});
    }

    @Override
    public final boolean isSeekable() {
        // Answers with the plugin's reply to "needSurface", read as a Boolean.
        return ((Boolean)com.uc.media.util.ReflectUtil.invoke(Boolean.TYPE, this.plugin, this.executeMethod, new Object[]{"needSurface", Integer.valueOf(0), Integer.valueOf(0), null})).booleanValue();
    }

    @Override
    public final void pause() {
        com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"pause", Integer.valueOf(0), Integer.valueOf(0), null});
        super.pause();
    }

    @Override
    public final int queryPosition() {
        Object position = com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"getCurrentPosition", Integer.valueOf(0), Integer.valueOf(0), null});
        // An Integer reply is returned as is, and a Long reply is narrowed by a cast. Any other
        // reply, including null, gives 0.
        return position instanceof Integer?((Integer)position).intValue():(position instanceof Long?(int)((Long)position).longValue():0);
    }

    @Override
    public final void setSurface(Surface surface) {
        // Skipped for audio-only players and when the surface is unchanged. In state 5, playback
        // pauses around the swap and restarts on the new surface: for example, a change from
        // surface A to B sends pause, then setSurface B, then start. A null new surface leaves
        // playback paused.
        if(!this.audioOnly && !isSameSurface(this.surface, surface)) {
           super.setSurface(surface);
           if(this.surface != null && this.state == 5) {
              com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"pause", Integer.valueOf(0), Integer.valueOf(0), null});
              this.onPaused(this);
           }

           com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"setSurface", Integer.valueOf(0), Integer.valueOf(0), surface});
           this.surface = surface;
           if(surface != null && this.state == 5) {
              this.onPlaybackStarted(this);
              com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"start", Integer.valueOf(0), Integer.valueOf(0), null});
           }
        }

    }

    @Override
    public final void start() {
        // The plugin start is sent only after startPlayback succeeds and only when the player is
        // audio-only or has a surface. A video player without a surface is started by setSurface
        // once one arrives in state 5.
        if(this.startPlayback()) {
           if(this.plugin != null && (this.audioOnly || this.surface != null)) {
              com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"start", Integer.valueOf(0), Integer.valueOf(0), null});
           }
        }

    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
        // Both channel volumes travel in the object slot as a Float array.
        com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"setVolume", Integer.valueOf(0), Integer.valueOf(0), new Float[]{Float.valueOf(leftVolume), Float.valueOf(rightVolume)}});
    }

    @Override
    public final void seekTo(long position) {
        // Seeks closer than 500 ms to the current position are skipped.
        if(Math.abs(position - this.currentPosition) >= 500L) {
           com.uc.media.LogUtil.log(new StringBuilder().append("seekTo ").append(position).append("/").append(this.currentPosition).append("/"), this.duration, "MediaPlayerBasic");
           // The position is narrowed to int to fit the int argument of execute.
           com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"seekTo", Integer.valueOf((int)position), Integer.valueOf(0), null});
        } else {
           // For example, with a current position of 10000, a request for 10300 differs by 300 and
           // is skipped. A new Handler needs a Looper on the calling thread.
           com.uc.media.util.Logger2.log(5, "MediaPlayerBasic", "seekTo was ignored - want/current " + position + "/" + this.currentPosition);
            (new Handler()).post(new FeedsAdapter(this));
        }
    }

    @Override
    public final void setDataSource(Context context, MediaSource source) throws IOException {
        com.uc.media.util.Logger2.info("MediaPlayerBasic", "setDataSource - " + source);
        // URI sources send the context, URI and headers, with null when there are no headers.
        // Descriptor sources send the descriptor, offset and length instead.
        if(source.mediaUri != null) {
           if(source.headers != null) {
              com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"setDataSource", Integer.valueOf(0), Integer.valueOf(0), new Object[]{context, source.mediaUri, source.headers}});
           } else {
              com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"setDataSource", Integer.valueOf(0), Integer.valueOf(0), new Object[]{context, source.mediaUri, null}});
           }
        } else {
           com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{"setDataSource", Integer.valueOf(0), Integer.valueOf(0), new Object[]{source.fileDescriptor.getFileDescriptor(), source.offset, source.length}});
        }

        super.setDataSource(context, source);
    }

    @Override
    public final Object invokeCommand(String command, Object argument) {
        // General passthrough: any command name, with both int arguments set to 0.
        return com.uc.media.util.ReflectUtil.invoke(Object.class, this.plugin, this.executeMethod, new Object[]{command, Integer.valueOf(0), Integer.valueOf(0), argument});
    }
}
