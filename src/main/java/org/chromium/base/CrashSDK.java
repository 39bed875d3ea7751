/*
 * Reaches an optional crash reporting library only through reflection, so the code runs whether or
 * not that library is present. ensureReflection finds a CrashApi singleton under one of two class
 * names and caches its Method objects, trying just once per process. Every public wrapper except
 * getCrashSdkSoName calls it first, then invokes the cached Method and swallows any failure,
 * returning nothing, null, false or an empty string. getCrashSdkSoName instead reports which
 * native library name matches whichever class is found, without using the cache.
 */
package org.chromium.base;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.lang.reflect.Method;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.utils.ContextUtils;

/**
 * CrashSDK 反射调用模块.
 * This module should be optional. We should only reflect real {com.uc.crashsdk} calls
 * once the crashsdk module is loaded.
 */
public final class CrashSDK {
    /**
     * Becomes true once every lookup has been tried, so a failed load is never retried and every wrapper
     * below turns into a no-op for the rest of the process.
     */
    private static volatile boolean initialized = false;
    /**
     * Singleton returned by getInstance on the located CrashApi class; it is null when neither
     * class name loads, and then every Method field stays null too.
     */
    private static Object crashApi = null;
    /**
     * Cached lookups filled by ensureReflection; a null field means that method was not found or
     * setup stopped before reaching it, and the wrapper using it does nothing.
     */
    private static volatile java.lang.reflect.Method addHeaderInfoMethod = null;
    private static volatile Method setForegroundMethod = null;
    private static volatile Method createCachedInfoMethod = null;
    private static volatile Method addCachedInfoMethod = null;
    private static volatile Method getLastExitExtraInfoMethod = null;
    private static volatile Method getHostFdMethod = null;
    private static volatile Method setHostFdMethod = null;

    public static void addHeaderInfo(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        ensureReflection();
        if (addHeaderInfoMethod == null) {
            return;
        }
        try {
            // The volatile field is read once into a local, so the null check and the invoke use
            // the same reference.
            Method method = addHeaderInfoMethod;
            if (method == null) {
                return;
            }
            method.invoke(crashApi, new Object[]{key, value});
        } catch (Throwable e) {
        }
    }

