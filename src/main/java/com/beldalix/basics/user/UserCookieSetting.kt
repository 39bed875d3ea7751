/*
 * Saves a user's cookie choices through the user's settings module and records a consent status
 * code. Both bulk methods go through applyCookieConfig, which writes status 2. Each then
 * overwrites that status with its own code: 1 for accept-all and 0 for reject-all.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.ISettings
import com.beldalix.core.ibasics.Event2
import com.beldalix.core.ibasics.SuspendSource
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.UserCookieSettingConfig
import com.beldalix.core.util.I18nUtil

/**
 * 用户 Cookie 同意设置：通过 [ISettings] 持久化各类 Cookie 偏好，并记录同意状态。
 */
class UserCookieSetting(
    private val user: User
) : Event2 {

    /** 保存自定义的 Cookie 选择，并记录为自定义状态。 */
    suspend fun applyCookieConfig(config: UserCookieSettingConfig) {
        val settings = user.requireModule(ISettings::class)

        // Only non-null choices are written. A choice is silently dropped when the settings module
        // returns no source for its key. The keys are saved one after another, so a failing save
        // leaves the earlier ones stored.
        config.analyticsCookies?.let { settings.get<String, SuspendSource>(SettingKey.ANALYTICS_COOKIES)?.save(it) }
        config.advertisingCookies?.let { settings.get<String, SuspendSource>(SettingKey.ADVERTISING_COOKIES)?.save(it) }
        config.personalizationCookies?.let { settings.get<String, SuspendSource>(SettingKey.PERSONALIZATION_COOKIES)?.save(it) }

        I18nUtil.saveConsentStatus(user.ctx, 2) // Customized
    }

    /** 一键接受全部。 */
    suspend fun acceptAllCookies() {
        applyCookieConfig(UserCookieSettingConfig(
            analyticsCookies = "1",
            advertisingCookies = "1",
            personalizationCookies = "1",
        ))
        // This must run after applyCookieConfig, which has just stored status 2. Swapping the two
        // calls would leave the status as customized.
        I18nUtil.saveConsentStatus(user.ctx, 1) // Accepted
    }

    /** 一键拒绝可选。 */
    suspend fun rejectAllCookies() {
        applyCookieConfig(UserCookieSettingConfig(
            analyticsCookies = "0",
            advertisingCookies = "0",
            personalizationCookies = "0",
        ))
        I18nUtil.saveConsentStatus(user.ctx, 0) // Rejected
    }

}
