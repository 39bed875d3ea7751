package com.beldalix.basics

import android.content.Context
import com.beldalix.basics.user.PrivacyConsentNetwork
import com.beldalix.core.base.ModuleVisitorImpl
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.UserCookieSettingConfig
import com.beldalix.core.util.I18nUtil

class UserCookieSettingProvider(
    val settings: Settings,
    key: SettingKey,
    private val context: Context,
    private val defaultValueProvider: suspend () -> String
): DefaultValueAwareSettingProvider<String>(settings, key) {

    /**
     * After storing the value, consent status 2 is saved and all three cookie settings are
     * reported.
     */
    override suspend fun setValueLocked(value: String) {
        super.setValueLocked(value)

        I18nUtil.saveConsentStatus(context, 2)
        reportCookieSettings()
    }

    suspend fun reportCookieSettings() {
        // 确保读取到设置后再上报
        val analytics = settings.get(SettingKey.ANALYTICS_COOKIES).read()?.also { _ -> } ?: run { defaultValueProvider() }
        val advertising = settings.get(SettingKey.ADVERTISING_COOKIES).read()?.also { _ -> } ?: run { defaultValueProvider() }
        val personalization = settings.get(SettingKey.PERSONALIZATION_COOKIES).read()?.also { _ -> } ?: run { defaultValueProvider() }

        // If no INet module is found, nothing is reported. The cast throws if the visitor is not a
        // ModuleVisitorImpl.
        val wrapper = (settings.moduleVisitor as ModuleVisitorImpl)
            .findModule(INet::class)
            ?: return

        PrivacyConsentNetwork.report(
            wrapper,
            UserCookieSettingConfig(analytics, advertising, personalization)
        )
    }
}
