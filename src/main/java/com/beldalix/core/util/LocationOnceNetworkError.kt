package com.beldalix.core.util

import com.google.android.material.appbar.a

/**
 * Log message for a network update request that threw in locationOnceRequest.
 */
internal class LocationOnceNetworkError(private val e: Throwable) : () -> String {
    override fun invoke(): String =
        a.n(e, StringBuilder("use Network error:"))
}
