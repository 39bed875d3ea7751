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
   Map<String, String> getHeaders();
   Map<String, String> getCookies();
   Map<String, Object> getParams();
   Map<String, Object> getCommonParams();
   Map<String, Object> getExtras();
   String getVersionName();
   NetEnv getNetEnv();
   boolean isOverseas();
   boolean isDebuggable();
   boolean isPrivacyAgreed();
   boolean isTestMode();
   Activity getCurrentActivity();
   MutableLiveData getLifecycleOwner();
   boolean isNetworkAvailable();
   CoroutineScope getCoroutineScope();
}
