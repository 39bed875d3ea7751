// Stand-in for the web engine's load error (com.uc.webview.export.WebResourceError): code and text.
package com.uc.webview.export;

public class WebResourceError {
    private final int errorCode;
    private final CharSequence description;

    public WebResourceError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CharSequence getDescription() {
        return description;
    }
}
