// Stand-in for the web engine's chrome client (com.uc.webview.export.WebChromeClient): progress,
// title and console callbacks, called by the stand-in WebView from the system client.
package com.uc.webview.export;

import android.webkit.ConsoleMessage;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
