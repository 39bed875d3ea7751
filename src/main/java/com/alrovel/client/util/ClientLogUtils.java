/*
 * Each level writes the message to Android logcat. When AlroVelClient.logService is set, it also
 * forwards the message as a one-entry map whose key names the level ("error", "debug", "warn" or
 * "info"), so the service can tell the levels apart.
 */
package com.alrovel.client.util;

import android.util.Log;

import com.alrovel.client.AlroVelClient;

import java.util.HashMap;

/**
 * 客户端日志工具类
 */
public class ClientLogUtils {

    private ClientLogUtils() {

    }

    public static void e(String tag, String msg) {
        // Logcat output happens whether or not a log service is installed.
        Log.e(tag, msg);
        //上报日志记录
        if (AlroVelClient.logService != null) {
            // A new map is built on every call, so entries from separate calls never share a map.
            HashMap<String, Object> error = new HashMap<>();
            error.put("error", msg);
            AlroVelClient.logService.log(tag, error);
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        if (AlroVelClient.logService != null) {
            HashMap<String, Object> debug = new HashMap<>();
            debug.put("debug", msg);
            AlroVelClient.logService.log(tag, debug);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        if (AlroVelClient.logService != null) {
            HashMap<String, Object> debug = new HashMap<>();
            // The local is called debug, but the key the service receives is "warn".
            debug.put("warn", msg);
            AlroVelClient.logService.log(tag, debug);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        if (AlroVelClient.logService != null) {
            HashMap<String, Object> debug = new HashMap<>();
            debug.put("info", msg);
            AlroVelClient.logService.log(tag, debug);
        }
    }

}
