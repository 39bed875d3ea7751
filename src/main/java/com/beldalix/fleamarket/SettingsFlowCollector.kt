/*
 * Ignores the emitted value. Each emission reloads all setting items and submits them to the
 * adapter.
 */
package com.beldalix.fleamarket

import kotlinx.coroutines.flow.FlowCollector

class SettingsFlowCollector(val target: SettingsAdapter, val activity: GeneralSettingsActivity) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws if loadSettingItems returns any other type.
        val list = (GeneralSettingsActivity.loadSettingItems(activity) as GeneralSettingsActivity.CollectableAppSettingItems).items
        target.submitList(list)
    }

}
