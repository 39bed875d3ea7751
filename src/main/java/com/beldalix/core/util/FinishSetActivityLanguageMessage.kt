package com.beldalix.core.util

import androidx.appcompat.app.n_2

internal class FinishSetActivityLanguageMessage(private val ctx: n_2, private val language: Language) : () -> String {

    override fun invoke(): String {
        // Logs the same fields as SetActivityLanguageMessage, marking the end of the change.
        return "Finish setActivityLanguage: ctx: " + ctx::class.java.simpleName + ", language: $language"
    }
}
