/*
 * Abstract context handed to JS plugin code, giving access to the hosting activity, the
 * application context, the web view and an instance id. It also has two ways to send a reply to
 * the page, one typed and one as JSON, each returning a boolean result. The static strings are
 * result codes that callers can use in those replies.
 */
package com.alipay.plus.webview.base.jsapi;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public abstract class JSPluginContext {
    public static String SUCCESS = "SUCCESS";
    public static String FORBIDDEN_ERROR = "FORBIDDEN_ERROR";
    public static String INVALID_PARAM = "INVALID_PARAM";
    public static String UNKNOWN_ERROR = "UNKNOWN_ERROR";
    public static String UNAUTHORIZED_USERINFO_ERROR = "UNAUTHORIZED_USERINFO_ERROR";
    public static String NOT_FOUND = "NOT_FOUND";
    public static String INVALID_CONTEXT = "INVALID_CONTEXT";

    public abstract Activity getActivity();
    public abstract Context getAppContext();

    public abstract WebView getWebView();

    /**
     * Returns the instance id.
     */
    public abstract String getInstanceId();

    /**
     * Both send methods return a boolean whose meaning the implementing class defines.
     */
    public abstract boolean sendTypedResponse(String typedResponse);

    public abstract boolean sendJSONResponse(String jsonResponse);
}
