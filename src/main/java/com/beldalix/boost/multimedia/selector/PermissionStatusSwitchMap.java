/*
 * Maps PermissionStatus ordinals to fixed case numbers (FullGranted 1, PartGranted 2, Denied 3),
 * filled once in the static initialiser.
 */
package com.beldalix.boost.multimedia.selector;

import com.beldalix.boost.multimedia.PermissionStatus;

public abstract class PermissionStatusSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$boost$multimedia$PermissionStatus;

    static {
        // The array length follows the enum size, so any constant not listed keeps case 0.
        int[] is = new int[PermissionStatus.values().length];
        try {
            is[PermissionStatus.FullGranted.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PermissionStatus.PartGranted.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PermissionStatus.Denied.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$multimedia$PermissionStatus = is;
    }
}
