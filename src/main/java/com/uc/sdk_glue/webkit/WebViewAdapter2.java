/*
 * Wraps one WebViewAdapter view and exposes it through the IWebView and IWebViewExtension
 * interfaces that embedders call. Most methods forward straight to the inner view. Others wrap
 * arguments or results in adapter types: back-forward lists, message ports, hit-test results,
 * listeners and clients. Helper objects are created lazily and then reused: the settings wrapper,
 * the snapshot requester and the extension client. The override object must be set before the
 * Chrome and WebView clients, because those methods cast it to WebView when they build their
 * adapters. The constructor registers the instance with WebViewRegistry and destroy unregisters
 * it. Every URL load passes through prepareUrl, which adds a scheme when one is missing and
 * notifies StartupController.
 */
package com.uc.sdk_glue.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;

import com.uc.aosp.android.webkit.HitTestResult;
import com.uc.aosp.android.webkit.UrlUtils;
import com.uc.sdk_glue.extension.ExtensionClientAdapter;
import com.uc.sdk_glue.extension.SnapshotRequester;
import com.uc.sdk_glue.extension.StartupController;
import com.uc.sdk_glue.extension.WebViewRegistry;
import com.uc.webkit.impl.MessagePort;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebMessage;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.IBackForwardListListener;
import com.uc.webview.export.extension.ISoftKeyboardListener;
import com.uc.webview.export.extension.OnSoftKeyboardListener;
import com.uc.webview.export.extension.PrerenderHandler;
import com.uc.webview.export.extension.TextSelectionExtension;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.internal.interfaces.IImageInfoListener;
import com.uc.webview.internal.interfaces.IPrerenderHandler;
import com.uc.webview.internal.interfaces.ISnapshotRequestResult;
import com.uc.webview.internal.interfaces.ITopControlsListener;
import com.uc.webview.internal.interfaces.IWebSettingsExtension;
import com.uc.webview.internal.interfaces.IWebView;
import com.uc.webview.internal.interfaces.IWebViewExtension;
import com.uc.webview.internal.interfaces.IWebViewOverride;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.chromium.base.timing.PageLoadTimingKeys$Helper;

/**
 * Plays both interface roles with one object: getExtension and getPrerenderHandler each return
 * this same instance, and the View that callers place in a layout is the inner view returned by
 * getView.
 */
public final class WebViewAdapter2 implements IWebView, IWebViewExtension {

    /**
     * Assigned once in the constructor and never replaced; nearly every method dereferences it
     * without a null check, so it must stay set for the object's whole life.
     */
    private WebViewAdapter webViewImpl = null;

    /**
     * Null until getSettingsInner or getSettingsExtension first runs; whichever runs first builds
     * the single WebSettingsImpl and the other reuses it, so getSettingsAdapterOf can return null
     * before either call.
     */
    private WebSettingsImpl settingsAdapter = null;

    /**
     * Stays null until setOverrideObject; setWebChromeClient and setWebViewClient cast it to
     * WebView, so a null here hands a null view to the client adapters.
     */
    private IWebViewOverride overrideObject = null;

    /**
     * Created on the first setClient call; until then setBackForwardListListener,
     * setInjectJSProvider and both setSoftKeyboardListener overloads return without effect.
     */
    private ExtensionClientAdapter clientExtension = null;

    /**
     * Built on the first call to the six-argument requestSnapshot and shared by every later call
     * to it.
     */
    private SnapshotRequester snapshotRequester = null;
    /**
     * Holds the adapter for the last non-null client passed to setWebChromeClient, so
     * getWebChromeClient can hand back the caller's original object.
     */
    private WebChromeClientAdapter chromeClientAdapter = null;

    /**
     * Only stored here and never passed to the inner view; other code reads it through
     * getTopControlsListenerOf.
     */
    private ITopControlsListener topControlsListener = null;

    /**
     * The inner view is given this adapter as its first argument, so it can reach back to the
     * wrapper while it is being built. mS records the start time so the cost of the whole
     * constructor can be reported at the end.
     */
    public WebViewAdapter2(Context context, AttributeSet attrs, Map map) {
        long mS = System.currentTimeMillis();
        // While the static flag is still false, StartupController is told that construction has
        // begun. In practice this happens only for the first adapter.
        if (!initialized) {
            StartupController.getInstance().
                aospWebViewConstructorStart();
        }

        org.chromium.base.f0_2.b(("begin create WebView: adapter: " + this.hashCode()));
        // The object from metrics.a.c is closed as soon as the inner view has been built, and it
        // is also closed if that constructor throws.
        try (org.chromium.base.metrics.a t = org.chromium.base.metrics.a.c(70209870)) {
            webViewImpl = new  WebViewAdapter(this, context, attrs, map);
        }
        // Registration happens only after webViewImpl exists; destroy undoes it before it tears
        // down the inner view.
        WebViewRegistry.getInstance().register(this);
        org.chromium.base.f0_2.b("end create WebView: adapter: "
                                + this.hashCode() + ", WebView: "
                                + webViewImpl.hashCode());
        org.chromium.base.m0_2.a(("WebViewAdapter.constructor, cost:" +
                         (System.currentTimeMillis() - mS) +
                         ", this:" + this + ", mWebViewImpl:" +
                         webViewImpl));

        // The flag is set only after the rest of the constructor has finished. If WebViewAdapter's
        // constructor throws, the flag stays false and the next construction reports the start
        // again.
        if (!initialized) {
            initialized = true;
            StartupController.getInstance()
                .
                aospWebViewConstructorEnd();
        }
    }

