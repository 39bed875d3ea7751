package com.beldalix.basics.user

import com.google.android.material.appbar.a

/**
 * Holds the throwable; the message text is built only when invoked.
 */
internal class InitUccSdkFailedLog(private val t: Throwable): () -> String {
    override fun invoke(): String = a.n(t, StringBuilder("Init UCC SDK Failed. Exception: "))
}
