/*
 * Transparent popup anchored to the bottom left, whose content container height comes from the
 * static pageHeight and the current orientation. It sends orientation changes and keyboard show or
 * hide changes to the page through PageEventDispatcher. The activity registers itself as a global
 * layout listener on rootView in onCreate and removes itself in onDestroy. The keyboardVisible
 * field makes sure an event goes out only when the keyboard state flips.
 */
package com.alipay.plus.webview.card.view;

import events.PageEventDispatcher;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import app.runtime.ErrorLogger;

import com.alipay.ams.component.orientation.ScreenOrientation;

import action.ClickHandler;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class H5TransparentActivity
    extends H5TransparentBaseActivity
        implements ViewTreeObserver.OnGlobalLayoutListener {
  public static final int DEFAULT_VALUE = 0;
  public View rootView;
  /**
   * Starts false, so the first keyboard event is sent only when the keyboard first appears.
   */
  public boolean keyboardVisible = false;

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    /**
     * 获取当前屏幕宽高
     */
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    // Converts pixels to dp, so the page gets sizes in dp; for example, 1080 px at density 3.0
    // gives 360.
    float width = dm.widthPixels / dm.density;
    float height = dm.heightPixels / dm.density;

    int screenWidth = Math.round(width);
    int screenHeight = Math.round(height);
    int orientation = newConfig.orientation;
    JSONObject data = new JSONObject();
    try {
      data.put("screenWidth", screenWidth);
      data.put("screenHeight", screenHeight);
      // Orientations other than portrait and landscape send the sizes without a "type" field.
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        data.put("type", "portrait");
      } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        data.put("type", "landscape");
      }
      PageEventDispatcher.getInstance().dispatch(data, "onOrientationChanged");
    } catch (Exception e) {
      ErrorLogger.report(
              "H5TransparentActivity.onConfigurationChanged",
              "SDK:" + Build.VERSION.SDK_INT + "Exception:" + e);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Locks the popup to portrait unless the config asks it to follow the system; a failure is
      // reported and onCreate carries on.
      if (PopupConfig.orientation != ScreenOrientation.AUTO_FIT_SYSTEM) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    } catch (Throwable throwable) {
      ErrorLogger.report(
              "H5TransparentActivity.onCreate",
              "SDK:" + Build.VERSION.SDK_INT + "Exception:" + throwable);
    }
    Window window = getWindow();
    View decorView = window.getDecorView();
    decorView.setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
    if (getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_PORTRAIT) { // 垂直
      lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    } else { // 横屏
      if (PopupConfig.orientation == ScreenOrientation.AUTO_FIT_SYSTEM) {
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
      } else {
        // In landscape without AUTO_FIT_SYSTEM, the window is 80% of the display height; for
        // example, 1080 px gives 864.
        lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
      }
    }
    window.setAttributes(lp);
    window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
    decorView.setBackgroundColor(Color.TRANSPARENT);

    initViews();

    container = findViewById(R.id.externalContainer);
    ViewGroup.LayoutParams param = container.getLayoutParams();
    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
    boolean isPortrait = (getResources().getConfiguration().orientation) == Configuration.ORIENTATION_PORTRAIT;
    Logger2.log("H5TransparentActivityTag", "page is Portrait : " + isPortrait);
    if (isPortrait) { // 垂直
      Logger2.log("H5TransparentActivityTag", "setHeight : " + pageHeight);
      // A pageHeight of 0 means the default of 60% of the screen, and -1 means full height. Any
      // other value is read as dp and turned into a share of the screen height in dp; for example,
      // a 2400 px screen at density 3.0 is 800 dp, so a pageHeight of 400 gives a ratio of 0.5 and
      // a height of 1200 px.
      if (pageHeight == 0) {
        param.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
      } else if (pageHeight == -1) {
        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
        int currentScreenHeight = getResources().getDisplayMetrics().heightPixels;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float heightRatioFromJs = pageHeight / (currentScreenHeight / dm.density);
        Logger2.log("H5TransparentActivityTag", "set page Height: " + heightRatioFromJs);
        param.height = (int) (getResources().getDisplayMetrics().heightPixels * heightRatioFromJs);
      }
    } else { // 横屏
      if (PopupConfig.orientation == ScreenOrientation.AUTO_FIT_SYSTEM) {
        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
        // Sets the height to the full display height in pixels, not MATCH_PARENT.
        param.height = (int) (getResources().getDisplayMetrics().heightPixels * 1f);
      }
    }
    container.setLayoutParams(param);

    // If the renderer is missing, this is reported and onCreate goes on without it.
    if (renderer != null) {
      this.renderer.k(this);
    } else {
      ErrorLogger.report("onCreate", "getWebViewPresenter null");
    }
    Logger2.log("H5TransparentActivity", "lifecycle-h5-H5TransparentActivityTag:onCreate()");

    // rootView must be found here, because the layout listener and onDestroy both use it without a
    // null check.
    this.rootView = findViewById(R.id.popupContent);
    // When closeOnTouchOutside is set, a click on rootView runs dismissView and then
    // onBackPressed, which the base class routes to dispatchBackEvent.
    if (PopupConfig.closeOnTouchOutside) {
      if (container != null) {
        container.setOnClickListener(new ClickHandler(0));
        rootView.setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    dismissView(rootView);
                    H5TransparentActivity.this.onBackPressed();
                  }
                });
      }
    }

    /*
      Add keyboard status listener
    */
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }


  /*
    Send keyboard status event to js layer, when keyboard shows or dismiss
  */
  @Override
  public final void onGlobalLayout() {
    // Takes the larger of the root view height and the visible frame height, and treats the gap
    // between them as the keyboard height. The keyboard counts as shown when that gap is over 15%
    // of the larger height; for example, with a root of 2400 and a visible height of 1500, the gap
    // of 900 is above 360, so the keyboard is shown.
    Rect r = new Rect();
    rootView.getWindowVisibleDisplayFrame(r);

    int rootHeight = rootView.getRootView().getHeight();
    int visibleHeight = r.bottom - r.top;
    int h = rootHeight >= visibleHeight ? rootHeight : visibleHeight;
    int diff = h - (rootHeight >= visibleHeight ? visibleHeight : rootHeight);
    int keyboardHeight = diff;
    boolean newKeyboardVisible = keyboardHeight > h *0.15;

    // No event is sent unless the visible state actually changes.
    if (newKeyboardVisible == keyboardVisible) {
      return;
    }

    keyboardVisible = newKeyboardVisible;
    JSONObject data = new JSONObject();

    if (keyboardVisible) {
      try {
        data.put("status", "show");
        // The height for "show" is scaled by xdpi / 160 rather than by density; for example, an
        // xdpi of 480 gives 3, so a 900 px gap becomes 300.
        float density = (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        data.put("height", Math.round(keyboardHeight / density));
        PageEventDispatcher.getInstance().dispatch(data, "onKeyboardVisibleChanged");
      } catch (JSONException e) {
        ErrorLogger.report(
                "H5TransparentActivity.onGlobalLayout",
                "SDK:" + Build.VERSION.SDK_INT + "Exception:" + e);
      }
    } else {
      try {
        data.put("status", "hide");
        // The height for "hide" is sent as the raw pixel gap, with no scaling.
        data.put("height", keyboardHeight);
        PageEventDispatcher.getInstance().dispatch(data, "onKeyboardVisibleChanged");
      } catch (JSONException e) {
        ErrorLogger.report(
                "H5TransparentActivity.onGlobalLayout",
                "SDK:" + Build.VERSION.SDK_INT + "Exception:" + e);
      }
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Undoes the listener registration made in onCreate.
    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }

  @Override
  public final int getLayoutId() {
    return 2131558462;
  }

  public static void dismissView(View rootView) {
  }
}
