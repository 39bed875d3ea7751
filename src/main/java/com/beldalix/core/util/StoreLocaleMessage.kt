/*
 * Builds, only when invoked, a message naming the first locale in the stored application locale
 * list.
 */
package com.beldalix.core.util

import androidx.core.os.LocaleListCompat

internal class StoreLocaleMessage(private val appLocales: LocaleListCompat) : () -> String {

    override fun invoke(): String {
        return "Using locale from LocaleManagerCompat.getApplicationLocales store: " +appLocales.get(0)
    }
}
