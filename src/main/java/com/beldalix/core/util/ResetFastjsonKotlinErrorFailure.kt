package com.beldalix.core.util

import com.google.android.material.appbar.a

/**
 * Message supplier: the text is only built when invoked, not when the failure is caught.
 */
class ResetFastjsonKotlinErrorFailure(private val t: Throwable): () -> String {

    override fun invoke(): String {
        val builder = StringBuilder("Failed to reset 'kotlin_error' field. ")
        return a.n(t, builder)
    }
}
