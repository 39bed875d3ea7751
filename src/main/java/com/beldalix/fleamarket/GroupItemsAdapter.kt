/*
 * A ListAdapter that uses each row's itemType as its view type. It inflates the same base row
 * layout for every type and wraps it in the holder for that type. Binding always goes through
 * BaseItemViewHolder.bind, which then calls the holder's bindContent.
 */
package com.beldalix.fleamarket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class GroupItemsAdapter(diffCallback: DiffUtil.ItemCallback<GeneralSettingsActivity.SettingListItem.Item>) :
  ListAdapter<GeneralSettingsActivity.SettingListItem.Item, RecyclerView.ViewHolder>(diffCallback) {
  override fun getItemViewType(position: Int) =
    getItem(position).item.itemType

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because every holder created below extends BaseItemViewHolder.
    val item = getItem(position)
    (holder as BaseItemViewHolder).bind(item.item)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_setting_item_base, parent, false)
    // Types 1 and 5 both use TextItemViewHolder, with styles 0 and 1. Type 2 is a country row. Any
    // other itemType throws, so a new item type needs a case here.
    return when(viewType) {
      1 -> TextItemViewHolder(view, 0)
      2 -> CountryItemViewHolder(view)
      5 -> TextItemViewHolder(view, 1)
      else -> throw IllegalArgumentException("Unknown item view holder type: $viewType")
    }
  }
}
