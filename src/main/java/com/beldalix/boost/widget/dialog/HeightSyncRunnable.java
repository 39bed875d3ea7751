/*
 * Runnable that copies the parent container's current height into the view's layout params and
 * then reapplies them.
 */
package com.beldalix.boost.widget.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.beldalix.boost.widget.IGFrameLayout;

/**
 * 将视图高度同步为容器高度的任务
 */
public final class HeightSyncRunnable implements Runnable {

    /**
     * Both switch branches do the same work, so this value does not change behaviour.
     */
    public final int variant;
    public final View view;
    public final IGFrameLayout parent;
    public HeightSyncRunnable(View view, IGFrameLayout parent, int variant) {
        this.variant = variant;
        this.view = view;
        this.parent = parent;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        View parent = this.parent;
        View view = this.view;
        switch (variant) {
            case 0:
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The height is read when the task runs. If the parent has not been laid out yet,
                // getHeight is 0 and the view gets height 0.
                params.height = parent.getHeight();
                // Reapplying the params makes the view request a new layout with the changed
                // height.
                view.setLayoutParams(params);
                return;
            default:
                ViewGroup.LayoutParams params2 = view.getLayoutParams();
                params2.height = parent.getHeight();
                view.setLayoutParams(params2);
        }
    }
}
