/*
 * Implements SettingsBackend by forwarding set, get and isAccessible to N_2 methods; if the retry
 * after an UnsatisfiedLinkError fails too, that error reaches the caller.
 */
package org.chromium.base.global_settings;

import com.uc.webview.J.N_2;

import java.util.Map;

/**
 * Native 实现：JNI 调用
 */
final class NativeSettingsBackend implements SettingsBackend {

    @Override
    public boolean set(int key, String value) {
        boolean result;
        try {
            result = N_2.Mo1z79_O(key, value);
        } catch (UnsatisfiedLinkError e) {
            result = N_2.Mo1z79_O(key, value);
        }

        // Observers hear about a change only when N_2.Mo1z79_O returns true.
        if (result) {
            SettingsObserverRegistry.INSTANCE.notifyObservers(key, value);
        }

        return result;
    }

    @Override
    public String get(int key) {
        String value;
        // 首次调用失败时重试一次
        try {
            value = N_2.MK2aHQgL(key);
        } catch (UnsatisfiedLinkError e) {
            value = N_2.MK2aHQgL(key);
        }
        return value;
    }

    @Override
    public Map<Integer, String> getModified() {
        // With assertions disabled this returns null; enableNativeProxy returns before calling
        // getModified when the current backend is already native.
        assert false : "should not call in NativeImpl implement";
        return null;
    }

    @Override
    public boolean isAccessible(int key, String callerPackage) {
        boolean accessible;
        try {
            accessible = N_2.MSaRzpBR(key, callerPackage);
        } catch (UnsatisfiedLinkError e) {
            accessible = N_2.MSaRzpBR(key, callerPackage);
        }
        return accessible;
    }
}
