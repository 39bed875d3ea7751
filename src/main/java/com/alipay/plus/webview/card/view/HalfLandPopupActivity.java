/*
 * Half-screen landscape popup: it forces landscape and fullscreen before the base onCreate, and
 * the rest of the setup happens only when topBarStyle is set. That setup sizes the window to half
 * the screen width, clamped to between 438 and 466 dp, and sets its gravity and system UI flags.
 * It also wires the views, watches layout changes of the content view through a KeyboardWatcher,
 * and passes itself to the renderer. onResume and focus changes apply the immersive flags again,
 * and onDestroy releases the watcher.
 */
package com.alipay.plus.webview.card.view;

import app.menu.GlobalLayoutListener;

import logging.Logger2;

import app.runtime.ErrorLogger;

import action.OnUiVisibilityAction;

import callback.LayoutChangeCallback;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;


import webview.RoundCornerWebView;

public class HalfLandPopupActivity extends H5TransparentBaseActivity { // 半屏

  public static final int DEFAULT_VALUE = 0;
  
  public KeyboardWatcher layoutListener;
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    try {
      //横屏
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } catch (Exception e) {
      ErrorLogger.report(
              "HalfLandPopupActivity.onCreate",
              "SDK:" + Build.VERSION.SDK_INT + "Exception:" + e);
    }
    this.statusBarEnabled = false;

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);

    String topBarStyle = PopupConfig.topBarStyle;
    // An empty topBarStyle returns early, which skips initViews, the renderer call and the
    // watcher; layoutListener then stays null, and onDestroy checks for that.
    if (TextUtils.isEmpty(topBarStyle)) {
      return;
    } else {
      Window window = getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      // 根据不同屏幕宽度 动态调整半屏宽度
      int normalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 438, getResources().getDisplayMetrics());
      int largeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 466, getResources().getDisplayMetrics());
      Logger2.log("HalfLandPopupActivity", "HalfLand -> minWidth:" + normalWidth + " maxWidth:" + largeWidth);
      int screenWidth = getResources().getDisplayMetrics().widthPixels;
      int screenHeight = getResources().getDisplayMetrics().heightPixels;
      Logger2.log("HalfLandPopupActivity", "HalfLand -> screenWidth:" + screenWidth + " screenHeight:" + screenHeight);
      // Half the screen width, clamped to the dp range; for example, at density 3.0 the bounds are
      // 1314 and 1398 px, so a 2400 px screen gives 1200, which is raised to 1314.
      int showWidth = screenWidth / 2;
      if (showWidth < normalWidth) {
        showWidth = normalWidth;
      } else if (showWidth > largeWidth) {
        showWidth = largeWidth;
      }
      // showDp is computed from xdpi / 160 and is used only in the log line below.
      float density = (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
      int showDp = Math.round(showWidth / density);
      Logger2.log("HalfLandPopupActivity", "HalfLand -> showWidth:" + showWidth + " showDp: " + showDp);
      lp.width = showWidth;
      lp.height = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(lp);
      // An alignMode of 1 centers the window; any other value anchors it to the bottom right.
      if(PopupConfig.alignMode == 1) {
        window.setGravity(Gravity.CENTER);
      } else {
        window.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
      }

      window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

      Logger2.log("HalfLandPopupActivity", "HalfLand -> set setSystemUiVisibility()... ");
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
              View.SYSTEM_UI_FLAG_FULLSCREEN);
      initViews();

      // The callback, the view and the inner listener are all set on the watcher before that inner
      // listener is registered on the content view.
      this.layoutListener = new KeyboardWatcher();
      this.layoutListener.callback = new LayoutChangeCallback(this, 21);
      View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
      this.layoutListener.view = contentView;
      this.layoutListener.layoutListener = new GlobalLayoutListener(this.layoutListener, 2);
      if (contentView != null) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                (ViewTreeObserver.OnGlobalLayoutListener) this.layoutListener.layoutListener);
      }
      this.renderer.k(this);
      Logger2.log("HalfLandPopupActivity", "lifecycle-h5sub-H5SubTransparentActivity:onCreate()");
    }
  }

  @Override
  public final void onDestroy() {
    KeyboardWatcher listener = this.layoutListener;
    if (listener != null) {
      // Releases the watcher before super.onDestroy; it is null when onCreate returned early.
      listener.release();
    }
    super.onDestroy();
  }

  @Override
  public final int getLayoutId() {
    return 2131558463;
  }

  @Override
  public final void onResume() {
    super.onResume();
    // 半屏页面还原圆角
    if (webView != null) {
      ((RoundCornerWebView)webView).setRoundCorner(this);
    }
    // Adds HIDE_NAVIGATION and IMMERSIVE on top of the flags set in onCreate, because resuming can
    // bring the system bars back.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_IMMERSIVE
    );
  }

  /**
   * Re-applies the immersive system UI flags when the window focus changes.
   */
  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
    // A new visibility listener is set on every focus change, replacing the previous one.
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new OnUiVisibilityAction(this));
  }
}
