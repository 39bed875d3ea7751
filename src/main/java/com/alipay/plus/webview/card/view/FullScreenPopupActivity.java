/*
 * Full-screen popup on top of H5TransparentBaseActivity: it turns the status bar off and sets the
 * fullscreen window flag before the base onCreate runs. It then wires the shared views, colors the
 * status bar from a resource, and passes itself to the renderer.
 */
package com.alipay.plus.webview.card.view;

import logging.Logger2;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenPopupActivity extends H5TransparentBaseActivity {
    private static final String TAG = "FullScreenPopupActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.statusBarEnabled = false;

        // The fullscreen flag is set before super.onCreate so it is in place before the base class
        // builds the content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initViews();

        int colorDB = getResources().getColor(2131099679);
        Window window = getWindow();
        getWindow().getDecorView();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for setStatusBarColor to take effect.
        window.setStatusBarColor(colorDB);

        this.renderer.k(this);

        Logger2.log(TAG, "lifecycle-h5sub-H5SubTransparentActivity:onCreate()");
    }

    @Override
    public final int getLayoutId() {
        return 2131558461;
    }
}
