/*
 * Base class for the popup web activities. initViews sets up the close and back buttons, the
 * status bar view, the web view's round corners and background, and the window dim, all from the
 * static PopupConfig; subclasses call it after the base onCreate. A close first goes to the page
 * through the closeWindow bridge event, then as a popup-close event, and only then ends in finish.
 * pageHeight is static, so all instances share it, and it is reset to 0 in finish.
 */
package com.alipay.plus.webview.card.view;

import host.ActivityCallback;

import action.BridgeCallback;
import action.OnViewClickAction;

import logging.Logger2;

import fragment.NativeWebFragment;

import popup.PopupController;

import service.ServiceLocator;


import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.plus.webview.render.page.StandardWebActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import webview.RoundCornerWebView;

import eventbus.EventManager;

import bridge.BridgeManager;

import org.json.JSONObject;

public class H5TransparentBaseActivity extends StandardWebActivity
        implements ActivityCallback {
    private static final String TAG = "H5TransparentActivityTag";
    /**
     * Static and shared by every popup instance; 0 means the default height in
     * H5TransparentActivity, and finish resets it to 0.
     */
    public static float pageHeight;
    public ViewGroup container = null;
    /**
     * 关闭按钮。
     */
    public View closeButton = null;
    public View backButton = null;

    public final void initViews() {
        closeButton = findViewById(R.id.popupCloseButton);
        backButton = findViewById(R.id.backButton);
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnViewClickAction(this, 0));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new OnViewClickAction(this, 1));
        }
        String statusBarMode = PopupConfig.statusBarMode;
        Logger2.log(TAG, "initStatusBar " + statusBarMode);
        View viewStatusBar = findViewById(R.id.statusBar);
        // "always" and "auto" remove the status bar view (GONE), "none" hides it but keeps its
        // space (INVISIBLE), and any other value, including null, shows it.
        boolean enableStatusBar = TextUtils.equals("always", statusBarMode) || TextUtils.equals("auto", statusBarMode);
        if (viewStatusBar != null) {
            if (enableStatusBar) {
                viewStatusBar.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals("none", statusBarMode)) {
                    viewStatusBar.setVisibility(View.INVISIBLE);
                } else {
                    viewStatusBar.setVisibility(View.VISIBLE);
                }
            }
        }
        if (this.webView instanceof RoundCornerWebView) {
            RoundCornerWebView rWebview = (RoundCornerWebView) this.webView;
            // Corners are turned on first so that noRoundCorner below can then zero the radii on
            // the same view.
            rWebview.roundCornerEnabled = true;
        }
        //隐藏关闭按钮
        if (PopupConfig.hideCloseButton) {
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
        }
        //设置页面，四个角都没有圆角
        if (PopupConfig.noRoundCorner) {
            if (webView instanceof RoundCornerWebView) {
                // With noRoundCorner set, only a RoundCornerWebView has corners to square off;
                // other web views are left as they are.
                RoundCornerWebView roundWebView = (RoundCornerWebView) webView;
                // Zeroes all eight entries of the view's radii array, then invalidate triggers a
                // redraw with the new radii.
                float[] radii = roundWebView.cornerRadii;
                radii[0] = 0;
                radii[1] = 0;
                radii[2] = 0;
                radii[3] = 0;
                radii[4] = 0;
                radii[5] = 0;
                radii[6] = 0;
                radii[7] = 0;
                roundWebView.invalidate();
            }
        }
        String backgroundColor = PopupConfig.backgroundColor;
        // With no configured color the web view background is white.
        if (backgroundColor == null) {
            setWebViewBackgroundColor("#FFFFFF");
        } else {
            setWebViewBackgroundColor(backgroundColor);
        }
        /**
         * 设置背景透明度。
         */
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets how much the window behind the popup is dimmed, taken from the config.
        lp.dimAmount = PopupConfig.dimAmount;
        window.setAttributes(lp);
    }

    /**
     * 页面监听 closeWindow 时交由页面处理，否则直接关闭弹窗。
     */
    public static void tryCloseWindow(final H5TransparentBaseActivity activity) {
        // With no page handler for closeWindow, the popup closes at once.
        if (!BridgeManager.getInstance().hasHandler(activity.getInstanceId(),
                "closeWindow")) {
            activity.closePopup();
            return;
        }
        final AtomicBoolean tryWindowDone = new AtomicBoolean(false);
        boolean postEvent =
                BridgeManager.getInstance().sendEvent(
                        activity.webView,
                        "closeWindow",
                        null,
                        new BridgeCallback(activity, tryWindowDone));
        // If the event cannot be sent, the popup closes directly instead of waiting for the page.
        if (!postEvent) {
            activity.closePopup();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final String getFragmentClassName() {
        return NativeWebFragment.class.getName();
    }

    @Override
    public final void onBackPressed() {
        // Back does not call super.onBackPressed; it hands off to dispatchBackEvent.
        dispatchBackEvent();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void finish() {
        super.finish();
        // Resets the shared height so the next popup starts from the default.
        pageHeight = 0;
        if (PopupConfig.disableAnimation) {
            // With animations disabled, the activity closes with no transition.
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(2130771982, 2130771984);
        }
    }

    public final void setWebViewBackgroundColor(String backgroundColor) {
        // Only strings starting with '#' are used; any other value is ignored without logging, and
        // a parse failure is logged.
        if (webView == null || !backgroundColor.startsWith("#")) {
            return;
        }
        try {
            webView.setBackgroundColor(Color.parseColor(backgroundColor));
        } catch (Exception e) {
            Logger2.report("H5TransparentActivityTag", "setWebViewBackgroundColor error:" + e.getMessage());
        }
    }

    public final void closePopup() {
        // If a PopupController is registered and the close event is handled (publish returns
        // true), the activity stays open. Otherwise references are cleared and the activity
        // finishes, unless it is already finishing.
        PopupController popupController = (PopupController) ServiceLocator.get(PopupController.class);
        if (popupController != null) {
            JSONObject data = new JSONObject();
            boolean isPublishResult =
                    EventManager.getInstance().publish(data, "EVENT_POPUP_CLOSE_BUTTON_CLICK");
            if (isPublishResult) {
                return;
            }
            if (!isFinishing()) {
                this.clearReferences();
                this.finish();
            }
        } else {
            if (!isFinishing()) {
                this.clearReferences();
                this.finish();
            }
        }
    }
}
