/*
 * Exposes app settings to web pages through two routes, read and write, which are registered when
 * the object is first used. getSettingKey and writeSettingKey resolve a key name to a SettingKey
 * and ask the module center's settings for its provider. Each then branches on the provider kind.
 * A SuspendSource is fetched or saved directly. An ActivityAwareSettingProvider additionally
 * requires the host context to be an AppCompatActivity. Every failure is thrown as an
 * AppSettingBridgeException carrying a code and message.
 */
package com.beldalix.boost.web.plugin

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.basics.ActivityAwareSettingProvider
import com.beldalix.core.ibasics.Base
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.SuspendSource
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.resetFastjsonKotlinError

object AppSettings {

    /**
     * Registration errors are caught and only logged, so a failing register does not stop the
     * object from initializing.
     */
    init {
        try {
            // Each call builds a fresh ReadSettingsApi and invokes it with the host and params.
            WebApiRegister.register("modulecenter://app_settings/read") { host, params -> ReadSettingsApi()(host, params) }

            WebApiRegister.register("modulecenter://app_settings/write") { host, params -> WriteSettingsApi()(host, params) }

            DebugLogger.vWith(tag = "AppSettingWebApi") {
                "app settings apis registered"
            }
        } catch (e: Throwable) {
            DebugLogger.vWith(tag = "AppSettingWebApi") {
                "app settings apis register failed: $e"
            }
        }
    }

    internal suspend fun getSettingKey(host: PluginHost, key: String): Any? {
        // An unknown name, or an entry that is not a SettingKey, becomes INVALID_PARAM instead of
        // a null result.
        val settingKey = SettingKey.keysByName[key] as? SettingKey<*> ?: throw AppSettingBridgeException(
            code = "INVALID_PARAM",
            message = "Setting key: $key undefined."
        )

        val set = host.context.moduleCenter.settings

        // The `when` branches are tested in order, so a provider that is both kinds is read as a
        // SuspendSource.
        return when (val setting = set.get<Any, Base>(settingKey)) {
            is SuspendSource -> {
                // apply logs the fetched value and returns it unchanged.
                setting.fetch().apply {
                    DebugLogger.vWith(tag = "AppSettingWebApi") {
                        "get setting ${settingKey.key}: $this"
                    }
                }
            }

            is ActivityAwareSettingProvider<*> -> {
                // Activity-bound settings can only be accessed from an Activity context
                if (host.context !is AppCompatActivity) throw AppSettingBridgeException(
                    code = "INVALID_ENVIRONMENT",
                    message = "Current WebView execution environment doesn't match the requirements of setting key: ${settingKey.key}"
                )
                // The cast cannot fail here because the check above throws for any other context.
                setting.getValue(host.context as AppCompatActivity)
            }

            else -> {
                // A null provider, or one of any other kind, ends here.
                throw AppSettingBridgeException(
                    code = "INVALID_ENVIRONMENT",
                    message = "No setting provider of key: ${settingKey.key}"
                )
            }
        }
    }

    internal suspend fun writeSettingKey(host: PluginHost, key: String, value: String) {
        val settingKey = SettingKey.keysByName[key] as? SettingKey<*> ?: throw AppSettingBridgeException(
            code = "INVALID_PARAM",
            message = "Setting key: $key undefined."
        )

        val type = settingKey.type
        // Non-String keys parse the text as JSON into the key's class, so "42" becomes 42 for an
        // Int key. String keys keep the raw text as given.
        val newValue = if (type != String::class) {
            resetFastjsonKotlinError()
            JSON.parseObject(value, type.java)
        } else {
            value
        }

        DebugLogger.vWith(tag = "AppSettingWebApi") {
            "write setting ${settingKey.key}: $newValue"
        }

        val set = host.context.moduleCenter.settings

        when (val setting = set.get<Any, Base>(settingKey)) {
            is SuspendSource -> {
                // save receives the parsed value, not the original text.
                setting.save(newValue)
            }

            is ActivityAwareSettingProvider<*> -> {
                // Activity-bound settings can only be accessed from an Activity context
                if (host.context !is AppCompatActivity) throw AppSettingBridgeException(
                    code = "INVALID_ENVIRONMENT",
                    message = "Current WebView execution environment doesn't match the requirements of setting key: ${settingKey.key}"
                )
                // The star-projected provider cannot accept a value, so it is cast to
                // ActivityAwareSettingProvider<Any?>, and this cast is unchecked at runtime.
                @Suppress("UNCHECKED_CAST")
                (setting as ActivityAwareSettingProvider<Any?>).setValue(host.context as AppCompatActivity, newValue)
            }

            else -> {
                throw AppSettingBridgeException(
                    code = "INVALID_ENVIRONMENT",
                    message = "No setting provider of key: ${settingKey.key}"
                )
            }
        }
    }
}

/** A setting read or write the page asked for that cannot be done: the code and message go back. */
class AppSettingBridgeException(code: String, message: String) : Exception(message) {
    /**
     * errorCode and errorMessage keep the constructor values so a caller can report them, and
     * errorMessage equals the exception message.
     */
    val errorCode = code
    val errorMessage = message
}
