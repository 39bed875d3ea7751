/*
 * Maps each NetEnv ordinal to a case number, Daily 1, PreRelease 2 and Release 3, so switch
 * statements branch on fixed numbers.
 */
package com.beldalix.fleamarket.main.home;

import com.beldalix.core.ibasics.NetEnv;

public abstract class NetEnvSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$core$ibasics$NetEnv;

    static {
        int[] map = new int[NetEnv.values().length];
        // A constant missing at runtime raises NoSuchFieldError, which is caught, leaving that
        // slot at 0.
        try {
            map[NetEnv.Daily.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetEnv.PreRelease.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[NetEnv.Release.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$core$ibasics$NetEnv = map;
    }
}
