/*
 * Implements ISdk2Core as a thin host layer over the Chromium-based WebView core. Most calls fetch
 * the WebViewChromiumFactoryProvider from WebViewProviderHolder and forward to its delegate. Cache
 * and DNS operations are wrapped in runnables and handed to PostTask.a. WPK statistics calls go to
 * WPKStatsUtil or h_2.a, often inside try/catch blocks that log under "WPKDebugLog". The only
 * instance state is the offline resource client, set by setOfflineResourceClient and read through
 * the static getOfflineResourceClient. Construction runs ExtensionBridge.init before any other
 * method can be called.
 */
package com.uc.sdk_glue.extension;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.uc.aosp.android.webkit.AospWebView;
import com.uc.aosp.android.webkit.BridgeResult;
import com.uc.aosp.android.webkit.PoolHolder;
import com.uc.aosp.android.webkit.WebViewProviderHolder;
import com.uc.media.MediaPlayerFactoryManager;
import com.uc.media.glue.MediaPlayerFactoryGlue;
import com.uc.proc.ServiceMonitor;
import com.uc.sdk_glue.GlueLocationHub;
import com.uc.sdk_glue.webkit.PermissionRequestAdapter;
import com.uc.sdk_glue.webkit.WebViewAdapter2;
import com.uc.webkit.impl.WebViewChromiumFactoryProvider;
import com.uc.webview.export.PermissionRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.extension.ExtImageDecoder;
import com.uc.webview.export.extension.ILocationManager;
import com.uc.webview.export.extension.IMultiProcessStatus;
import com.uc.webview.export.extension.INetworkDelegate;
import com.uc.webview.export.extension.INetworkHostingService;
import com.uc.webview.export.extension.IOfflineResourceClient;
import com.uc.webview.export.media.MediaPlayerFactory;
import com.uc.webview.internal.interfaces.ILoginDelegate;
import com.uc.webview.internal.interfaces.ISdk2Core;
import com.uc.webview.internal.interfaces.IStatisticListener;
import com.uc.webview.internal.stats.StatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.android_webview.AwNetworkHostingService;
import org.chromium.base.ThreadWatchdog;
import org.chromium.base.TraceEvent;
import org.chromium.base.task.PostTask;
import org.chromium.base.wpkbridge.WPKStatsUtil;
import org.json.JSONObject;

public final class Sdk2CoreHostImpl implements ISdk2Core {
    public static final int DEFAULT_VALUE = 0;

    private IOfflineResourceClient offlineResourceClient;
    /**
     * Runs ExtensionBridge.init once per instance; the public int constructor ignores its argument
     * and delegates here.
     */
    private Sdk2CoreHostImpl() {
        ExtensionBridge.init();
    }

    public Sdk2CoreHostImpl(int i) {
        this();
    }

    @Override
    public final void timeToCommitCoreStats() {
        StatsManager.timeToCommit();
    }

    @Override
    public final void setStatisticListener(IStatisticListener listener) {
        ExtensionBridge.setStatisticListener(listener);
    }

    @Override
    public final void setNetworkDelegate(int id, INetworkDelegate delegate) {
        NetworkDelegateBridge.setNetworkDelegate(id, delegate);
    }

