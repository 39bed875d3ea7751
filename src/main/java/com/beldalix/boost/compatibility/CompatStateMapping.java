/*
 * Builds a table from each CompatState ordinal to case numbers 1, 2 and 3 for Good, Bad and Fuzz.
 * Ordinals without an entry stay 0.
 */
package com.beldalix.boost.compatibility;

/* CompatState 在 switch 中使用的序号映射表 */
public abstract class CompatStateMapping {
    public static final int[] $SwitchMap$com$beldalix$boost$compatibility$CompatState;

    static {
        int[] mapping = new int[CompatState.values().length];
        // Each assignment has its own guard, so a constant missing at runtime leaves only its own
        // slot 0.
        try {
            mapping[CompatState.Good.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CompatState.Bad.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CompatState.Fuzz.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$compatibility$CompatState = mapping;
    }
}
