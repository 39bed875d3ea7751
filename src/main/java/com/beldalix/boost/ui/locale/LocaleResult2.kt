/*
 * Carries a selected country and language; two instances are equal when both fields are equal.
 */
package com.beldalix.boost.ui.locale

import com.beldalix.core.util.Country
import com.beldalix.core.util.Language

data class LocaleResult2(
    /**
     * 当前选中的地区
     */
    val country: Country,
    /**
     * 当前选中的语言
     */
    val language: Language
)
