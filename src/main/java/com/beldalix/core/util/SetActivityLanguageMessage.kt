package com.beldalix.core.util

import androidx.appcompat.app.n_2

internal class SetActivityLanguageMessage(private val ctx: n_2, private val language: Language) : () -> String {

    override fun invoke(): String {
        // Only the simple class name is logged; anonymous classes give an empty name.
        return "setActivityLanguage: ctx: " + ctx::class.java.simpleName + ", language: $language"
    }
}
