/*
 * A row holder that hosts a vertical inner RecyclerView in nested_container. The inner list is
 * backed by its own GroupItemsAdapter using GroupItemDiffCallback, so nested rows are diffed by
 * title resource id.
 */
package com.beldalix.fleamarket

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NestedListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val adapter = GroupItemsAdapter(GroupItemDiffCallback)

  init {
    val container = itemView.findViewById<FrameLayout>(R.id.nested_container)
    // 初始化内部RecyclerView
    val innerRecyclerView = RecyclerView(itemView.context, null)
    innerRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
    // Turns off the overscroll glow for the inner list.
    innerRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER

    // Together with clipChildren, this lets child rows draw into the padding and beyond their own
    // bounds.
    innerRecyclerView.clipToPadding = false
    innerRecyclerView.clipChildren = false

    innerRecyclerView.adapter = adapter

    container.addView(innerRecyclerView)
  }
}
