/*
 * Shows one chat session's messages, diffed by appMsgId, with each row bound through a
 * BaseChatCell. attachSession observes a session's message LiveData for the activity's lifecycle,
 * first dropping any earlier session's observer; each submitted list is paired with a copy of the
 * previous one and handed to a DiffDispatchTask that runs after the new list is committed.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MessageSession
import androidx.recyclerview.widget.DiffUtil
import com.beldalix.fleamarket.chat.cell.BaseChatCell

/**
 * Adapter whose rows are BaseChatCell views (AI ChatCell or HumanChatCell); each row's view type is the ordinal of its message's
 * content type.
 */
class ChatMessageAdapter(
    val activity: AppCompatActivity,
    private val model: ChatModel,
    private val viewProvider: (viewType: Int) -> View
) : ListAdapter<MessageDO, MessageViewHolder>(object : DiffUtil.ItemCallback<MessageDO>() {
    // A message is the same item by appMsgId, with the same content when equal as a whole.
    override fun areItemsTheSame(oldItem: MessageDO, newItem: MessageDO) = oldItem.appMsgId == newItem.appMsgId
    override fun areContentsTheSame(oldItem: MessageDO, newItem: MessageDO) = oldItem == newItem
}) {

    // Removes the observer of the currently attached session; null until attachSession first runs.
    private var detachCallback: (() -> Unit)? = null
    // Held in sets, so adding the same listener twice keeps one entry.
    val insertListeners = mutableSetOf<(Int, Int) -> Unit>()
    val changeListeners = mutableSetOf<(Int, Int, Any?) -> Unit>()
    val removeListeners = mutableSetOf<(Int, Int) -> Unit>()
    val moveListeners = mutableSetOf<(Int, Int) -> Unit>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val itemView = viewProvider(viewType)
        return MessageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // Every row view must be a BaseChatCell, or the cast below throws.
        val message = getItem(position)
        (holder.itemView as BaseChatCell).bind(model, message)
    }

    override fun getItemViewType(position: Int): Int {
        // Rows whose content or content type is null get view type -1.
        return getItem(position)?.content?.contentTypeEnum?.ordinal ?: -1
    }

    override fun submitList(list: List<MessageDO>?) {
        // Copied now because currentList is replaced once the new list commits.
        val previousList = currentList.toList()
        submitList(
            list,
            DiffDispatchTask(
                previousList,
                list?.toList(),
                this
            )
        )
    }

    fun attachSession(id: String) {
        // stop observing the previously attached session
        detachCallback?.invoke()
        // Throws if no node has this id or the node is not a MessageSession.
        val session = GlobalMsgModel.msgTree
            .getNodeById(id)!! as MessageSession
        val observer = Observer<List<MessageDO>>(AttachSessionObserver(this))
        session.messages.observe(activity, observer)
        detachCallback = { session.messages.removeObserver(observer) }
    }
}
