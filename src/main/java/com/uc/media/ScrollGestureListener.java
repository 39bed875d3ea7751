/*
 * Each callback returns false, so a GestureDetector using this listener reports the down, scroll
 * and fling events to its caller as not handled.
 */
package com.uc.media;

import android.view.GestureDetector;
import android.view.MotionEvent;

// Forwards scroll gestures to the controller bridge without consuming any event
final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    private MediaControllerBridge bridge;

    public ScrollGestureListener(MediaControllerBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1,
                                  MotionEvent e2,
                                  float distanceX,
                                  float distanceY) {
        // Only the fact of scrolling is passed on; the events and distances are not used.
        MediaControllerBridge.handleScroll(bridge);
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1,
                                 MotionEvent e2,
                                 float velocityX,
                                 float velocityY) {
        // Flings are ignored.
        return false;
    }
}
