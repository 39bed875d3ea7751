/*
 * Resolves a fixed set of PreStartup methods by reflection, once at class initialisation, makes
 * them accessible and keeps them in static fields. The outcome is one code: 0 when every lookup
 * succeeded, 1 when d_2.e() is false, 2 when the class reference is null, and 3 when any lookup
 * throws. Callers must check it before using a getter, since a failed lookup can leave fields
 * null.
 */
package com.uc.proc;

import android.content.ServiceConnection;

import com.uc.webview.export.multiprocess.PreStartup;

import java.lang.reflect.Method;

/**
 * PreStartupGlue 的反射兼容性包装。
 */
abstract class ContentView {
    /**
     * These fields have no initialisers, so the values assigned while initResult is being
     * initialised are not reset later in class initialisation.
     */
    private static Method getLauncherHandlerThread, updateSettingMethod, updateSettingAndStopMethod,
            connectionValidMethod, bindMethod, unbindMethod, bindTimeMethod, setEnableMethod;
    /**
     * Computed exactly once, when the class is first initialised; the getters never retry.
     */
    private static final int initResult = doStaticInitialization();

    private static int doStaticInitialization() {
        // 判断 PreStartup 是否启用
        if (!org.chromium.base.utils.d_2.e()) {
            return 1;
        }

        Class<?> c = null;
        try {
            c = PreStartup.class;
        } catch (Throwable e) {
            ProcessLog.info("PreStartupGlue", "Class.forName exception", e);
        }

        if (c == null) {
            return 2;
        }

        // All lookups share one try, so the first missing signature aborts the rest and leaves the
        // later fields null. getDeclaredMethod also finds non-public methods, which setAccessible
        // below then allows invoking.
        try {
            // @see PreStartup#setEnable(boolean)
            setEnableMethod = c.getDeclaredMethod("setEnable", boolean.class);
            updateSettingMethod = c.getDeclaredMethod("updateSetting", int.class, int[].class,
                    String[].class, boolean.class);
            updateSettingAndStopMethod = c.getDeclaredMethod("updateSettingAndStopUnwantedService", int.class,
                    int[].class, String[].class, boolean.class);
            connectionValidMethod = c.getDeclaredMethod("connectionValid", int.class);
            bindMethod = c.getDeclaredMethod("bind", int.class, ServiceConnection.class);
            unbindMethod = c.getDeclaredMethod("unbind", int.class);
            getLauncherHandlerThread = c.getDeclaredMethod("getLauncherHandlerThread", int.class);
            bindTimeMethod = c.getDeclaredMethod("getBindTime", int.class);

            setEnableMethod.setAccessible(true);
            updateSettingMethod.setAccessible(true);
            updateSettingAndStopMethod.setAccessible(true);
            connectionValidMethod.setAccessible(true);
            bindMethod.setAccessible(true);
            unbindMethod.setAccessible(true);
            getLauncherHandlerThread.setAccessible(true);
            bindTimeMethod.setAccessible(true);
        } catch (Throwable e) {
            ProcessLog.info("PreStartupGlue", "static init exception", e);
            return 3;
        }

        return 0;
    }

    public static int getInitResult() {
        return initResult;
    }

    public static Method getSetEnableMethod() {
        return setEnableMethod;
    }

    public static Method getUpdateSettingAndStopMethod() {
        return updateSettingAndStopMethod;
    }

    public static Method getLauncherThreadMethod() {
        return getLauncherHandlerThread;
    }

    public static Method getUnbindMethod() {
        return unbindMethod;
    }

    public static Method getBindMethod() {
        return bindMethod;
    }

    public static Method getConnectionValidMethod() {
        return connectionValidMethod;
    }

}