    /**
     * Static, so all instances share it, and nothing ever resets it to false.
     */
    private static boolean initialized = false;

    @Override
    public final void addJavascriptInterface(Object object, String name) {
        // The message reads the export hash from the inner view's settings, so the inner view must
        // already exist when this runs.
        org.chromium.base.m0_2.a
                    (("WebViewAdapter.addJavascriptInterface, this:"
              + this + " ExportWebViewHashCode:"
              + webViewImpl.getSettings().getExportWebViewHashCode() + ", interfaceName:" + name + ", obj: " + object));

        webViewImpl.addJavascriptInterface(object, name);
    }

    /**
     * Only the URL validity check uses the arguments here; when UrlUtils rejects the URL, the
     * method returns before the inner view is touched.
     */
    @Override
    public final void addPrerender(String string, String string2,
                                   Map params, int top, int left) {
        if (!UrlUtils.isValidUrl(string))
            return;
        webViewImpl.addPrerenderWithParams();
    }

    @Override
    public final void addPrerender(String url, String referer, int top, int left) {
        // An invalid URL ends the call at once; a valid one triggers addPrerender on the inner
        // view with no arguments.
        if (!UrlUtils.isValidUrl(url))
            return;
        webViewImpl.addPrerender();
    }

    @Override
    public final boolean canGoBack() {
        return webViewImpl.canGoBack();
    }

    @Override
    public final boolean canGoBackOrForward(int steps) {
        return webViewImpl.canGoBackOrForward(steps);
    }

    @Override
    public final boolean canGoForward() {
        return webViewImpl.canGoForward();
    }

    @Override
    public final boolean canZoomIn() {
        return webViewImpl.canZoomIn();
    }

    @Override
    public final boolean canZoomOut() {
        return webViewImpl.canZoomOut();
    }

    @Override
    public final void cancelPrerender(String url) {
        webViewImpl.cancelPrerender();
    }

    @Override
    @SuppressWarnings("deprecation")
    public final Picture capturePicture() {
        org.chromium.base.m0_2.a
                    (("WebViewAdapter.capturePicture, this:"
                 + this));

        return webViewImpl.capturePicture();
    }

    @Override
    public final void clearCache(boolean disk_cache) {
        org.chromium.base.m0_2.a(("WebViewAdapter.clearCache, this:"
                           + this));

        webViewImpl.clearCache(disk_cache);
    }

    @Override
    @SuppressWarnings({"deprecation","MissingSuperCall"})
    public final void clearFormData() {
        webViewImpl.clearFormData();
    }

    @Override
    public final void clearHistory() {
        webViewImpl.clearHistory();
    }

    @Override
    public final void clearMatches() {
        webViewImpl.clearMatches();
    }

    @Override
    public final void clearSslPreferences() {
        webViewImpl.clearSslPreferences();
    }

    /**
     * The inner view is always asked to commit, and the result is always false, whatever happens.
     */
    @Override
    public final boolean commitPrerender(String string) {
        webViewImpl.commitPrerender();
        return false;
    }

    /**
     * Builds a new BackForwardListAdapter on every call, so two calls return two different wrapper
     * objects.
     */
    @Override
    public final WebBackForwardList copyBackForwardListInner() {
        return new BackForwardListAdapter(webViewImpl.copyBackForwardList());
    }

    @Override
    public final PrintDocumentAdapter createPrintDocumentAdapter(String jobName) {
        return webViewImpl.createPrintDocumentAdapter(jobName);
    }

    /**
     * Wraps each native port in the same order. For example, two ports give an array of two
     * WebMessagePortAdapter objects at indexes 0 and 1; the array is returned typed as Object.
     */
    @Override
    public final Object createWebMessageChannelInner() {
        MessagePort[] ports = webViewImpl.createWebMessageChannel();
        WebMessagePortAdapter[] adapterPorts =
            new WebMessagePortAdapter[ports.length];
        for (int i = 0; i < ports.length; i++) {
            adapterPorts[i] = new WebMessagePortAdapter(ports[i]);
        }
        return adapterPorts;
    }

