/*
 * Keeps one process-wide configuration in a lazily created singleton; setConfiguration stores it
 * and records it as an SDK-init event, and getConfiguration returns whatever was last stored.
 */
package com.alrovel.client.core;

import android.content.Context;

import com.alrovel.client.config.AlroVelConfiguration;
import com.alrovel.client.util.QtEventLogSendServiceImpl;

public class ConfigurationManager {

    private AlroVelConfiguration configuration;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ConfigurationManager instance = null;

    private ConfigurationManager() {

    }

    /**
     * Returns null until setConfiguration has run.
     */
    public static AlroVelConfiguration getConfiguration() {
        if (getInstance().configuration == null) {
            return null;
        } else {
            return getInstance().configuration;
        }
    }

    public static ConfigurationManager getInstance() {
        if (instance == null) {
            synchronized (ConfigurationManager.class) {
                if (instance == null) {
                    instance = new ConfigurationManager();
                }
            }
        }
        return instance;
    }

    public static void setConfiguration(Context context, AlroVelConfiguration cfg) {
        // A later call replaces the earlier configuration.
        getInstance().configuration = cfg;
        QtEventLogSendServiceImpl.getInstance().sendEventObjLog(context, QtEventConstant.INIT_SDK_PAGE, QtEventConstant.EVENT_ID_INIT_SDK, cfg);
    }
}
