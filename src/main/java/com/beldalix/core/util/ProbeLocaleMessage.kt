/*
 * Builds, only when invoked, a message joining the locale parts with hyphens, so [zh, CN] reads
 * zh-CN.
 */
package com.beldalix.core.util

internal class ProbeLocaleMessage(private val literalLocale: List<String>) : () -> String {

    override fun invoke(): String {
        return "Probe locale: " + buildString {
            append(literalLocale.joinToString("-"))
            append(" must in i18n language list.")
        }
    }
}
