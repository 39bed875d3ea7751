/*
 * A process-wide singleton that polls /proc/self/status every 30 seconds for the VmSize figure and
 * compares it with two thresholds taken from a per-SDK table. A single VmSizeCheckRunnable is
 * posted on the main looper and runs a LoopCheckVmSizeTask in the background. That task reads the
 * size, clears scheduled and calls scheduleCheck again, so the scheduled flag keeps one check
 * queued at a time. Checks begin when onForeground is called in a 32-bit process.
 */
package org.chromium.base.memory;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.uc.core.rename.com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.chromium.base.utils.ProcessUtils;

/**
 * Periodically reads {@code VmSize} of the process and reports memory pressure through
 * {@link MemoryPressureMonitor} when it exceeds the limits for the SDK.
 */
public final class VmSizeMonitor {
    /**
     * volatile so that the double-checked getInstance sees a fully built monitor.
     */
    private static volatile VmSizeMonitor sInstance;
    private final int criticalLimit;
    private boolean enabled;
    private Handler handler;
    private final int highLimit;
    private Runnable checkRunnable;
    private boolean scheduled;
    private final File statusFile;

    private VmSizeMonitor() {
        // Example for SDK 29: the limit 3867648 gives highLimit 3094118 (0.8) and criticalLimit
        // 3480883 (0.9); the int cast truncates the fractions.
        final int limitForSdk = limitForSdk(Build.VERSION.SDK_INT);
        // Every table value is above 2764800, so this assert holds for any SDK.
        assert limitForSdk > 2764800
                : "vmsize limit " + limitForSdk + " of sdk " + Build.VERSION.SDK_INT + " is invalid";
        this.highLimit = (int)(limitForSdk * 0.8f);
        this.criticalLimit = (int)(limitForSdk * 0.9f);
        this.statusFile = new File("/proc/self/status");
        this.enabled = true;
        this.scheduled = false;
        // Checks are posted on the main looper whatever thread builds the monitor.
        this.handler = new Handler(Looper.getMainLooper());
        this.checkRunnable = new VmSizeCheckRunnable(this);
    }

    /**
     * Returns 0 when the file can't be read, when the first 100 lines hold no VmSize line, or when
     * the number can't be parsed; callers treat 0 as no pressure.
     */
    public static int readVmSize(final VmSizeMonitor vmSizeMonitor) {
        vmSizeMonitor.getClass();
        int vmSize = 0;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(vmSizeMonitor.statusFile)));
            // Read at most 100 lines.
            int n = 100;
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (n-- <= 0) {
                    break;
                }
                if (line.startsWith("VmSize:")) {
                    // Scans from just past "VmSize:" to the first digit, then to the first
                    // non-digit after it, so "VmSize:   1843200 kB" parses to 1843200. Digits that
                    // run to the end of the line leave the size at 0.
                    for (int i = 7; i < line.length(); ++i) {
                        if (line.charAt(i) >= '0' && line.charAt(i) <= '9') {
                            for (int j = i + 1; j < line.length(); ++j) {
                                if (line.charAt(j) < '0' || line.charAt(j) > '9') {
                                    vmSize = Integer.parseInt((String)line.subSequence(i, j));
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable t) {
                    ThrowableExtension.printStackTrace(t);
                }
            }
        }
        return vmSize;
    }

    /**
     * SDKs 19 to 29 each have an entry, with 19 and 20 sharing one. Lower SDKs use the SDK 19
     * value and higher ones the SDK 29 value, so SDK 31 gets 3867648; the recursion always ends in
     * a listed case.
     */
    private static int limitForSdk(final int sdkInt) {
        switch (sdkInt) {
            default: {
                if (sdkInt < 19) {
                    return limitForSdk(19);
                }
                return limitForSdk(29);
            }
            case 29: {
                return 3867648;
            }
            case 28: {
                return 3954688;
            }
            case 27: {
                return 3760128;
            }
            case 26: {
                return 3382272;
            }
            case 25: {
                return 3565568;
            }
            case 24: {
                return 3027968;
            }
            case 23: {
                return 2990080;
            }
            case 22: {
                return 3002368;
            }
            case 21: {
                return 2873344;
            }
            case 19:
            case 20: {
                return 2766848;
            }
        }
    }

    public static int getCriticalLimit(VmSizeMonitor monitor) {
        return monitor.criticalLimit;
    }

    public static int getHighLimit(VmSizeMonitor monitor) {
        return monitor.highLimit;
    }

    /**
     * Called by the background task just before scheduleCheck, so the next check can be queued.
     */
    public static void clearScheduled(VmSizeMonitor monitor) {
        monitor.scheduled = false;
    }

    /**
     * Make sure there is only one scheduled task.
     */
    public static void scheduleCheck(VmSizeMonitor monitor) {
        // Posts the check 30 seconds out only when enabled and none is queued; the lock keeps two
        // callers from both posting.
        synchronized (monitor) {
            if (monitor.enabled) {
                if (!monitor.scheduled) {
                    monitor.scheduled = true;
                    monitor.handler.postDelayed(monitor.checkRunnable, 30000);
                }
            }
        }
    }

    /**
     * Does nothing in 64-bit processes; otherwise enables checks and queues one if none is
     * pending.
     */
    public final void onForeground() {
        if (ProcessUtils.is64Bit()) {
            return;
        }
        this.enabled = true;
        scheduleCheck(this);
    }

    public static VmSizeMonitor getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (VmSizeMonitor.class) {
            if (sInstance == null) {
                sInstance = new VmSizeMonitor();
            }
        }
        return sInstance;
    }
}
