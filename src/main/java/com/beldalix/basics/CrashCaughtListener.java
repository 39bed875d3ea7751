package com.beldalix.basics;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.beldalix.core.ibasics.ParamsProvider;

import java.util.Map;

public final class CrashCaughtListener implements IUTCrashCaughtListener {
    private final ParamsProvider provider;

    public CrashCaughtListener(ParamsProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Map onCrashCaught(Thread thread, Throwable th) {
        // Returns the provider's params directly, read when the crash is caught.
        return this.provider.getParams();
    }
}
