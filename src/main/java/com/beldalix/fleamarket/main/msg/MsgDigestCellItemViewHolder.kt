/*
 * Each bind first calls unsubscriber to detach the observer left by the previous bind, then fills
 * the views from the session's digest and its extensions. The unread count comes from the message
 * tree's node for the session, observed through its typing LiveData, or else from the digest's
 * stored count. bind stores the session as the item view's tag, which consumeLongClick reads back.
 */
package com.beldalix.fleamarket.main.msg

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageSession
import com.beldalix.boost.msg.SessionDO
import com.beldalix.boost.multimedia.image.loadAvatar
import com.beldalix.fleamarket.R

/**
 * A session of the conversation list: the peer's avatar, name and area, the last message, its time
 * and the unread count. A click opens the chat.
 */
class MsgDigestCellItemViewHolder(itemView: View) : MsgCellBaseViewHolder(itemView, 1) {
    /** Stops what the last bind observes. */
    var unsubscriber: () -> Unit = MsgDigestCellItemUnsubscriber
    /**
     * These views are lateinit and are not looked up here, so bind throws if they were not
     * assigned first.
     */
    lateinit var avatarView: ImageView
    lateinit var titleView: TextView
    lateinit var areaView: TextView
    lateinit var subtitleView: TextView
    lateinit var imageView: ImageView
    lateinit var placeholderView: View
    lateinit var unreadCounter: TextView
    lateinit var timeView: TextView

    fun bind(session: SessionDO, model: MsgModel) {
        unsubscriber()
        val digest = session.digest
        val extensions = digest?.extensions
        avatarView.loadAvatar(extensions?.get("digestAvatar")?.toString())
        titleView.text = extensions?.get("digestTitle")?.toString().orEmpty()
        areaView.text = extensions?.get("userAreaName")?.toString().orEmpty()
        subtitleView.text = digest?.content.orEmpty()
        imageView.visibility = View.GONE
        placeholderView.visibility = View.GONE
        val ctx = itemView.context
        // The first of MsgDigestCellKind.kinds whose matches accepts the time formats it, and a
        // null time or no matching kind leaves the text empty.
        timeView.text = digest?.digestLastMsgTime?.let { time ->
            MsgDigestCellKind.kinds.firstOrNull { it.matches(time) }?.format(ctx, time)
        }.orEmpty()
        // The unread count follows the session node (reading the session clears it at once).
        val node = GlobalMsgModel.msgTree.getNodeById(session.sessionId.toString()) as MessageSession?
        val unreadObserver = Observer<Int> { count ->
            unreadCounter.visibility = if ((count ?: 0) > 0) View.VISIBLE else View.GONE
            unreadCounter.text = count?.toString()
        }
        // The observer is tied to the context cast to LifecycleOwner, so the cast throws for any
        // other context, and the stored unsubscriber lets the next bind remove this observer.
        if (node != null) {
            node.typing.observe(ctx as LifecycleOwner, unreadObserver)
            unsubscriber = { node.typing.removeObserver(unreadObserver) }
        } else {
            // Without a node, the digest's stored count is shown once, 0 when null, and nothing is
            // observed.
            unreadObserver.onChanged(digest?.unreadCount ?: 0)
        }
        itemView.tag = session
        itemView.setOnLongClickListener(MsgDigestLongClickListener())
        itemView.setOnClickListener {
            model.runInScope {
                ctx.moduleCenter().router().open(
                    ctx, "beldalix://chat",
                    mapOf("sessionId" to session.sessionId.toString(), "sessionType" to session.sessionType.toString()), null,
                )
            }
        }
    }

    companion object {
        /** A long press on a session offers to pin (or unpin) it or to remove it from the list. */
        @JvmStatic
        fun consumeLongClick(view: View): Boolean {
            // A view whose tag is not a SessionDO returns false, leaving the long press
            // unconsumed.
            val session = view.tag as? SessionDO ?: return false
            val pinned = session.digest?.top == true
            PopupMenu(view.context, view).apply {
                // Item id 0 sets the pin to the opposite of its current state, and any other item
                // id removes the digest.
                menu.add(0, 0, 0, if (pinned) R.string.msg_digest_unpin else R.string.msg_digest_pin)
                menu.add(0, 1, 1, R.string.msg_digest_remove)
                setOnMenuItemClickListener {
                    if (it.itemId == 0) GlobalMsgModel.setDigestTop(view.context, session.sessionId, !pinned)
                    else GlobalMsgModel.removeDigest(view.context, session.sessionId)
                    true
                }
            }.show()
            return true
        }
    }
}

/** Nothing bound yet: nothing to stop. */
object MsgDigestCellItemUnsubscriber : () -> Unit {
    /**
     * Does nothing, so the first bind can call unsubscriber without a check.
     */
    override fun invoke() {}
}
