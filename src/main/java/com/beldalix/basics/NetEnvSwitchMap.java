/*
 * Builds at class load an array indexed by NetEnv ordinal: Daily maps to 1, PreRelease to 2 and
 * every other constant to 0.
 */
package com.beldalix.basics;

import com.beldalix.core.ibasics.NetEnv;

// Maps NetEnv constants to switch case indices
public abstract class NetEnvSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$core$ibasics$NetEnv;

    static {
        int[] map = new int[NetEnv.values().length];
        // A NoSuchFieldError here leaves only this slot at 0.
        try {
            map[NetEnv.Daily.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetEnv.PreRelease.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$core$ibasics$NetEnv = map;
    }
}
