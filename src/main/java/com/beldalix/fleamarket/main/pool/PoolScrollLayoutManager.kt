package com.beldalix.fleamarket.main.pool

import androidx.recyclerview.widget.LinearLayoutManager

/** Lays the event preview's pages side by side, one page a screen width. */
class PoolScrollLayoutManager(holder: EventPreviewViewHolder) :
    LinearLayoutManager(holder.pager.context, HORIZONTAL, false)