    /**
     * Calls the static getInstance of the named class after making it accessible; a missing class,
     * a missing method or a throwing call all yield null.
     */
    private static Object loadCrashApi(String className) {
        try {
            Method getInstance =
                    Class.forName(className).getDeclaredMethod("getInstance", new Class[0]);
            getInstance.setAccessible(true);
            return getInstance.invoke(null, new Object[0]);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Uses whichever of getHostFd or getIsolatedHostFd was resolved, and returns null when neither
     * was found or the call fails.
     */
    public static ParcelFileDescriptor getHostFd() {
        ensureReflection();
        if (getHostFdMethod == null) {
            return null;
        }
        try {
            return (ParcelFileDescriptor) getHostFdMethod.invoke(crashApi, new Object[0]);
        } catch (Throwable th) {
            return null;
        }
    }

    @CalledByNative
    public static String getCrashSdkSoName() {
        // Each call loads the classes afresh instead of using the cached crashApi, checking the
        // first class name before the second; if neither is found the result is an empty string.
        if (loadCrashApi("com.uc.crashsdk.export.CrashApi") != null) {
            return "libcrashsdk.so";
        }
        if (loadCrashApi("com.uc2.crashsdk.export.CrashApi") != null) {
            return "libcrashsdk2.so";
        }
        return "";
    }

    @CalledByNative
    public static String getLastExitExtraInfo(int which) {
        // Only selector 0 is handled, asking for the nativeCrashLibName entry; any other value, a
        // missing method, a null result or a failure all give an empty string.
        if (which == 0) {
            ensureReflection();
            if (getLastExitExtraInfoMethod == null) {
                return "";
            }
            try {
                Method method = getLastExitExtraInfoMethod;
                if (method == null) {
                    return "";
                }
                String exitInfo =
                        (String) method.invoke(crashApi, new Object[]{"nativeCrashLibName"});
                return exitInfo != null ? exitInfo : "";
            } catch (Throwable e) {
            }
        }
        return "";
    }

    @CalledByNative
    public static void setForeground(boolean isForeground) {
        ensureReflection();
        if (setForegroundMethod == null) {
            return;
        }
        // The process-name check runs only after the method was found, and its exception is
        // outside the try, so in a process whose name lacks ":" the caller gets the
        // RuntimeException instead of a silent no-op.
        String name = ContextUtils.getProcessName();
        if (name == null || !name.contains(":")) {
            throw new RuntimeException("forbidden to set fg/bg in browser process");
        }
        try {
            Method method = setForegroundMethod;
            if (method == null) {
                return;
            }
            method.invoke(crashApi, new Object[]{isForeground});
        } catch (Throwable e) {
        }
    }

    public static boolean createActionHistory() {
        ensureReflection();
        if (createCachedInfoMethod == null) {
            return false;
        }
        try {
            Method method = createCachedInfoMethod;
            boolean created = false;
            if (method == null) {
                return false;
            }
            // Creates the cache under the same key that addActionHistory writes to; a nonzero
            // Integer result counts as created, while zero, or a null or non-Integer result that
            // throws inside the try, gives false.
            if (((Integer) method.invoke(crashApi,
                            new Object[] {"webview action history:", 64, 1048593})).intValue() !=
                        0) {
                created = true;
            }
            return created;
        } catch (Throwable e) {
            return false;
        }
    }

    private static void ensureReflection() {
        // Unsynchronized fast path on the volatile flag; the second check inside the lock stops a
        // thread that waited for it from repeating setup.
        if (initialized) {
            return;
        }
        try {
            synchronized (CrashSDK.class) {
                if (initialized) {
                    return;
                }
                // Set in the finally below, so a throw further down still marks setup as done and
                // leaves the later Method fields null.
                try {
                // The first class name is tried before the second, and realName tracks which one
                // succeeded, so Class.forName below loads that same class.
                String realName = "com.uc.crashsdk.export.CrashApi";
                crashApi = loadCrashApi(realName);
                if (crashApi == null) {
                    realName = "com.uc2.crashsdk.export.CrashApi";
                    crashApi = loadCrashApi(realName);
                }
                // Returning here still runs the finally, so when no library is present setup is
                // marked done and never retried.
                if (crashApi == null) {
                    ChromiumLog.i("CrashSDK",
                                    "CrashSDK is not initialize yet");
                    return;
                }
                Class<?> crashApiCls = Class.forName(realName);
                // addHeaderInfo, setForeground, createCachedInfo, addCachedInfo, generateCustomLog
                // and addDumpFile are required, and the last two are looked up only to check they
                // exist; if any is missing, the exception leaves the lock for the outer catch,
                // fields already assigned keep their values and later ones stay null.
                addHeaderInfoMethod = crashApiCls.getDeclaredMethod(
                        "addHeaderInfo", new Class[] {String.class, String.class});
                addHeaderInfoMethod.setAccessible(true);
                setForegroundMethod =
                        crashApiCls.getDeclaredMethod("setForeground", new Class[] {Boolean.TYPE});
                setForegroundMethod.setAccessible(true);
                createCachedInfoMethod = crashApiCls.getDeclaredMethod(
                        "createCachedInfo", new Class[]{String.class, Integer.TYPE, Integer.TYPE});
                addCachedInfoMethod =
                        crashApiCls.getDeclaredMethod("addCachedInfo",  new Class[]{String.class, String.class});
                //noinspection SpellCheckingInspection
                crashApiCls.getDeclaredMethod(
                        "generateCustomLog", new Class[] {StringBuffer.class, String.class, Bundle.class});
                // Optional lookups: getNativeStackTrace is only probed, and a missing
                // getLastExitExtraInfo just leaves its field null.
                try {
                    //noinspection SpellCheckingInspection
                    crashApiCls.getDeclaredMethod(
                            "getNativeStackTrace", new Class[] {Integer.TYPE, Integer.TYPE});
                } catch (Throwable th) {
                }
                try {
                    getLastExitExtraInfoMethod =
                            crashApiCls.getDeclaredMethod("getLastExitExtraInfo", new Class[]{String.class});
                } catch (Throwable th2) {
                }
                // The host fd pair is tried under its plain names first and, if either lookup
                // throws, under the isolated names; if getHostFd succeeded but setHostFd failed
                // and the isolated pair is also absent, the plain getter is kept while
                // setHostFdMethod stays null.
                try {
                    getHostFdMethod = crashApiCls.getDeclaredMethod("getHostFd", new Class[0]);
                    setHostFdMethod = crashApiCls.getDeclaredMethod(
                            "setHostFd", new Class[] {ParcelFileDescriptor.class});
                } catch (Throwable th3) {
                    try {
                        getHostFdMethod =
                                crashApiCls.getDeclaredMethod("getIsolatedHostFd", new Class[0]);
                        setHostFdMethod = crashApiCls.getDeclaredMethod("setIsolatedHostFd",
                                new Class[] {ParcelFileDescriptor.class});
                    } catch (Throwable th4) {
                    }
                }
                crashApiCls.getDeclaredMethod("addDumpFile",
                        new Class[] {String.class, String.class, Integer.TYPE, Bundle.class});
                ChromiumLog.i("CrashSDK",
                                "CrashSDK.ensureReflection success.");
                } finally {
                    initialized = true;
                }
            }
        } catch (Throwable th5) {
            // Reached when a required lookup throws; the finally has already set initialized, so
            // this failure is logged once and never retried.
            ChromiumLog.e("CrashSDK",
                    "CrashSDK.ensureReflection failed." +
                            "Load Crash SDK module first if required." +
                            "Check if com.uc.crashsdk.export.CrashApi is not proguard." +
                            "Check UC_BUILD_CRASHSDK_COMBINE_TO_* if use UC Shells.",
                    th5);
        }
    }

    /**
     * Appends one entry, under the same key, to the cache that createActionHistory sets up;
     * failures are ignored.
     */
    public static void addActionHistory(String act) {
        ensureReflection();
        if (addCachedInfoMethod == null) {
            return;
        }
        try {
            Method method = addCachedInfoMethod;
            if (method == null) {
                return;
            }
            method.invoke(crashApi, new Object[] {"webview action history:", act});
        } catch (Throwable e) {
        }
    }

    public static void setHostFd(ParcelFileDescriptor parcelFileDescriptor) {
        if (parcelFileDescriptor == null) {
            return;
        }
        ensureReflection();
        if (setHostFdMethod == null) {
            return;
        }
        try {
            Method method = setHostFdMethod;
            if (method == null) {
                return;
            }
            method.invoke(crashApi, new Object[] {parcelFileDescriptor});
        } catch (Throwable e) {
        }
    }
}
