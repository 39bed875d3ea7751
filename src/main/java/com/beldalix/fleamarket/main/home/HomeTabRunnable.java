/*
 * Defers one of two tasks behind a Runnable: index 0 passes target as a Function0 to
 * HomeTabFragment$setupView$12.invokeCallback, and any other index passes it as a
 * WebFeedsContainer to WebFeedsContainer$attachWebView$attach$1$2.runAttach.
 */
package com.beldalix.fleamarket.main.home;

import kotlin.jvm.functions.Function0;

// Runs the task selected by index on the given target.
public final class HomeTabRunnable implements Runnable {
    public final int index;
    public final Object target;

    public HomeTabRunnable(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                // target must have the type its index expects, or the cast throws
                // ClassCastException when the task runs, not when it is built.
                HomeTabFragment$setupView$12.invokeCallback((Function0) target);
                return;
            default:
                WebFeedsContainer$attachWebView$attach$1$2.runAttach((WebFeedsContainer) target);
                return;
        }
    }
}