    /**
     * Order matters: the inner view's hash is taken before destroy runs, and the registry drops
     * this adapter before the inner view is torn down.
     */
    @Override
    public final void destroy() {
        org.chromium.base.m0_2.a("WebViewAdapter.destroy, this:" + this);
        org.chromium.base.f0_2.b(("destroy WebView: adapter: "
                                + this.hashCode() + ", WebView: "
                                + webViewImpl.hashCode()));
        int hashCode = webViewImpl.hashCode();
        WebViewRegistry.getInstance().unregister(this);
        webViewImpl.destroy();
        // When the saved hash equals the value from f0_2.a(), the registry is told through
        // updateActiveView(false).
        if (hashCode == org.chromium.base.f0_2.a()) {
            WebViewRegistry.getInstance().updateActiveView(false);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return webViewImpl.dispatchKeyEvent(event);
    }

    @Override
    public final void documentHasImages(Message response) {
        webViewImpl.documentHasImages(response);
    }

    @Override
    public final void evaluateJavascript(String script, ValueCallback<String> result) {
        webViewImpl.evaluateJavascript(script, result);
    }

    @Override
    public final void evaluateJavascriptInAllFrame(String s,
                                                   ValueCallback<String> valueCallback) {
        webViewImpl.evaluateJavascriptInAllFrame(s, valueCallback);
    }

    @Override
    public final void evaluateJavascriptInIsolateContext(String s,
                                                         ValueCallback<String> valueCallback) {
        webViewImpl.evaluateJavascriptInIsolateContext(s, valueCallback);
    }

    @Override
    public final void expandSelection() {
        webViewImpl.expandSelection();
    }

    @Override
    public final void findAllAsync(String find) {
        webViewImpl.findAllAsync(find);
    }

    @Override
    public final void findNext(boolean forward) {
        webViewImpl.findNext(forward);
    }

    @Override
    public final void flingScroll(int vx, int vy) {
        webViewImpl.flingScroll(vx, vy);
    }

    @Override
    public final void forceUpdateTopControlsOffset(boolean needUpdate) {
        webViewImpl.forceUpdateTopControlsOffset(needUpdate);
    }

    @Override
    public final String getBackUrl() {
        return webViewImpl.getBackUrl();
    }

    @Override
    @SuppressWarnings("deprecation")
    public final SslCertificate getCertificate() {
        return webViewImpl.getCertificate();
    }

    @Override
    public final int getContentHeight() {
        return webViewImpl.getContentHeight();
    }

    @Override
    public final boolean getCurrentPageFullSnapshot(Bitmap.Config config, int maxTextureSize,
            int supportSimplePicture, ValueCallback<Bitmap> valueCallback) {
        return webViewImpl.getCurrentPageFullSnapshot(config, maxTextureSize, supportSimplePicture, valueCallback);
    }

    /**
     * The shorter overload fills in the fixed values -1 and 20000 for the two numeric parameters
     * of the four-argument overload.
     */
    @Override
    public final boolean getCurrentPageFullSnapshot(Bitmap.Config config, ValueCallback<Bitmap> valueCallback) {
        return webViewImpl.getCurrentPageFullSnapshot(config, -1, 20000, valueCallback);
    }

    /**
     * Only the result bitmap is passed to the inner view; the returned boolean comes straight from
     * it.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final boolean getCurrentPageSnapshot(Rect fullstartRect, Rect fullEndRect, Bitmap result, boolean showResultAtFullPage, int quality) {
        return webViewImpl.getCurrentPageSnapshot(result);
    }

    @Override
    public final boolean getDomSnapshot(String js, Bitmap.Config config, ValueCallback<Bitmap> callback) {
        return webViewImpl.getDomSnapshot(js, config, callback);
    }

    @Override
    @SuppressWarnings("deprecation")
    public final Bitmap getFavicon() {
        return webViewImpl.getFavicon();
    }

    @Override
    public final String getForwardUrl() {
        return webViewImpl.getForwardUrl();
    }

    /**
     * Returns null when the inner view has no hit-test result. Otherwise it builds a new
     * HitTestResultAdapter that keeps a reference to this wrapper.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final IHitTestResult getHitTestResultInner() {
        IHitTestResult result = null;
        HitTestResult hitTestResult = webViewImpl.getHitTestResult();
        if (hitTestResult != null) {
            result = new HitTestResultAdapter(this, hitTestResult);
        }
        return result;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final String[] getHttpAuthUsernamePassword(String host, String realm) {
        return webViewImpl.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public final String getOriginalUrl() {
        return webViewImpl.getOriginalUrl();
    }

    /**
     * Null until setOverrideObject has been called.
     */
    @Override
    public final IWebViewOverride getOverrideObject() {
        return overrideObject;
    }

    @Override
    public IPrerenderHandler getPrerenderHandler() {
        return this;
    }

    @Override
    public final int getProgress() {
        return webViewImpl.getProgress();
    }

    @Override
    public final float getScale() {
        return webViewImpl.getScale();
    }

    @Override
    @SuppressWarnings("deprecation")
    public final String getSelection() {
        return webViewImpl.getSelection();
    }

    @Override
    public final IWebViewExtension getExtension() {
        return this;
    }

    /**
     * Shares the lazily built settingsAdapter with getSettingsInner and returns that object's
     * extension, not the wrapper itself.
     */
    @Override
    public final IWebSettingsExtension getSettingsExtension() {
        if (null == settingsAdapter) {
            settingsAdapter = new WebSettingsImpl(webViewImpl.getSettings());
        }
        return settingsAdapter.getExtension();
    }

    /**
     * The first call wraps the inner view's settings, and later calls return the same
     * WebSettingsImpl.
     */
    @Override
    public final WebSettings getSettingsInner() {
        if (null == settingsAdapter) {
            settingsAdapter = new WebSettingsImpl(webViewImpl.getSettings());
        }
        return settingsAdapter;
    }

    @Override
    public final String getTitle() {
        return webViewImpl.getTitle();
    }

    @Override
    public final String getUrl() {
        return webViewImpl.getUrl();
    }

    /**
     * Returns the inner view because this class is not a View itself; this is what callers add to
     * their layouts.
     */
    @Override
    public final View getView() {
        return webViewImpl;
    }

    /**
     * Unwraps the adapter to return the caller's own client, or null if no non-null client has
     * been set yet.
     */
    @Override
    public final WebChromeClient getWebChromeClient() {
        return chromeClientAdapter != null ? chromeClientAdapter.getClient() : null;
    }

    @Override
    public final void goBack() {
        org.chromium.base.m0_2.a(("WebViewAdapter.goBack, this:"
                           + this));

        webViewImpl.goBack();
    }

    @Override
    public final void goBackOrForward(int steps) {
        org.chromium.base.m0_2.a((("WebViewAdapter.goBackOrForward, this:"
                            + this) + ", steps:"
                + steps));

        webViewImpl.goBackOrForward(steps);
    }

    @Override
    public final void goForward() {
        org.chromium.base.m0_2.a(("WebViewAdapter.goForward, this:"
                           + this));

        webViewImpl.goForward();
    }


    /**
     * Dispatches on a numeric method id, with untyped arguments in args. Unknown ids return null.
     * A known id whose argument check fails also breaks out and returns null.
     */
    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    public final Object invoke(int methodId, Object[] args) {

        switch (methodId) {
        // Id 3 does nothing and returns TRUE.
        case 3:
            return Boolean.TRUE;
        // Reads args[0] without a null check, so args must be a non-null array with at least one
        // element. When args[0] is an Integer, args[1] is read as well. TRUE is returned even when
        // args[0] is not an Integer and no command runs.
        case 4: {
            HashMap params;
            if (args[0] instanceof Integer) {
                if (args[1] instanceof Map) {
                    // A HashMap argument is passed as it is. Any other Map is copied into a new
                    // HashMap, and a non-Map value becomes an empty map, so invokeCommand always
                    // receives a HashMap.
                    params = args[1] instanceof HashMap ? (HashMap) args[1] : new HashMap((Map) args[1]);
                } else {
                    params = new HashMap<String, Object>();
                }
                int commandId = (Integer) args[0];
                webViewImpl.invokeCommand(commandId, params);
            }
            return Boolean.TRUE;
        }
        case -1693655082: {
            return webViewImpl.getVideoPoster();
        }
        case 1347459292: {
            return webViewImpl.getContentWidth();
        }
        // Casts args[0] to ValueCallback for requestProviderAssets. A null args skips the call. In
        // both cases the method returns null after the break.
        case 1: {
            if (args != null) {
                webViewImpl.requestProviderAssets((ValueCallback) args[0]);
            }
        }
        break;
        // This and the next five scroll queries answer only when args is null. Any non-null array,
        // even an empty one, breaks out and returns null.
        case -97543976: {
            if (null == args) {
                return webViewImpl.getHorizontalScrollRange();
            }
        }
        break;
        case 920343247: {
            if (null == args) {
                return webViewImpl.getHorizontalScrollExtent();
            }
        }
        break;
        case 1189607480: {
            if (null == args) {
                return webViewImpl.getHorizontalScrollOffset();
            }
        }
        break;
        case -1847729338: {
            if (null == args) {
                return webViewImpl.getVerticalScrollRange();
            }
        }
        break;
        case -1795795423: {
            if (null == args) {
                return webViewImpl.getVerticalScrollExtent();
            }
        }
        break;
        case -1526531190: {
            if (null == args) {
                return webViewImpl.getVerticalScrollOffset();
            }
        }
        break;
        // The touch-event ids need at least one element, cast to MotionEvent. The returned value
        // is the inner view's result, boxed as Boolean.
        case -1388607357: {
            if (null == args || args.length < 1) {
                break;
            }
            return webViewImpl.superOnInterceptTouchEvent
                          ((MotionEvent) args[0]);
        }
        case 561716256: {
            if (null == args || args.length < 1) {
                break;
            }
            return webViewImpl.superOnTouchEvent((MotionEvent) args[0]);
        }
        // Needs four elements, in the order int, int, boolean, boolean. A shorter array returns
        // null; a longer one ignores the extra elements.
        case 1106731133: {
            if (null == args || args.length < 4) {
                break;
            }
            webViewImpl.superOnOverScrolled(((Integer) (Object) args[0]).intValue(),
                    ((Integer) (Object) args[1]).intValue(), ((Boolean) (Object) args[2]).booleanValue(),
                    ((Boolean) (Object) args[3]).booleanValue());
            return Boolean.TRUE;
        }
        // After notifyScrollChanged there is no return, so control falls into default, breaks, and
        // the method returns null rather than TRUE.
        case 1661159394: {
            if (null == args || args.length < 2) {
                break;
            }
            webViewImpl.notifyScrollChanged(((Integer) (Object) args[0]).intValue(),
                    ((Integer) (Object) args[1]).intValue());
        }
        default:
            break;
        }
        return null;
    }

    @Override
    public final void invokeZoomPicker() {
        webViewImpl.invokeZoomPicker();
    }

    @Override
    public final boolean isHorizontalScrollBarEnabled() {
        return webViewImpl.isHorizontalScrollBarEnabled();
    }

    @Override
    @SuppressWarnings("deprecation")
    public final boolean isLoadFromCachedPage() {
        return webViewImpl.isLoadFromCachedPage();
    }

    @Override
    public final boolean isMobileType() {
        return webViewImpl.isMobileType();
    }

    @Override
    public final boolean isVerticalScrollBarEnabled() {
        return webViewImpl.isVerticalScrollBarEnabled();
    }

    @Override
    public final void loadData(String data, String mimeType, String encoding) {
        // With a null URL, prepareUrl skips both of its message blocks and only runs the stall
        // check and the startup notification. Its null result is discarded, and the data goes to
        // the inner view unchanged.
        prepareUrl("loadData", null, data);
        webViewImpl.loadData(data, mimeType, encoding);
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // The normalized URL from prepareUrl is discarded, so the inner view gets the caller's
        // baseUrl even when it has no scheme. The data string is what gets printed when the base
        // URL is non-empty and does not start with javascript:.
        prepareUrl("loadDataWithBaseURL", baseUrl, data);
        webViewImpl.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * The assert runs only when assertions are enabled; the checks that do run are the
     * null-headers default and the params encoding below.
     */
    @Override
    public final void loadRequest(String url, String verb, Map headers, Map params, Map unused, byte[] postData) {
        assert url != null &&
               !url.startsWith(schemePrefixes[0]);
        // A caller-supplied headers map is changed in place when params are given, so the caller
        // sees the extra entry afterwards.
        if (null == headers) {
            headers = new HashMap();
        }
        StringBuilder stringBuilder = null;
        if (null == params) {
            stringBuilder = null;
        } else {
            stringBuilder = new StringBuilder();
            // Each entry adds key^^value^^, in the map's own iteration order. For example, a=1
            // then b=2 gives "a^^1^^b^^2^^". Keys and values are cast to String, so other types
            // throw ClassCastException.
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                stringBuilder.append((String)entry.getKey());
                stringBuilder.append("^^");
                stringBuilder.append((String)entry.getValue());
                stringBuilder.append("^^");
            }
        }
        if (null != stringBuilder) {
            // The encoded params travel as one extra header, under the key from
            // PageLoadTimingKeys$Helper.
            headers.put(PageLoadTimingKeys$Helper.key(42502312),
                         stringBuilder.toString());
        }
        url = prepareUrl("loadRequest", url, null);
        webViewImpl.loadUrl(url, headers);
    }

    @Override
    public final void loadUrl(String url) {
        url = prepareUrl("loadUrl", url, null);
        webViewImpl.loadUrl(url);
    }

    @Override
    public final void loadUrl(String url, Map extraHeaders) {
        url = prepareUrl("loadUrlWihtHeaders", url, null);
        webViewImpl.loadUrl(url, extraHeaders);
    }

    @Override
    public final void markTnStart(long ms, int options) {
        org.chromium.base.m0_2.a("WebViewAdapter.markTnStart, should not reach here!!! ms=" + ms + ", options=" + options);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return webViewImpl.onCreateInputConnection(outAttrs);
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        webViewImpl.onInitializeAccessibilityEvent(event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        webViewImpl.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public final void onPause() {
        org.chromium.base.m0_2.a(("WebViewAdapter.onPause, this:"
                           + this));

        webViewImpl.onPause();
    }

    @Override
    public final void onResume() {
        org.chromium.base.m0_2.a(("WebViewAdapter.onResume, this:"
                           + this));

        webViewImpl.onResume();
    }

    @Override
    public final boolean pageDown(boolean bottom) {
        return webViewImpl.pageDown(bottom);
    }

    @Override
    public final boolean pageUp(boolean top) {
        return webViewImpl.pageUp(top);
    }

    @Override
    public final void paste(String content) {
        webViewImpl.paste(content);
    }

    @Override
    public final void pauseTimers() {
        webViewImpl.pauseTimers();
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        return webViewImpl.performAccessibilityAction(action, arguments);
    }

    @Override
    public final void placeRenderView(ViewGroup renderView) {
        webViewImpl.placeRenderView(renderView);
    }

    /**
     * Skips prepareUrl, so no scheme is added, and the stall check and startup notification do not
     * run for POST loads.
     */
    @Override
    public final void postUrl(String url, byte[] postData) {
        webViewImpl.postUrl(url, postData);
    }

    @Override
    public final void postVisualStateCallback(long requestId, WebView.VisualStateCallback callback) {
        webViewImpl.postVisualStateCallback(requestId, new VisualStateCallbackAdapter(callback));
    }

    @Override
    public final void postWebMessageInner(WebMessage message, Uri targetOrigin){
        WebMessageAdapter messageAdapter = new WebMessageAdapter(message);
        webViewImpl.postWebMessage(messageAdapter, targetOrigin);
    }

    @Override
    public final void pruneForwardHistory() {
        webViewImpl.pruneForwardHistory();
    }

    @Override
    public final void reload() {
	org.chromium.base.m0_2.a(("WebViewAdapter.reload, this:"
			   + this));

        webViewImpl.reload();
    }

    @Override
    public final void removeImageInfoListener(IImageInfoListener listener) {
        webViewImpl.removeImageInfoListener(listener);
    }

    @Override
    public final void removeJavascriptInterface(String interfaceName) {
        org.chromium.base.m0_2.a((("WebViewAdapter.removeJavascriptInterface, this:" + this)
                           + ", interfaceName:") + interfaceName);

        webViewImpl.removeJavascriptInterface(interfaceName);
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        webViewImpl.requestFocusNodeHref(hrefMsg);
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void requestImageByUrl(String img_url, final int img_width,
                                        final ValueCallback<Bitmap> callback) {
        webViewImpl.requestImageByUrl(img_url, img_width, callback);
    }

    @Override
    public final void requestImageRef(Message msg) {
        webViewImpl.requestImageRef(msg);
    }

    /**
     * Of the arguments, only viewportOnly, bitmap and callback reach the lazily created requester;
     * the rest are not read.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final ISnapshotRequestResult requestSnapshot(int method,
                                                        boolean renderViewport, boolean viewportOnly, Rect rect,
                                                        Bitmap bitmap, ValueCallback<Bitmap> callback) {
        if (null == snapshotRequester) {
            snapshotRequester = new SnapshotRequester(webViewImpl);
        }
        return snapshotRequester.requestSnapshot(viewportOnly, bitmap, callback);
    }

    @Override
    public final boolean requestSnapshot(String pageid, Bitmap bmp) {
        return webViewImpl.requestSnapshot(pageid, bmp);
    }

    /**
     * Returns null when the inner view restores no list. saveStateInner, by contrast, always wraps
     * what it gets.
     */
    @Override
    public final WebBackForwardList restoreStateInner(Bundle inState) {
        WebBackForwardList r = null;
        com.uc.webkit.impl.BackForwardList bkList =
                webViewImpl.restoreState(inState);
        if (bkList != null) {
            r = new BackForwardListAdapter(bkList);
        }
        return r;
    }

    @Override
    public final void resumeTimers() {
        webViewImpl.resumeTimers();
    }

    @Override
    public final WebBackForwardList saveStateInner(Bundle outState) {
        return new BackForwardListAdapter(webViewImpl.saveState(outState));
    }

    @Override
    public final void saveWebArchive(String filePath) {
        webViewImpl.saveWebArchive(filePath);
    }

    @Override
    public final void saveWebArchive(String filename, boolean autoname,
                                     ValueCallback<String> callback) {
        webViewImpl.saveWebArchive(filename, autoname, callback);
    }

    @Override
    public final boolean saveWebPage(int maxWebUnits, boolean autoname, int width, int height, ValueCallback<Bitmap> bmpCallback) {
        return webViewImpl.saveWebPage(maxWebUnits, autoname, width,
                                          height, bmpCallback);
    }

    @Override
    public final void selectAll() {
        webViewImpl.selectAll();
    }

    @Override
    @SuppressWarnings("deprecation")
    public final boolean selectText() {
        return webViewImpl.selectText();
    }

    @Override
    public final void selectionDone() {
        webViewImpl.selectionDone();
    }

    @Override
    public final void serializeFirstScreenTimings(ValueCallback<String> valueCallback) {
        webViewImpl.serializeFirstScreenTimings(valueCallback);
    }

    /**
     * Does nothing until setClient has created clientExtension.
     */
    @Override
    public final void setBackForwardListListener(IBackForwardListListener listener) {
        if (clientExtension != null) {
            clientExtension.setBackForwardListListener(listener);
        }
    }

    @Override
    public final void setBackgroundColor(int c) {
        org.chromium.base.m0_2.a((("WebViewAdapter.setBackgroundColor, this:"
                            + this) + ", color:"
                + c));

        webViewImpl.setBackgroundColor(c);
    }

    /**
     * A null client is replaced by a default UCClient, so the extension adapter always holds a
     * client. The adapter is created once and reused, but it is attached to the inner view again
     * on every call.
     */
    @Override
    public final void setClient(UCClient client) {
        if (null == client) {
            client = new UCClient();
        }
        if (null == clientExtension) {
            clientExtension = new ExtensionClientAdapter(this);
        }
        clientExtension.setClient(client);
        webViewImpl.setExtensionClient(clientExtension);
    }

    /**
     * Each call builds a new DownloadListenerAdapter around the given listener.
     */
    @Override
    public final void setDownloadListener(DownloadListener downloadListener) {
        DownloadListenerAdapter listener = new DownloadListenerAdapter(downloadListener);
        webViewImpl.setDownloadListener(listener);
    }

    @Override
    public final void setEmbeddedTitleBar(View v) {
        webViewImpl.setEmbeddedTitleBar(v);
    }

    @Override
    public final void setFindListener(WebView.FindListener listener) {
        FindListenerAdapter adapterListener =
                    new FindListenerAdapter(listener);
        webViewImpl.setFindListener(adapterListener);
    }

    @Override
    public final void setHorizontalScrollBarEnabled(boolean enabled) {
        webViewImpl.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public final void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        webViewImpl.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public final void setImageInfoListener(IImageInfoListener listener, int interestedWidth, int interestedHeight, int controlWidthMax, int controlHeightMax) {
        // The inner view receives both the raw listener and an ImageInfoCallback that wraps it.
        ImageInfoCallback callback = new ImageInfoCallback(listener);
        webViewImpl.setImageInfoListener(listener, callback, interestedWidth,
                                    interestedHeight, controlWidthMax, controlHeightMax);
    }

    @Override
    public final void setInitialScale(int scaleInPercent) {
        webViewImpl.setInitialScale(scaleInPercent);
    }

    @Override
    public final void setInjectJSProvider(UCExtension.InjectJSProvider provider, int options) {
        if (clientExtension != null) {
            clientExtension.setInjectJSProvider(provider, options);
        }
    }

    @Override
    public final void setInputEnhanceControllerHeight(int height) {
        webViewImpl.setInputEnhanceControllerHeight(height);
    }


    @Override
    public final void setIsPreRender(boolean isPreRender) {
	    org.chromium.base.m0_2.a("WebViewAdapter.setIsPreRender, this:" + this + ", isPreRender:" + isPreRender);
        webViewImpl.setIsPreRender(isPreRender);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        org.chromium.base.m0_2.a
                (("WebViewAdapter.setLayerType, this:" + this) + ", layerType:" + layerType);

        webViewImpl.setLayerType(layerType, paint);
    }

    @Override
    public final void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        webViewImpl.setLayoutParams(layoutParams);
    }

    @Override
    public final void setNetworkAvailable(boolean networkUp) {
        webViewImpl.setNetworkAvailable(networkUp);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        webViewImpl.setOnKeyListener(l);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        webViewImpl.setOnLongClickListener(l);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        webViewImpl.setOnTouchListener(l);
    }

    @Override
    public final void setOverScrollMode(int mode) {
        webViewImpl.setOverScrollMode(mode);
    }

    @Override
    public final void setOverrideObject(IWebViewOverride objectToOverride) {
        this.overrideObject = objectToOverride;
    }

    @Override
    public final void setPrerenderClient(PrerenderHandler.PrerenderClient pClient) {
        webViewImpl.setPrerenderClient();
    }

    @Override
    public final void setPrerenderType(int type) {
        webViewImpl.setPrerenderType();
    }

    @Override
    public void setScrollBarStyle(int insideOverlay) {
        webViewImpl.setScrollBarStyle(insideOverlay);
    }

    @Override
    public final void setSoftKeyboardListener(ISoftKeyboardListener listener) {
        if (clientExtension != null) {
            clientExtension.setSoftKeyboardListener(listener);
        }
    }

    /**
     * Wraps the listener and delegates to the ISoftKeyboardListener overload, so it too has no
     * effect before setClient.
     */
    @Override
    public final void setSoftKeyboardListener(OnSoftKeyboardListener listener) {
        setSoftKeyboardListener(new SoftKeyboardListenerAdapter(listener));
    }

    @Override
    public final void setTextSelectionClient(TextSelectionExtension.TextSelectionClient client) {
        TextSelectionClientAdapter clientAdapter = new TextSelectionClientAdapter(client);
        webViewImpl.setTextSelectionClient(clientAdapter);
    }

    @Override
    public final void setTopControls(View v) {
        // Goes through the same setEmbeddedTitleBar path as setEmbeddedTitleBar, so the two calls
        // replace each other's view.
        webViewImpl.setEmbeddedTitleBar(v);
    }

    @Override
    public final void setTopControlsHeight(int heightinDP) {
        webViewImpl.setTopControlsHeight(heightinDP);
    }

    /**
     * Only kept on this wrapper; the inner view reads it through getTopControlsListenerOf.
     */
    @Override
    public final void setTopControlsListener(ITopControlsListener topControlsListener) {
        this.topControlsListener = topControlsListener;
    }

    @Override
    public final void setVerticalScrollBarEnabled(boolean enabled) {
        webViewImpl.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public final void setVerticalScrollbarOverlay(boolean overlay) {
        // Has no effect.
    }

    @Override
    public final void setWebChromeClient(WebChromeClient client) {
        // A null client is ignored and leaves the earlier adapter in place. overrideObject is cast
        // to WebView, so any other type throws ClassCastException here.
        if (null != client) {
            chromeClientAdapter = new WebChromeClientAdapter((WebView)overrideObject, client);
            webViewImpl.setWebChromeClient(chromeClientAdapter);
        }
    }

    @Override
    public final void setWebViewClient(WebViewClient client) {
        // The same null and cast rules as setWebChromeClient apply. The adapter is not kept, so
        // there is no matching getter.
        if (null != client) {
            webViewImpl.setWebViewClient(new WebViewClientAdapter((WebView)overrideObject, client));
        }
    }

    @Override
    public final void stopLoading() {
        org.chromium.base.m0_2.a(("WebViewAdapter.stopLoading, this:"
                           + this));

        webViewImpl.stopLoading();
    }

    @Override
    public final void superComputeScroll() {
        webViewImpl.superComputeScroll();
    }

    @Override
    public final void superDestroy() {
        webViewImpl.superDestroy();
    }

    @Override
    public final boolean superDispatchTouchEvent(MotionEvent ev) {
        return webViewImpl.superDispatchTouchEvent(ev);
    }

    @Override
    public final void superDraw(Canvas canvas) {
        webViewImpl.superDraw(canvas);
    }

    @Override
    public final void superOnConfigurationChanged(Configuration newConfig) {
        webViewImpl.superOnConfigurationChanged(newConfig);
    }

    @Override
    public final void superOnScrollChanged(int sx, int sy, int oldsx,
                                           int oldsy) {
        webViewImpl.superOnScrollChanged(sx, sy, oldsx, oldsy);
    }

    @Override
    public final void superOnVisibilityChanged(View changedView,
                                               int visibility) {
        webViewImpl.superOnVisibilityChanged(changedView, visibility);
    }

    @Override
    public final boolean superOverScrollBy(int dx, int dy, int scrollX,
                                           int scrollY, int scrollRangeX, int scrollRangeY,
                                           int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return webViewImpl.superOverScrollBy(dx, dy, scrollX,
                                                   scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                                                   maxOverScrollY, isTouchEvent);
    }

    @Override
    public final void superRequestLayout() {
        webViewImpl.superRequestLayout();
    }

    @Override
    public final void superSetVisibility(int visible) {
        webViewImpl.superSetVisibility(visible);
    }

    @Override
    public final void updateContext(Context context) {
        webViewImpl.updateContext(context);
    }

    @Override
    public final void zoomBy(float zoomFactor) {
        webViewImpl.zoomBy(zoomFactor);
    }

    @Override
    public final boolean zoomIn() {
        return webViewImpl.zoomIn();
    }

    @Override
    public final boolean zoomOut() {
        return webViewImpl.zoomOut();
    }


    @Override
    public void notifyPreRenderLoadStart() {}

    /**
     * Index 0, javascript:, is also used on its own. prepareUrl and loadRequest exclude it from
     * the printed messages, and loadRequest's assert rejects it. The list is matched only against
     * lower-cased, trimmed text.
     */
    private static final String schemePrefixes[] = {
        "javascript:", "data:", "ext:", "content:",
        "local:", "about:", "mail:", "mailto:"
    };

    // Prepends "http://" when the url starts with no known scheme and logs the load.
    private
    String prepareUrl(String caller, String url, String urlToPrint) {
        String actualUrl = url;
        boolean includeScheme = false;
        if (!TextUtils.isEmpty(url)) {
            int schemeLen = url.length() > 20 ? 20 : url.length();
            String scheme = url.substring(0, schemeLen);
            if (scheme.contains("://")) {
                includeScheme = true;
            } else {
                scheme = scheme.trim().toLowerCase(Locale.ENGLISH);
                for (int i = 0; i < schemePrefixes.length; i++) {
                    if (scheme.startsWith(schemePrefixes[i])) {
                        includeScheme = true;
                        break;
                    }
                }
            }
            if (!includeScheme) {
                actualUrl = "http://" + url;
            }
        }

        // This block is skipped for a null result and for javascript: URLs. urlToPrint falls back
        // to the final URL. Above 256 characters it is cut down; for example, a 300-character
        // string becomes its first 256 characters followed by "(300B)...".
        if (null != actualUrl &&
                !actualUrl.startsWith(schemePrefixes[0])) {
            if (urlToPrint == null) {
                urlToPrint = actualUrl;
            }
            if (urlToPrint.length() > 256) {
                urlToPrint = urlToPrint.substring(0, 256) +
                             "(" + urlToPrint.length() + "B)...";
            }
            org.chromium.base.f0_2.b((((caller + ": WebView: ") +
                                       webViewImpl.hashCode()) + ", url: ") +
                                     urlToPrint);
        }

        // This second message also needs a non-empty URL and includes the export WebView hash from
        // the inner view's settings.
        if (!TextUtils.isEmpty(actualUrl) && !actualUrl.startsWith(schemePrefixes[0])) {
            org.chromium.base.m0_2.a
                        (((((("WebViewAdapter." + caller) + " this:" + this) +
                           ", ExportWebViewHashCode:") +
                          webViewImpl.getSettings().getExportWebViewHashCode()) + ", url:") + actualUrl);
        }

        // These two calls run on every call, including null and javascript: URLs, so every load
        // path that uses prepareUrl notifies StartupController.
        WebViewClientAdapter.warnIfRequestStalled();
        StartupController.getInstance()
            .
            aospWebViewLoadUrlStart();

        return actualUrl;
    }

    /**
     * Static and shared by every instance, it is created on the first getMainHandler call and
     * reused after that.
     */
    private static Handler mainHandler = null;
    /**
     * Builds an ExtensionHandler on the main looper the first time, so messages posted through it
     * run on the main thread. Later calls return the same handler.
     */
    public static Handler getMainHandler() {
        if (null != mainHandler) {
            return mainHandler;
        }
        mainHandler = new ExtensionHandler(Looper.getMainLooper());
        return mainHandler;
    }

    public final WebViewAdapter getWebViewImpl() {
        return webViewImpl;
    }

    /**
     * Gives other classes access to the override object; it returns null before setOverrideObject
     * has been called.
     */
    public static IWebViewOverride getOverrideObjectOf(WebViewAdapter2 w) {
        return w.getOverrideObject();
    }
    public static ITopControlsListener getTopControlsListenerOf(WebViewAdapter2 w) {
        return w.topControlsListener;
    }

    /**
     * Returns the raw field, which stays null until getSettingsInner or getSettingsExtension has
     * created it.
     */
    public static WebSettingsImpl getSettingsAdapterOf(WebViewAdapter2 w) {
        return w.settingsAdapter;
    }
}
