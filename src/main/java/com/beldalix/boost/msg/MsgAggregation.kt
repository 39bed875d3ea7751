package com.beldalix.boost.msg

import androidx.lifecycle.MutableLiveData
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MsgAggregation(
    id: String
) : MsgSessionBase(id, null) {

    val digestList: MutableLiveData<ArrayList<MsgDigest>> = MutableLiveData(ArrayList())

    val unreadCount: MutableLiveData<Int> = MutableLiveData(0)

    val enabled: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(true)

    val refreshing: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(false)

    val dirty: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(false)

    val expanded: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(false)

    val selected: MutableLiveData<Boolean>  = MutableLiveData<Boolean>(false)

    init {
        digestList.value = ArrayList()
        unreadCount.value = 0
        // Any change to the node reruns refreshDigest.
        onChanged = { refreshDigest() }
    }

    override suspend fun onStart() {
        DebugLogger.log("MsgTree.aggregationReset", false, log@ {
            "aggregationResetLog:enabled=${enabled.value}, dirty=${dirty.value}"
        })

        // Hops to the main thread. From members other than itself it keeps enabled sessions that
        // have a digest. A null unread count becomes 0, and entries are ordered newest first.
        withContext(Dispatchers.Main) {
            memberIds
                .asSequence()
                .filter { it != id }
                .map { tree.findById(it) }
                .mapNotNull { node ->
                    val data = node?.data
                    if (data is MsgSession) return@mapNotNull data
                    null
                }
                .filter { session -> session.enabled.value == true }
                .mapNotNull { session -> session.digest.value?.let { Triple(session.unreadCount.value ?: 0, session.contactInfo.value, it) } }
                .map { MsgDigest(
                    digestId = it.third.digestId,
                    unreadCount =  it.first,
                    contactInfo = it.second,
                    previewMsg = it.third.previewMsg,
                    time = it.third.time)
                }.toList().sortedByDescending { it.time }
        }
    }

    /**
     * 获取符合条件的未读数
     */
    fun countUnread(): Int {
        // Null unread counts are skipped, so no members gives 0.
        return memberIds.asSequence().filterIsInstance<MsgSession>().map { session ->
            session.unreadCount.value
        }.filterNotNull().sum()
    }

    /**
     * This writes LiveData values, so it has to run on the main thread.
     */
    fun refreshDigest() {
        unreadCount.value = countUnread()
        val updater: (ArrayList<MsgDigest>?) -> ArrayList<MsgDigest>? = { it }
        // The same list is set again so that digestList observers are notified, even though its
        // contents are unchanged.
        digestList.value = updater(digestList.value)
    }
}
