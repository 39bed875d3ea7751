/*
 * Message supplier that returns success text including the URI it was given.
 */
package com.beldalix.core.util

import android.net.Uri

private class SafeOpenUriByResolverSuccess(private val uri: Uri) :
    () -> String {
    override fun invoke(): String {
        return "success,uri:$uri"
    }
}
