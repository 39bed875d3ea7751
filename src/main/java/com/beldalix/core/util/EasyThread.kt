/*
 * Runs work on the Android main thread or checks whether the caller is on it, posting through a
 * lazily created main-Looper Handler.
 */
package com.beldalix.core.util

import android.os.Handler
import android.os.Looper
import com.beldalix.boost.widget.dialog.InvokeRunnable

object EasyThread {
    val mainHandler = lazy { Handler(Looper.getMainLooper()) }

    fun runOnMainThread(block: () -> Unit) {
        // On the main thread the block runs at once; otherwise it runs later, after this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
            return
        }
        mainHandler.value.post(InvokeRunnable(1, block))
    }

    fun checkMainThread(msg: String? = null): Boolean {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true
        }
        // A null or empty msg makes a failed check return false instead of throwing.
        if (msg.orEmpty().isNotEmpty()) {
            throw Exception(msg)
        }
        return false
    }

    fun assertMainThread(msg: String?) = checkMainThread(msg)

}
