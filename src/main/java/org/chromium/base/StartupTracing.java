/*
 * Forwards native start and end marks for a numbered timing type to a shared tracer fetched once
 * at class load; start true marks the beginning and false marks the end.
 */
package org.chromium.base;

import com.uc.webview.base.timing.ITimingTracer;

import org.chromium.base.annotations.CalledByNative;

/**
 * Simple tracing class.
 */
public class StartupTracing {
    private final static ITimingTracer tracer = ITimingTracer.Instance.get();

    @CalledByNative
    public static void recordTime(int timeType, boolean start) {
        if (start) {
            tracer.markBegin(timeType);
        } else {
            tracer.markEnd(timeType);
        }
    }
}
