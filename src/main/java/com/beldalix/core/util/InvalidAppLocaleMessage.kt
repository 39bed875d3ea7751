/*
 * Builds, only when invoked, a message that the app_locale parts are invalid, with an example
 * form.
 */
package com.beldalix.core.util

internal class InvalidAppLocaleMessage(private val literalLocale: List<String>) : () -> String {

    override fun invoke(): String {
        return "Invalid app_locale string: " + literalLocale + ", " +
            "it must be in form: [lang]-[country]. eg: en-US, zh-CN."
    }
}
