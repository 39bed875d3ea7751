/*
 * Adapts webkit ExtensionClient callbacks to app-side listeners: a UCClient, a soft keyboard
 * listener, a back-forward list listener and an inject-JS provider, each installed through its own
 * setter. Most callbacks forward to the client, often with the WebView taken from the
 * WebViewAdapter2 holder. When no client is set they do nothing or return a fixed fallback such as
 * 0, false, null, an empty string or Boolean.FALSE. onGpuProcessGone can schedule a ReloadTask
 * that comes back through reloadWebView, and createEmbedView builds a SelectorComponent bound to
 * the current client.
 */
package com.uc.sdk_glue.extension;

import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;

import com.uc.aosp.android.webkit.SslErrorHandler;
import com.uc.sdk_glue.webkit.HistoryItemWrapper;
import com.uc.sdk_glue.webkit.SslErrorHandlerAdapter;
import com.uc.sdk_glue.webkit.WebViewAdapter2;
import com.uc.webkit.EmbedViewBridge;
import com.uc.webkit.ExtensionClient;
import com.uc.webkit.impl.HistoryItem;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IBackForwardListListener;
import com.uc.webview.export.extension.ISoftKeyboardListener;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Objects;

import org.chromium.base.KLogImpl;

public final class ExtensionClientAdapter extends ExtensionClient {
    /**
     * Set once by the constructor; its override object is the WebView handed to the client and
     * reloaded by reloadWebView.
     */
    private WebViewAdapter2 webViewHolder;
    /**
     * Volatile so callback threads see the latest setClient value; null sends every client-bound
     * callback down its fallback path.
     */
    private volatile UCClient client;
    private UCExtension.InjectJSProvider injectJsProvider;
    /**
     * Bitmask of the JS types the provider serves, always assigned together with injectJsProvider
     * in setInjectJSProvider.
     */
    private int injectJsType;
    private ISoftKeyboardListener softKeyboardListener;
    /**
     * Volatile like client; while null, onNewHistoryItem and onHistoryIndexChanged do nothing.
     */
    private volatile IBackForwardListListener backForwardListListener = null;


    public ExtensionClientAdapter(WebViewAdapter2 webViewAdapter2) {
        this.webViewHolder = webViewAdapter2;
    }


    /**
     * Casts the holder's override object; reloadWebView checks the result for null, while the
     * client callbacks pass it on as is.
     */
    private WebView getWebView() {
        return (WebView) this.webViewHolder.getOverrideObject();
    }

    public final synchronized void setClient(UCClient uCClient) {
        this.client = uCClient;
    }

    @Override
    public final void onFirstLayoutFinished(String str) {
        if (this.client != null) {
            // The client's variant takes an extra boolean, which this path always passes as false.
            this.client.onFirstLayoutFinished(false, str);
        }
    }

    @Override
    public final boolean hideSoftKeyboard() {
        // Read into a local once, so the null check and the call see the same listener even if
        // setSoftKeyboardListener runs in between.
        ISoftKeyboardListener iSoftKeyboardListener = this.softKeyboardListener;
        if (iSoftKeyboardListener != null) {
            return iSoftKeyboardListener.hideSoftKeyboard();
        }
        // Without a listener the keyboard request is reported as not handled.
        return false;
    }

    @Override
    public final void onFirstVisuallyNonEmptyDraw() {
        if (this.client != null) {
            this.client.onFirstVisuallyNonEmptyDraw();
        }
    }

    @Override
    public final void onFirstWebkitDraw() {
        if (this.client != null) {
            this.client.onFirstWebkitDraw();
        }
    }

    public final void reloadWebView() {
        WebView webView = getWebView();
        // Null and destroyed views are skipped, so a ReloadTask that fires after the view is torn
        // down does nothing.
        if (webView != null && !webView.isDestroied()) {
            webView.reload();
        }
    }

    public final void setBackForwardListListener(IBackForwardListListener iBackForwardListListener) {
        this.backForwardListListener = iBackForwardListListener;
    }

    @Override
    public final void onNewHistoryItem(HistoryItem historyItem) {
        if (this.backForwardListListener != null) {
            // The listener receives a new HistoryItemWrapper for each event rather than the
            // internal HistoryItem.
            HistoryItemWrapper historyItemWrapper = new HistoryItemWrapper(historyItem);
            this.backForwardListListener.onNewHistoryItem(historyItemWrapper);
        }
    }

    @Override
    public final int getTitlebarHeight() {
        if (this.client != null) {
            return this.client.getTitlebarHeight();
        }
        // Without a client the titlebar height is reported as 0.
        return 0;
    }

    @Override
    public final void onPageKeywords(String str) {
        if (this.client != null) {
            // Keywords are delivered through the generic custom-info callback under the key
            // "keywords".
            this.client.onPageCustomInfo(getWebView(), "keywords", str);
        }
    }

