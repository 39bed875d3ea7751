/*
 * Runs inside the child process's Service and hosts the child side of the launcher protocol.
 * onCreate rejects a second creation in the same process through a static flag. On the first bind,
 * onBind reads startup settings and flags from the Intent, starts the "ChildProcessMain" thread
 * with a stack size chosen by SDK level, posts a task to the main looper and returns the stub;
 * later binds return the same stub. The stub and tasks reach private state through static
 * accessors that take the instance explicitly. handleConnectionSetup writes the command line and
 * extra files while holding the child thread's monitor and calls notifyAll on it.
 */
package com.uc.base.process_launcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.uc.proc.ProcState;
import com.uc.proc.ProcessLog;
import com.uc.proc.ProcessTypeNames;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.chromium.base.CrashSDK;
import org.chromium.base.global_settings.GlobalSettingsImpl;
import org.chromium.base.j1_2;
import org.chromium.base.library_loader.d_2;
import org.chromium.content.app.ContentChildProcessServiceDelegate;

public final class ChildService {
    /**
     * Static, so it holds once per loaded class: a second ChildService in the same process fails
     * in onCreate.
     */
    private static boolean created;
    /**
     * True when assertions are disabled for this class; it gates the command line check in
     * handleConnectionSetup.
     */
    private static final boolean assertionsOff = !ChildService.class.desiredAssertionStatus();
    /**
     * Set by scheduleDescriptorSetup, which only stores the task and does not run it.
     */
    protected Runnable pendingSetupTask;

    /**
     * Monitor that getLock hands out to code outside this class.
     */
    private final Object lock;
    private final Service service;
    private final Context context;
    private final ContentChildProcessServiceDelegate delegate;

    /**
     * Becomes true during the first onBind; every later onBind returns the stub at once.
     */
    private boolean bound;
    private boolean bindToCaller;
    private boolean useExportedService;
    private boolean enableSeccomp;
    private int pid;
    private ParentProcess callback;
    private Thread childThread;
    private String dexPath;
    private String libPath;
    /**
     * Null until the first handleConnectionSetup; after that it is never replaced.
     */
    private String[] commandLine;
    /**
     * Created once in the constructor, so every onBind returns the same stub object.
     */
    private final ChildProcessServiceStub binder;
    private FileDescriptorInfo[] fileDescriptorInfos;
    private ClassLoader classLoader;


    public ChildService(ContentChildProcessServiceDelegate delegate, Service service, Context context) {
        this.lock = new Object();
        this.binder = new ChildProcessServiceImpl(this);
        this.delegate = delegate;
        this.service = service;
        this.context = context;
    }

    public final void onCreate() {
        ProcessLog.info("ChildService", "onCreate, pid: %d", android.os.Process.myPid());
        if (created) {
            throw new RuntimeException("Illegal child process reuse.");
        } else {
            created = true;
            // Cached so that handleConnectionSetup can unparcel Bundle contents with this class's
            // loader.
            classLoader = ChildService.class.getClassLoader();
            org.chromium.base.a0_2.b(context);
        }
    }

