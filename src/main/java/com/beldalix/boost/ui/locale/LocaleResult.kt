/*
 * Holds the chosen country and language together as one value with data-class equality.
 */
package com.beldalix.boost.ui.locale

import com.beldalix.core.util.Country
import com.beldalix.core.util.Language

data class LocaleResult(
    /**
     * 当前选中的地区
     */
    val country: Country,
    /**
     * 当前选中的语言
     */
    val language: Language
)
