/*
 * Holds the avatar image and name text views of one chat-user row, looked up once when the holder
 * is created.
 */
package com.beldalix.fleamarket.common.share.share

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFImage
import com.beldalix.fleamarket.R

class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val avatar: IGFImage = view.findViewById(R.id.iv_user_avatar)
    val name: TextView = view.findViewById(R.id.tv_user_name)
}
