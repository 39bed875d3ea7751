package org.chromium.base.global_settings;

import java.util.Map;

/**
 * 抽象接口：统一 Setting 读写能力
 * GlobalSettingsImpl 通过该接口与 JavaSettingsBackend / NativeSettingsBackend 交互
 */
public interface SettingsBackend {
    boolean set(int key, String value);

    String get(int key);

    boolean isAccessible(int key, String callerPackage);

    /**
     * Keys whose values were changed through this backend, with their current values. May be null
     * when there are none.
     */
    Map<Integer, String> getModified();
}
