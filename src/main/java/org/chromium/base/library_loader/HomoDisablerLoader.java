/*
 * Runs a native routine, chosen by SDK level, on a worker thread, and guards it with a per-process
 * marker file in the cache directory that counts starts. start2 returns early on a null context,
 * in 64-bit processes, in restricted processes from SDK 26, and on repeat calls. Otherwise it
 * stores the bundle and debug flag in static state and starts a HomoDisablerThread. runDisabler
 * advances the marker count, calls the native code, sleeps, then deletes the marker, so only runs
 * that stop before cleanup let the count grow until runs are refused. Failures go to the log and
 * to a crash header.
 */
package org.chromium.base.library_loader;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.uc.core.rename.com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.chromium.base.ChromiumLog;
import org.chromium.base.CrashSDK;
import org.chromium.base.utils.ProcessUtils;

// Loads the homo disabler on a separate thread.
abstract class HomoDisablerLoader {
    /**
     * Set from the bundle's "debug" key in start2; it only gates extra log lines.
     */
    private static boolean debug;
    
    /**
     * Bundle stored by start2; runDisabler reads "waitMs" and "maxMemory" from it and uses
     * defaults while it is null.
     */
    private static Bundle config;
    
    /**
     * Logs the failure and records a crash header. The codes seen here are 1 for generic failures,
     * 2 when the marker count has reached "4", and any nonzero result of clampGrowthLimitImpl.
     */
    private static void reportFailure(int code, String desc) {
        ChromiumLog.log("homodisabler", "failed, code is: " + code + ", message:" + desc);
        CrashSDK.addHeaderInfo("HomoDisabler.Failed", "code: " + code + ", message: " + desc);
    }

    public static void reportGenericFailure(String msg) {
        reportFailure(1, msg);
    }

