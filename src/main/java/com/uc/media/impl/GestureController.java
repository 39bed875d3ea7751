/*
 * Turns drags over the video into brightness, volume and seek changes. onDown records the start
 * point and re-reads the screen size. onScroll decides the mode on the first clear drag:
 * horizontal drags seek, vertical drags set brightness or volume depending on which half of the
 * view they start in. beginGesture then shows a tip view and captures starting values. Later
 * scroll events go to adjustBrightness, adjustVolume or adjustSeek according to the mode kept in
 * the control's visibility flags: 0 is idle, -1 is blocked until the next onDown, and 1 to 4 are
 * brightness, volume, forward seek and backward seek. endGesture commits the result and returns to
 * idle.
 */
package com.uc.media.impl;

import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.media.MediaControllerBridge;

public final class GestureController extends GestureDetector.SimpleOnGestureListener {
    final DefaultMediaControl control;
    private int screenWidth;
    private int screenHeight;
    /**
     * Position of the previous scroll event, used to detect a change of direction.
     */
    private float lastX;
    private float lastY;
    /**
     * Anchor point that deltas are measured from. It moves to the last point when the drag
     * reverses.
     */
    private float startX;
    private float startY;
    private float currentX;
    private float currentY;
    /**
     * Playback position in milliseconds at the anchor. Seek targets are offsets from this value.
     */
    private int seekStartPosition;
    /**
     * Volume fraction in 0 to 1 at the anchor.
     */
    private float startVolume;
    private int seekTargetPosition;
    private float volume;
    private float brightness;
    private AudioManager audioManager;
    /**
     * Number of steps in the music stream. A fallback of 10 is used when the reported value is not
     * positive.
     */
    private int maxVolume;

    public GestureController(DefaultMediaControl control) {
        super();
        this.control = control;
        DisplayMetrics displayMetrics = DefaultMediaControl.getContext(control).getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }

    private void adjustBrightness(float delta) {
        // Computed from the control's shared base scale rather than from the previous value, so
        // each call is absolute relative to the anchor. For example, a base of 0.5 plus a delta of
        // 0.7 gives 1.2, which is clamped to 1.0 and shown as "100%".
        this.brightness = DefaultMediaControl.getBaseScale() + delta;
        if(this.brightness < 0.0F) {
           this.brightness = 0.0F;
        } else if(this.brightness > 1.0F) {
           this.brightness = 1.0F;
        }

        com.uc.media.util.BrightnessUtil.setBrightness(DefaultMediaControl.getContext(this.control), this.brightness);
        // The tip view is created by beginGesture, which runs before any adjust call.
        TipView tipView = DefaultMediaControl.getCallback(this.control);
        String text = String.valueOf((int)(this.brightness * 100.0F)) + "%";
        tipView.textView.setText(text);
    }

    private void adjustSeek(float delta) {
        // A full swipe covers the duration, but at least one minute and at most one hour.
        int range = 3600000;
        if(DefaultMediaControl.getDuration(this.control) <= 3600000) {
           range = 60000;
           if(DefaultMediaControl.getDuration(this.control) >= 60000) {
              range = DefaultMediaControl.getDuration(this.control);
           }
        }

        // Traced examples of the range: a 30 s clip uses 60000, a 10 min clip uses its own 600000,
        // and a 2 h clip uses 3600000. With a start of 100000, a 10 min clip and a quarter-width
        // swipe, the target is 250000, then clamped to the range 0 to duration.
        int target = this.seekStartPosition + (int)((float)range * delta);
        this.seekTargetPosition = target;
        if(target < 0) {
           this.seekTargetPosition = 0;
        } else if(target > DefaultMediaControl.getDuration(this.control)) {
           this.seekTargetPosition = DefaultMediaControl.getDuration(this.control);
        }

        TipView tipView = DefaultMediaControl.getCallback(this.control);
        String text = com.uc.media.util.DisplayUtil.formatTime(this.seekTargetPosition);
        tipView.textView.setText(text);
    }

