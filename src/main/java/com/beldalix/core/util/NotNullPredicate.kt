/*
 * Accepts any non-null value and rejects only null.
 */
package com.beldalix.core.util

object NotNullPredicate : (Any?) -> Boolean {
    override fun invoke(value: Any?) = value != null
}
