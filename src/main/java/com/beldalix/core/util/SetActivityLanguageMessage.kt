/*
 * Builds, only when invoked, a message reporting the start of a language change, with the
 * activity's simple class name.
 */
package com.beldalix.core.util

import androidx.appcompat.app.AppCompatActivity

internal class SetActivityLanguageMessage(private val ctx: AppCompatActivity, private val language: Language) : () -> String {

    override fun invoke(): String {
        return "setActivityLanguage: ctx: " + ctx::class.java.simpleName + ", language: $language"
    }
}
