/*
 * Maps integer event codes to readable names for logging, as ProcWatchdog does when it logs
 * watchdog starts and timeouts. The table holds one pair of strings per code, and nameOf turns
 * out-of-range codes into a generated placeholder instead of failing.
 */
package com.uc.proc;

import app.rules.StringBuilderHelper;

public abstract class ProcEventNames {
    /**
     * Laid out as pairs: entry 2n is a short code and entry 2n+1 is the name of event n, so each
     * new event must add exactly two strings or every later name shifts to the wrong code; nameOf
     * reads only the second string of each pair. Codes 37 and 50 map to empty names.
     */
    private static String[] EVENT_NAMES = {
            "A", "START", //0
            "B", "WARM_UP", //1
            "C", "ATTACHED_TO_AWCONTENTS", //2
            "D", "BIND", //3
            "E", "BINDING", //4
            "F", "BIND_TIMEOUT", //5
            "G", "BIND_FAILED", //6
            "H", "CONNECTED_A", //7
            "I", "CONNECTED_B", //8
            "J", "CONNECTED_C", //9
            "K", "GEPSI_FAILED", //10
            "L", "PRE_SETUP", //11
            "M", "PRE_SETUP_FA", //12
            "N", "PRE_SETUP_FB", //13
            "O", "SET_CRASH_FD", //14
            "P", "SET_CRASH_FD_F", //15
            "Q", "BIND_TO_CALLER", //16
            "R", "CONNECT_COMPLETE", //17
            "S", "BIND_TO_CALLER_FA", //18
            "T", "BIND_TO_CALLER_FB", //19
            "U", "UNBIND", //20
            "V", "DIS_CONNECTED_A", //21
            "W", "DIS_CONNECTED_B", //22
            "X", "SETUP_CONNECTION", //23
            "Y", "SETUP_CONNECTION_PENDING", //24
            "Z", "SETUP_CONNECTION_COMPLETE_A", //25
            "a", "SETUP_CONNECTION_FA", //26
            "b", "SETUP_CONNECTION_FB", //27
            "c", "GIVE_UP", //28
            "d", "RETRY", //29
            "e", "FALLBACK", //30
            "f", "DETACHED_FROM_AWCONTENTS", //31
            "g", "STOP", //32
            "h", "KILL", //33
            "i", "PROCESS_READY", //34
            "j", "PROCESS_GONE", //35
            "k", "NORMAL_TERMINATION", //36
            "l", "", //37
            "m", "CRASH", //38
            "n", "PROC_LAUNCHED", //39
            "o", "PRE_SETUP_F", //40
            "p", "BIND_TO_CALLER_F", //41
            "q", "CHANNEL_CONNECT_TIMEOUT", //42
            "r", "LAUNCHER_TIMEOUT", //43
            "s", "MONITOR_LAUNCHER_TIMEOUT", //44
            "t", "HANDLE_EXCEPTION", //45
            "u", "SHOULD_FALLBACK_TO_SINGLE_PROCESS_CUZ_SHORT_LIFE", //46
            "v", "FALLBACK_TO_SINGLE_PROCESS_CUZ_SHORT_LIFE", //47
            "w", "SETUP_CONNECTION_COMPLETE_B", //48
            "x", "SETUP_CONNECTION_COMPLETE_C", //49
            "y", "", //50
            "z", "SHOULD_FALLBACK_TO_SINGLE_PROCESS_CUZ_APP_SET", //51
            "1", "FALLBACK_TO_SINGLE_PROCESS_CUZ_APP_SET", //52
            "2", "BEFORE_SUICIDE_CUZ_SHORT_LIFE", //53
            "3", "ATTACHED_TO_PROC_HOST", //54
            "4", "DETACHED_FROM_PROC_HOST", //55
            "0", "END" //56
    };

    public static String nameOf(int event) {
        // With 57 pairs the valid range is 0 to 56: event 3 reads index 7, BIND, while -1 or 57 go
        // to StringBuilderHelper.concat with the prefix, the number and the closing bracket.
        return (event < 0 || event >= EVENT_NAMES.length / 2) ? StringBuilderHelper.concat("UnknownEvent[", event, "]") : EVENT_NAMES[event * 2 + 1];
    }
}
