package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 公告列表条目的基本viewholder */
abstract class BaseAnnouncementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
