/*
 * Calls nativeSetEnabledMremap(true) once per process unless Build.BRAND contains lowercase
 * "blackberry", in which case no native call is made but the work still counts as done.
 */
package org.chromium.base.memory;

import android.os.Build;

import org.chromium.base.ChromiumLog;

public class DlmallocBlackBerryRepairor {
    private static boolean repaired = false;

    private static native void nativeSetEnabledMremap(boolean Enabled);

    public static void repair() {
        if (repaired)
            return;
        try {
            boolean Enabled = !Build.BRAND.contains("blackberry");
            if (Enabled) {
                nativeSetEnabledMremap(Enabled);
                ChromiumLog.log("dlmalloc", "mremap() is original disabled and change to "+ (Enabled ? "enabled" : "disabled"));
            }
            // Any Throwable, such as a missing native method, skips this line and leaves repaired
            // false, so a later repair() call tries again.
            repaired = true;
        } catch (Throwable e) {
        }
    }
}
