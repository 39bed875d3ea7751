/*
 * Maps each NetEnv ordinal to a fixed case number: Daily to 1, PreRelease to 2, Release to 3,
 * others 0. A constant missing at runtime leaves its slot 0 instead of failing.
 */
package com.beldalix.basics.user;

import com.beldalix.core.ibasics.NetEnv;

public abstract class NetEnvSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$core$ibasics$NetEnv;

    static {
        int[] map = new int[NetEnv.values().length];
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
