/*
 * Shows the settings screen as one flat list of headers, group containers and single rows.
 * getItemViewType maps headers to 3, containers to 4 and rows to their own itemType.
 * onCreateViewHolder turns those numbers into holders, so a row's itemType must be 1, 2 or 5, or
 * creation throws. onBindViewHolder fills each kind; a container passes its items to the nested
 * holder's adapter, which diffs them separately.
 */
package com.beldalix.fleamarket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class SettingsAdapter(diffCallback: DiffUtil.ItemCallback<ListItem>) : ListAdapter<ListItem, RecyclerView.ViewHolder>(diffCallback) {

    override fun getItemViewType(position: Int): Int {
        return when (val item = currentList[position]) {
            is GroupHeader -> 3
            is GroupContainer -> 4
            is GeneralSettingsActivity.SettingListItem.Item -> item.item.itemType
            else -> throw IllegalArgumentException("Unknown item type: ${item::class.java}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> CountryItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_generic, parent, false))
            // Types 1 and 5 share a layout and holder class and differ only in the second
            // constructor argument.
            1 -> TextItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_generic, parent, false), 0)
            5 -> TextItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_generic, parent, false), 1)
            3 -> TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_general_settings_group_header, parent, false))
            4 -> NestedListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_general_settings_group, parent, false))
            else -> throw IllegalArgumentException("Unknown item view holder type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = currentList[position]) {
            is GroupHeader -> {
                val titleHolder = holder as TitleViewHolder
                // Every header shows the same fixed string resource; no text is taken from the
                // item.
                titleHolder.title.setText(2131820648)
                val layoutParams = titleHolder.title.layoutParams as? ViewGroup.MarginLayoutParams
                // setMargins takes pixels, so 12 is not scaled by screen density. Start and end
                // margins are kept, and the bottom margin is set to 0.
                layoutParams?.setMargins(layoutParams.marginStart, 12, layoutParams.marginEnd, 0)
                // Assigning the params again makes the view request a new layout with the changed
                // margins.
                titleHolder.title.layoutParams = layoutParams
            }
            is GeneralSettingsActivity.SettingListItem.Item -> (holder as BaseItemViewHolder).bind(item.item)
            is GroupContainer -> {
                val nestedListViewHolder = holder as NestedListViewHolder
                val groupContainer = item
                @Suppress("UNCHECKED_CAST")
                nestedListViewHolder.adapter.submitList(groupContainer.items as List<GeneralSettingsActivity.SettingListItem.Item>)
            }
            else -> throw IllegalArgumentException("Unexpected item type: ${item::class.java}")
        }
    }
}
