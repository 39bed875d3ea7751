/*
 * A tag-and-message listener that writes each message to the Android log at error level under its
 * tag.
 */
package com.beldalix.core.util

import android.util.Log
import kotlin.jvm.internal.Ref

/**
 * 链条方式输出Log
 */
internal class LogNextListener(
    private val trail: Ref.ObjectRef<StringListener>
) : (String, String) -> Unit {
    override fun invoke(tag: String, msg: String) {
        val trace = trail.element
        Log.e(tag, msg)
    }
}
