/*
 * Finds the current process name and whether it is the app's main process, caching both in static
 * fields. setAppContext must be called first for the fallback lookup and for isMainProcess.
 * getProcessName first tries ActivityThread through ReflectUtils, then scans the running processes
 * for this pid. isMainProcess compares that name with the package name.
 */
package com.alrovel.client.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Process Utils
 *
 */
public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    public static final String ACTIVITY_THREAD = "android.app.ActivityThread";
    public static final String CURRENT_ACTIVITY_THREAD = "currentActivityThread";
    public static final String GET_PROCESS_NAME = "getProcessName";

    private static Context context;
    private static String processName;

    private static Boolean isMainProcess;

    public static Context getContext() {
        return context;
    }

    public static void setAppContext(Context mAppContext) {
        ProcessUtils.context = mAppContext;
    }

    /**
     * get processName
     *
     * @return processName
     */
    public static String getProcessName() {
        try {
            // Only a non-empty name is cached, so a failed lookup is retried on the next call.
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                // This calls the static currentActivityThread() and then getProcessName() on its
                // result. Any Throwable is logged, and the scan below then runs.
                Object activityThread = ReflectUtils.invokeMethod(ACTIVITY_THREAD, CURRENT_ACTIVITY_THREAD);
                processName = (String) ReflectUtils.invokeMethod(activityThread, GET_PROCESS_NAME);
                ClientLogUtils.d(TAG, "getProcessName from ActivityThread: " + processName);
            } catch (Throwable e) {
                ClientLogUtils.e(TAG, "getProcessName error! " + e.getLocalizedMessage());
            }
            if (TextUtils.isEmpty(processName)) {
                Context context = getContext();
                if (context == null) {
                    return null;
                }
                int pid = android.os.Process.myPid();
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // The loop does not stop at a match, so the last entry with this pid wins. An
                // exception here goes to the outer catch and leaves processName unset.
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                    }
                }
            }

        } catch (Exception e) {
            ClientLogUtils.e(TAG, "getProcessName error:" + e.getLocalizedMessage());
        }
        return processName;
    }

    public static boolean isMainProcess() {
        if (isMainProcess == null) {
            Context context = getContext();
            if (context == null) {
                ClientLogUtils.w(TAG, "Context is null in isMainProcess()");
                // Without a context this answers true and caches nothing, so a call made after
                // setAppContext computes the real answer.
                return true;
            }
            String pName = ProcessUtils.getProcessName();
            // A name such as "com.app:push" differs from the package "com.app" and gives false, as
            // does a null name. The result is cached for the life of the process.
            isMainProcess = (TextUtils.equals(pName, context.getPackageName()));
            ClientLogUtils.d(TAG, "isMainProcess " + isMainProcess + " processName: " + pName);
        }
        return isMainProcess;
    }

}
