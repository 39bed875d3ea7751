package com.beldalix.boost;

import android.app.Activity;

import com.beldalix.core.base.AppEnvironment;
import com.beldalix.core.ibasics.NetEnv;
import com.beldalix.core.util.PreSetEnv;

import java.util.Map;

import kotlin.NotImplementedError;

/**
 * AppEnvironment backed by a PreSetEnv snapshot.
 */
public final class PresetEnvConfig implements AppEnvironment {
    public final String envName;
    public final String envHost;
    public final String envRegion;
    public final Map routeTable;
    public final Map headerMap;
    public final Map paramMap;
    public final Map hostMap;
    public final Map pathMap;

    /**
     * All values are read once here. If preSetEnv later reports a different region or codes, this
     * object keeps the references it took now.
     */
    public PresetEnvConfig(PreSetEnv preSetEnv) {
        this.envName = preSetEnv.getCountryCode();
        this.envHost = preSetEnv.getLangCode();
        this.envRegion = preSetEnv.getCurrencyCode();
        this.routeTable = preSetEnv.getRegion().getMtopDomain();
        this.headerMap = preSetEnv.getRegion().getAccsDomain();
        this.paramMap = preSetEnv.getRegion().getUtDomain();
        this.hostMap = preSetEnv.getRegion().getHttpAiDomain();
        this.pathMap = preSetEnv.getRegion().getH5Domain();
    }

    @Override
    public final boolean isDebuggable() {
        throw new NotImplementedError();
    }

    @Override
    public final boolean isOverseas() {
        throw new NotImplementedError();
    }

    @Override
    public final Map getCommonParams() {
        return this.headerMap;
    }

    @Override
    public final NetEnv getNetEnv() {
        throw new NotImplementedError();
    }

    @Override
    public final boolean isLoggedIn() {
        throw new NotImplementedError();
    }

    @Override
    public final boolean isForeground() {
        throw new NotImplementedError();
    }

    @Override
    public final long getStartTime() {
        throw new NotImplementedError();
    }

    @Override
    public final String getAppKey() {
        throw new NotImplementedError();
    }

    @Override
    public final Map getHeaders() {
        return this.routeTable;
    }

    @Override
    public final Map getParams() {
        return this.paramMap;
    }

    @Override
    public final boolean isNetworkAvailable() {
        throw new NotImplementedError();
    }

    @Override
    public final kotlinx.coroutines.CoroutineScope getCoroutineScope() {
        throw new NotImplementedError();
    }

    @Override
    public final String getUserId() {
        return this.envHost;
    }

    @Override
    public final String getToken() {
        throw new NotImplementedError();
    }

    @Override
    public final String getDeviceId() {
        throw new NotImplementedError();
    }

    @Override
    public final String getChannel() {
        return this.envName;
    }

    @Override
    public final Map getExtras() {
        return this.hostMap;
    }

    @Override
    public final String getVersionName() {
        return this.envRegion;
    }

    @Override
    public final Map getCookies() {
        return this.pathMap;
    }

    @Override
    public final String getRegion() {
        throw new NotImplementedError();
    }

    @Override
    public final String getLanguage() {
        throw new NotImplementedError();
    }

    @Override
    public final boolean isPrivacyAgreed() {
        throw new NotImplementedError();
    }

    @Override
    public final boolean isTestMode() {
        throw new NotImplementedError();
    }

    @Override
    public final String getBaseUrl() {
        throw new NotImplementedError();
    }

    @Override
    public final androidx.lifecycle.MutableLiveData<String> getLifecycleOwner() {
        throw new NotImplementedError();
    }

    @Override
    public final Activity getCurrentActivity() {
        throw new NotImplementedError();
    }

    @Override
    public final String getAppName() {
        throw new NotImplementedError();
    }

    @Override
    public final String getAppVersionName() {
        throw new NotImplementedError();
    }

    @Override
    public final long getAppVersionCode() {
        throw new NotImplementedError();
    }

    @Override
    public final String getUtdid() {
        throw new NotImplementedError();
    }

    @Override
    public final String getTtid() {
        throw new NotImplementedError();
    }

    @Override
    public final boolean isMainProcess() {
        throw new NotImplementedError();
    }

    @Override
    public final boolean getWebUseCacheLoad() {
        throw new NotImplementedError();
    }

    @Override
    public final boolean getNativeLoadWebImage() {
        throw new NotImplementedError();
    }
}
