/*
 * Formats log lines for the child-process code and writes them under one tag, "u4proc", which
 * setTagPrefix1 can prefix. Every public method ends in write, which uses isLoggable to drop
 * messages and can add the caller's file, line and method. write prints through ReflectLog, and
 * for priority 4 and above also hands the line to KLogImpl.a when e_2.r() is true. The varargs
 * overloads format the message first and take any Throwable from the arguments.
 */
package com.uc.proc;

import android.util.Log;

import org.chromium.base.KLogImpl;
import org.chromium.base.global_settings.e_2;
import org.chromium.base.utils.d_2;

public abstract class ProcessLog {

    private static String tag = "u4proc";

    /**
     * Set by setTagPrefix1; when positive it is written as "[level] " before each message.
     */
    private static int level = -1;
    /**
     * True while this class name contains "Log"; gates the caller lookup in write.
     */
    private static boolean callerEnabled = ProcessLog.class.getName().contains("Log");

    private static boolean isLoggable(int level) {
        // Returns true when the message is dropped: levels up to Log.DEBUG unless LogConfig.enabled is set
        return !LogConfig.enabled && level <= 3;
    }

    public static void error(String serviceSetting, String s) {
        write(6, serviceSetting, s, null, true);
    }

    public static void warn(String name, String name1, Throwable throwable) {
        write(5, name, name1, throwable, true);
    }

    public static void error(String serviceSetting, String s, Throwable e) {
        write(6, serviceSetting, s, e, true);
    }

    public static void warn(String name, String name1) {
        write(5, name, name1, null, true);
    }


    public static void info(String g, String name) {
        write(4, g, name, null, true);
    }

    public static void error(String serviceSetting, String log, Object... param) {
        // Checking first skips formatting a message that write would drop anyway.
        if (isLoggable(Log.ERROR)) return;
        String msg = ServiceUtils.formatMessage(log, param);
        Throwable t = ServiceUtils.extractThrowable(param);
        if (t != null) {
            error(serviceSetting, msg, t);
        } else {
            error(serviceSetting, msg);
        }
    }

    public static void warn(String name, String log, Object... param) {
        if (isLoggable(Log.WARN)) return;
        String msg = ServiceUtils.formatMessage(log, param);
        Throwable t = ServiceUtils.extractThrowable(param);
        if (t != null) {
            warn(name, msg, t);
        } else {
            warn(name, msg);
        }
    }

    public static void info(String serviceSetting, String log, Object... param) {
        if (isLoggable(Log.INFO)) return;
        String msg = ServiceUtils.formatMessage(log, param);
        Throwable t = ServiceUtils.extractThrowable(param);
        if (t != null) {
            write(4, serviceSetting, msg, t, true);
        } else {
            info(serviceSetting, msg);
        }
    }

    /**
     * Formats with the fixed pattern "%s <- %s%s" and passes loggable false, so no caller location
     * is added.
     */
    public static void log(int priority, String serviceSetting, Object... param) {
        if (isLoggable(priority)) return;
        write(
                priority, serviceSetting, ServiceUtils.formatMessage("%s <- %s%s", param),
                ServiceUtils.extractThrowable(param), false);
    }


    private static void write(
            int prio, String name, String msg, Throwable throwable, boolean loggable) {
        if (isLoggable(prio)) return;

        String location = "";
        if (callerEnabled && loggable && d_2.a()) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            String className = ProcessLog.class.getName();
            // Frames from index 4 on are skipped while they belong to ProcessLog, so the location
            // names the first outside caller; if none remains, no location is added.
            int idex = 4;
            while (idex < trace.length &&
                    trace[idex].getClassName().equals(className)) idex++;
            if (idex < trace.length) {
                StackTraceElement e = trace[idex];
                location = e.getFileName() + ":" + e.getLineNumber() + " " + e.getMethodName();
            }
        }

        // Capacity guess: name, message and location plus room for brackets and the level prefix.
        int predict = 16 + name.length() + msg.length() + location.length() + 16;
        StringBuilder sb = new StringBuilder(predict);
        // With location "Foo.java:42 run" and level 2 the line reads "[Foo.java:42 run] [2] <name>
        // <msg>".
        if (location.length() > 0) sb.append('[').append(location).append("] ");
        if (level > 0) sb.append('[').append(level).append("] ");

        sb.append(name).append(' ').append(msg);
        msg = sb.toString();
        ReflectLog.println(prio, tag, msg);
        if (throwable != null) {
            ReflectLog.println(prio, tag, Log.getStackTraceString(throwable));
        }
        // LogLevelMap turns the priority into the forwarded level, for example 4 into 1 and 6 into
        // 3.
        if (prio >= 4 && e_2.r()) {
            KLogImpl.a(
                    System.currentTimeMillis(),
                    android.os.Process.myPid(),
                    android.os.Process.myTid(),
                    LogLevelMap.getLevels()[prio],
                    tag,
                    msg,
                    throwable);
        }
    }

    /**
     * Prepends to the current tag, so a second call adds a second prefix. Type 0 gets its index,
     * as in "[<type name>0]u4proc"; type 1 gets only its name; other types keep the tag and only
     * set level.
     */
    public static void setTagPrefix1(int procType, int procIdex, int logLevel) {
        String t = tag;
        if (procType == 0) {
            t = "[" + ProcessTypeNames.getName(procType) + procIdex + "]" + t;
        } else if (procType == 1) {
            t = "[" + ProcessTypeNames.getName(procType) + "]" + t;
        }

        tag = t;
        level = logLevel;
    }

}
