/*
 * Process-wide entry point that checks calls on the caller's thread and hands the work to one
 * background HandlerThread as WpkHandler messages. init must succeed first: it stores the
 * parameters, starts the worker and queues message 1, and until then setProperty and
 * createLogInstance only return. The UCDataFlow methods that do the work are looked up by
 * reflection once, on the worker. The worker drains its queue in order, so init's message runs
 * before any later creation (2), commit (3) or property (4) message.
 */
package com.uc.wpk;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.uc.core.rename.com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class WpkFactory {
    public static ConcurrentHashMap  properties     = new ConcurrentHashMap();

    /**
     * Written last in init, after handler is assigned; being volatile, a thread that reads true
     * also sees the handler.
     */
    private static volatile boolean  initialized;

    public static Map                config;

    public static HandlerThread      workerThread;

    public static WpkHandler         handler;

    private static Method            initMethod;
    private static Method            createLogInstanceMethod;
    private static Method            onReceiveMethod;
    private static Method            setPropertyMethod;
    private static Method            handleMessageMethod;

    /**
     * Guarded by the class lock in resolveMethods; set even when a lookup throws, so lookups are
     * tried only once and any not found stay null.
     */
    private static boolean           methodsResolved        = false;

    /**
     * Log types already taken by a kind-1 instance; the values are only markers.
     */
    private static ConcurrentHashMap fileKindLogTypes       = new ConcurrentHashMap();

    public static volatile JSONObject sharedConfig       = new JSONObject();

    public static void resolveMethods() {
        synchronized (WpkFactory.class) {
            if (!methodsResolved) {
                try {
                    initMethod = UCDataFlow.class.getMethod("init", new Class[] { Map.class });
                    createLogInstanceMethod = UCDataFlow.class.getMethod(
                            "createLogInstance", new Class[] { Map.class });
                    onReceiveMethod = UCDataFlow.class.getMethod(
                            "onReceiveValue", new Class[] { Message.class });
                    // The result is not kept, but if get is missing the exception skips the two
                    // lookups below.
                    UCDataFlow.class.getMethod("get", new Class[] { int.class, Object.class });
                    setPropertyMethod = UCDataFlow.class.getMethod("set", new Class[] { int.class, Object.class, Object.class });
                    handleMessageMethod = UCDataFlow.class.getMethod(
                            "handleMessage", new Class[] { Message.class });
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                methodsResolved = true;
            }
        }
    }

    public static Method getHandleMessageMethod() {
        return handleMessageMethod;
    }

    public static Method getInitMethod() {
        return initMethod;
    }

    public static Method getCreateLogInstanceMethod() {
        return createLogInstanceMethod;
    }

    public static Method getOnReceiveMethod() {
        return onReceiveMethod;
    }

    public static Method getSetPropertyMethod() {
        return setPropertyMethod;
    }

    /**
     * After a success, further calls are refused and only logged; the parameters must hold appid,
     * app_secret and context keys, otherwise nothing starts and a later call may retry.
     */
    public static synchronized void init(Map params) {
        if (initialized) {
            DebugLog.logDebug("WPKDebugLog", "WPK init failed: already initialized.");
        } else if (params == null || !params.containsKey("appid")
                   || !params.containsKey("app_secret") || !params.containsKey("context")) {
            DebugLog.logDebug("WPKDebugLog", "WPK init failed: need more args");
        } else {
            config = params;
            workerThread = new HandlerThread("WPKWorker", 10);
            workerThread.start();
            // getLooper blocks until the thread has prepared its looper, so the handler can be
            // built right away.
            Looper looper = workerThread.getLooper();

            handler = new WpkHandler(looper);

            handler.sendEmptyMessage(1);

            initialized = true;
        }
    }

    public static Object queryProperty(int what, Object filter) {
        if (what == 1) {
            return new Boolean(initialized);
        }

        if (what == 3) {
            return sharedConfig;
        }

        // With a null or Integer 2 filter, returns 16 characters, each picked at random from the
        // 62 letters and digits; other filters give null.
        if (what == 2) {
            if (filter == null || ((Integer)filter).intValue() == 2) {
                Random rand = new Random();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < 16; i++) {
                    sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
                            .charAt(rand.nextInt(62)));
                }

                return sb.toString();
            }
        }

        return null;
    }

    public static void setProperty(int key, Object data1, Object data2) {
        if (!initialized) {
            return;
        }

        Message.obtain(handler, 4, new Object[] { new Integer(key), data1, data2 }).sendToTarget();
    }

    public static LogInstance createLogInstance(Map params) {
        if (!initialized) {
            DebugLog.logDebug("WPKDebugLog",
                    "createLogInstance: WPKFactory is not initialized");
            return null;
        }

        if (params == null || !params.containsKey("log_kind") || !params.containsKey("log_type")) {
            DebugLog.logDebug("WPKDebugLog",
                    "createLogInstance: must contain log kind or log type");
            return null;
        }

        Integer kind = (Integer)params.get("log_kind");
        // Only kinds 0 and 1 pass; for example 2 or a missing value is rejected.
        if (kind == null || kind.intValue() < 0 || kind.intValue() > 1) {
            DebugLog.logDebug("WPKDebugLog",
                    "createLogInstance: error in set log kind:" + kind);
            return null;
        }

        String type = (String)params.get("log_type");
        // A type containing a hyphen, such as "a-b", is rejected.
        if (type == null || type.indexOf("-") >= 0) {
            DebugLog.logDebug("WPKDebugLog",
                    "createLogInstance: invalid log type:" + type);
            return null;
        }

        if (kind.intValue() == 1) {
            // putIfAbsent makes the check atomic: the first kind-1 request for "crash" registers
            // it, and any later one with that type returns null.
            if (fileKindLogTypes.putIfAbsent(type, new Boolean(true)) != null) {
                DebugLog.logDebug("WPKDebugLog",
                        "createLogInstance: duplicated file kind log type:" + type);
                return null;
            }
        }

        LogInstance instance = new LogInstance();
        instance.config = params;

        // The instance is returned before the worker has created the underlying object; commits
        // sent through it queue behind this message.
        Message.obtain(handler, 2, instance).sendToTarget();

        return instance;
    }
}
