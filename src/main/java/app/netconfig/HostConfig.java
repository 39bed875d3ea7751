/*
 * Named host settings entry tied to a host and an environment, with a shared registry map in
 * instances. The static block creates the registry and then builds DEFAULT from a ComponentState
 * whose name and owner are "[default]" and whose environment is online.
 */
package app.netconfig;

import anet.channel.entity.ENV;

import app.runtime.ComponentState;
import app.settings.ConfigEntry;

import java.util.HashMap;

public final class HostConfig {
    public static final HostConfig DEFAULT;
    public static final HashMap<String, HostConfig> instances;
    public String host;
    public String name;
    public ENV env;
    public ConfigEntry settings;

    /**
     * Scans the registry while holding its lock, comparing env by identity and host by equals;
     * returns the first match, or null when none matches.
     */
    public static HostConfig findByHostAndEnv(String host, ENV env) {
        synchronized (instances) {
            for (HostConfig cfg : instances.values()) {
                if (cfg.env == env && cfg.host.equals(host)) {
                    return cfg;
                }
            }
            return null;
        }
    }

    @Override
    public final String toString() {
        return this.name;
    }

    static {
        instances = new HashMap<>();
        ComponentState builder = new ComponentState(5);
        builder.name = "[default]";
        builder.owner = "[default]";
        builder.value = ENV.ONLINE;
        DEFAULT = builder.getOrCreateConfig();
    }
}
