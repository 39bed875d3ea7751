/*
 * Holds the process-wide settings backend and routes typed reads and writes through it, converting
 * stored strings to int, float or boolean on the way out. The backend starts as the factory's
 * instance or, when that is null, a JavaSettingsBackend. enableNativeProxy can later swap in a
 * NativeSettingsBackend and push the changes recorded on the Java side to native.
 */
package org.chromium.base.global_settings;

import com.uc.webview.base.Log;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.chromium.base.annotations.CalledByNativeUnchecked;
import org.chromium.base.q_2;

/**
 * 设置项统一管理方案
 */
public class GlobalSettingsImpl {

    /**
     * An AtomicReference lets enableNativeProxy swap the backend by compare-and-set and makes the
     * new backend visible to every reading thread.
     */
    private static final AtomicReference backendRef;

    static {
        // Creation runs inside a try-with-resources on org.chromium.base.metrics.a.b, so that
        // resource is closed whether or not backend creation throws.
        try (org.chromium.base.metrics.a timer =
                     org.chromium.base.metrics.a.b("GlobalSettingsImpl.create")) {
            SettingsBackend sdkProvided = SettingsBackendFactory.create();
            backendRef = new AtomicReference(sdkProvided != null
                    ? sdkProvided
                    : new JavaSettingsBackend());
        }
    }

    public static final int DEFAULT_VALUE = 0;

    public static int getIntSetting(int key) {
        return Integer.valueOf(((SettingsBackend) backendRef.get()).get(key));
    }

    public static float getFloatSetting(int key) {
        return Float.valueOf(((SettingsBackend) backendRef.get()).get(key));
    }

    public static String getStringSetting(int key) {
        return ((SettingsBackend) backendRef.get()).get(key);
    }

    public static boolean getBooleanSetting(int key) {
        // Boolean.valueOf gives true only for "true" in any letter case, so "1" or null read as
        // false.
        return Boolean.valueOf(((SettingsBackend) backendRef.get()).get(key));
    }

    public static String getRawStringSetting(int key) {
        return ((SettingsBackend) backendRef.get()).get(key);
    }

    public static boolean setSetting(int key, String value) {
        return ((SettingsBackend) backendRef.get()).set(key, value);
    }

    public static boolean setIntSetting(int id) {
        return setSetting(135, Integer.toString(id));
    }

    public static boolean setSettingFalse() {
        return setSetting(10, Boolean.toString(false));
    }

    public static boolean isSettingAccessible(int key, String callerPackage) {
        return ((SettingsBackend) backendRef.get()).isAccessible(key, callerPackage);
    }

    @CalledByNativeUnchecked
    public static void cacheSetting(int key, String value) {
        // key must be a valid index into SettingKeys2.names; for a name n the second argument is
        // "gs-" followed by n.
        q_2.a("u4sdk_sp", "gs-" + SettingKeys2.names[key], value);
    }

    @CalledByNativeUnchecked
    private static void enableNativeProxy() {
        SettingsBackend oldBackend = (SettingsBackend) backendRef.get();
        if (oldBackend instanceof NativeSettingsBackend) {
            return;
        }
        NativeSettingsBackend newBackend = new NativeSettingsBackend();
        // 仅当引用仍指向旧实现时才切换，否则已被其他线程切换
        while (!backendRef.compareAndSet(oldBackend, newBackend)) {
            if (backendRef.get() != oldBackend) {
                return;
            }
        }
        // getModified may return null, as JavaSettingsBackend does when nothing changed, in which
        // case nothing is pushed; count ends equal to modified.size().
        Map<Integer, String> modified = oldBackend.getModified();
        Log.d("GlobalSettingsImpl", "switch to native");
        if (modified != null && !modified.isEmpty()) {
            // 将 Java 层已修改的设置同步到 Native 层
            int count = 0;
            int[] keys = new int[modified.size()];
            String[] values = new String[modified.size()];
            for (Map.Entry<Integer, String> entry : modified.entrySet()) {
                keys[count] = entry.getKey();
                values[count] = entry.getValue();
                count++;
            }
            NativeSettingsSync.create().pushToNative(keys, values, count);
        }
    }
}
