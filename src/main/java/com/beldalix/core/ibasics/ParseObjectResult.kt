/*
 * Supplies a message embedding the parsed result's string form, or null.
 */
package com.beldalix.core.ibasics

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ParseObjectResult(val result: Any?) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        return "Parse result: $result"
    }
}
