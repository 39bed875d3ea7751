/*
 * Stateless singleton for IGeolocationPermissions: each method fetches the current provider from
 * WebViewProviderHolder, casts it to WebViewChromiumFactoryProvider and forwards its arguments,
 * callbacks included, unchanged to the object returned by c().
 */
package com.uc.sdk_glue.webkit;

import android.webkit.ValueCallback;

import com.uc.aosp.android.webkit.WebViewProviderHolder;
import com.uc.webkit.impl.WebViewChromiumFactoryProvider;
import com.uc.webview.internal.interfaces.IGeolocationPermissions;

public final class GeolocationPermissionsImpl implements IGeolocationPermissions {
    private static final GeolocationPermissionsImpl instance = new GeolocationPermissionsImpl();
    private GeolocationPermissionsImpl(){}
    public static GeolocationPermissionsImpl getInstance(){return instance;}
    /**
     * The provider is looked up again on every call and nothing is cached here; if the installed
     * provider is of any other type, the cast throws ClassCastException.
     */
    public final void allow(String origin){
        ((WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider()).c().allow(origin);
    }

    public final void clear(String origin){
        ((WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider()).c().clear(origin);
    }

    public final void clearAll() {
        ((WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider()).c().clearAll();
    }
    
    public final void getAllowed(String origin, ValueCallback callback){
        ((WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider()).c().getAllowed(origin, callback);
    }

    public final void getOrigins(ValueCallback callback){
        ((WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider()).c().getOrigins(callback);
    }
    
}
