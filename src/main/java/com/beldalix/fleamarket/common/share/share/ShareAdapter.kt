/*
 * Feeds a RecyclerView from one of three sources, picked when the adapter is built: a list of
 * channels, a list of chat users, or an EasyPopupMenu. The item count, holder creation and binding
 * all switch on the same kind and cast items to match, so kind and items must agree. Channel rows
 * wrap their own action in ActionClickListener. User rows call shareToChat. Popup rows bind a
 * DialogClickListener with the item and the popup's window.
 */
package com.beldalix.fleamarket.common.share.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.image.loadAvatarDefault
import com.beldalix.boost.ui.DialogClickListener
import com.beldalix.boost.ui.EasyPopupMenu
import com.beldalix.boost.ui.ItemViewHolder
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.R
import kotlinx.coroutines.launch

// kind 0 lists share channels, 1 lists chat users, anything else lists popup menu items.
class ShareAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val kind: Int
    /**
     * Typed Any so it can hold either a List or an EasyPopupMenu; every read casts it by kind, and
     * a kind that does not match the stored value throws ClassCastException.
     */
    val items: Any

    constructor(kind: Int, items: List<*>) : super() {
        this.kind = kind
        this.items = items
    }

    constructor(popup: EasyPopupMenu) : super() {
        // Kind 2 is not 0 or 1, so every switch sends a popup adapter down its else branch.
        kind = 2
        items = popup
    }

    override fun getItemCount(): Int = when (kind) {
        0 -> (items as List<*>).size
        1 -> (items as List<*>).size
        else -> (items as EasyPopupMenu).items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (kind) {
        0 -> ChannelViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_share_channel, parent, false))
        // The click listener is attached once per holder rather than on each bind, so shareToChat
        // reads the holder's current position only when the click happens.
        1 -> UserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_share_user, parent, false)).also { holder ->
            holder.itemView.setOnClickListener { shareToChat(holder, this@ShareAdapter) }
        }
        else -> ItemViewHolder(LayoutInflater.from(parent.context).inflate(2131558560, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                val h = holder as ChannelViewHolder
                val c = (items as List<ChannelAdapter.Channel>)[position]
                h.label.text = c.name
                h.icon.setImageResource(c.iconRes)
                // Only channels with a non-null onClick get a listener set in this step.
                c.onClick?.let { h.itemView.setOnClickListener(ActionClickListener(0, it)) }
            }
            1 -> {
                val h = holder as UserViewHolder
                val u = (items as List<UserAdapter.User>)[position]
                h.name.text = u.nickname
                h.avatar.loadAvatarDefault(u.avatarUrl)
            }
            else -> {
                val h = holder as ItemViewHolder
                val popup = items as EasyPopupMenu
                val item = popup.items[position]
                val dialog = popup.window
                h.titleView.text = item.title
                h.itemView.setOnClickListener(DialogClickListener(1, item, dialog))
            }
        }
    }

    companion object {
        @JvmStatic
        fun shareToChat(vh: UserViewHolder, adapter: ShareAdapter) {
            val pos = vh.adapterPosition
            // -1 is RecyclerView.NO_POSITION, so a click on a row that has no current position
            // does nothing.
            if (pos == -1) return
            // A user without a listener, or a host model whose shareParams is null, ends the click
            // with nothing sent.
            val listener = (adapter.items as List<UserAdapter.User>)[pos].listener ?: return
            val user = (adapter.items as List<UserAdapter.User>)[pos]
            val handler = listener as ShareParams
            val shareId = handler.itemId
            val model = handler.host
            val act = handler.activity
            val selfId = handler.shareText
            val chat = model.shareParams ?: return
            DebugLogger.log("ShareModel", false) { "shareToChat ${user.nickname}" }
            // The send runs in the activity's lifecycleScope, so it is cancelled if the activity
            // is destroyed.
            act.lifecycleScope.launch { ShareToChatSend(act, user, shareId, chat, selfId).run() }
        }
    }
}
