/*
 * Tells the settings ListAdapter which rows to keep, move or rebind when a new list is submitted.
 */
package com.beldalix.fleamarket

import androidx.recyclerview.widget.DiffUtil

object SettingItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return when {
            // Any two headers count as the same row with unchanged contents, so a diff never
            // rebinds a header.
            oldItem is GroupHeader && newItem is GroupHeader -> true
            // This uses AppSettingItem equality, which ignores checked and hideDivider.
            oldItem is GeneralSettingsActivity.SettingListItem.Item && newItem is GeneralSettingsActivity.SettingListItem.Item -> oldItem.item == newItem.item
            else -> oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return when {
            oldItem is GroupHeader && newItem is GroupHeader -> true
            // Only the name resource and view type are compared, so a change in value, desc or
            // listener alone does not rebind the row.
            oldItem is GeneralSettingsActivity.SettingListItem.Item && newItem is GeneralSettingsActivity.SettingListItem.Item -> oldItem.item.itemNameRes == newItem.item.itemNameRes && oldItem.item.itemType == newItem.item.itemType
            // Containers count as unchanged when their sizes match, so a group whose items change
            // but keep their count is not rebound.
            oldItem is GroupContainer && newItem is GroupContainer -> oldItem.items.size == newItem.items.size
            else -> false
        }
    }
}
