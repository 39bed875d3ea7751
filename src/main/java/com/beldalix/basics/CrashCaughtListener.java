package com.beldalix.basics;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.Map;

public final class CrashCaughtListener implements IUTCrashCaughtListener {
    @Override
    public final Map onCrashCaught(Thread thread, Throwable th) {
        // Returns CrashReporter's map directly.
        return CrashReporter.onCrashCaught(thread, th);
    }
}
