/*
 * Shows the web page in a full-screen window. Before the base setup runs, it hides the status bar,
 * makes the bar area transparent, lays content under the system bars and hides navigation. It then
 * reuses the base activity with its own layout, and handles Back only through the page's bridge.
 */
package com.alipay.plus.webview.render.page;

import logging.Logger2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenActivity extends StandardWebActivity {

    /**
     * Inherits every behaviour of the full-screen activity unchanged.
     */
    public static class Landscape extends FullScreenActivity {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which reads this flag at its end; otherwise the base
        // would paint a white status bar over the full-screen window.
        statusBarEnabled = false; //FullScreen的不设置statusBar信息
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // Hide status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // Clear status bar flag
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // Enable background drawing
		window.setStatusBarColor(Color.TRANSPARENT); // Set status bar transparent

		// Set full screen display
		View decorView = window.getDecorView();
		// LAYOUT_STABLE together with LAYOUT_FULLSCREEN keeps the content laid out under the
		// hidden status bar. HIDE_NAVIGATION also hides the navigation bar.
		int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		decorView.setSystemUiVisibility(visibility);
		
        super.onCreate(savedInstanceState);
        Logger2.log("FullLandScreenPopupActivity", "FullLandScreenPopupActivity:onCreate()");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_full_container;
    }

    /**
     * Back is only forwarded to the page when it has a pending "back" handler. With none, nothing
     * happens here, so the base class's history navigation and finish are not used.
     */
    @Override public final void onBackPressed() {
        dispatchBackEvent();
    }
}
