/*
 * Lazily builds the log line for the x-location header value being injected.
 */
package com.beldalix.basics.net

internal class LocationHeaderLogger(private val locationHeader: String?) : () -> String {
    override fun invoke(): String = "Injecting x-location to header, value: $locationHeader"
}
