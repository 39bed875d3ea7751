/*
 * A click listener that toggles the bridge's side view. If a side view exists, it is removed and
 * sideViewClosed is set. Otherwise a side view is created, attached and shown. Each toggle sends
 * code -86 to native code when the native pointer is nonzero, then tells the controller through
 * onClickSideView.
 */
package com.uc.media;

import android.view.View;
import android.widget.FrameLayout;

final class SideViewClickListener implements View.OnClickListener {
    final MediaControllerBridge bridge;

    public SideViewClickListener(MediaControllerBridge controller) {
        this.bridge = controller;
    }

    @Override
    public final void onClick(View v) {
        boolean opened = true;
        FrameLayout sideView = MediaControllerBridge.getSideView(this.bridge);
        if (sideView != null) {
            this.bridge.sideViewClosed = true;
            MediaControllerBridge.removeSideView(this.bridge);
            // With a zero native pointer, the native message is skipped but the controller is
            // still notified.
            if (MediaControllerBridge.getNativePointer(this.bridge) != 0L) {
                // The last argument 0 marks the view as closed, matching the 1 sent when it opens.
                MediaControllerBridge.sendNativeMessage(this.bridge, MediaControllerBridge.getNativePointer(this.bridge), -86, 0);
            }
            opened = false;
        } else {
            MediaControllerBridge.createSideView(this.bridge);
            MediaControllerBridge.attachSideView(this.bridge);
            MediaControllerBridge.showSideView(this.bridge);
            if (MediaControllerBridge.getNativePointer(this.bridge) != 0L) {
                MediaControllerBridge.sendNativeMessage(this.bridge, MediaControllerBridge.getNativePointer(this.bridge), -86, 1);
            }
        }
        // The first long is 1 after creating the view and 0 after removing it.
        MediaControllerBridge.getController(this.bridge).onMessage("onClickSideView", opened ? 1L : 0L, 0L, null);
    }
}
