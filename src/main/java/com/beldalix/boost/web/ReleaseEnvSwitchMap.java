/*
 * Static table indexed by NetEnv ordinal that marks Release with 1 and leaves every other
 * environment at 0.
 */
package com.beldalix.boost.web;

import com.beldalix.core.ibasics.NetEnv;

public abstract class ReleaseEnvSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$core$ibasics$NetEnv;

    static {
        int[] is = new int[NetEnv.values().length];
        try {
            is[NetEnv.Release.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$core$ibasics$NetEnv = is;
    }
}
