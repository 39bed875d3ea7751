/*
 * Lazily builds a log text saying observation of a setting key has started.
 */
package com.beldalix.boost.web

import com.beldalix.core.ibasics.SettingKey

internal class AppSettingObservingMessage(
    private val key: SettingKey<*>
) : () -> String {
    override fun invoke(): String = "Start observing setting item: ${key.key}"
}
