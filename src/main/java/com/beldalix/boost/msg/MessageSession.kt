package com.beldalix.boost.msg

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * A conversation in the message tree: its digest, unread count and pin, and its messages (the
 * MessageCell nodes under it). Changes to the digest or the unread count are handed to the list it
 * sits in, so the list's digests and unread total follow. Values are set on the main thread.
 */
class MessageSession(sessionId: String, parentId: String?) : MsgSessionBase(sessionId, parentId) {

    /** The session and its digest. */
    val unread: MutableLiveData<SessionDO> = BubblingLiveData(this)

    /** The unread count. */
    val typing: MutableLiveData<Int> = BubblingLiveData(this, 0)

    /** Pinned. */
    val active: MutableLiveData<Boolean> = BubblingLiveData(this, false)

    /** The digest's sortIndex. */
    var lastTime: Long = 0L

    /** The messages of the cells under this session, oldest first. */
    val messages: MutableLiveData<List<MessageDO>> = MutableLiveData(emptyList())

    /** The newest page is loading. */
    val presence: MutableLiveData<Boolean> = MutableLiveData(false)

    /** An older page is loading. */
    val drafts: MutableLiveData<Boolean> = MutableLiveData(false)

    /** The server has older messages (null before the first page). */
    val errors: MutableLiveData<Boolean> = MutableLiveData()

    /** The send time the older messages were last loaded before. */
    var peerId: Long? = null

    /** The send time up to which the read mark was reported. */
    val lastSeq = AtomicLong(-1)

    /** The read report in flight, if any. */
    val pending = AtomicReference<CompletableDeferred<Boolean>?>(null)

    init {
        // A cell added, dropped or changed under this session rebuilds its message list.
        callback = { messages.value = memberIds.filterIsInstance<MessageCell>().mapNotNull { it.messages.value }.sorted() }
    }

    fun setTop(top: Boolean) {
        unread.value = unread.value?.apply { digest?.top = top }
        active.value = top
    }
}

/** A value of a node that, once set, tells the node's parent that the node changed. */
internal class BubblingLiveData<T> : MutableLiveData<T> {
    private val node: MsgSessionBase

    constructor(node: MsgSessionBase) : super() {
        this.node = node
    }

    constructor(node: MsgSessionBase, initial: T) : super(initial) {
        this.node = node
    }

    override fun setValue(value: T) {
        super.setValue(value)
        GlobalMsgModel.msgTree.bubbleEvent(node, GroupSessionEvent())
    }
}
