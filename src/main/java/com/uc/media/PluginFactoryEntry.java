/*
 * Pairs a player factory with the plugin config it came from, plus an initialized flag that
 * callers set after calling initialize.
 */
package com.uc.media;

import android.util.Log;

import com.uc.media.util.Logger2;
import com.uc.media.util.PluginConfig;

final class PluginFactoryEntry {

    PlayerFactory factory;
    boolean initialized;
    PluginConfig plugin;

    public PluginFactoryEntry(PlayerFactory factory, PluginConfig plugin) {
        this.plugin = plugin;
        this.factory = factory;
    }

    /**
     * True only for a present, available factory; an unavailable one is nulled, so later checks
     * return false without asking it again.
     */
    public final boolean isValid() {
        if (factory != null) {
            if (factory.isAvailable()) {
                return true;
            }
            Logger2.log(Log.WARN, "[MediaPlayerFactoryManager] ",
                    new StringBuilder("MediaPlayerFactory invalid - ").append(factory).toString());
            factory = null;
        }
        return false;
    }

}
