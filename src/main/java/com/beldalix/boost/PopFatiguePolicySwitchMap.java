/*
 * Maps PopFatiguePolicy ordinals to case numbers: ONCE to 1, DAILY_ONCE to 2, SEVEN_DAYS_ONCE to
 * 3, ALWAYS to 4, and any other constant to 0.
 */
package com.beldalix.boost;

public abstract class PopFatiguePolicySwitchMap {
    public static final int[] $SwitchMap$com$beldalix$boost$PopFatiguePolicy;

    static {
        int[] map = new int[PopFatiguePolicy.values().length];
        // Each assignment is guarded on its own, so a constant missing at runtime leaves only its
        // own slot 0.
        try {
            map[PopFatiguePolicy.ONCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PopFatiguePolicy.DAILY_ONCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PopFatiguePolicy.SEVEN_DAYS_ONCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PopFatiguePolicy.ALWAYS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$PopFatiguePolicy = map;
    }
}
