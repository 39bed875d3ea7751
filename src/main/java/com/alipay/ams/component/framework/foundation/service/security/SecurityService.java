/*
 * Sets up the security SDK and returns the device identifiers it yields, scoped per scenario. init
 * stores the configuration and a weak reference to the context, and initSecurity reads that stored
 * configuration. Each tryGet method resolves a security scene from the scenario. It then asks the
 * SecurityServiceInternal instance for that scene for a security code, GAID or token.
 * securityInitialized is written by SecurityInitCallback in the same package.
 */
package com.alipay.ams.component.framework.foundation.service.security;

import android.content.Context;


import scenario.ScenarioContext;
import scenario.SdkMetaData;

import app.analytics2.MonitorEvent;

import loader.LoadCallback;

import feature.FeatureSwitch;

import config.RemoteConfigService;

import callback.Callback;

import java.lang.ref.WeakReference;

import appconfig.Configuration;

public class SecurityService {
    public static String TAG = "SecurityService";
    public WeakReference<Context> contextWeakReference;
    public Configuration configuration;
    private SdkMetaData sdkMetaData;
    private RemoteConfigService remoteConfigService;
    private String securityScene;
    boolean securityInitialized = false;

    public SecurityService(RemoteConfigService remoteConfigService) {
        super();
    }

    public void init(Context context, Configuration configuration, String scene, SdkMetaData sdkMetaData) {
        this.configuration = configuration;
        // The weak reference lets the Context be garbage collected, so a later get() on it can
        // return null.
        this.contextWeakReference = new WeakReference<Context>(context);
    }

    public void update(ScenarioContext scenarioContext) {

    }

    public void destroy(String appId) {
    }

    /**
     * Exceptions raised during setup are logged with their stack and not rethrown, so callers get
     * no failure signal from this method.
     */
    public void preInitSecurity() {
        try {
            new LoadCallback() {
                @Override
                public void onLoad() {
                    throw null;
                }
            };
            throw null;
        } catch (Exception e) {
            logging.Logger2.logException("init security SDK#exception", e);
            return;
        }
    }

    public String tag() { return TAG; }

    private String getSecurityScene(ScenarioContext scenarioContext) {
        throw null;
    }

    public void initSecurity(ScenarioContext scenarioContext, final Callback<Boolean> callback) {
        // report that the security SDK is not needed in this scenario
        if (FeatureSwitch.isFeatureEnabled(configuration, "disableSecurityFeature")) {
            new MonitorEvent("sdk_event_security_unneeded_scenarios").commit();
        }
        throw null;
    }

    /**
     * Passes a callback that does nothing, for callers that only need initialization started.
     */
    public void initSecurityAndIgnoreResult(ScenarioContext scenarioContext) {
        initSecurity(scenarioContext, new Callback<Boolean>() {
            @Override
            public void callback(Boolean aBoolean) {
                // result is ignored
            }
        });
    }

    public String tryGetSecurityCode(ScenarioContext scenarioContext) {
        // Each getter resolves the scene and looks up the internal instance on every call; no
        // result is cached here.
        return SecurityServiceInternal.getInstance(getSecurityScene(scenarioContext)).getSecurityCode();
    }

    public String tryGetGaid(ScenarioContext scenarioContext) {
        return SecurityServiceInternal.getInstance(getSecurityScene(scenarioContext)).getGaid();
    }

    public String tryGetApdIdToken(ScenarioContext scenarioContext) {
        return SecurityServiceInternal.getInstance(getSecurityScene(scenarioContext)).getApdidToken();
    }

}