    /**
     * Blocks the calling thread for waitMs (3000 ms by default) between the native call and
     * cleanup.
     */
    public static void runDisabler(Context context) {
        File appCacheDir = context.getCacheDir();
        
        String fileName = "u4homodisablerstarted_";
        
        String currentProcessName = ProcessUtils.getCurrentProcessName();
        // The marker name takes the suffix after ':' in the process name, so "pkg:sandbox" gives
        // "u4homodisablerstarted_sandbox" and a name without ':' gives
        // "u4homodisablerstarted_main"; each process counts its own starts.
        int index = currentProcessName.indexOf(":");
        if (index < 0) { // 可能为-1
            fileName = fileName + "main";
        } else {
            fileName = fileName + currentProcessName.substring(index + 1);
        }
        
        File validateFile = new File(appCacheDir, fileName);
        
        // validate
        boolean dealed = false;
        // If reading or writing the marker throws, dealed stays false and the disabler runs
        // anyway.
        try {
            dealed = !validateFile(validateFile);
        } catch (Throwable ex) {
            ChromiumLog.log("homodisabler",
                    "validate file exception: " + validateFile.getAbsolutePath(), ex);
        }
        // Returning here skips the cleanup too, so a marker holding "4" stays and refuses every
        // later run until it is removed.
        if (dealed) {
            return;
        }
        
        // waitms
        int waitms = 3000;
        if (config != null) {
            waitms = config.getInt("waitMs", 3000);
        }
        
        ChromiumLog.log("homodisabler", "start disabler and wait " + waitms + " milliseconds");
        // start
        if (Build.VERSION.SDK_INT < 26) {
            startHomoDisable();
        } else if (Build.VERSION.SDK_INT >= 28) {
            long newCapacity = 0;
            if (config != null) {
                newCapacity = config.getLong("maxMemory", 0);
            }
            int result = clampGrowthLimitImpl(Runtime.getRuntime().maxMemory(), newCapacity);
            if (result != 0) {
                reportFailure(result, "clampGrowthLimitImpl failed");
            }
        }
        
        // sleep
        try {
            // An interruption only prints the stack trace, and the cleanup still follows.
            Thread.sleep(waitms);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        if (debug) {
            ChromiumLog.log("homodisabler", "finished, do clean at last.");
        }
        
        // clean
        try {
            // Deleting the marker after a full run means the next start of this process writes "1"
            // again. Only a run that stops before this point, such as one whose process is killed
            // during the sleep, lets the count grow. Delete errors are swallowed.
            if (validateFile.exists()) {
                // 清理验证文件
                validateFile.delete();
            }
        } catch (Throwable e) {
        }
    }
    
    /**
     * Set by the first start2 call that passes the early checks; later calls return before
     * starting another thread.
     */
    private static volatile Boolean started = false;
    
    public static void start2(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        if (ProcessUtils.is64Bit()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && ProcessUtils.isRestrictedProcess()) {
            return;
        }
        synchronized (started) {
            if (started) {
                return;
            }
            started = true;
        }

        // bundle is used without a null check, so callers must pass one; started is already true
        // by now.
        config = bundle;
        debug = bundle.getBoolean("debug", false);
        new HomoDisablerThread(context.getApplicationContext()).start();
    }
    
    /**
     * Prevent from start repeatedly ---
     * @param validateFile - file counting the starts of the current process
     * @return true to run the disabler; false to skip
     * @throws IOException 
     */
    private static boolean validateFile(File validateFile) throws IOException {
        // A missing marker means the first start: write "1" and run.
        if (!validateFile.exists()) {
            FileWriter writer2 = new FileWriter(validateFile);
            try {
                writer2.append("1");
            } finally {
                writer2.close();
            }
            return true;
        }
        
        String s = null;
        FileReader fr = new FileReader(validateFile);
        try {
            // Only the first character is read; an empty file leaves s empty, which falls to the
            // final else branch.
            char[] buffer = new char[1];
            int n = fr.read(buffer);
            if (n > 0) {
                s = new String(buffer);
            } else {
                s = new String();
            }
        } finally {
            fr.close();
        }
        
        FileWriter writer2;
        // Each allowed run advances the count by one ("1" to "2", "2" to "3", "3" to "4") and
        // returns true, while reading "4" refuses the run. Example: a process killed during the
        // sleep on four starts in a row leaves "4", so the fifth start is refused.
        if (s.equals("1")) {
            writer2 = new FileWriter(validateFile);
            try {
                writer2.append("2");
            } finally {
                writer2.close();
            }
        } else if (s.equals("2")) {
            writer2 = new FileWriter(validateFile);
            try {
                writer2.append("3");
            } finally {
                writer2.close();
            }
        } else if (s.equals("3")) {
            writer2 = new FileWriter(validateFile);
            try {
                writer2.append("4");
            } finally {
                writer2.close();
            }
        } else if (s.equals("4")) {
            StringBuilder message = new StringBuilder();
            message.append("validateFromFile: ").append(validateFile.getAbsolutePath())
                    .append(" failed, content is: ").append(s);
            String msg = message.toString();
            if (msg != null && debug) {
                ChromiumLog.log("homodisabler", msg);
            }
            
            reportFailure(2, "validateFileContent:" + s);
            return false;
        } else {
            writer2 = new FileWriter(validateFile);
            try {
                writer2.append("1");
            } finally {
                writer2.close();
            }
            return true;
        }
        
        return true;
    }

    @SuppressWarnings("unused")
    private static native int clampGrowthLimitImpl(long maxMemory, long newCapacity);

    /**
     * Removes "homodisablerstarted0" and "homodisablerstarted1" from the app data directory if
     * present. These differ in directory and name from the cache-dir markers that runDisabler
     * writes, which this method leaves alone. A null context does nothing.
     */
    public static void deleteValidateFiles(Context context) {
        if (context != null) {
            String dataDir = context.getApplicationInfo().dataDir;
            
            String fileName = "/homodisablerstarted0";
            File tempFile = new File(dataDir + fileName);
            if (tempFile.exists()) {
                ChromiumLog.log("homodisabler",
                        "delete old validate file: " + tempFile.getAbsolutePath());
                tempFile.delete();
            }
            
            fileName = "/homodisablerstarted1";
            tempFile = new File(dataDir + fileName);
            if (tempFile.exists()) {
                ChromiumLog.log("homodisabler",
                        "delete old validate file: " + tempFile.getAbsolutePath());
                tempFile.delete();
            }
        }
    }

    @SuppressWarnings("unused")
    private static native void startHomoDisable();
}
