/*
 * Presents the media package's Settings as the exported Settings interface. Each typed get is
 * forwarded with its key and default unchanged, so the factory can read options through the
 * exported type.
 */
package com.uc.media.glue;

import com.uc.webview.export.media.Settings;

final class SettingsWrapper implements Settings {
    final com.uc.media.Settings settings;

    public SettingsWrapper(com.uc.media.Settings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean get(String key, boolean defaultValue) {
        // Lookup and defaulting are left entirely to the wrapped settings object.
        return this.settings.get(key, defaultValue);
    }

    @Override
    public final int get(String key, int defaultValue) {
        return this.settings.get(key, defaultValue);
    }

    @Override
    public final float get(String key, float defaultValue) {
        return this.settings.get(key, defaultValue);
    }

    @Override
    public final String get(String key, String defaultValue) {
        return this.settings.get(key, defaultValue);
    }
}
