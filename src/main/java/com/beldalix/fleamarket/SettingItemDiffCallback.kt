package com.beldalix.fleamarket

import androidx.recyclerview.widget.DiffUtil

object SettingItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(p0: ListItem, p1: ListItem): Boolean {
        return when {
            // Every pair of headers counts as the same, unchanged item.
            p0 is GroupHeader && p1 is GroupHeader -> true
            // Identity uses AppSettingItem.equals, which ignores checked.
            p0 is GeneralSettingsActivity.SettingListItem.Item && p1 is GeneralSettingsActivity.SettingListItem.Item -> p0.item == p1.item
            else -> p0 == p1
        }
    }

    override fun areContentsTheSame(p0: ListItem, p1: ListItem): Boolean {
        return when {
            p0 is GroupHeader && p1 is GroupHeader -> true
            // Only name and type are compared, so a change to checked alone is not reported as a
            // content change.
            p0 is GeneralSettingsActivity.SettingListItem.Item && p1 is GeneralSettingsActivity.SettingListItem.Item -> p0.item.itemNameRes == p1.item.itemNameRes && p0.item.itemType == p1.item.itemType
            // Containers of equal size count as unchanged, even if their items differ.
            p0 is GroupContainer && p1 is GroupContainer -> p0.items.size == p1.items.size
            else -> false
        }
    }
}
