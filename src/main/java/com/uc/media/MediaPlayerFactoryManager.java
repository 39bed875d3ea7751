/*
 * Chooses which player factory builds a MediaPlayer and keeps three factory slots across calls:
 * one set through setFactory or loaded from a non-default plugin setting, one loaded when the
 * setting names the default plugin class, and the built-in one from DeleteWebStorageTask.
 * createPlayer loads a plugin when the setting changes, tries the slots in a mode-dependent order,
 * initializing each on first use, and falls back to SystemMediaPlayerImpl. Slots whose factory has
 * turned unavailable are cleared after each factory pass. sendEvent and createFeature use only the
 * third-party slot.
 */
package com.uc.media;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.uc.media.glue.MediaPlayerFactoryGlue;
import com.uc.media.impl.FactoryConfigs;
import com.uc.media.impl.PlayerImpl;
import com.uc.media.impl.SystemMediaPlayerImpl;
import com.uc.media.util.DisplayUtil;
import com.uc.media.util.Logger2;
import com.uc.media.util.PluginConfig;

/**
 * 用来管理MediaPlayerFactory
 */
public abstract class MediaPlayerFactoryManager {

    // 根据选取条件对应的factory有可能为null

    private static PluginFactoryEntry apolloFactory;

    private static PluginFactoryEntry thirdPartyFactory;

    /**
     * Holds the string last passed to PluginConfig.parse, which is the setting plus its options.
     */
    private static String lastPluginSetting;

    /**
     * Replaces any existing third-party entry; with no plugin config, its factory is later
     * initialized with an empty plugin path.
     */
    public static void setFactory(MediaPlayerFactoryGlue factory) {
        synchronized (MediaPlayerFactoryManager.class) {
            if (thirdPartyFactory != null) {
                Logger2.log(Log.INFO, "[MediaPlayerFactoryManager] ",
                        "change MediaPlayerFactory: new/old - " + thirdPartyFactory.factory + "/" + factory);
            } else {
                Logger2.log(Log.INFO, "ucmedia", "[MediaPlayerFactoryManager] set MediaPlayerFactory: " + factory);
            }
            thirdPartyFactory = new PluginFactoryEntry(factory, null);
        }
    }

    public static void sendEvent(String category, String action) {
        // The factory can be null once isValid has found it unavailable.
        if (MediaPlayerFactoryManager.thirdPartyFactory != null
                && MediaPlayerFactoryManager.thirdPartyFactory.factory != null) {
            MediaPlayerFactoryManager.thirdPartyFactory.factory.reportStatistics(category, action);
        }
    }

    /**
     * Turns an apollo_settings value of 'a;b' into ';options:a;options:b'; an empty setting gives
     * an empty string.
     */
    public static String buildPluginOptions(Settings settings) {
        String factoryPluginConf = "";
        String options = settings.get("apollo_settings", "");
        if (!options.isEmpty()) {
            for (String option : options.split(";")) {
                factoryPluginConf += ";options:" + option;
            }
        }
        return factoryPluginConf;
    }

