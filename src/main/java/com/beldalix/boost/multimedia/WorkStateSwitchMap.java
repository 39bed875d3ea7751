/*
 * Maps each WorkState ordinal to a fixed case number, from Idle 1 to Working 4, built once when
 * the class initialises.
 */
package com.beldalix.boost.multimedia;

public abstract class WorkStateSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$boost$multimedia$WorkState;

    static {
        int[] is = new int[WorkState.values().length];
        // A constant missing at runtime throws NoSuchFieldError, which is skipped so that slot
        // stays 0.
        try {
            is[WorkState.Idle.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[WorkState.Finished.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[WorkState.Error.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[WorkState.Working.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$multimedia$WorkState = is;
    }
}
