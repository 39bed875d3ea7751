package com.beldalix.core.util;

import android.animation.ValueAnimator;

import androidx.lifecycle.MutableLiveData;

/**
 * One listener type serves both keyboard animations: mode 0 runs the show update, any other mode
 * the hide update.
 */
public final class SoftKeyboardAnimListener implements ValueAnimator.AnimatorUpdateListener {
  public final int mode;
  public final MutableLiveData first;
  public final MutableLiveData second;
  public final SoftKeyboardWatcher watcher;
  public final androidx.appcompat.app.AppCompatActivity host;

  public SoftKeyboardAnimListener(
      MutableLiveData mutableLiveData,
      MutableLiveData mutableLiveData2,
      SoftKeyboardWatcher softKeyboardWatcher,
      androidx.appcompat.app.AppCompatActivity activity,
      int i) {
    this.mode = i;
    this.first = mutableLiveData;
    this.second = mutableLiveData2;
    this.watcher = softKeyboardWatcher;
    this.host = activity;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    int i = this.mode;
    androidx.appcompat.app.AppCompatActivity activity = this.host;
    MutableLiveData mutableLiveData = this.second;
    SoftKeyboardWatcher softKeyboardWatcher = this.watcher;
    MutableLiveData mutableLiveData2 = this.first;
    // Both branches get the same arguments; only the method differs.
    switch (i) {
      case 0:
        EasyLayout$getSoftKeyboardAnimWatcher$1$2.onShowAnimationUpdate(
            mutableLiveData2, mutableLiveData, softKeyboardWatcher, activity, valueAnimator);
        return;
      default:
        EasyLayout$getSoftKeyboardAnimWatcher$1$2.onHideAnimationUpdate(
            mutableLiveData2, mutableLiveData, softKeyboardWatcher, activity, valueAnimator);
        return;
    }
  }
}
