package com.beldalix.boost.msg

import com.google.android.material.appbar.a

/**
 * The message is built only when invoked, on a builder that starts with "Exception: ".
 */
internal class ExceptionMessage(private val t: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("Exception: ")
        return a.n(t, builder)
    }
}
