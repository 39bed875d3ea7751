/*
 * Builds a lazy log line that shows a setting's key name and the value being written for it.
 */
package com.beldalix.boost.web.plugin

import com.beldalix.core.ibasics.SettingKey

class WritingSettingMessage(
    private val settingItem: SettingKey<*>,
    private val instantiateValue: Any?
) : () -> String {
    override fun invoke(): String {
        return "Writing ${settingItem.key} -> $instantiateValue"
    }
}
