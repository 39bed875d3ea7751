/*
 * Maps each SecurityType ordinal to a fixed case number, Safe to 1 and Unsafe to 2, with other
 * slots left 0. A constant absent at runtime is caught and skipped.
 */
package com.beldalix.basics.router;

import com.beldalix.core.ibasics.SecurityType;

public abstract class SecurityTypeSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$core$ibasics$SecurityType;

    static {
        int[] map = new int[SecurityType.values().length];
        try {
            map[SecurityType.Safe.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SecurityType.Unsafe.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$core$ibasics$SecurityType = map;
    }
}
