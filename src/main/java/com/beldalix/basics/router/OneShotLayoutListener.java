/*
 * Removes itself from the view on its first layout-change callback, so it runs at most once per
 * registration, and then, unless mode is 0, invokes action.
 */
package com.beldalix.basics.router;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * 一次性布局监听器，触发后自动移除。
 *
 *  - mode = 0：仅移除监听器
 *  - 其他：移除监听器后执行 action
 */
public final class OneShotLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final Function0 action;

    public OneShotLayoutListener(int mode, Function0 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void onLayoutChange(
            View v,
            int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // For any mode other than 0 the listener is removed before action runs, so a layout that
        // action triggers does not call it again.
        switch (mode) {
            case 0:
                v.removeOnLayoutChangeListener(this);
                return;
            case 1: {
                v.removeOnLayoutChangeListener(this);
                action.invoke();
                return;
            }
            default: {
                v.removeOnLayoutChangeListener(this);
                action.invoke();
            }
        }
    }
}
