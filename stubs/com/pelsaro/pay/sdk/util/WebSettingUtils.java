// Stand-in for the payment aggregator SDK's web settings (com.pelsaro.pay.sdk.util): the settings its
// pay pages need (JavaScript, DOM storage).
package com.pelsaro.pay.sdk.util;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebSettingUtils {
    private WebSettingUtils() {
    }

    public static void addWebSetting(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