    public static MediaPlayer createPlayer(Context context, PlayerConfig config, Settings settings) {
        // Set before the mode checks, so they are in place for every mode.
        MediaContextHolder.setContext(context);
        MediaContextHolder.loadProperties();

        MediaPlayer result = null;
        if (config == null) {
            config = new PlayerConfig();
        }

        // Modes 2 and 3 bypass every factory, so plugin loading and the built-in init are skipped.
        if (config.mode == 2) {
            return new SystemMediaPlayerImpl(config);
        }
        if (config.mode == 3) {
            return new PlayerImpl(config);
        }

        DeleteWebStorageTask.init(context, settings);

        String mediaPlayerPluginConfig = settings.get("crsp_mpplgs", "").trim();

        if (DisplayUtil.isEmpty(mediaPlayerPluginConfig)) {
            Logger2.log(Log.INFO, "ucmedia",
                    "[MediaPlayerFactoryManager] MediaPlayerPlugin setting(\"crsp_mpplgs\") not set");
        } else if ((mediaPlayerPluginConfig != null || lastPluginSetting != null)
                && (mediaPlayerPluginConfig == null || !mediaPlayerPluginConfig.equals(lastPluginSetting))) {
            Logger2.log(Log.INFO, "ucmedia", "[MediaPlayerFactoryManager] loadPlugin: " + mediaPlayerPluginConfig);
            String factoryPluginConf = mediaPlayerPluginConfig + buildPluginOptions(settings);
            PluginConfig plugin = PluginConfig.parse(context, lastPluginSetting = factoryPluginConf);

            // A config naming no factory class is treated as the default plugin.
            if (DisplayUtil.isEmpty(plugin.factoryClassName)) {
                plugin.factoryClassName = "com.uc.media." + "plugins." + "apollo.MediaPlayerFactoryImpl";
            }

            boolean isApollo = plugin.factoryClassName != null
                    && plugin.factoryClassName.equals("com.uc.media." + "plugins." + "apollo.MediaPlayerFactoryImpl");

            // An entry is built only into an empty slot; a filled slot keeps its factory even when
            // the setting has changed.
            if (isApollo && apolloFactory == null || !isApollo && thirdPartyFactory == null) {
                PluginFactoryEntry entry = new PluginFactoryEntry(FactoryConfigs.createFactory(settings, plugin), plugin);
                if (isApollo) {
                    Logger2.log(Log.INFO, "ucmedia",
                            new StringBuilder("create apollo plugin: ").append(entry.plugin).toString());
                    apolloFactory = entry;
                } else {
                    Logger2.log(Log.INFO, "ucmedia",
                            new StringBuilder("create third plugin: ").append(entry.plugin).toString());
                    thirdPartyFactory = entry;
                }
            }
        }

        PluginFactoryEntry[] entries;
        // Mode 5 tries the loaded default plugin, then the built-in one, then the third-party one;
        // other modes put the third-party entry first. Null slots are skipped.
        if (config.mode == 5) {
            entries = new PluginFactoryEntry[]{
                    apolloFactory, DeleteWebStorageTask.apolloFactory,
                    thirdPartyFactory
            };
        } else {
            entries = new PluginFactoryEntry[]{
                    thirdPartyFactory, apolloFactory,
                    DeleteWebStorageTask.apolloFactory
            };
        }

        for (PluginFactoryEntry entry : entries) {
            if (entry != null) {
                // Each entry is initialized at most once, on first use, before its validity check.
                if (!entry.initialized && entry.factory != null) {
                    entry.factory.initialize(context, settings, entry.plugin == null ? ""
                            : entry.plugin.pluginPath);
                    entry.initialized = true;
                }
                // isValid also drops an unavailable factory from the entry, so the cleanup below
                // clears the slot.
                if (!entry.isValid()) {
                    Logger2.log(Log.ERROR, "ucmedia",
                            new StringBuilder("[MediaPlayerFactoryManager] ")
                                    .append(entry.plugin).append(" is not valid").toString());
                    continue;
                }
                // A throwing factory is logged and the loop moves on to the next entry.
                try {
                    result = entry.factory
                            .createPlayer(config.id, context, config.source, config.audioOnly,
                                    config.deferred, config.tag);
                } catch (Exception e) {
                    Logger2.logException(LogMessages.buildMessage("[MediaPlayerFactoryManager] ",
                            "use factory : ").append(entry.factory)
                            .append(" exception").toString(), e);
                }
                if (result != null) {
                    Logger2.log(Log.INFO, "ucmedia",
                            LogMessages.buildMessage("[MediaPlayerFactoryManager] ", "use factory ")
                                    .append(entry.factory).toString());
                    break;
                }
                Logger2.log(Log.INFO, "ucmedia",
                        LogMessages.buildMessage("[MediaPlayerFactoryManager] ", "failed to use factory ")
                                .append(entry.factory).toString());
            }
        }
        // 如果factory不可用，则清除该引用
        if (apolloFactory != null && !apolloFactory.isValid()) {
            apolloFactory = null;
        }
        if (thirdPartyFactory != null && !thirdPartyFactory.isValid()) {
            thirdPartyFactory = null;
        }
        // Once cleared, the built-in entry is not rebuilt, because its init runs only once.
        if (DeleteWebStorageTask.apolloFactory != null && !DeleteWebStorageTask.apolloFactory.isValid()) {
            DeleteWebStorageTask.apolloFactory = null;
        }
        // Reached when every slot is empty or invalid, or returned no player.
        if (result == null) {
            result = new SystemMediaPlayerImpl(config);
        }

        Logger2.log(Log.INFO, "ucmedia",
                LogMessages.buildMessage("[MediaPlayerFactoryManager] ",
                        " media player type: ").append(result.getClass())
                        .toString());
        return result;
    }

    /**
     * Builds a controller only from the third-party slot, initializing it lazily as createPlayer
     * does; returns null if the slot is empty or its factory is unavailable.
     */
    public static MediaControllerFacade createFeature(int id, Context context, Settings settings, Bundle extra) {
        if (thirdPartyFactory == null) {
            return null;
        }
        if (!thirdPartyFactory.initialized && thirdPartyFactory.factory != null) {
            thirdPartyFactory.factory
                    .initialize(context, settings, thirdPartyFactory.plugin == null ? ""
                            : thirdPartyFactory.plugin.pluginPath);
            thirdPartyFactory.initialized = true;
        }
        if (!thirdPartyFactory.isValid()) {
            return null;
        }
        return thirdPartyFactory.factory.createMediaController(id, context, extra);
    }

}