    public final IBinder onBind(Intent t) {
        if (bound) {
            return binder;
        } else {
            service.stopSelf();
        }
        // Only a HashMap extra is read, as Integer keys mapped to String values; an absent extra
        // or one of another type is skipped, and a key or value of another type throws
        // ClassCastException.
        Serializable s = t.getSerializableExtra("global_settings.startup");
        if (s instanceof HashMap) {
            HashMap map = (HashMap) s;
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = (Integer) iterator.next();
                GlobalSettingsImpl.b(key, (String) map.get(key));
            }
        }
        bindToCaller = t.getBooleanExtra("org.chromium.base.process_launcher.extra.bind_to_caller", false);
        bound = true;
        d_2.e().f().a(t.getExtras());
        d_2.e().a(t.getExtras().getInt("org.chromium.content.common.child_service_params.library_process_type", 2));
        int type = ProcessTypeNames.parseType(t.getStringExtra("org.chromium.base.process_launcher.proc_type"));
        // Defaults: id -1 and browser pid 0 when the extras are missing.
        int id = t.getIntExtra("proc.id", -1);
        String name = t.getStringExtra("org.chromium.base.process_launcher.browser_proc_name");
        int pid = t.getIntExtra("org.chromium.base.process_launcher.browser_proc_pid", 0);
        useExportedService = t.getBooleanExtra("org.chromium.base.process_launcher.use.exported_service", false);
        enableSeccomp = t.getBooleanExtra("org.chromium.base.process_launcher.enable.seccomp", false);
        dexPath = t.getStringExtra("dex.path");
        libPath = t.getStringExtra("lib.path");
        // Set before the log call below, so that line already carries the type, id and pid prefix.
        ProcessLog.setTagPrefix(type, id, pid);
        ProcessLog.info("ChildService", "onBind - browser: %s, mUseExportedService: %b, mEnableSeccomp: %b, isIsolatedProcess: %b, dexPath: %s, libPath: %s, %s",
                name, useExportedService, enableSeccomp, isIsolatedProcess(), dexPath, libPath, t);
        ProcState.set(type, id);
        if (type == 0) {
            isIsolatedProcess();
        }
        // Stack size of the child main thread depends on the SDK level and the device flag.
        long stackSize = Build.VERSION.SDK_INT >= 28 ?
                (org.chromium.base.utils.d_2.f() ?
                        8388608L :
                        4194304L) :
                (org.chromium.base.utils.d_2.f() ?
                        4194304L :
                        2097152L);
        // For example, SDK 29 with the device flag set gives 8388608 bytes (8 MiB), and SDK 26
        // with the flag clear gives 2097152 bytes (2 MiB).
        childThread = new Thread(null, new DeleteWebStorageTask(this), "ChildProcessMain", stackSize);
        childThread.start();
        String packageName = context.getApplicationInfo().packageName;
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so the task runs after onBind returns when onBind itself runs
        // on the main thread.
        handler.post(new LocationScope(this, packageName));
        return binder;
    }

    public final void onDestroy() {
        d_2.e().l();
    }

    public static boolean isIsolatedProcess() {
        // UID modulo 100000 is the app id within its user, and Android assigns 99000 to 99999 to
        // isolated processes; for example, uid 1099005 gives 99005 and the method returns true.
        int value = android.os.Process.myUid() % 100000;
        return (value >= 99000) && (value <= 99999);
    }

    public static int setPid(ChildService instance, int pid) {
        // Returns the stored value so a caller can use the assignment in an expression.
        instance.pid = pid;
        return pid;
    }

    public static boolean isBound(ChildService instance) {
        return instance.bound;
    }

    public static ChildProcessServiceDelegate getDelegate(ChildService instance) {
        return instance.delegate;
    }

    public static Context getContext(ChildService instance) {
        return instance.context;
    }

    public static boolean isSeccompEnabled(ChildService instance) {
        return instance.enableSeccomp;
    }

    public static boolean isSpecialEnvironment(ChildService instance) {
        // The instance is not used; the result is true in an isolated process, when the display
        // build string contains a fixed marker, or when the j1_2.w flag is set.
        return isIsolatedProcess() || Build.DISPLAY.contains("Flyme") || j1_2.w;
    }

    public static FileDescriptorInfo[] getFileDescriptorInfos(ChildService instance) {
        return instance.fileDescriptorInfos;
    }

    public static String getDexPath(ChildService instance) {
        return instance.dexPath;
    }

    public static String getLibPath(ChildService instance) {
        return instance.libPath;
    }

    public static Object getLock(ChildService instance) {
        return instance.lock;
    }

    public static int getPid(ChildService instance) {
        return instance.pid;
    }

    public static ParentProcess getCallback(ChildService instance) {
        return instance.callback;
    }

    public static Thread getChildThread(ChildService instance) {
        return instance.childThread;
    }

    public static String[] getCommandLine(ChildService instance) {
        return instance.commandLine;
    }

    public static boolean isUsingExportedService(ChildService instance) {
        return instance.useExportedService;
    }

    public static ParentProcess setCallback(ChildService instance, ParentProcess callback) {
        instance.callback = callback;
        return callback;
    }

    public static void initCrashSdkIfNeeded(ChildService instance, ParcelFileDescriptor descriptor) {
        // A null descriptor does nothing.
        if (descriptor != null) {
            ProcessLog.info("ChildService", "initCrashSdkIfNeeded, crashFd: ", descriptor.getFd());
            CrashSDK.a(descriptor);
        }
    }

    public static boolean isBindToCaller(ChildService instance) {
        return instance.bindToCaller;
    }

    // Stores the command line and extra files sent by the browser and wakes up the child main thread.
    public static void handleConnectionSetup(ChildService instance, Bundle bundle, List list) {
        ClassLoader loader = instance.classLoader;
        // Prefers the loader cached in onCreate and falls back to the context's loader if onCreate
        // has not run.
        bundle.setClassLoader(loader == null ? instance.context.getClassLoader() : loader);
        // childThread must have been started by onBind; if this is called earlier, synchronizing
        // on the null field throws NullPointerException.
        synchronized (instance.childThread) {
            // Only the first setup stores a command line; later calls keep the first one and go on
            // to refresh the files and the delegate.
            if (instance.commandLine == null) {
                instance.commandLine = bundle.getStringArray("org.chromium.base.process_launcher.extra.command_line");
                instance.childThread.notifyAll();
            }
            // With assertions enabled, a Bundle without a command line fails here.
            if (!assertionsOff && instance.commandLine == null) {
                throw new AssertionError();
            }
            Parcelable[] parcelables = bundle.getParcelableArray("org.chromium.base.process_launcher.extra.extraFiles");
            if (parcelables != null) {
                // Copying into a FileDescriptorInfo array throws ArrayStoreException if any
                // element has another type; when the extra is absent, the previous infos stay.
                instance.fileDescriptorInfos = new FileDescriptorInfo[parcelables.length];
                System.arraycopy(parcelables, 0, instance.fileDescriptorInfos, 0, parcelables.length);
            }
            instance.delegate.a(bundle, list);
            // A second notifyAll after the delegate call wakes waiters again once the files and
            // the delegate call are both done.
            instance.childThread.notifyAll();
        }
    }

    public static void passStringToDelegate(ChildService instance, String value) {
        ContentChildProcessServiceDelegate delegate = instance.delegate;
        Context context = org.chromium.base.a0_2.c();
        delegate.a(context, value);
    }

    public static void passDescriptorsToDelegate(ChildService instance, ParcelFileDescriptor[] descriptors) {
        ContentChildProcessServiceDelegate delegate = instance.delegate;
        Context context = org.chromium.base.a0_2.c();
        delegate.a(context, descriptors);
        // The descriptors are no longer needed here; close errors are ignored.
        if (descriptors != null && descriptors.length > 0) {
            for (ParcelFileDescriptor descriptor : descriptors) {
                try {
                    descriptor.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    public final void scheduleDescriptorSetup(ParcelFileDescriptor[] descriptors) {
        // A later call replaces any task stored earlier.
        pendingSetupTask = new DescriptorSetupTask(this, descriptors);
    }
}