    @Override
    public final void onPageStartedEx(String str) {
        if (this.client == null) {
            return;
        }
        this.client.onPageStartedEx(getWebView(), str);
    }

    @Override
    public final void onRenderFrameCreated(int i, int i2) {
        if (this.client != null) {
            // The two ints are packed into a new RenderFrameId, the same type
            // RouteRequest.asRouteId returns.
            this.client.onRenderFrameCreated(new RenderFrameId(i, i2));
        }
    }

    @Override
    public final void onRenderFrameDeleted(int i, int i2) {
        if (this.client != null) {
            this.client.onRenderFrameDeleted(new RenderFrameId(i, i2));
        }
    }

    @Override
    public final void onHistoryIndexChanged(HistoryItem historyItem, int i) {
        if (this.backForwardListListener != null) {
            HistoryItemWrapper historyItemWrapper = new HistoryItemWrapper(historyItem);
            // The index is passed through unchanged alongside the wrapped item.
            this.backForwardListListener.onIndexChanged(historyItemWrapper, i);
        }
    }

    @Override
    public final void onWebViewEvent(int i, Object obj) {
        if (this.client != null) {
            this.client.onWebViewEvent(getWebView(), i, obj);
        }
    }

    @Override
    public final String getCachedFilePath(String str) {
        if (this.client != null) {
            return this.client.getCachedFilePath(str);
        }
        return null;
    }

    @Override
    public final Object onMediaMessage(int i, Object obj, ValueCallback valueCallback) {
        if (this.client != null) {
            // The raw int type is mapped through MediaMessageType.convert; with no client the
            // caller gets Boolean.FALSE rather than null.
            return this.client.onMediaMessage(getWebView(), UCClient.MediaMessageType.convert(i), obj, valueCallback);
        }
        return Boolean.FALSE;
    }

    @Override
    public final String populateErrorPage(String str, int i, String str2) {
        if (this.client != null) {
            return this.client.populateErrorPage(getWebView(), str, i, str2);
        }
        // Returns null when no client is set; populateErrorPageForHttpStatusError does the same.
        return null;
    }

    @Override
    public final String populateErrorPageForHttpStatusError(String str, int i) {
        if (this.client != null) {
            return this.client.populateErrorPageForHttpStatusError(getWebView(), str, i);
        }
        return null;
    }

    public final void setInjectJSProvider(UCExtension.InjectJSProvider injectJSProvider, int i) {
        StringBuilder sb = new StringBuilder("ExtensionClientAdapter#setInjectJSProvider, type=");
        sb.append(i);
        sb.append(", jsProvider=");
        // A null provider is logged as an empty string instead of a hash code.
        sb.append(injectJSProvider != null ? injectJSProvider.hashCode() : "");
        KLogImpl.a(1, "U4_INJECT_JS", sb.toString());
        // Setting a null provider also replaces the mask with the given i.
        this.injectJsProvider = injectJSProvider;
        this.injectJsType = i;
    }

    @Override
    public final String getInjectJSContent(int i, String str) {
        String js;
        org.chromium.base.m0_2.b("ExtensionClientAdapter#getInjectJSContent, type=" + i + ", url=" + str);
        UCExtension.InjectJSProvider provider = this.injectJsProvider;
        // Example: with injectJsType 3, a request for type 2 gives 3 & 2 = 2 and is served, while
        // type 4 gives 0 and returns an empty string without calling the provider.
        if (provider == null || (this.injectJsType & i) == 0) {
            return "";
        }
        try {
            // The two-argument getJS is tried first; a provider class with no implementation of it
            // throws AbstractMethodError at this call.
            js = provider.getJS(i, str);
        } catch (AbstractMethodError e) {
            // Fall back to a getJS(int) method when getJS(int, String) is not implemented.
            try {
                Class<?> cls = provider.getClass();
                Method method = null;
                try {
                    // getMethod finds public methods including inherited ones; on any failure
                    // getDeclaredMethod searches the methods declared on the provider's own class.
                    method = cls.getMethod("getJS", Integer.TYPE);
                } catch (Throwable ignored) {
                    method = cls.getDeclaredMethod("getJS", Integer.TYPE);
                }
                js = (String) method.invoke(provider, i);
            } catch (Throwable th2) {
                // Any reflection failure, including a throw from the invoked method, is logged
                // with its stack trace and yields null.
                KLogImpl.a(3, "U4_INJECT_JS", new StringBuilder("getJS reflection failed:").append(Log.getStackTraceString(th2)).toString());
                js = null;
            }
        }
        // A null js is logged with size -1, and the caller then gets null, unlike the empty string
        // returned when the type is not served.
        org.chromium.base.m0_2.b(new StringBuilder("ExtensionClientAdapter#getInjectJSContent, size=").append(js != null ? js.length() : -1).toString());
        return js;
    }

