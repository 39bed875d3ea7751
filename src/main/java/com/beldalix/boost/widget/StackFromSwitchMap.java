/*
 * Builds a table at class load from each StackFrom ordinal to case numbers 1 (Left), 2 (Right) and
 * 3 (Top), for int-based switching.
 */
package com.beldalix.boost.widget;

/**
 * @des 栈方向切换映射
 */
public abstract class StackFromSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$boost$widget$StackFrom;

    static {
        int[] map = new int[StackFrom.values().length];
        // A constant missing at runtime leaves its slot at 0 rather than breaking class
        // initialisation.
        try {
            map[StackFrom.Left.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[StackFrom.Right.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[StackFrom.Top.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$widget$StackFrom = map;
    }
}
