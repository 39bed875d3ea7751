/*
 * Fills a log map with the given code as key and autoLoginUnsafety as step.
 */
package com.beldalix.basics.user

internal class AutoLoginUnsafetyKeyParams(private val code: String): (MutableMap<String, String?>) -> Unit {
    override fun invoke(utLog: MutableMap<String, String?>) {
        utLog["key"] = code
        utLog["step"] = "autoLoginUnsafety"
    }
}
