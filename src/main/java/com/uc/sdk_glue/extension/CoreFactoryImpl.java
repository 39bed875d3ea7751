/*
 * Acts as the core's factory. It creates WebViewAdapter2 instances and hands out the shared
 * instances for cookies, geolocation, MIME types, service workers, web storage and the WebView
 * database. Loading the class runs its two static blocks in order. The first logs the version
 * string. The second calls CoreVersionImpl.instance(), then records the version and revision
 * through f0_2.a, printing any failure so that class initialization still completes.
 */
package com.uc.sdk_glue.extension;

import android.content.Context;
import android.util.AttributeSet;

import com.uc.sdk_glue.webkit.CookieManagerAdapter;
import com.uc.sdk_glue.webkit.GeolocationPermissionsImpl;
import com.uc.sdk_glue.webkit.MimeTypeMapImpl;
import com.uc.sdk_glue.webkit.ServiceWorkerControllerAdapter;
import com.uc.sdk_glue.webkit.WebStorageImpl;
import com.uc.sdk_glue.webkit.WebViewAdapter2;
import com.uc.sdk_glue.webkit.WebViewDatabaseImpl;
import com.uc.webview.base.Log;
import com.uc.webview.base.annotations.Reflection;
import com.uc.webview.internal.interfaces.ICookieManager;
import com.uc.webview.internal.interfaces.ICoreFactory;
import com.uc.webview.internal.interfaces.IGeolocationPermissions;
import com.uc.webview.internal.interfaces.IMimeTypeMap;
import com.uc.webview.internal.interfaces.ISdk2Core;
import com.uc.webview.internal.interfaces.IServiceWorkerController;
import com.uc.webview.internal.interfaces.IWebStorage;
import com.uc.webview.internal.interfaces.IWebView;
import com.uc.webview.internal.interfaces.IWebViewDatabase;

import java.util.Arrays;
import java.util.Map;

import org.chromium.base.KLogImpl;

public class CoreFactoryImpl implements ICoreFactory {
    @Reflection
    public static com.uc.sdk_glue.extension.CoreFactoryImpl instance() { return AppSettings.INSTANCE; }
    /**
     * The int parameter is ignored; it only gives callers a public constructor that delegates to
     * the private one.
     */
    public CoreFactoryImpl(final int unused) { this(); }
    private CoreFactoryImpl() { KLogImpl.a(); }

    @Override
    public final int getCoreType() {
        return 3;
    }

    @Override
    public final Object invoke(final int caseId, final Object[] params) {
        Log.d("CoreFactoryImpl", "invoke.case.id: " + caseId + " params: " + Arrays.toString(params));
        switch (caseId) {
            default: return null;
        }
    }

    @Override
    public final IWebView createWebView(final Context context) {
        // Same as the three-argument overload with null attrs and null params.
        return new WebViewAdapter2(context, null, null);
    }

    @Override
    public final IWebView createWebView(final Context context, final AttributeSet attrs, final Map params) {
        return new WebViewAdapter2(context, attrs, params);
    }

    @Override
    public final ICookieManager getCookieManager() {
        return CookieManagerAdapter.getInstance();
    }

    @Override
    public final IGeolocationPermissions getGeolocationPermissions() {
        return GeolocationPermissionsImpl.getInstance();
    }

    @Override
    public final IMimeTypeMap getMimeTypeMap() {
        return MimeTypeMapImpl.getInstance();
    }

    @Override
    public final ISdk2Core getSdk2CoreHost() {
        return Sdk2CoreHostHolder.INSTANCE;
    }

    @Override
    public final IServiceWorkerController getServiceWorkerController() {
        return ServiceWorkerControllerAdapter.getInstance();
    }

    @Override
    public final IWebStorage getWebStorage() {
        return WebStorageImpl.getInstance();
    }

    @Override
    public final IWebViewDatabase getWebViewDatabase(final Context context) {
        // The context is passed through on every call, while the other getters take no arguments.
        return WebViewDatabaseImpl.getInstance(context);
    }

    static {
        Log.rInfo("CoreFactoryImpl","ucCoreImplVersion: 5.18.10.0_250821023459_336e6ba4d0f04b1bfd2eb654c465f4aef2a4cb9b");
    }

    static {
        // The result is discarded; the call is made only for its side effects, before the version
        // values are recorded.
        CoreVersionImpl.instance();
        // Record the core version and revision; failures are only printed.
        try {
            org.chromium.base.f0_2.a("ucCoreImplVersion", "5.18.10.0_250821023459");
            org.chromium.base.f0_2.a("ucCoreImplRevision", "336e6ba4d0f04b1bfd2eb654c465f4aef2a4cb9b");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
