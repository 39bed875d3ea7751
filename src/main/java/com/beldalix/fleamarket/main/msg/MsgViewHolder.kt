package com.beldalix.fleamarket.main.msg

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A page of the message tab's pager; bind() runs each time the pager shows it. */
abstract class MsgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind()
}
