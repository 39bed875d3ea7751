/*
 * Maps LauncherType ordinals to case numbers: only CN gets 1, and every other constant stays 0.
 */
package com.beldalix.boost;

public abstract class LauncherTypeSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$boost$LauncherType;

    static {
        int[] map = new int[LauncherType.values().length];
        try {
            map[LauncherType.CN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$LauncherType = map;
    }
}
