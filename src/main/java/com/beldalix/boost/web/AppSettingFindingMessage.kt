/*
 * Lazily builds a log text saying a setting key's observable is being looked up.
 */
package com.beldalix.boost.web

import com.beldalix.core.ibasics.SettingKey

internal class AppSettingFindingMessage(
    private val key: SettingKey<*>
) : () -> String {
    override fun invoke(): String = "Finding Observable for setting item: ${key.key}"
}
