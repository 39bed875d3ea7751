/*
 * A DiffUtil callback for setting rows. Rows count as the same entry when their title resource ids
 * match. They count as unchanged only when the wrapped Items are equal, so a new value under the
 * same title is rebound in place.
 */
package com.beldalix.fleamarket

import androidx.recyclerview.widget.DiffUtil

object GroupItemDiffCallback : DiffUtil.ItemCallback<GeneralSettingsActivity.SettingListItem.Item>() {
  override fun areItemsTheSame(
    oldItem: GeneralSettingsActivity.SettingListItem.Item,
    newItem: GeneralSettingsActivity.SettingListItem.Item
  ): Boolean {
    return oldItem.item.itemNameRes == newItem.item.itemNameRes
  }

  override fun areContentsTheSame(
    oldItem: GeneralSettingsActivity.SettingListItem.Item,
    newItem: GeneralSettingsActivity.SettingListItem.Item
  ): Boolean {
    // This relies on Item's own equals implementation.
    return oldItem == newItem
  }
}