    private void adjustVolume(float delta) {
        this.volume = this.startVolume + delta;
        if(this.volume < 0.0F) {
           this.volume = 0.0F;
        } else if(this.volume > 1.0F) {
           this.volume = 1.0F;
        }

        // Stream 3 is AudioManager.STREAM_MUSIC, and flag 0 shows no system volume UI. The
        // fraction is scaled to whole steps and truncated, for example 0.55 × 15 = 8.25 gives step
        // 8.
        this.audioManager.setStreamVolume(3, (int)(this.volume * (float)this.maxVolume), 0);
        TipView tipView = DefaultMediaControl.getCallback(this.control);
        String text = String.valueOf((int)(this.volume * 100.0F)) + "%";
        tipView.textView.setText(text);
        // Whenever the control reports muted, a volume drag also sends a setMuted command through
        // the bridge with first argument 0.
        if(DefaultMediaControl.isMuted(this.control)) {
           ((MediaControllerBridge)DefaultMediaControl.getEventListener(this.control)).execute("setMuted", 0, 0, null);
        }

    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Resets the mode to idle, so a new touch can start a gesture even after the last one was
        // blocked.
        DefaultMediaControl.setVisibilityFlags(this.control, 0);
        DisplayMetrics displayMetrics = DefaultMediaControl.getContext(this.control).getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // The fallback of 2000 keeps the later divisions by screen size away from zero.
        if(this.screenWidth <= 0) {
           this.screenWidth = 2000;
        }

        if(this.screenHeight <= 0) {
           this.screenHeight = 2000;
        }

        this.lastX = event.getRawX();
        this.currentX = this.lastX;
        this.startX = this.lastX;
        this.lastY = event.getRawY();
        this.currentY = this.lastY;
        this.startY = this.lastY;
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if(DefaultMediaControl.getVisibilityFlags(this.control) == -1) {
           return false;
        } else if(downEvent != null && moveEvent != null) {
           // Gestures starting at the screen edge are ignored.
           if(this.screenWidth > this.screenHeight) {
              // Only the far edge on the longer axis counts. In landscape, a start within 2 px of
              // the right edge blocks the gesture; in portrait, a start within 2 px of the bottom
              // does.
              if((float)this.screenWidth - this.startX <= 2.0F) {
                 DefaultMediaControl.setVisibilityFlags(this.control, -1);
                 return false;
              }
           } else if((float)this.screenHeight - this.startY <= 2.0F) {
              DefaultMediaControl.setVisibilityFlags(this.control, -1);
              return false;
           }

           this.currentX = moveEvent.getRawX();
           this.currentY = moveEvent.getRawY();
           // Deltas are measured from the anchor, not from the previous event.
           float deltaX = this.currentX - this.startX;
           float deltaY = this.currentY - this.startY;
           float moveY;
           switch(DefaultMediaControl.getVisibilityFlags(this.control)) {
           case 1:
              moveY = this.currentY;
              // On a change of direction the gesture restarts from the last point.
              if(moveY > this.lastY && moveY < this.startY || moveY > this.startY && moveY < this.lastY) {
                 this.startX = this.lastX;
                 this.startY = this.lastY;
                 // The current brightness becomes the shared base, so adjustBrightness, which adds
                 // to the base, continues from where the finger turned.
                 DefaultMediaControl.setBaseScale(this.brightness);
                 deltaY = this.currentY - this.startY;
              }

              // The 5/4 factor means a drag over 80% of the screen height covers the full range,
              // and dragging up increases brightness. For example, a 400 px upward drag on a 2000
              // px screen gives 400 / 2000 × 1.25 = 0.25.
              this.adjustBrightness(-deltaY / (float)this.screenHeight * 5.0F / 4.0F);
              break;
           case 2:
              moveY = this.currentY;
              if(moveY > this.lastY && moveY < this.startY || moveY > this.startY && moveY < this.lastY) {
                 this.startX = this.lastX;
                 this.startY = this.lastY;
                 // Same restart as for brightness, but the current volume becomes the new starting
                 // volume.
                 this.startVolume = this.volume;
                 deltaY = moveY - this.startY;
              }

              this.adjustVolume(-deltaY / (float)this.screenHeight * 5.0F / 4.0F);
              break;
           case 3:
              // A leftward move during a forward seek switches the mode to backward seek and
              // changes the icon. The current target then becomes the new starting position,
              // measured from the last point.
              if(this.currentX < this.lastX) {
                 DefaultMediaControl.getCallback(this.control).setImage("fb");
                 DefaultMediaControl.setVisibilityFlags(this.control, 4);
                 this.startX = this.lastX;
                 this.startY = this.lastY;
                 this.seekStartPosition = this.seekTargetPosition;
                 deltaX = this.currentX - this.startX;
              }

              this.adjustSeek(deltaX / (float)this.screenWidth);
              break;
           case 4:
              // Mirror of the forward case: a rightward move switches back to forward seek.
              if(this.currentX > this.lastX) {
                 DefaultMediaControl.getCallback(this.control).setImage("ff");
                 DefaultMediaControl.setVisibilityFlags(this.control, 3);
                 this.startX = this.lastX;
                 this.startY = this.lastY;
                 this.seekStartPosition = this.seekTargetPosition;
                 deltaX = this.currentX - this.startX;
              }

              this.adjustSeek(deltaX / (float)this.screenWidth);
              break;
           default:
              float delta;
              // No mode yet, so the dominant axis decides it. Equal deltas, or a horizontal move
              // with no change since the last event, start nothing, yet the event still counts as
              // handled.
              if((double)Math.abs(deltaX) > (double)Math.abs(deltaY)) {
                 delta = deltaX / (float)this.screenWidth;
                 float x = this.currentX;
                 float previousX = this.lastX;
                 if(x > previousX) {
                    if(!this.beginGesture(3)) {
                       return false;
                    }

                    this.adjustSeek(delta);
                 } else if(x < previousX) {
                    if(!this.beginGesture(4)) {
                       return false;
                    }

                    this.adjustSeek(delta);
                 }
              } else if((double)Math.abs(deltaX) < (double)Math.abs(deltaY)) {
                 // Vertical drags use the same 5/4 scaling as in the brightness and volume modes.
                 delta = -deltaY / (float)this.screenHeight * 5.0F / 4.0F;
                 // Left half controls brightness, right half controls volume.
                 if(this.screenWidth / 2 >= downEvent.getX()) {
                    if(!this.beginGesture(1)) {
                       return false;
                    }

                    this.adjustBrightness(delta);
                 } else {
                    if(!this.beginGesture(2)) {
                       return false;
                    }

                    this.adjustVolume(delta);
                 }
              }
           }

           // Stores this point for the next direction check. This runs only when the event is
           // handled.
           this.lastX = this.currentX;
           this.lastY = this.currentY;
           return true;
        } else {
           return false;
        }
    }

