/*
 * Supplies a parse-failure message for an mtop response; a null throwable or null message appends
 * the text null.
 */
package com.beldalix.core.ibasics

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ParseObjectFailure(val t: Throwable?) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        val builder = StringBuilder("Failed to parse mtop response as object, ")
        return builder.append(t?.message).toString()
    }
}
