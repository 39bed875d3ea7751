/*
 * Stateless helper: create returns a fresh instance, and pushToNative hands parallel key and value
 * arrays plus their length to N_2.MxA7esNM, letting a second UnsatisfiedLinkError propagate.
 */
package org.chromium.base.global_settings;

import com.uc.webview.J.N_2;

final class NativeSettingsSync {

    public static NativeSettingsSync create() {
        return new NativeSettingsSync();
    }

    /**
     * 将 Java 层修改过的设置同步到 Native 层
     */
    public void pushToNative(int[] keys, String[] values, int size) {
        // 首次调用失败时重试一次
        try {
            N_2.MxA7esNM(keys, values, size);
        } catch (UnsatisfiedLinkError e) {
            N_2.MxA7esNM(keys, values, size);
        }
    }
}
