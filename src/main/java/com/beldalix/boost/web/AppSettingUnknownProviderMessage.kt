/*
 * Lazily builds a log text saying the setting key's provider is unknown.
 */
package com.beldalix.boost.web

import com.beldalix.core.ibasics.SettingKey

internal class AppSettingUnknownProviderMessage(
    private val key: SettingKey<*>
) : () -> String {
    override fun invoke(): String = "Unknown provider for setting item: ${key.key}"
}
