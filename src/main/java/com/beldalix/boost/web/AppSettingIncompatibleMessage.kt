/*
 * Lazily builds a log text saying the context doesn't fit the setting key.
 */
package com.beldalix.boost.web

import com.beldalix.core.ibasics.SettingKey

internal class AppSettingIncompatibleMessage(
    private val key: SettingKey<*>
) : () -> String {
    override fun invoke(): String = "Context is not compatible with setting item: ${key.key}"
}
