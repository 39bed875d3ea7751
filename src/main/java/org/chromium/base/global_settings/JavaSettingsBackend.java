/*
 * Keeps settings in the shared SettingValues.values array, indexed by numeric key and guarded by a
 * read-write lock, and records changed keys in a BitSet. Construction copies any pending SDK
 * settings in once, mapping SDK key names to core keys. Every effective change notifies observers,
 * and getModified lets GlobalSettingsImpl replay the changes when it switches to native.
 */
package org.chromium.base.global_settings;

import android.text.TextUtils;

import com.uc.webview.base.SdkGlobalSettings;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.chromium.base.o0_2;

/**
 * 只使用Java层存储数据 实现
 * 当前为默认行为，没有 native 介入
 */
final class JavaSettingsBackend implements SettingsBackend {

    private final ReentrantReadWriteLock lock;
    private final BitSet modifiedKeys;

    public JavaSettingsBackend() {
        this.lock = new ReentrantReadWriteLock(false);
        // One bit per entry of SettingValues.values; bits are set on change and never cleared, so
        // a key that is changed and later restored is still reported.
        this.modifiedKeys = new BitSet(SettingValues.values.length);
        o0_2.c("GlobalSettingsJI", "sync...");
        // Runs without taking the lock because no other thread can reach this instance before the
        // constructor returns.
        syncFromSdk();
        o0_2.c("GlobalSettingsJI", "sync done");
    }

    private void syncFromSdk() {
        final SettingsSource source = PendingSettingsHolder.source;
        if (source == null) {
            return;
        }

        final SdkSettingsSnapshot snapshot = ((SdkSettingsProvider) source).getSnapshot();

        if (snapshot.settings != null && !snapshot.settings.isEmpty()) {
            for (Map.Entry<Integer, String> entry : snapshot.settings.entrySet()) {
                final int sdkKey = entry.getKey();
                // The SDK key becomes a core key by name: keyNames gives its name and
                // SettingKeys2.indexOf the core index, and names it does not know are skipped.
                final String sdkKeyName = snapshot.keyNames[sdkKey];
                final int coreKey = SettingKeys2.indexOf(sdkKeyName);
                if (coreKey != -1) {
                    final String value = entry.getValue();
                    setValueInternal(coreKey, value);
                } else {
                    o0_2.d("GlobalSettingsJI", "syncSdkToCore: unsupported sdk key %s/%d",
                            sdkKeyName, sdkKey);
                }
            }
        }

        // Clearing the source means the pending settings are applied only once, even if another
        // JavaSettingsBackend is built later.
        PendingSettingsHolder.source = null;
    }

    @Override
    public String get(int key) {
        try {
            lock.readLock().lock();
            // A key outside the array throws ArrayIndexOutOfBoundsException.
            return SettingValues.values[key];
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public boolean set(int key, String value) {
        boolean result;
        try {
            lock.writeLock().lock();
            result = setValueInternal(key, value);
        } finally {
            lock.writeLock().unlock();
        }

        return result;
    }

    @Override
    public boolean isAccessible(int key, String callerPackage) {
        try {
            lock.readLock().lock();
            return SdkGlobalSettings.isAccessible(callerPackage, SettingValues.values[key]);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public Map<Integer, String> getModified() {
        try {
            lock.readLock().lock();
            if (modifiedKeys.isEmpty()) {
                return null;
            }
            final Map<Integer, String> modifiedItems = new HashMap<>();
            for (int i = 0; i < modifiedKeys.size(); i++) {
                if (modifiedKeys.get(i)) {
                    // BitSet.size() can exceed the highest set bit, and get returns false beyond
                    // it, so the extra iterations add nothing.
                    modifiedItems.put(i, SettingValues.values[i]);
                }
            }
            return modifiedItems;
        } finally {
            lock.readLock().unlock();
        }
    }

    private boolean setValueInternal(int key, String value) {
        final String[] values = SettingValues.values;
        // TextUtils.equals treats two nulls as equal, so writing "1" over "1" returns false, sets
        // no bit and notifies nobody.
        final boolean modified = !TextUtils.equals(value, values[key]);

        if (modified) {
            values[key] = value;
            modifiedKeys.set(key);
        }

        if (modified) {
            // Notification only posts a message, so observers run later on the main looper and not
            // under the write lock.
            SettingsObserverRegistry.INSTANCE.notifyObservers(key, value);
        }

        return modified;
    }
}
