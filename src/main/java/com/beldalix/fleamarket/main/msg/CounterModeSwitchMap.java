/*
 * Maps each CounterMode ordinal to a case number, COUNTER 1 and DOT 2, for switch statements to
 * branch on.
 */
package com.beldalix.fleamarket.main.msg;

public abstract class CounterModeSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$fleamarket$main$msg$MsgUnreadCounterView$CounterMode;

    static {
        int[] map = new int[MsgUnreadCounterView.CounterMode.values().length];
        // Catching NoSuchFieldError keeps the table usable if a constant is missing, with its slot
        // left at 0.
        try {
            map[MsgUnreadCounterView.CounterMode.COUNTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MsgUnreadCounterView.CounterMode.DOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$fleamarket$main$msg$MsgUnreadCounterView$CounterMode = map;
    }
}
