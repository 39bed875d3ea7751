/*
 * Builds a completion text that reads the static field's current value on each call.
 */
package com.beldalix.core.util

import java.lang.reflect.Field

class ResetFastjsonKotlinErrorMessage(
    private val kotlinError: Field
): () -> String {

    override fun invoke(): String {
        return "Finish reset 'kotlin_error' field. current value: ${kotlinError.get(null)}"
    }
}
