/*
 * Builds a lazy log line that shows a setting's key name and the value read for it.
 */
package com.beldalix.boost.web.plugin

import com.beldalix.core.ibasics.SettingKey

class ReadingSettingMessage(
    private val settingItem: SettingKey<*>,
    private val value: Any?
) : () -> String {
    override fun invoke(): String {
        return "Reading ${settingItem.key} -> $value"
    }
}
