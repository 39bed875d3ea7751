/*
 * Computes once, at class load, whether hardware acceleration and direct compositing are on, and
 * exposes the two results through getters that CompositorFlags reads. Both stay false unless the
 * boolean global setting allows them.
 */
package org.chromium.base;

import org.chromium.base.global_settings.GlobalSettings2;
import org.chromium.base.helper.GpuHelper;
import org.chromium.base.helper.SystemProperties;

public abstract class CoreConfig {
    private static boolean hardwareAcceleration;
    private static boolean directCompositing;

    static {
        if (GlobalSettings2.getBooleanSetting10()) {
            // A debug property of 0 or 1 forces direct compositing off or on; any other value,
            // including the -1 default when the property is unset, falls back to the int setting,
            // where 1 means off.
            int directCompositingValue =
                    SystemProperties.getInt("debug.uc.direct_compositing", -1);
            if (directCompositingValue == 0) {
                directCompositing = false;
            } else if (directCompositingValue == 1) {
                directCompositing = true;
            } else {
                if(GlobalSettings2.getIntSetting132() == 1) {
                    directCompositing = false;
                } else {
                    directCompositing = true;
                }
            }

            // Direct compositing always implies hardware acceleration; without it, acceleration
            // needs external OES sampler support, and lacking that also clears a global setting.
            if(directCompositing) {
                hardwareAcceleration = true;
            } else {
                boolean support = GpuHelper.checkSupportSamplerExternalOES();
                if(support) {
                    hardwareAcceleration = true;
                } else {
                    hardwareAcceleration = false;
                    GlobalSettings2.setSettingFalse();
                    ChromiumLog.i("CoreConfig", "!!!Webview Compositor mode, Disable HardwareAC(GPU driver not support GL_OES_EGL_image_external extension)!!!");
                }
            }
        } else {
            hardwareAcceleration = false;
            directCompositing = false;
        }

        ChromiumLog.i("CoreConfig",
                        "IsHardwareAC: " + hardwareAcceleration + ", " + "Compositor: " +
                                (directCompositing ? "direct" : "webview"));
    }

    public static boolean isHardwareAccelerated() {
        return hardwareAcceleration;
    }

    public static boolean isDirectCompositing() {
        return directCompositing;
    }

}
