/*
 * A posted runnable that clears the frame's pending-task slot, then raises the frame to the front
 * of its parent. It raises the frame only while the bridge is floating and the frame still has a
 * parent and a window token.
 */
package com.uc.media;

import com.uc.media.util.Logger;

final class BringToFrontTask implements Runnable {
    final ControllerFrameLayout view;

    private BringToFrontTask(ControllerFrameLayout controller) {
        this.view = controller;
    }

    @Override
    public final void run() {
        // The slot is cleared first, so a later visibility change can post a new task even when
        // nothing gets raised.
        ControllerFrameLayout.clearPendingTask(this.view);
        if (MediaControllerBridge.isFloatingMode(this.view.bridge) && this.view.getParent() != null && this.view.getWindowToken() != null) {
            Logger.debug(MediaControllerBridge.getFrameLogTag(this.view.bridge), "bringToFront");
            this.view.bringToFront();
        }
    }

    // Accessible entry point; the int argument is ignored.
    public BringToFrontTask(ControllerFrameLayout controller, int unused) {
        this(controller);
    }
}
