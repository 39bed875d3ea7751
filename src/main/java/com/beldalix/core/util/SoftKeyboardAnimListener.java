/*
 * Forwards each frame of a ValueAnimator to one of two static handlers. The choice is fixed by
 * mode when the listener is built, and the handler receives the two live data objects, the watcher
 * and the host activity together with the animator.
 */
package com.beldalix.core.util;

import android.animation.ValueAnimator;

import androidx.lifecycle.MutableLiveData;

public final class SoftKeyboardAnimListener implements ValueAnimator.AnimatorUpdateListener {
  public final int mode;
  public final MutableLiveData first;
  public final MutableLiveData second;
  public final SoftKeyboardWatcher watcher;
  public final androidx.appcompat.app.AppCompatActivity host;

  public SoftKeyboardAnimListener(
      MutableLiveData first,
      MutableLiveData second,
      SoftKeyboardWatcher watcher,
      androidx.appcompat.app.AppCompatActivity host,
      int mode) {
    this.mode = mode;
    this.first = first;
    this.second = second;
    this.watcher = watcher;
    this.host = host;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    // Only 0 selects the show handler; every other value, negative ones included, falls to the
    // hide handler.
    switch (this.mode) {
      case 0:
        EasyLayout$getSoftKeyboardAnimWatcher$1$2.onShowAnimationUpdate(
            this.first, this.second, this.watcher, this.host, valueAnimator);
        return;
      default:
        EasyLayout$getSoftKeyboardAnimWatcher$1$2.onHideAnimationUpdate(
            this.first, this.second, this.watcher, this.host, valueAnimator);
        return;
    }
  }
}
