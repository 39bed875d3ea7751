package com.beldalix.boost.msg

import androidx.lifecycle.MutableLiveData
import com.beldalix.core.util.DebugLogger

class MsgAggregation(
    id: String
) : MsgSessionBase(id, null) {

    /** The sessions under this list, SessionDO's order reversed: by type, pinned first, then newest. */
    val digestList: MutableLiveData<List<SessionDO>> = MutableLiveData(emptyList())

    val unreadCount: MutableLiveData<Int> = MutableLiveData(0)

    val enabled: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(true)

    val refreshing: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(false)

    /** The first page has been loaded (or failed). */
    val aggregated: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(false)

    val dirty: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(false)

    /** A next page has been loaded (or failed). */
    val pending: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(false)

    val expanded: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(false)

    val selected: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(false)

    init {
        // Any change under the node (a session added, its digest or unread count changed) reruns
        // refreshDigest.
        callback = { refreshDigest() }
    }

    override fun onStart() {
        DebugLogger.log("MsgTree.aggregationReset", false, log@ {
            "aggregationResetLog:enabled=${enabled.value}, dirty=${dirty.value}"
        })
        refreshDigest()
    }

    /**
     * 获取符合条件的未读数
     */
    fun countUnread(): Int {
        // Null unread counts are skipped, so no members gives 0.
        return memberIds.asSequence().filterIsInstance<MessageSession>().map { session ->
            session.typing.value
        }.filterNotNull().sum()
    }

    /** The pinned sessions of the given types. */
    internal fun getTopDigestCount(types: Set<MsgConstants.SessionType>): Int =
        memberIds.filterIsInstance<MessageSession>().count { session ->
            session.active.value == true && types.any { it.sessionType == session.unread.value?.sessionType }
        }

    /**
     * This writes LiveData values, so it has to run on the main thread.
     */
    fun refreshDigest() {
        unreadCount.value = countUnread()
        // Members other than itself that have a digest.
        digestList.value = memberIds.asSequence()
            .filter { it !== this }
            .filterIsInstance<MessageSession>()
            .mapNotNull { it.unread.value }
            .sortedDescending()
            .toList()
    }
}
