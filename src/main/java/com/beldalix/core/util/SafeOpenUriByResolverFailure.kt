/*
 * Message supplier that builds text with the URI and the full stack trace only when invoked.
 */
package com.beldalix.core.util

import android.net.Uri

private class SafeOpenUriByResolverFailure(private val uri: Uri, private val e: Exception) :
    () -> String {
    override fun invoke(): String {
        return "failed, uri:$uri\n${e.stackTraceToString()}"
    }
}
