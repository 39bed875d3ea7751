/*
 * Receives controller callbacks and applies them to a MediaControllerBridge through its static
 * accessors, refreshing the bridge's views after state, overlay or container changes. Touch
 * handling runs under the bridge's touch lock. A down inside the controller view starts tracking.
 * Tracked events go to the touch target when one exists and to the pending list otherwise, and up
 * or cancel ends tracking. Layout requests and playback-mode flips are posted as runnables to the
 * bridge's handlers rather than run inline.
 */
package com.uc.media;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.uc.media.util.Logger;

final class BridgeEventHandler implements ControllerCallback {
    final MediaControllerBridge bridge;

    public BridgeEventHandler(MediaControllerBridge controller) {
        this.bridge = controller;
    }

    @Override
    public final void onStateChanged(int state) {
        // Repeated reports of the current state return early, so views are refreshed only on a
        // real change.
        if (MediaControllerBridge.getState(this.bridge) == state) {
            return;
        }
        MediaControllerBridge.setState(this.bridge, state);
        // Visibility 4 is View.INVISIBLE. In that case the saved left, top, right, bottom, width
        // and height are reapplied before the refresh.
        if (this.bridge.getVisibility() == 4) {
            MediaControllerBridge.applySavedLayout(this.bridge, MediaControllerBridge.getSavedLeft(this.bridge), MediaControllerBridge.getSavedTop(this.bridge), MediaControllerBridge.getSavedRight(this.bridge), MediaControllerBridge.getSavedBottom(this.bridge), MediaControllerBridge.getSavedWidth(this.bridge), MediaControllerBridge.getSavedHeight(this.bridge));
        }
        this.bridge.refreshViews();
    }

    @Override
    public final void onOverlayChanged(int type) {
        // The overlay type changes only when overlays are supported and not locked, and the
        // controller view is currently a direct child of the container view. In every other case
        // the call does nothing.
        if (MediaControllerBridge.isOverlaySupported(this.bridge) && !MediaControllerBridge.isOverlayLocked(this.bridge) && MediaControllerBridge.getControllerView(this.bridge) != null && MediaControllerBridge.getControllerView(this.bridge).getParent() == MediaControllerBridge.getContainerView(this.bridge)) {
            MediaControllerBridge.setOverlayType(this.bridge, type);
            this.bridge.refreshViews();
        }
    }

    @Override
    public final void onContainerViewChanged() {
        // The controller view must be non-null here. Work is done only when that view is attached
        // to some parent and the bridge reports a container change.
        if (MediaControllerBridge.getControllerView(this.bridge).getParent() != null && MediaControllerBridge.isContainerChanged(this.bridge)) {
            Logger.debug(MediaControllerBridge.getLogTag(this.bridge), "onContainerViewChanged");
            MediaControllerBridge.updateContainer(this.bridge);
            this.bridge.refreshViews();
            // Layout is requested after the refresh so the view is measured against the updated
            // container.
            MediaControllerBridge.getControllerView(this.bridge).requestLayout();
        }
    }

    @Override
    public final void scheduleLayout() {
        // The layout work runs later, on the main handler's thread, not inside this call.
        MediaControllerBridge.getMainHandler(this.bridge).post(new FirstDelegateRunnable(this));
    }

    // Checks whether the touch point lies within the controller view's on-screen bounds.
    private boolean isTouchInsideView(MotionEvent event) {
        if (MediaControllerBridge.getControllerView(this.bridge) == null) {
            return false;
        }
        // Screen coordinates are used so the bounds can be compared with raw event coordinates.
        // For example, a view at (100,200) of size 300x50 gives the rect 100,200-400,250. A raw
        // touch at (150,240) is inside, but (150,250) is not, because Rect.contains excludes the
        // right and bottom edges.
        int[] location = new int[2];
        MediaControllerBridge.getControllerView(this.bridge).getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + MediaControllerBridge.getControllerView(this.bridge).getWidth();
        int bottomBase = location[1];
        return new Rect(left, top, right, bottomBase + MediaControllerBridge.getControllerView(this.bridge).getHeight()).contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public final void onThumbnail(Bitmap bitmap) {
        MediaControllerBridge.setThumbnail(this.bridge, bitmap);
    }

    @Override
    public final boolean onPreviewTouch(MotionEvent event) {
        // Preview touches are refused in floating mode or while the bridge is INVISIBLE.
        if (MediaControllerBridge.isFloatingMode(this.bridge) || this.bridge.getVisibility() == 4) {
            return false;
        }
        return isTouchInsideView(event);
    }

    @Override
    public final void onPlaybackUpdate() {
        // The old mode is kept so its enabled state can be compared after the update.
        int previousMode = MediaControllerBridge.getPlaybackMode(this.bridge);
        MediaControllerBridge.setPlaybackMode(this.bridge, MediaControllerBridge.getModeSource(this.bridge).getMode());
        // Only a flip of isModeEnabled between the old and new mode posts the UI runnable. Moving
        // between two enabled modes posts nothing.
        if (MediaControllerBridge.isModeEnabled(previousMode) != MediaControllerBridge.isModeEnabled(MediaControllerBridge.getPlaybackMode(this.bridge))) {
            MediaControllerBridge.getUiHandler(this.bridge).post(new SecondDelegateRunnable(this));
        }
    }

    @Override
    public final void onTouch(MotionEvent event) {
        // Every event is recorded first, even in floating mode or when it is not tracked.
        MediaControllerBridge.recordTouchEvent(this.bridge, event);
        if (!MediaControllerBridge.isFloatingMode(this.bridge)) {
            synchronized (MediaControllerBridge.getTouchLock(this.bridge)) {
                // A new gesture discards queued events, and a down outside the view returns
                // without starting tracking.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MediaControllerBridge.getPendingEvents(this.bridge).clear();
                    if (!isTouchInsideView(event)) {
                        return;
                    }
                    MediaControllerBridge.setTouchTracking(this.bridge, true);
                    if (MediaControllerBridge.shouldPrepareTouchTarget(this.bridge)) {
                        MediaControllerBridge.prepareTouchTarget(this.bridge);
                    }
                }
                if (MediaControllerBridge.isTouchTracking(this.bridge)) {
                    // Forward directly once a target exists, otherwise queue the event
                    if (MediaControllerBridge.getTouchTarget(this.bridge) != null) {
                        // A copy made by MotionEvent.obtain is forwarded or queued in place of the
                        // caller's event object.
                        MediaControllerBridge.forwardTouchEvent(this.bridge, MotionEvent.obtain(event));
                    } else {
                        MediaControllerBridge.getPendingEvents(this.bridge).add(MotionEvent.obtain(event));
                    }
                    // Either one ends tracking, but only after the final event has been forwarded
                    // or queued.
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        MediaControllerBridge.setTouchTracking(this.bridge, false);
                    }
                }
            }
        }
    }
}
