// Stand-in for the web engine's global settings (com.uc.webview.export.extension.GlobalSettings):
// the values the app sets, kept by key.
package com.uc.webview.export.extension;

import java.util.concurrent.ConcurrentHashMap;

public final class GlobalSettings {
    private static final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    private GlobalSettings() {
    }

    public static void set(String key, Object value) {
        values.put(key, value);
    }

    public static Object get(String key) {
        return values.get(key);
    }
}