    /**
     * Returns true only when mode 1 to 4 was active. Brightness saves its final value as the base,
     * so the next brightness drag continues from it. Seeking sends seekTo only with a positive
     * duration and a target within 0 to duration. Volume needs no commit because adjustVolume sets
     * the stream directly. Afterwards it returns to idle and posts handler message 3 after one
     * second.
     */
    public static boolean endGesture(GestureController controller) {
        boolean handled = false;
        if(DefaultMediaControl.getVisibilityFlags(controller.control) > 0) {
           switch (DefaultMediaControl.getVisibilityFlags(controller.control)) {
               case 1:
                   DefaultMediaControl.setBaseScale(controller.brightness);
                   break;
               case 3:
               case 4:
                   if (DefaultMediaControl.getDuration(controller.control) > 0 && controller.seekTargetPosition >= 0 && controller.seekTargetPosition <= DefaultMediaControl.getDuration(controller.control)) {
                       ((MediaControllerBridge) DefaultMediaControl.getEventListener(controller.control)).execute("seekTo", controller.seekTargetPosition, 0, null);
                   }
                   break;
           }

           DefaultMediaControl.setVisibilityFlags(controller.control, 0);
           controller.control.mHandler.sendEmptyMessageDelayed(3, 1000L);
           handled = true;
        }

        return handled;
    }

