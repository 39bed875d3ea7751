package com.beldalix.fleamarket.main.msg

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the conversation list; kind 0 is the footer, 1 a session. */
abstract class MsgCellBaseViewHolder(itemView: View, val kind: Int) : RecyclerView.ViewHolder(itemView)
