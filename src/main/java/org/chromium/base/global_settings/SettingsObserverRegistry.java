/*
 * Keeps a weakly held set of observers and turns each change notification into a message for a
 * handler bound to the main looper, so callbacks arrive on the main thread in the order they were
 * posted.
 */
package org.chromium.base.global_settings;

import android.os.Looper;

import java.util.WeakHashMap;

/**
 * 核心管理器：负责注册、注销监听及广播
 */
public final class SettingsObserverRegistry {

    static final SettingsObserverRegistry INSTANCE = new SettingsObserverRegistry();

    // 使用 WeakHashMap 存储监听器，确保不影响 GC
    private WeakHashMap<SettingsObserver, Boolean> observers = new WeakHashMap<>();

    public static WeakHashMap<SettingsObserver, Boolean> getObservers(SettingsObserverRegistry registry) {
        return registry.observers;
    }

    /**
     * 注册监听器
     */
    public static void addObserver(SettingsObserver observer) {
        if (observer == null) return;
        final SettingsObserverRegistry instance = INSTANCE;
        synchronized (instance.observers) {
            instance.observers.put(observer, Boolean.TRUE);
        }
    }

    /**
     * 注销监听器
     */
    public static void removeObserver(SettingsObserver observer) {
        final SettingsObserverRegistry instance = INSTANCE;
        synchronized (instance.observers) {
            instance.observers.remove(observer);
        }
    }

    // 广播通知
    public final void notifyObservers(int key, String newValue) {
        // Returns at once; the message carries what 0, arg1 the key, arg2 0 (which the handler
        // never reads) and obj the new value.
        handler.obtainMessage(0, key, 0, newValue).sendToTarget();
    }

    /**
     * Created with the registry itself, so each message reaches this registry's observer map.
     */
    private SettingsChangeHandler handler = new SettingsChangeHandler(this, Looper.getMainLooper());
}
