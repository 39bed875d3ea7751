/*
 * Maps message codes 0 to 17 to readable names for logging, with a generated placeholder for any
 * other code.
 */
package com.uc.proc;

import app.rules.StringBuilderHelper;

public abstract class ProcMessageNames {
    /**
     * Indexed directly by message code, so the position of each name is its code and inserting an
     * entry renumbers everything after it.
     */
    private static String[] EVENT_NAMES = {
            "ON_APP_STATE_CHANGED",                 // 0
            "ON_PROC_ATTACHED_TO_AWCONTENTS",       // 1
            "ON_AWCONTENTS_ATTACHED_TO_PROC",       // 2
            "ON_RENDER_PROC_MAIN_THREAD_READY",     // 3
            "ON_GPU_PROC_MAIN_THREAD_READY",        // 4
            "ON_PROC_LAUNCHED",                     // 5
            "ON_PROC_NORMAL_TERMINATION",           // 6
            "ON_PROC_GONE",                         // 7
            "ON_SERVICE_EVENT",                     // 8
            "SHOULD_RELOAD",                        // 9
            "SHOULD_FALLBACK_TO_SINGLE",            // 10
            "BEFORE_CRASH_CUZ_SHORT_LIFE",          // 11
            "HANDLE_SERVICE_EXCEPTION",             // 12
            "UPDATE_GLOBAL_SETTING",                // 13
            "ON_SOCKET_MAP_FAILED",                 // 14
            "REQUEST_EXT_IMAGE_DECODER_RESULT",     // 15
            "ON_GPU_CONTEXT_EVENT",                 // 16
            "ON_XHR_DATA_RECEIVED",                 // 17
    };

    public static String nameOf(int event) {
        // Code 5 returns ON_PROC_LAUNCHED; negative codes and codes of 18 or above go to
        // StringBuilderHelper.concat with the prefix, the code and the closing parenthesis.
        return event >= 0 && event < EVENT_NAMES.length ? EVENT_NAMES[event] : StringBuilderHelper.concat("unknown(", event, ")");
    }
}
