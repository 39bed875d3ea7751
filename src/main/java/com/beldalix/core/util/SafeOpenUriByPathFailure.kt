/*
 * Message supplier that builds text with the failing URI and the exception's full stack trace only
 * when invoked.
 */
package com.beldalix.core.util

import android.net.Uri

private class SafeOpenUriByPathFailure(private val uri: Uri, private val e: Exception) :
    () -> String {
    override fun invoke(): String {
        return "failed, uri:$uri\n${e.stackTraceToString()}"
    }
}
