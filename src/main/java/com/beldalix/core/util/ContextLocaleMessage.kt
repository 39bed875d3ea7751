/*
 * Builds, only when invoked, a message showing the context locale as language and country joined
 * by a hyphen, such as en-US.
 */
package com.beldalix.core.util

import java.util.Locale

internal class ContextLocaleMessage(private val contextLocale: Locale) : () -> String {

    override fun invoke(): String {
        return "Using locale from ConfigurationCompat.getLocales(ctx.resources.configuration: " +
            "${contextLocale.language}-${contextLocale.country}"
    }
}
