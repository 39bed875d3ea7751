/*
 * Builds a log text naming a response code for which referrer details cannot be read.
 */
package com.beldalix.basics

internal class InvalidResponseCodeMessage(private val responseCode: Int) : () -> String {
    override fun invoke(): String {
        return "Invalid response code: $responseCode, cannot get ReferrerDetails."
    }
}
