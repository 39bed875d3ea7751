package com.beldalix.core.ibasics

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * Holds three optional cookie consent strings as a serializable navigation argument. Each is
 * enabled only when its string is exactly "1"; null or any other value means disabled.
 */
data class UserCookieSettingConfig @JvmOverloads constructor(
    val analyticsCookies: String? = null,
    val advertisingCookies: String? = null,
    val personalizationCookies: String? = null
) : Navigation , Serializable {
    val enableAnalyticsCookies: Boolean
        get() = analyticsCookies == "1"
    val enableAdvertisingCookies: Boolean
        get() = advertisingCookies == "1"
    val enablePersonalizationCookies: Boolean
        get() = personalizationCookies == "1"
}
