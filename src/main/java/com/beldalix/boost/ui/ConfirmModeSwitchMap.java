/*
 * Maps SelectionDialog.ConfirmMode ordinals to case numbers, ITEM_CLICK 1 and DONE 2; a constant
 * missing at runtime is skipped and keeps 0.
 */
package com.beldalix.boost.ui;

public abstract class ConfirmModeSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$boost$ui$SelectionDialog$ConfirmMode;

    static {
        int[] is = new int[SelectionDialog.ConfirmMode.values().length];
        try {
            is[SelectionDialog.ConfirmMode.ITEM_CLICK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SelectionDialog.ConfirmMode.DONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$ui$SelectionDialog$ConfirmMode = is;
    }
}
