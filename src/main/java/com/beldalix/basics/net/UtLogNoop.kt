/*
 * Singleton filler that leaves the tracking map untouched.
 */
package com.beldalix.basics.net

internal object UtLogNoop: (Map<String, String>) -> Unit {
    override fun invoke(utLog: Map<String, String>) {
    }
}