    @Override
    public final String getDefaultUserAgent(Context context) {
        // Any exception, including a provider that is not a WebViewChromiumFactoryProvider, yields
        // an empty user agent instead of propagating.
        try {
            return ((WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider()).getDelegate().getDefaultUserAgent();
        } catch (Exception e) {
            e.toString();
            return "";
        }
    }

    @Override
    public final void getResourceFromHttpCache(String s, ValueCallback valueCallback) {
        // Unlike the other cache runnables, this one is also given this host along with the key
        // and callback.
        PostTask.a(org.chromium.base.task.z_2.g, new GetResourceFromHttpCacheRunnable(this, s, valueCallback), 0L);
    }

    @Override
    public final void getAllUsernamePassword(final Context context, final ValueCallback vc) {
        // The result is delivered through vc rather than returned.
        PoolHolder.getInstance(context).getUsernamePasswords(vc);
    }

    @Override
    public final void setLocationManager(ILocationManager lm) {
        // The manager goes to the GlueLocationHub singleton, so it is shared across instances of
        // this host.
        GlueLocationHub.getInstance().setLocationManager(lm);
    }

    @Override
    public final void setLoginDelegate(ILoginDelegate loginDelegate) {
    }

    @Override
    public final void deleteWebStorageData(String origin, Runnable done) {
        PostTask.a(org.chromium.base.task.z_2.g, new DeleteWebStorageDataRunnable(origin, done), 0L);
    }

    /**
     * Dispatches on an integer code. Only codes 1, 4 and 7 can return a non-null value; every
     * other code performs its side effect, if any, and returns null. For most codes, params that
     * are null or of the wrong length make the call do nothing. Elements are cast to the types
     * each delegate method expects.
     */
    @Override
    public final Object invoke(int code, Object[] params) {
        Arrays.toString(params);
        switch (code) {
            case 1: {
                if (params != null) {
                    Object val = params[0];
                    // Anything other than a RouteRequest in params[0] falls through to the null
                    // return.
                    if (val instanceof RouteRequest) {
                        return ((RouteRequest) val).asRouteId();
                    }
                }
                break;
            }
            case 2: {
                // Needs exactly two params, a List and a ValueCallback, which are passed straight
                // through.
                if (params != null && params.length == 2) {
                    ((WebViewChromiumFactoryProvider)WebViewProviderHolder.getProvider()).getDelegate().getNetLogForNetMeter((List) params[0], (ValueCallback) params[1]);
                }
                break;
            }
            case 3: {
                // Needs exactly three params: a String, a byte[] and a ValueCallback.
                if (params != null && params.length == 3) {
                    ((WebViewChromiumFactoryProvider)WebViewProviderHolder.getProvider()).getDelegate().controlNetLogForNetMeter((String) params[0], (byte[]) params[1], (ValueCallback) params[2]);
                }
                break;
            }
            // Code 4 does not read params at all.
            case 4:{
                return ((WebViewChromiumFactoryProvider)WebViewProviderHolder.getProvider()).getDelegate().getWebViewPointers();
            }
            case 5: {
                // Needs exactly three params: two Strings and an Integer.
                if (params != null && params.length == 3) {
                    ((WebViewChromiumFactoryProvider)WebViewProviderHolder.getProvider()).getDelegate().getNetArchiveInfo((String)params[0], (String)params[1], (Integer)params[2]);
                }
                break;
            }
            case 6 :{
                if (params != null && params.length == 1) {
                    ((WebViewChromiumFactoryProvider)WebViewProviderHolder.getProvider()).getDelegate().queryRemoteDebugState((ValueCallback) params[0]);
                }
                break;
            }
            case -125353134 :{
                if (params != null && params.length == 1) {
                    ((WebViewChromiumFactoryProvider)WebViewProviderHolder.getProvider()).getDelegate().setJsRouteInfo((Map) params[0]);
                }
                break;
            }
            case -1922762136: {
                if (params != null && params.length == 1) {
                    ((WebViewChromiumFactoryProvider)WebViewProviderHolder.getProvider()).getDelegate().startPreconnect((String[]) params[0]);
                }
                break;
            }
            // Codes 7 and 8 ignore params; 7 always answers true and 8 always answers null.
            case 7: {
                return true;
            }
            case 8:{
                return null;
            }
            case -878782350:{
                // Only a minimum length is required, so any elements beyond the second are
                // ignored.
                if (params != null && params.length > 1) {
                    ((WebViewChromiumFactoryProvider)WebViewProviderHolder.getProvider()).getDelegate().startRemoteDebugging((String)params[0], (ValueCallback)params[1]);
                }
                break;
            }
            case 94782996: {
                if (params != null && params.length >= 2) {
                    Object f = params[0];
                    // A PermissionRequestAdapter is granted with the Boolean flag in params[1];
                    // any other object is cast to PermissionRequest and denied.
                    if (f instanceof PermissionRequestAdapter) {
                        ((PermissionRequestAdapter) f).grantWithFlag((Boolean) params[1]);
                    } else {
                        ((PermissionRequest)f).deny();
                    }
                }
                break;
            }
            case 9693985: {
                if (params != null && params.length >= 1) {
                    Object f = params[0];
                    // Same split as above: adapters show their prompt, and other permission
                    // requests are denied.
                    if (f instanceof PermissionRequestAdapter) {
                        ((PermissionRequestAdapter) f).showPrompt();
                    } else {
                        ((PermissionRequest)f).deny();
                    }
                }
                break;
            }
        }
        return null;
    }

    @Override
    public final void requestExtImageDecoderResult() {
        // The cast is not guarded here, so a provider of another type throws ClassCastException,
        // unlike in getDefaultUserAgent.
        WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
        provider.getDelegate().requestExtImageDecoderResult();
    }

    @Override
    public final void computeHttpCacheSize(ValueCallback valueCallback) {
        PostTask.a(org.chromium.base.task.z_2.g, new ComputeHttpCacheSizeRunnable(valueCallback), 0L);
    }

    @Override
    public final void clearHttpCache(Runnable callback) {
        PostTask.a(org.chromium.base.task.z_2.g, new ClearHttpCacheRunnable(callback), 0L);
    }

    @Override
    public final void setHttpCacheMaxSize(int size, ValueCallback valueCallback) {
        PostTask.a(org.chromium.base.task.z_2.g, new SetHttpCacheMaxSizeRunnable(size, valueCallback), 0L);
    }

    @Override
    public final void removeResourcesFromHttpCache(String[] strings, Runnable callback) {
        PostTask.a(org.chromium.base.task.z_2.g, new RemoveResourcesFromHttpCacheRunnable(strings, callback), 0L);
    }

    @Override
    public final void clearDnsCache(String picks) {
        PostTask.a(org.chromium.base.task.z_2.g, new ClearDnsCacheRunnable(picks), 0L);
    }

    @Override
    public final void updateDnsCache(String[] strings) {
        // A null or empty array posts nothing. Every host is followed by a space, so {"a.com",
        // "b.com"} becomes "a.com b.com " with a trailing space.
        if (strings != null && strings.length != 0) {
            // hosts are joined into one space-separated string
            StringBuilder builder = new StringBuilder();
            for (String s : strings) {
                builder.append(s);
                builder.append(" ");
            }
            String hosts = builder.toString();
            PostTask.a(org.chromium.base.task.z_2.g, new UpdateDnsCacheRunnable(hosts), 0L);
        }
    }

    @Override
    public final void reloadFonts() {
        // first stays true until a WebView with a non-null URL has reloaded. For adapters [A (no
        // URL), B (URL), C], A and B get true and C gets false, and because first ends false the
        // delegate-level reload is skipped. With no registered WebViews, or none with a URL, the
        // delegate reloads fonts itself.
        boolean first = true;
        // The registry's list is cast to ArrayList and fetched once before the loop.
        ArrayList allWebView = (ArrayList) WebViewRegistryHolder.INSTANCE.getAllWebViewAdapter2();
        for (Object webViewAdapter2 : allWebView) {
            // Null entries in the registry are skipped and do not affect first.
            if (webViewAdapter2 != null) {
                ((WebViewAdapter2) webViewAdapter2).getWebViewImpl().reloadFonts(first);
                if (((WebViewAdapter2) webViewAdapter2).getUrl() != null) {
                    first = false;
                }
            }
        }
        if (first) {
            ((WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider()).getDelegate().reloadFonts();
        }
    }

    @Override
    public final void startRemoteDebugging(String pkg) {
        ((WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider()).getDelegate().startRemoteDebugging(pkg,null);
    }

    @Override
    public final void setExtImageDecoder(ExtImageDecoder.ExtImageDecoderParam param, ValueCallback callback, ValueCallback resultCallback) {
        // When e_2.u() is true, the same decoder parameters go to both BridgeResult and the
        // delegate, and the callbacks go only to BridgeResult. Otherwise nothing is registered,
        // and a non-null callback receives 3.
        if (org.chromium.base.global_settings.e_2.u()) {
            BridgeResult.getInstance().setDecoder(param.format, param.version, param.decoderPath, param.dependedPath, param.filenameExtension, param.headerLength, param.progressiveDecode, param.mime, param.sniffOffset, callback, resultCallback);
            WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
            provider.getDelegate().setExtImageDecoder(param.format, param.version, param.decoderPath, param.dependedPath, param.filenameExtension, param.headerLength, param.progressiveDecode, param.mime, param.sniffOffset);
        } else if (callback != null) {
            callback.onReceiveValue(3);
        }
    }

    @Override
    public final void setMultiProcessStatusCallback(IMultiProcessStatus vc) {
        // A null callback returns early, so ServiceMonitor is not called.
        if(vc == null)
            return;
        ServiceMonitor.setMultiProcessCallback(new MultiProcessStatusAdapter(vc));
    }

    @Override
    public final void setThreadNotRespondingCallback(ValueCallback vc) {
        // vc is handed to ThreadWatchdog.a as is, null included.
        ThreadWatchdog.a(vc);
    }

    /**
     * Returns the client stored by setOfflineResourceClient, or null if that has not been called
     * on host.
     */
    public static IOfflineResourceClient getOfflineResourceClient(Sdk2CoreHostImpl host) {
        return host.offlineResourceClient;
    }

    @Override
    public final void setOfflineResourceClient(IOfflineResourceClient offlineResourceClient) {
        // Each call replaces the stored client and registers a new OfflineResourceCallback bound
        // to this host.
        this.offlineResourceClient = offlineResourceClient;
        WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
        provider.getDelegate().setOfflineResourceCallback(new OfflineResourceCallback(this));
    }

    @Override
    public final void commitWpkFile(String moduleName, Map values, String productVersion, String internalVersion, String filePath, String fileName) {
        WPKStatsUtil.commitFile(moduleName, values, productVersion, internalVersion, filePath, fileName);
    }

    @Override
    public final void commitWpkRecord(String moduleName, Map values, String productVersion, String internalVersion) {
        WPKStatsUtil.commitRecord(moduleName, values, productVersion, internalVersion);
    }

    @Override
    public final void setWpkCommonCustomFields(Map map) {
        try {
            org.chromium.base.wpkbridge.h_2.a(0, map);
        } catch (Exception e) {
            Log.e("WPKDebugLog", "setWpkCommonCustomFields exception:" + e.toString());
        }
    }

    @Override
    public final void setWpkCustomData(String key, String value, Map map) {
        WPKStatsUtil.setCustomData(key, value, map);
    }

    @Override
    public final void setWpkCallback(Map map) {
        // Only these four names are accepted; each maps to the integer id passed to h_2.a along
        // with its callback.
        HashMap<String, Integer> keyIds = new HashMap<>();
        keyIds.put("local_encode", 2);
        keyIds.put("local_decode", 3);
        keyIds.put("upload_encode", 0);
        keyIds.put("log_upload_callback", 9);
        try {
            // For {"local_decode": cb, "other": cb2}, cb goes to h_2.a(3, cb) and "other" is only
            // logged. A value that is not a ValueCallback throws inside the loop; the single catch
            // logs it, and the remaining entries are not handled.
            for (Map.Entry<String, ValueCallback> entry : ((Map<String, ValueCallback>) map).entrySet()) {
                String key = entry.getKey();
                if (!keyIds.containsKey(key)) {
                    Log.e("WPKDebugLog", "setWpkCallback no key:" + key);
                    continue;
                }
                org.chromium.base.wpkbridge.h_2.a(keyIds.get(key), entry.getValue());
            }
        } catch (Exception e) {
            Log.e("WPKDebugLog", "setWpkCallback exception:" + e.toString());
        }
    }

    @Override
    public final void setWpkConfigs(JSONObject map) {
        try {
            // The id 1 is used for configs here, and 0 for the common custom fields in
            // setWpkCommonCustomFields.
            org.chromium.base.wpkbridge.h_2.a(1, map);
        } catch (Exception e) {
            Log.e("WPKDebugLog", "setWpkConfigs exception:" + e.toString());
        }
    }

    @Override
    public final JSONObject getWpkConfigs() {
        return WPKStatsUtil.getJSONConfig();
    }

    @Override
    public final boolean wpkShouldSample(String channel, String strategy, double compatibilityHitRate) {
        return WPKStatsUtil.shouldSample(channel, strategy, compatibilityHitRate);
    }

    @Override
    public final void initWpk(Map data) {
        try {
            // If h_2.a throws, the closing trace call is skipped and the exception is only logged.
            TraceEvent.a("Sdk2CoreHostImpl.initWpk", null);
            org.chromium.base.wpkbridge.h_2.a(data);
            TraceEvent.b("Sdk2CoreHostImpl.initWpk", null);
        } catch (Exception e) {
            Log.e("WPKDebugLog", "initWpk exception:" + e.toString());
        }
    }

    @Override
    public final void enableJSCoverageInfo(ValueCallback valueCallback) {
        WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
        provider.getDelegate().enableJSCoverageInfo(valueCallback);
    }

    @Override
    public final void generateCodeCache(Map files, ValueCallback callback) {
        WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
        provider.getDelegate().generateCodeCache(files, callback);
    }

    @Override
    public final void setCodeCache(String[] files, ValueCallback callback) {
        WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
        provider.getDelegate().setCodeCache(files, callback);
    }

    @Override
    public final void sendMessageToJS(Object route, Object[] args, ValueCallback resultCallback) {
        // route must be a RouteRequest; any other type throws ClassCastException.
        final RouteRequest routeRequest = (RouteRequest) route;
        routeRequest.sendMessage(args, resultCallback);
    }

    @Override
    public final Object getJSRoute(Object handler) {
        // handler must be a JSInterfaceImpl, as made by createJSInterface; any other type throws
        // ClassCastException.
        final JSInterfaceImpl jsInterface = (JSInterfaceImpl) handler;
        return jsInterface.getRoute();
    }
    @Override
    public final String getUrlFromJSInterface(Object handler) {
        final JSInterfaceImpl jsInterface = (JSInterfaceImpl) handler;
        return jsInterface.getUrl();
    }

    @Override
    public final Object createJSInterface(Object objectFromJs) {
        // objectFromJs is not used; each call returns a fresh JSInterfaceImpl.
        return new JSInterfaceImpl();
    }
    @Override
    public final void clearPrecacheResources(String[] urls) {
        WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
        provider.getDelegate().clearPrecacheResources(urls);
    }

    @Override
    public final void preloadResource(String domAndProtocol, int type, int dnsPrefetchTimes, Map headers, ValueCallback callback) {
    }

    @Override
    public final void precacheResources(Map precacheResources, Map sniffConfig) {
        if (precacheResources == null || precacheResources.isEmpty()) {
            return;
        }
        Map<String, com.uc.aosp.android.webkit.WebResourceResponse> cache = new HashMap<>();
        // The raw map is cast unchecked, so a value that is not a WebResourceResponse throws
        // ClassCastException here, outside any catch.
        for (Map.Entry<String, WebResourceResponse> entry : ((Map<String, WebResourceResponse>) precacheResources).entrySet()) {
            String url = entry.getKey();
            WebResourceResponse resource = entry.getValue();
            if (resource != null && !TextUtils.isEmpty(url)) {
                cache.put(url, new com.uc.aosp.android.webkit.WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getData()));
            }
        }
        WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
        // sniffConfig is passed through unchanged, even when null.
        provider.getDelegate().precacheResources(cache, sniffConfig);
    }

    @Override
    public final void updateUserScript(String url, HashMap userScripts) {
        WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
        provider.getDelegate().updateUserScript(url, userScripts);
    }

    @Override
    public final void removeUserScript(String url) {
        WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
        provider.getDelegate().removeUserScript(url);
    }

    @Override
    public final void setMediaPlayerFactory(MediaPlayerFactory factory) {
        // The factory is wrapped in a new MediaPlayerFactoryGlue on every call, without a null
        // check.
        MediaPlayerFactoryManager.setFactory(new MediaPlayerFactoryGlue(factory));
    }

    @Override
    public final void setNetworkHostingService(INetworkHostingService service) {
        // The service is stored on the shared factory held by AppLogger even when null. That
        // factory is passed to AwNetworkHostingService.a only for a non-null service; otherwise
        // null is passed.
        NetworkRequestFactory s = AppLogger.networkRequestFactory;
        s.hostingService = service;
        if (service != null) {
            AwNetworkHostingService.a(s);
        } else {
            AwNetworkHostingService.a(null);
        }
    }

    @Override
    public final void setGpuContextEventCallback(ValueCallback callback) {
        WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
        provider.getDelegate().setGpuContextEventCallback(callback);
    }

    @Override
    public final void setWebContentsDebuggingEnabled(boolean enable) {
        // Any exception is discarded, so failures are not reported to the caller.
        try {
            // reading this static makes sure AospWebView is initialized first
            int initState = AospWebView.sInitState;
            WebViewChromiumFactoryProvider provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder
                    .getProvider();
            provider.getDelegate().setWebContentsDebuggingEnabled(enable);
        }
        catch(Exception e){
            e.toString();
        }
    }

    @Override
    public final void clearClientCertPreferences(Runnable callback) {
        // Exceptions are swallowed here too; if one is thrown before the delegate call, callback
        // is never run from this path.
        WebViewChromiumFactoryProvider provider = null;
        try {
            // reading this static makes sure AospWebView is initialized first
            int initState = AospWebView.sInitState;
            provider = (WebViewChromiumFactoryProvider) WebViewProviderHolder.getProvider();
            provider.getDelegate().clearClientCertPreferences(callback);
        } catch (Exception e) {
            e.toString();
        }
    }
}
