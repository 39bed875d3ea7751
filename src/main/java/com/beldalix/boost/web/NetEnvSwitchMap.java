/*
 * Static table indexed by NetEnv ordinal that maps Daily to 1 and PreRelease to 2; every other
 * environment stays at 0.
 */
package com.beldalix.boost.web;

import com.beldalix.core.ibasics.NetEnv;

public abstract class NetEnvSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$core$ibasics$NetEnv;

    static {
        int[] is = new int[NetEnv.values().length];
        try {
            is[NetEnv.Daily.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[NetEnv.PreRelease.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$core$ibasics$NetEnv = is;
    }
}