    /**
     * Sets the mode to -1 first, so any early return leaves the rest of the touch blocked. The
     * requested mode is stored only on success.
     */
    public final boolean beginGesture(int gesture) {
        DefaultMediaControl.setVisibilityFlags(this.control, -1);
        if(DefaultMediaControl.getCallback(this.control) == null) {
           DefaultMediaControl.setCallback(this.control, new TipView(DefaultMediaControl.getContext(this.control)));
           int width = com.uc.media.util.DisplayUtil.dpToPx(DefaultMediaControl.getContext(this.control), 130.0F);
           int height = com.uc.media.util.DisplayUtil.dpToPx(DefaultMediaControl.getContext(this.control), 46.0F);
           RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
           // Rule 13 is CENTER_IN_PARENT, which centers a 130 × 46 dp tip view that is created
           // once and reused.
           params.addRule(13);
           DefaultMediaControl.getRootLayout(this.control).addView(DefaultMediaControl.getCallback(this.control), params);
        }

        DefaultMediaControl.getCallback(this.control).setVisibility(View.INVISIBLE);
        DefaultMediaControl.clearToolbarShown(this.control);
        switch(gesture) {
        case 1:
           // A negative scale means it has not been captured yet, so it is filled from the current
           // system brightness.
           if(DefaultMediaControl.getBaseScale() < 0.0F) {
              DefaultMediaControl.setBaseScale(com.uc.media.util.BrightnessUtil.getBrightness(DefaultMediaControl.getContext(this.control)));
           }

           if(DefaultMediaControl.getSavedScale(this.control) < 0.0F) {
              DefaultMediaControl.setSavedScale(this.control, com.uc.media.util.BrightnessUtil.getBrightness(DefaultMediaControl.getContext(this.control)));
           }

           this.brightness = DefaultMediaControl.getBaseScale();
           DefaultMediaControl.getCallback(this.control).setImage("bn");
           break;
        case 2:
           if(this.audioManager == null) {
              try {
                 AudioManager manager = (AudioManager)DefaultMediaControl.getContext(this.control).getSystemService("audio");
                 this.audioManager = manager;
                 if(this.audioManager != null) {
                    this.maxVolume = this.audioManager.getStreamMaxVolume(3);
                    // Guards the division by maxVolume when the starting volume fraction is
                    // computed.
                    if(this.maxVolume <= 0) {
                       this.maxVolume = 10;
                    }
                 }
              } catch (Throwable ignored) {
                 ;
              }

              // Without an audio service there is no volume gesture, and the touch stays blocked.
              if(this.audioManager == null) {
                 return false;
              }
           }

           try {
              this.volume = (float)this.audioManager.getStreamVolume(3) * 1.0F / (float)this.maxVolume;
              this.startVolume = this.volume;
           } catch (Throwable ignored) {
              ;
           }

           DefaultMediaControl.getCallback(this.control).setImage("volumeOn");
           break;
        case 3:
           // Seeking needs a positive duration. The seek then starts from the current playback
           // position.
           if(DefaultMediaControl.getDuration(this.control) <= 0) {
              return false;
           }

           DefaultMediaControl.getCallback(this.control).setImage("ff");
           this.seekTargetPosition = DefaultMediaControl.getPosition(this.control);
           this.seekStartPosition = this.seekTargetPosition;
           break;
        case 4:
           if(DefaultMediaControl.getDuration(this.control) <= 0) {
              return false;
           }

           DefaultMediaControl.getCallback(this.control).setImage("fb");
           this.seekTargetPosition = DefaultMediaControl.getPosition(this.control);
           this.seekStartPosition = this.seekTargetPosition;
        }

        DefaultMediaControl.setVisibilityFlags(this.control, gesture);
        DefaultMediaControl.showOverlay(this.control);
        return true;
    }
}
