/*
 * Builds, only when invoked, a message showing the literal locale parts in list form, such as [en,
 * US].
 */
package com.beldalix.core.util

import com.beldalix.core.R

internal class AppLocaleLiteralMessage(private val literalLocale: List<String>) : () -> String {

    override fun invoke(): String {
        return "Using locale from R.string.app_locale: " +
            literalLocale
    }
}
