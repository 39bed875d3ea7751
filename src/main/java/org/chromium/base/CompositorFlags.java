/*
 * Decides hardware acceleration and direct compositing by letting static disable flags override
 * force flags, which in turn override the defaults that CoreConfig computed.
 */
package org.chromium.base;

public abstract class CompositorFlags {
    public static boolean forceHardwareAc;
    public static boolean disableHardwareAc;
    public static boolean forceCompositorDirect;
    public static boolean disableCompositorDirect;

    public static boolean isHardwareAcEnabled() {
        // Disable is tested first, so setting both disable and force for one feature turns it off.
        if(disableHardwareAc)
            return false;

        if(forceHardwareAc)
            return true;

        return CoreConfig.isHardwareAccelerated();
    }

    public static boolean isDirectCompositingEnabled() {
        if(disableCompositorDirect)
            return false;

        if(forceCompositorDirect)
            return true;

        return CoreConfig.isDirectCompositing();
    }
}
