/*
 * Builds, only when invoked, a message reporting the finished language change, with the activity's
 * simple class name.
 */
package com.beldalix.core.util

import androidx.appcompat.app.AppCompatActivity

internal class FinishSetActivityLanguageMessage(private val ctx: AppCompatActivity, private val language: Language) : () -> String {

    override fun invoke(): String {
        return "Finish setActivityLanguage: ctx: " + ctx::class.java.simpleName + ", language: $language"
    }
}
