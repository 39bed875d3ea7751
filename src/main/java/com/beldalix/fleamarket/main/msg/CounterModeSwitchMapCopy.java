/*
 * Builds a CounterMode lookup from ordinal to case number, COUNTER 1 and DOT 2, for switch
 * dispatch.
 */
package com.beldalix.fleamarket.main.msg;

public abstract class CounterModeSwitchMapCopy {
    public static final int[] $SwitchMap$com$beldalix$fleamarket$main$msg$MsgUnreadCounterView$CounterMode;

    static {
        int[] map = new int[MsgUnreadCounterView.CounterMode.values().length];
        // Each entry has its own try, so a missing constant only leaves its own slot at 0.
        try {
            map[MsgUnreadCounterView.CounterMode.COUNTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MsgUnreadCounterView.CounterMode.DOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$fleamarket$main$msg$MsgUnreadCounterView$CounterMode = map;
    }
}
