/*
 * Delivers queued setting-change messages to registered observers on the handler's looper, reading
 * the key from arg1 and the value from obj.
 */
package org.chromium.base.global_settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

final class SettingsChangeHandler extends Handler {

    final SettingsObserverRegistry owner;

    public SettingsChangeHandler(SettingsObserverRegistry owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        final Set<SettingsObserver> observerSetSnapshot;
        // Locks the same map object that addObserver and removeObserver lock, so the copy never
        // sees a half-done update; an observer added after the copy misses this message.
        synchronized (SettingsObserverRegistry.getObservers(owner)) {
            // 因为后面的通知遍历是非同步的，所以生成一个快照用于遍历防并发
            observerSetSnapshot = new HashSet<>(SettingsObserverRegistry.getObservers(owner).keySet());
        }
        final int key = msg.arg1;
        final String value = (String) msg.obj;
        for (SettingsObserver observer : observerSetSnapshot) {
            if (observer != null) {
                observer.onSettingChanged(key, value);
            }
        }
    }
}
