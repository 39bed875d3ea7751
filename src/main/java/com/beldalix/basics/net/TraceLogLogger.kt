/*
 * Lazily builds a log line joining tag and message with " >> ".
 */
package com.beldalix.basics.net

internal class TraceLogLogger(private val tag: String, private val message: String) : () -> String {
    override fun invoke(): String = "$tag >> $message"
}
