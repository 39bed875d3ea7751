/*
 * Answers the UT SDK's application queries from AppEnvironment: version name, channel id, debug
 * logging and a request signer keyed by the app key. The crash listener and crash handler are both
 * turned away.
 */
package com.beldalix.basics;

import com.beldalix.core.base.AppEnvironment;

import com.ut.mini.IUTApplication;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public final class UTAppConfigAdapter implements IUTApplication {
    public final AppEnvironment appCore;

    public UTAppConfigAdapter(AppEnvironment appEnvironment) {
        this.appCore = appEnvironment;
    }

    @Override
    public final String getUTAppVersion() {
        return this.appCore.getAppVersionName();
    }

    @Override
    public final String getUTChannel() {
        return this.appCore.getTtid();
    }

    @Override
    public final IUTCrashCaughtListner getUTCrashCraughtListener() {
        // No crash listener is supplied, and isUTCrashHandlerDisable below also reports the UT
        // crash handler as disabled.
        return null;
    }

    @Override
    public final IUTRequestAuthentication getUTRequestAuthInstance() {
        // A new authentication object is built on every call, each from the current app key.
        return new UTSecuritySDKRequestAuthentication(this.appCore.getAppKey());
    }

    @Override
    public final boolean isAliyunOsSystem() {
        return false;
    }

    @Override
    public final boolean isUTCrashHandlerDisable() {
        return true;
    }

    @Override
    public final boolean isUTLogEnable() {
        // UT logging follows the app's debuggable flag.
        return this.appCore.isDebuggable();
    }
}
