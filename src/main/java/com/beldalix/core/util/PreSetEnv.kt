/*
 * Immutable bundle of country, language and currency codes together with a Region.
 */
package com.beldalix.core.util

data class PreSetEnv(
    val countryCode: String,
    val langCode: String,
    val currencyCode: String,
    val region: Region
)
