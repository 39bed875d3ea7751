package com.beldalix.basics.user

import android.content.Context
import com.beldalix.core.base.IGooEnv
import com.beldalix.core.base.Lifecycle
import com.beldalix.core.ibasics.ISettings
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.UserCookieSettingConfig
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.I18nUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * ctx, env and store are lateinit and must be assigned before applyLoginSuccess runs; otherwise
 * the access throws inside the coroutine and ends in the catch below.
 */
class User : IUser {

    internal lateinit var ctx: Context

    internal lateinit var env: IGooEnv

    internal lateinit var store: EasyStore

    internal fun applyLoginSuccess(scope: CoroutineScope, result: LoginSuccess, channel: String?) {
        scope.launch {
            try {
                channel?.let {
                    // The key carries the region, so each region keeps its own login channel. A
                    // null channel leaves any stored value untouched.
                    store.save("loginChannel${env.region()}", it)
                }
                // If save returns null or a type other than LoginInfoImpl, saved is null and the
                // log reports success as "false".
                val saved = store.save("loginInfo", result.loginInfo) as? LoginInfoImpl
                // Session id and auto-login token are only reported as present or absent.
                utLog("savedLoginInfo") {
                    put("key", result.source.key)
                    put("success", (saved != null).toString())
                    put("sid", if (saved?.sessionId != null) "***" else "unknown")
                    put("token", if (saved?.autoLoginToken != null) "***" else "unknown")
                }
                // The region is applied before user info is refreshed.
                I18nUtil.applyRegion(ctx, env.region())
                // If the refresh throws or returns null, cached info is used. If that is also
                // null, !! throws and notifyAppSettings is skipped.
                val info = runCatching { refreshUserInfo(null) }.getOrNull() ?: getUserInfo()!!
                notifyAppSettings(info)
            } catch (t: Throwable) {
                utLog("applyLoginError") {
                    put("key", result.source.key)
                    put("sid", if (result.loginInfo.sessionId != null) "***" else "unknown")
                    put("token", if (result.loginInfo.autoLoginToken != null) "***" else "unknown")
                    put("stackTrace", t.stackTraceToString())
                }
                DebugLogger.d("UserLogin", false) {
                    com.google.android.material.appbar.a.n(
                        t,
                        StringBuilder("User.applyLoginSuccess, Failed to save user info to store: ")
                    )
                }
            }
        }
    }

    /**
     * Each cookie flag is stored as the string "true" or "false".
     */
    internal class UserCookieSettingImpl(private val user: Lifecycle) : UserCookieSetting {

        override suspend fun getCookieSettingConfig(): UserCookieSettingConfig {
            val settings = user.moduleVisitor.requireModule(ISettings::class)
            return UserCookieSettingConfig(
                analytics = settings[SettingKey.ANALYTICS_COOKIES].fetch(),
                advertising = settings[SettingKey.ADVERTISING_COOKIES].fetch(),
                personalization = settings[SettingKey.PERSONALIZATION_COOKIES].fetch())
        }

        override suspend fun setAcceptAllCookieSetting() {
            val settings = user.moduleVisitor.requireModule(ISettings::class)
            // The writes are not atomic. If one throws, the keys written before it keep their new
            // values.
            settings.set(SettingKey.ANALYTICS_COOKIES, "true")
            settings.set(SettingKey.ADVERTISING_COOKIES, "true")
            settings.set(SettingKey.PERSONALIZATION_COOKIES, "true")
        }

        override suspend fun setCustomizeCookieSettingConfig(config: UserCookieSettingConfig) {
            val settings = user.moduleVisitor.requireModule(ISettings::class)
            settings.set(SettingKey.ANALYTICS_COOKIES, config.analytics)
            settings.set(SettingKey.ADVERTISING_COOKIES, config.advertising)
            settings.set(SettingKey.PERSONALIZATION_COOKIES, config.personalization)
        }

        override suspend fun setRejectAllCookieSetting() {
            val settings = user.moduleVisitor.requireModule(ISettings::class)
            settings.set(SettingKey.ANALYTICS_COOKIES, "false")
            settings.set(SettingKey.ADVERTISING_COOKIES, "false")
            settings.set(SettingKey.PERSONALIZATION_COOKIES, "false")
        }
    }
}
