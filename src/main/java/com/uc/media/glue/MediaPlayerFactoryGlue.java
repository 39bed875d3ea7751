/*
 * Wraps an exported MediaPlayerFactory as a PlayerFactory. Validity checks, init and statistics
 * pass straight through, and settings are wrapped in SettingsWrapper. Created players are wrapped
 * in MediaPlayerGlue and controllers in MediaControllerWrapper, while a null result from the
 * factory is returned as null instead of being wrapped.
 */
package com.uc.media.glue;

import android.content.Context;
import android.os.Bundle;

import com.uc.media.MediaControllerFacade;
import com.uc.media.MediaPlayer;
import com.uc.media.PlayerFactory;
import com.uc.media.Settings;
import com.uc.webview.export.media.MediaController;
import com.uc.webview.export.media.MediaPlayerFactory;

public final class MediaPlayerFactoryGlue extends PlayerFactory {
    private MediaPlayerFactory factory;

    public MediaPlayerFactoryGlue(MediaPlayerFactory factory) {
        this.factory = factory;
    }

    @Override
    public final boolean isValid() {
        return this.factory.valid();
    }

    @Override
    public final String toString() {
        // Appending a null factory yields the text "null" rather than throwing.
        return new StringBuilder("").append(this.factory).toString();
    }

    @Override
    public final void initialize(Context context, Settings settings, String caller) {
        this.factory.init(context, new SettingsWrapper(settings), caller);
    }

    @Override
    public final MediaPlayer createPlayer(int type, Context context, String caller, boolean audioOnly, boolean useExtendPlayerVideo, String userAgent) {
        com.uc.webview.export.media.MediaPlayer player = this.factory.create(type, context, caller, audioOnly, useExtendPlayerVideo, userAgent);
        if (player != null) {
            // The type and audio-only flag are also passed to the glue for its BasicMediaPlayer
            // base.
            return new MediaPlayerGlue(player, type, audioOnly);
        }
        return null;
    }

    @Override
    public final MediaControllerFacade createMediaController(int type, Context context, Bundle data) {
        MediaController controller = this.factory.createMediaController(type, context, data);
        if (controller != null) {
            return new MediaControllerWrapper(controller);
        }
        return null;
    }

    @Override
    public final void reportStatistics(String type, String data) {
        // Only this method guards against a null factory; isValid, initialize and both create
        // methods dereference it directly.
        if (this.factory != null) {
            this.factory.onUploadStatistics(type, data);
        }
    }
}
