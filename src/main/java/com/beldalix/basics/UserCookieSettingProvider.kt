/*
 * After the base class stores a cookie setting, this saves consent status 2 and reports the
 * analytics, advertising and personalization choices. Any choice that is missing falls back to a
 * default value. The choices go out together as one UserCookieSettingConfig through the INet
 * module.
 */
package com.beldalix.basics

import android.content.Context
import com.beldalix.basics.user.PrivacyConsentNetwork
import com.beldalix.basics.user.PrivacyConsentNetwork.reportCookieSettingConfig
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.SuspendSource
import com.beldalix.core.ibasics.UserCookieSettingConfig
import com.beldalix.core.util.I18nUtil

class UserCookieSettingProvider(
    settings: Settings,
    key: SettingKey<*>,
    private val context: Context,
    val defaultValueProvider: suspend () -> String
): DefaultValueAwareEasyStoreSettingProvider(settings, key) {

    override suspend fun setValueLocked(value: Any?) {
        // The base store runs first, so if it throws, no consent status is saved and nothing is
        // reported.
        super.setValueLocked(value)

        I18nUtil.saveConsentStatus(context, 2)
        reportCookieSettings()
    }

    suspend fun reportCookieSettings() {
        // 确保读取到设置后再上报
        val analytics = settings.get<String, SuspendSource>(SettingKey.ANALYTICS_COOKIES)?.fetch() as String? ?: defaultValueProvider()
        val advertising = settings.get<String, SuspendSource>(SettingKey.ADVERTISING_COOKIES)?.fetch() as String? ?: defaultValueProvider()
        val personalization = settings.get<String, SuspendSource>(SettingKey.PERSONALIZATION_COOKIES)?.fetch() as String? ?: defaultValueProvider()

        // If no INet module is found, nothing is reported.
        val wrapper = settings.moduleVisitor
            .findModule(INet::class)
            ?: return

        with(PrivacyConsentNetwork) {
            wrapper.reportCookieSettingConfig(UserCookieSettingConfig(analytics, advertising, personalization))
        }
    }
}
