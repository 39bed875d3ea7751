/*
 * A frame layout that, in floating mode, schedules one BringToFrontTask each time it becomes
 * visible and cancels it when visibility changes away. The pendingTask field keeps at most one
 * task queued, and BringToFrontTask empties it through clearPendingTask when it runs.
 */
package com.uc.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

final class ControllerFrameLayout extends FrameLayout {
    private Runnable pendingTask;
    final MediaControllerBridge bridge;

    public ControllerFrameLayout(MediaControllerBridge controller, Context context) {
        super(context);
        this.bridge = controller;
    }

    public static void clearPendingTask(ControllerFrameLayout controller) {
        controller.pendingTask = null;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility 0 is View.VISIBLE. A task that is already pending is not posted again.
        if (visibility == 0) {
            if (MediaControllerBridge.isFloatingMode(this.bridge) && this.pendingTask == null) {
                this.pendingTask = new BringToFrontTask(this, 0);
                MediaControllerBridge.getViewHandler(this.bridge).post(this.pendingTask);
            }
        } else if (this.pendingTask != null) {
            // Cancelling also nulls the field, so the next visible transition can post again.
            MediaControllerBridge.getTaskHandler(this.bridge).removeCallbacks(this.pendingTask);
            this.pendingTask = null;
        }
    }
}
