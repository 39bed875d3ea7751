/*
 * Keeps a registry from each setting key to a provider object that reads and writes that setting,
 * plus an in-memory cache of one state flow per key so repeated reads hit memory. init must run
 * first: it opens the "appSetting" store and registers providers for user profile fields, the
 * activity language, country region, currency and three cookie keys. Providers receive this
 * module, so they reach the store and the flows through it, and get hands a provider back to
 * callers.
 */
package com.beldalix.basics

import android.content.Context
import app.bridge.getNamedCache
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.basics.user.mergedWith
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.Base
import com.beldalix.core.ibasics.ISettings
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.UserInfo
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.I18nUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

class Settings(moduleCtx: ModuleContext): ModuleBase(moduleCtx), ISettings {
    private val TAG = "Settings"

    internal lateinit var settingStore: EasyStore
    // 在内存中缓存已加载的 flow，保证多数读取立刻命中热数据
    private val flowHub = ConcurrentHashMap<SettingKey<*>, MutableStateFlow<Any?>>()
    /**
     * Filled only through registerProvider; registering the same key again replaces the earlier
     * provider.
     */
    private val providers = HashMap<SettingKey<*>, Base>()


    /**
     * Builds a partial UserInfo that carries only id, name and whichever optional field a setter
     * passes; familyName and givenName are always null. The setters below pass it to mergedWith
     * with the current user info.
     */
    private fun createUserInfoOf(
        id: String,
        name: String,
        nick: String? = null,
        avatar: String? = null,
        gender: String? = null,
        phoneNumber: String? = null,
        birthday: String? = null,
        bio: String? = null,
    ): UserInfo {
        return object :  UserInfo {
            override val id: String? = id
            override val name: String? = name
            override val familyName: String? = null
            override val givenName: String? = null
            override val nick: String? = nick
            override val avatarUrl: String? = avatar
            override val phoneNumber: String? = phoneNumber
            override val gender: String? = gender
            override val birthday: String? = birthday
            override val bio: String? = bio
        }
    }

    // The flow of a key, if one was made: for updates made while the key's mutex is held.
    internal fun flowOf(key: SettingKey<*>): MutableStateFlow<Any?>? = flowHub[key]

    // 获取 / 创建 Flow（第一次会用 initValue 提供初始值）
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> getOrCreateFlow(key: SettingKey<*>, initValue: suspend () -> T): MutableStateFlow<T?> {
        // Lock-free fast path. The second lookup inside the key's mutex stops two coroutines that
        // both missed here from creating two flows, so initValue runs only for the caller that
        // actually stores the flow.
        flowHub[key]?.let { return it as MutableStateFlow<T?> }
        val flow = key.mutex.withLock {
            flowHub[key] ?: MutableStateFlow<Any?>(initValue()).also {
                flowHub[key] = it
            }
        }
        // The flow stores Any?, so this unchecked cast holds only while every caller uses the same
        // T for a given key.
        return flow as MutableStateFlow<T?>
    }

    private fun <T> registerActivityAwareSettingProvider(
        key: SettingKey<*>,
        getter: suspend (AppCompatActivity) -> T?,
        setter: suspend (AppCompatActivity, T?) -> Unit
    ) {
        registerProvider(key, RegisteredActivityAwareSettingProvider(this, key, getter, setter))
    }

    private fun <T> registerUserAwareSettingProvider(
        key: SettingKey<*>,
        getter: suspend (IUser) -> T?,
        setter: suspend (IUser, T?) -> Unit
    ) {
        registerProvider(key, UserAwareSettingProvider2(this, key, getter, setter))
    }

    private fun <P: Base> registerProvider(key: SettingKey<*>, provider: P) {
        DebugLogger.log(TAG, false) { "Registering setting provider for key: ${key.key}" }
        providers[key] = provider
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T, P: Base> get(key: SettingKey<*>): P? {
        // The cast is unchecked, so asking with the wrong P fails where the caller uses the
        // result, not here.
        return providers[key] as P
    }

    fun init(ctx: Context, env: AppEnvironment) {
        // settingStore is lateinit, so any provider reading it before this line throws.
        settingStore = ctx.getNamedCache("appSetting")

        val allSettingKeys = SettingKey.allKeys
        registerUserAwareSettingProvider(
            SettingKey.AVATAR,
            { it.userInfo?.avatarUrl },
            { user, value -> user.refreshUserInfo(user.userInfo?.let {
                // The patch is built only when userInfo is non-null; otherwise refreshUserInfo
                // receives null. The !! on id and name throws if the current info lacks either.
                // The BIO, DISPLAY_NICK and GENDER setters below work the same way.
                it.mergedWith(createUserInfoOf(user.userInfo?.id!!, user.userInfo?.name!!, avatar = value))
            }) }
        )

        // The setter discards the value, so this key can only be read through its provider.
        registerUserAwareSettingProvider(
            SettingKey.GOOFISH_ID,
            { it.userInfo?.id },
            { user, value -> }
        )

        registerUserAwareSettingProvider(
            SettingKey.BIO,
            { it.userInfo?.bio },
            { user, value -> user.refreshUserInfo(user.userInfo?.let {
                it.mergedWith(createUserInfoOf(user.userInfo?.id!!, user.userInfo?.name!!, bio = value))
            }) }
        )

        registerUserAwareSettingProvider(
            SettingKey.DISPLAY_NICK,
            { it.userInfo?.nick },
            { user, value -> user.refreshUserInfo(user.userInfo?.let {
                it.mergedWith(createUserInfoOf(user.userInfo?.id!!, user.userInfo?.name!!, nick = value))
            }) }
        )

        registerUserAwareSettingProvider(
            SettingKey.GENDER,
            { it.userInfo?.gender },
            { user, value -> user.refreshUserInfo(user.userInfo?.let {
                it.mergedWith(createUserInfoOf(user.userInfo?.id!!, user.userInfo?.name!!, gender = value))
            }) }
        )

        // Country region and currency get dedicated provider classes that take the app environment
        // rather than getter/setter lambdas.
        registerProvider(SettingKey.COUNTRY_REGION, CountryCodeUpdater(this, env, ctx, SettingKey.COUNTRY_REGION))

        registerActivityAwareSettingProvider(
            SettingKey.LANGUAGE,
            { I18nUtil.getCurrentLanguage(it)?.code },
            { ctx, code -> code?.let { I18nUtil.getLanguageByCode(ctx, it)}?.let { I18nUtil.setActivityLanguage(ctx, it) } }
        )

        registerProvider(SettingKey.CURRENCY, CurrencySettingProvider(this, env, SettingKey.CURRENCY))

        // Default is "0" when env.countryCode is a privacy-consent country and "1" otherwise. It
        // is recomputed on each call, so it follows the country code current at that time.
        val cookieSettingDefaultValueProvider = { if (I18nUtil.isPrivacyConsentCountry(ctx, env.countryCode)) "0" else "1" }
        val cookieKeys = listOf(SettingKey.ANALYTICS_COOKIES, SettingKey.ADVERTISING_COOKIES, SettingKey.PERSONALIZATION_COOKIES)
        cookieKeys.forEach {
            // Each cookie key gets its own provider, and all three share the same default lambda.
            registerProvider(it, UserCookieSettingProvider(this, it, ctx, cookieSettingDefaultValueProvider))
        }

    }

}
