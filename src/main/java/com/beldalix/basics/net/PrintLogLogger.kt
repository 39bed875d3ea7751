/*
 * Lazily joins priority, tag, message and stack trace into one log line, each part separated by a
 * newline.
 */
package com.beldalix.basics.net

import android.util.Log

internal class PrintLogLogger(private val priority: Int, private val tag: String, private val message: String, private val throwable: Throwable?) : () -> String {
    /**
     * Log.getStackTraceString gives an empty string for a null throwable, so the last part is
     * blank.
     */
    override fun invoke(): String = "$priority \n $tag \n $message \n ${Log.getStackTraceString(throwable)}"
}
