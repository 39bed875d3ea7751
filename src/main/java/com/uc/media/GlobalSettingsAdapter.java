/*
 * Settings implementation that reads each key from the global settings store through the
 * type-specific static getters.
 */
package com.uc.media;

import android.text.TextUtils;

final class GlobalSettingsAdapter implements Settings {

    public GlobalSettingsAdapter() {
        super();
    }

    @Override
    public final boolean get(String key, boolean defValue) {
        return org.chromium.base.global_settings.e_2.a(key);
    }

    @Override
    public final int get(String key, int defValue) {
        return org.chromium.base.global_settings.e_2.c(key);
    }

    @Override
    public final float get(String key, float defValue) {
        return org.chromium.base.global_settings.e_2.b(key);
    }

    @Override
    public final String get(String key, String defValue) {
        String value = org.chromium.base.global_settings.e_2.d(key);
        // A null or empty stored string falls back to defValue.
        return !TextUtils.isEmpty(value) ? value : defValue;
    }
}
