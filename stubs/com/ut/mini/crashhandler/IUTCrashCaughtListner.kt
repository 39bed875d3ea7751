// Stand-in for the tracking SDK's crash listener type (com.ut.mini.crashhandler): extra fields for a crash hit.
package com.ut.mini.crashhandler

fun interface IUTCrashCaughtListner {
    fun onCrashCaught(thread: Thread?, throwable: Throwable?): Map<String, String>?
}
