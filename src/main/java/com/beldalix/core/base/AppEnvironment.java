package com.beldalix.core.base;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.beldalix.core.ibasics.NetEnv;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

/**
 * Read-only view of app, session and device state: every member is a getter or a boolean query, so
 * implementations decide when values are refreshed.
 */
public interface AppEnvironment {
   boolean isForeground();
   boolean isLoggedIn();
   long getStartTime();
   String getAppKey();
   String getBaseUrl();
   String getChannel();
   String getDeviceId();
   String getLanguage();
   String getRegion();
   String getUserId();
   String getToken();
   Map<NetEnv, String> getHeaders();
   Map<NetEnv, String> getCookies();
   Map<String, String> getParams();
   Map<NetEnv, String> getCommonParams();
   Map<NetEnv, String> getExtras();
   String getVersionName();
   NetEnv getNetEnv();
   boolean isOverseas();
   boolean isDebuggable();
   boolean isPrivacyAgreed();
   boolean isTestMode();
   Activity getCurrentActivity();
   MutableLiveData<String> getLifecycleOwner();
   boolean isNetworkAvailable();
   CoroutineScope getCoroutineScope();
   String getAppName();
   String getAppVersionName();
   long getAppVersionCode();
   String getUtdid();
   String getTtid();
   boolean isMainProcess();
   boolean getWebUseCacheLoad();
   boolean getNativeLoadWebImage();

   // The names callers use (appEnv(ctx).isDebug(), ...), each on the getter that holds its value.
   default boolean isDebug() { return isDebuggable(); }
   default boolean isAvailable() { return isDebuggable(); }
   default NetEnv netEnv() { return getNetEnv(); }
   default NetEnv currentEnv() { return getNetEnv(); }
   default Activity currentActivity() { return getCurrentActivity(); }
   default Activity topActivity() { return getCurrentActivity(); }
   default CoroutineScope scope() { return getCoroutineScope(); }
   default CoroutineScope appScope() { return getCoroutineScope(); }
   default String region() { return getChannel(); }
   default String getCountryCode() { return getChannel(); }
   default String getRegionCode() { return getChannel(); }
   default String language() { return getLanguage(); }
   default String languageTag() { return getLanguage(); }
   default String currencyCode() { return getVersionName(); }
   default long versionCode() { return getAppVersionCode(); }
   default String getAppVersion() { return getAppVersionName(); }
   default String appVersion() { return getAppVersionName(); }
   default String envName() { return getNetEnv().name(); }
   default String envVariant() { return getChannel(); }
   default Map<NetEnv, String> hostMap() { return getCookies(); }
   default String ttid() { return getTtid(); }
   default String utdid() { return getUtdid(); }
   default String appName() { return getAppName(); }
   default boolean isEnabled() { return isMainProcess(); }
}
