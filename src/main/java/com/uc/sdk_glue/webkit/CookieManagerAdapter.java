/*
 * Implements the SDK cookie-manager interface by forwarding every call to the BridgeResponse
 * singleton, fetched again on each call rather than cached. getInstance() lazily hands out one
 * shared adapter. The two third-party cookie methods first take the WebView's core view and act
 * only when it is an AospWebView. The file-scheme methods call getInstance() and discard its
 * result before calling static BridgeResponse members.
 */
package com.uc.sdk_glue.webkit;

import android.webkit.ValueCallback;

import com.uc.aosp.android.webkit.AospWebView;
import com.uc.aosp.android.webkit.BridgeResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.internal.interfaces.ICookieManager;

public final class CookieManagerAdapter implements ICookieManager
{
    private static CookieManagerAdapter instance;

    private CookieManagerAdapter()
    {
    }

    /**
     * Synchronized, so concurrent first calls cannot create two adapters; the instance is never
     * reset afterwards.
     */
    public static synchronized CookieManagerAdapter getInstance()
    {
        if (instance == null)
        {
            instance = new CookieManagerAdapter();
        }
        return instance;
    }

    @Override
    public final void flush()
    {
        BridgeResponse.getInstance().flush();
    }

    @Override
    public final boolean acceptCookie()
    {
        return BridgeResponse.getInstance().acceptCookie();
    }

    @Override
    public final boolean acceptThirdPartyCookies(WebView webView)
    {
        boolean isAospImplInstance = webView.getCoreView() instanceof AospWebView;
        // The cast is guarded by the instanceof test, so a non-AOSP core view yields false instead
        // of a ClassCastException.
        return isAospImplInstance ? BridgeResponse.getInstance().acceptThirdPartyCookies((AospWebView) webView.getCoreView()) : false;
    }

    @Override
    public final void setAcceptCookie(boolean accept)
    {
        BridgeResponse.getInstance().setAcceptCookie(accept);
    }

    @Override
    public final void setAcceptThirdPartyCookies(WebView webView, boolean accept)
    {
        boolean isAospImplInstance = webView.getCoreView() instanceof AospWebView;
        // For a non-AOSP core view the call is silently ignored and no error reaches the caller.
        if (isAospImplInstance)
        {
            BridgeResponse.getInstance().setAcceptThirdPartyCookies((AospWebView) webView.getCoreView(), accept);
        }
    }

    @Override
    public final String getCookie(String url)
    {
        return BridgeResponse.getInstance().getCookie(url);
    }

    @Override
    public final void setCookie(String url, String value)
    {
        BridgeResponse.getInstance().setCookie(url, value);
    }

    @Override
    public final void removeSessionCookies(ValueCallback callback)
    {
        BridgeResponse.getInstance().removeSessionCookies(callback);
    }

    @Override
    public final void setCookie(String url, String value, ValueCallback valuecallback)
    {
        BridgeResponse.getInstance().setCookie(url, value, valuecallback);
    }

    @Override
    public final void removeAllCookies(ValueCallback callback)
    {
        BridgeResponse.getInstance().removeAllCookies(callback);
    }

    @Override
    public final boolean hasCookies()
    {
        return BridgeResponse.getInstance().hasCookies();
    }

    @Override
    public final void removeCookiesForDomains(String[] domains, ValueCallback valuecallback)
    {
        BridgeResponse.getInstance().removeCookiesForDomains(domains, valuecallback);
    }

    @Override
    public final void getCookie(String url, ValueCallback valueCallback)
    {
        BridgeResponse.getInstance().getCookie(url, valueCallback);
    }

    @Override
    public final void getCookiesCount(ValueCallback cb)
    {
        BridgeResponse.getInstance().getCookiesCount(cb);
    }

    @Override
    public final void setAcceptFileSchemeCookiesImpl(boolean accept)
    {
        // The returned instance is unused; the next call is static.
        BridgeResponse.getInstance();
        BridgeResponse.setAcceptFileSchemeCookies(accept);
    }

    @Override
    public final boolean allowFileSchemeCookiesImpl()
    {
        // As in the setter, getInstance() runs first and its result is discarded.
        BridgeResponse.getInstance();
        return BridgeResponse.allowFileSchemeCookies();
    }
}
