/*
 * Root layout that reacts to window changes while the control is in full screen. When it is shown
 * or hidden, it applies the fixed brightness scale or restores the saved one. On API 27 and above,
 * it posts handler message 4 after 300 ms when a configuration change needs a brightness refresh.
 */
package com.uc.media.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

final class WindowChangeLayout extends RelativeLayout {
    final DefaultMediaControl control;

    public WindowChangeLayout(DefaultMediaControl control, Context context) {
        super(context);
        this.control = control;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if(Build.VERSION.SDK_INT >= 27 && DefaultMediaControl.isFullScreen(this.control)) {
           if(com.uc.media.util.BrightnessUtil.needsRefresh(DefaultMediaControl.getContext(this.control))) {
              this.control.mHandler.sendEmptyMessageDelayed(4, 300L);
           }
        }

    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(DefaultMediaControl.isFullScreen(this.control)) {
           // 0 is View.VISIBLE. Both INVISIBLE and GONE restore the saved scale instead.
           if(visibility == 0) {
              DefaultMediaControl.applyFixedScale(this.control);
           } else {
              DefaultMediaControl.restoreSavedScale(this.control);
           }
        }

    }
}
