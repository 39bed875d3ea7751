/*
 * Builds, once, the factory entry for the built-in player plugin that MediaPlayerFactoryManager
 * adds to its candidate list and may clear when invalid. The entry stays null when the plugin
 * class cannot be loaded.
 */
package com.uc.media;

import android.content.Context;
import android.util.Log;

import com.uc.media.impl.FactoryConfigs;
import com.uc.media.util.Logger2;
import com.uc.media.util.PluginConfig;

/**
 * 初始化内置的apollo MediaPlayerFactory（只执行一次）
 */
abstract class DeleteWebStorageTask {

    private static boolean initialized;

    static PluginFactoryEntry apolloFactory;

    public static void init(Context context, Settings settings) {
        if (initialized) {
            return;
        }
        // Set before the attempt, so a failed load is not retried on later calls.
        initialized = true;

        try {
            // Throws when the class is absent, which leaves apolloFactory null.
            Class.forName("com.uc.media." + "plugins." + "apollo.MediaPlayerFactoryImpl");

            String factoryPluginConf = "factory_class: com.uc.media." + "plugins." + "apollo.MediaPlayerFactoryImpl";
            // The options from buildPluginOptions are appended as ';options:' entries after the
            // factory class.
            factoryPluginConf += MediaPlayerFactoryManager.buildPluginOptions(settings);
            PluginConfig pluginConfig = PluginConfig.parse(context, factoryPluginConf);
            apolloFactory = new PluginFactoryEntry(FactoryConfigs.createFactory(settings, pluginConfig), pluginConfig);
        } catch (Throwable ignored) {
            // 内置apollo插件不可用
        }
        if (apolloFactory != null) {
            Logger2.log(Log.INFO, "ucmedia", LogMessages.buildMessage("[MediaPlayerFactoryManager] ", "create embed apollo MediaPlayerFactory: ").append(apolloFactory.plugin).toString());
        }
    }
}
