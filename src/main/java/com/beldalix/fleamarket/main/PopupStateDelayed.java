package com.beldalix.fleamarket.main;

/**
 * Popup state carrying a delay in milliseconds, fixed at construction.
 */
public final class PopupStateDelayed extends PopupState {
    public final int delayMillis;

    public PopupStateDelayed(int delayMillis) {
        this.delayMillis = delayMillis;
    }
}