    @Override
    public final String onJsCommand(String str, String str2, String[] strArr) {
        if (this.client == null) {
            // With no client the result is an empty string, not null.
            return "";
        }
        return this.client.onJsCommand(str, str2, strArr);
    }

    public final void setSoftKeyboardListener(ISoftKeyboardListener iSoftKeyboardListener) {
        this.softKeyboardListener = iSoftKeyboardListener;
    }

    @Override
    public final boolean displaySoftKeyboard(String str, int i, ValueCallback valueCallback) {
        ISoftKeyboardListener iSoftKeyboardListener = this.softKeyboardListener;
        if (iSoftKeyboardListener != null) {
            return iSoftKeyboardListener.displaySoftKeyboard(str, i, valueCallback);
        }
        return false;
    }

    @Override
    public final void onPageUIControlParamsChanged(HashMap hashMap) {
        if (this.client != null) {
            this.client.onPageUIControlParamsChanged(hashMap);
        }
    }

    @Override
    public final boolean openColorChooser(int i, ValueCallback valueCallback) {
        if (this.client == null) {
            return false;
        }
        // The client's chooser takes an extra boolean, passed as false here.
        return this.client.openColorChooser(i, false, valueCallback);
    }

    @Override
    public final void closeColorChooser() {
        if (this.client == null) {
            return;
        }
        this.client.closeColorChooser();
    }

    @Override
    public final EmbedViewBridge createEmbedView(int i, int i2, int i3, String str, String[] strArr, String[] strArr2) {
        // The trailing true is added to the six values from webkit. The current client, possibly
        // null, is captured; a null client leaves the SelectorComponent without an embed view.
        EmbedViewConfig embedViewConfig = new EmbedViewConfig(i, i2, i3, str, strArr, strArr2, true);
        return new SelectorComponent(embedViewConfig, this.client);
    }

    @Override
    public final void onContentSizeChanged(int i, int i2, int i3, int i4) {
        if (this.client != null) {
            this.client.onContentSizeChanged(getWebView(), i, i2, i3, i4);
        }
    }

    @Override
    public final void didOverscroll(int i, int i2) {
        if (this.client == null) {
            return;
        }
        this.client.didOverscroll(i, i2);
    }

    @Override
    public final void onGpuProcessGone(int i) {
        if (this.client != null) {
            UCClient uCClient = this.client;
            Class cls = uCClient.getClass();
            Class[] clsArr = {WebView.class, Integer.TYPE};
            // The client's method is called only when e_2.a returns true for UCClient, the
            // client's class, the method name and the parameter types; a normal return ends here
            // and skips the reload.
            if (org.chromium.base.utils.e_2.a(UCClient.class, cls, "onGpuProcessGone", clsArr)) {
                try {
                    this.client.onGpuProcessGone(getWebView(), i);
                    return;
                } catch (Throwable th) {
                    // A throw from the client is logged, not rethrown, and execution falls through
                    // to the reload check as if the event were unhandled.
                    Log.e("sdk_glue.ExtensionClientAdapter", new StringBuilder("onGpuProcGone: client exception(").append(this.client).append(")").toString(), th);
                }
            } else {
                Objects.toString(uCClient);
            }
        }
        // Unhandled by the client: reload the page shortly when bit 2 of the flags is set.
        if ((i & 2) != 0) {
            // Example: flags 3 give 3 & 2 = 2, so a ReloadTask is posted to the main thread to run
            // after 200 ms; flags 1 give 0 and nothing is scheduled.
            new Handler(Looper.getMainLooper()).postDelayed(new ReloadTask(this, i), 200L);
        }
    }

    @Override
    public final void onSaveFormDataPrompt(int i, String str, String str2, String str3, ValueCallback valueCallback) {
        if (this.client != null) {
            this.client.onSaveFormDataPrompt(i, str, str2, str3, valueCallback);
        }
    }

    @Override
    public final void onFillFormDataPrompt(String[] strArr, String[] strArr2, ValueCallback valueCallback) {
        if (this.client != null) {
            this.client.onFillFormDataPrompt(strArr, strArr2, valueCallback);
        }
    }

    @Override
    public final void onDidBlockNavigation(String str, String str2, int i) {
        if (this.client != null) {
            this.client.onDidBlockNavigation(str, str2, i);
        }
    }

    @Override
    public final void onReceivedSubResourceSslError(SslErrorHandler handler, SslError sslError) {
        if (this.client == null) {
            // Without a client the handler's a() is called directly; otherwise the handler reaches
            // the client wrapped in SslErrorHandlerAdapter.
            handler.a();
        } else {
            this.client.onReceivedSubResourceSslError(getWebView(), new SslErrorHandlerAdapter(handler), sslError);
        }
    }
}
