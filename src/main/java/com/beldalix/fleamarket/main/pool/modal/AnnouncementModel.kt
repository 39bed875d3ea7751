/*
 * Holds a pool modal's announcement list as LiveData and changes it from paging, deletion and post
 * results. fetchNextPage appends pages behind a loadingState guard, and applyResponse replaces the
 * whole list. removeAnnouncement drops an item once the server result is ModalIdleState, and
 * handlePostedAnnouncement inserts or replaces a posted item. Every change publishes a new
 * AnnouncementItemHolder built from a copied list instead of editing the current one. poolHead
 * must be assigned and sessionId set (resetState sets it) before fetchNextPage runs.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.FishPoolNetwork
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData
import com.beldalix.fleamarket.main.pool.domain.PoolAnnouncementListResponse
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import com.beldalix.fleamarket.main.pool.modal.UserOperations
import com.beldalix.fleamarket.post.anno.AnnoPosted
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnnouncementModel : BaseModel() {

    /**
     * One snapshot for observers: a non-null scrollToPosition asks the view to scroll there after
     * binding, and null means keep the current position.
     */
    data class AnnouncementItemHolder(
        val scrollToPosition: Int?,
        val announcementItems: List<FishPoolTabFeedsItemData>
    )

    // ----- 常量与状态 -----
    val tag = "AnnouncementModel"

    /**
     * The only guard against overlapping page requests; removals are guarded separately by
     * inFlightIds.
     */
    enum class LoadingState { IDLE, LOADING }

    lateinit var poolHead: PoolHeadResponse

    lateinit var sessionId: String

    val loadingState = MutableLiveData(LoadingState.IDLE)

    // ----- 数据源 -----
    val itemHolder = MutableLiveData(AnnouncementItemHolder(null, emptyList()))

    val hasNext = MutableLiveData(false)

    val total = MutableLiveData<Long>(0L)

    /**
     * Last page loaded; it starts at 1, so the first fetchNextPage asks for page 2, and
     * applyResponse leaves it unchanged.
     */
    var currentPage = 1

    val pageSize = 20

    /**
     * Used as a concurrent set of announcement ids being removed; the value repeats the key.
     */
    val inFlightIds = ConcurrentHashMap<Long, Long>() // key: announcementId

    var userOperations: UserOperations = UserOperations()

    /**
     * Requests page currentPage + 1 only when idle. currentPage advances only on a non-null
     * response, so with currentPage 1 a null response leaves it at 1 and the next call asks for
     * page 2 again.
     */
    fun fetchNextPage(context: Context) {
        val page = currentPage + 1
        val state = LoadingState.LOADING
        // Appends to a copy of the current items, so earlier snapshots held by observers are not
        // changed.
        val onPageLoaded: (PoolAnnouncementListResponse) -> Unit = { response ->
            currentPage++
            val items = ArrayList(itemHolder.value?.announcementItems ?: emptyList())
            items.addAll(response.items)
            itemHolder.value = AnnouncementItemHolder(null, items)
            hasNext.value = response.next
            total.value = response.total
        }
        // 仅在空闲时发起下一页请求
        if (loadingState.value == LoadingState.IDLE) {
            loadingState.value = state
            runOnUI {
                val response = FishPoolNetwork.getPoolAnnouncementList(context, poolHead.poolInfo.poolId!!, sessionId, page, pageSize)
                if (response != null) onPageLoaded(response)
                // Reset even when the response is null, so a failed page does not block later
                // requests.
                loadingState.value = LoadingState.IDLE
            }
        }
    }

    /**
     * On an empty list firstAnnouncement becomes null and totalAnnouncements is empty; the stored
     * userOperations itself is not modified.
     */
    fun buildUserOperations(): UserOperations {
        val currentItem = itemHolder.value?.announcementItems?.firstOrNull()?.data
        return userOperations.copy(firstAnnouncement = currentItem, totalAnnouncements = itemHolder.value?.announcementItems ?: emptyList())
    }

    var dismissCallback: () -> Unit = {}
    /**
     * A second call for an id already in flight returns ModalLoadingState at once without a
     * network call; the id is released in finally, so a failed removal can be retried.
     */
    suspend fun removeAnnouncement(context: Context, id: Long): ModalState {
        // 同一公告的删除请求正在进行时不重复发起
        if (inFlightIds.containsKey(id)) return ModalLoadingState()
        inFlightIds[id] = id
        try {
            val result = FishPoolNetwork.removeAnnouncement(context, id)
            // The list is changed only for a ModalIdleState result, and on the main dispatcher,
            // because LiveData.value may only be set there; every entry whose itemId matches is
            // removed.
            if (result is ModalIdleState) withContext(Dispatchers.Main) {
                val currentItemHolder = itemHolder.value ?: return@withContext
                val newList = ArrayList(currentItemHolder.announcementItems)
                newList.removeAll { it.data.itemId == id }
                itemHolder.value = AnnouncementItemHolder(null, newList)
            }
            return result
        } finally {
            inFlightIds.remove(id)
        }
    }

    /**
     * Returns the model to its starting state for a new session; the activity is used only to
     * detach the observers it registered on itemHolder.
     */
    fun resetState(context: AppCompatActivity) {
        itemHolder.removeObservers(context)
        itemHolder.value = AnnouncementItemHolder(null, emptyList())
        loadingState.value = LoadingState.IDLE
        hasNext.value = false
        total.value = 0
        currentPage = 1
        inFlightIds.clear()
        userOperations = UserOperations()
        // A fresh session id from the current time and this instance's hash, for example time 1000
        // and hash 7 give "1000-7".
        sessionId = System.currentTimeMillis().toString() + "-" + hashCode()
        dismissCallback = {}
    }

    /**
     * Replaces the list outright with no scroll target; currentPage and loadingState are left as
     * they are.
     */
    fun applyResponse(response: PoolAnnouncementListResponse) {
        val items = ArrayList(response.items)
        itemHolder.value = AnnouncementItemHolder(null, items)
        hasNext.value = response.next
        total.value = response.total
    }

    companion object {
        /**
         * Acts only on a successful result carrying AnnoPosted. An unseen itemId is inserted at
         * the top, the view scrolls to 0 and total grows by one, so [A, B] plus C gives [C, A, B]
         * and total 2 becomes 3. A known itemId is replaced in place and the view scrolls to its
         * index without changing total.
         */
        @JvmStatic
        fun handlePostedAnnouncement(model: AnnouncementModel, context: AppCompatActivity, result: Result2) {
            val input = result.value
            if (result.code == ResultCode.Success && input is AnnoPosted) {
                val item = input.item
                val userInfo = context.moduleCenter().user.userInfo
                // The avatar comes from the current user, or is null when userInfo is null.
                item.userAvatar = userInfo?.avatarUrl
                DebugLogger.log("FishPoolAnnouncementModal", false) {
                    "Announcement posted: ${item.itemId}"
                }
                val itemHolder = model.itemHolder
                val itemList = itemHolder.value?.announcementItems ?: emptyList()
                val toTemItemList = ArrayList(itemList)
                val index = toTemItemList.find { it.data.itemId == item.itemId }?.let {
                    toTemItemList.indexOf(it)
                } ?: -1
                if (index == -1) {
                    toTemItemList.add(0, FishPoolTabFeedsItemData(1, item, false))
                    itemHolder.value = AnnouncementItemHolder(0, toTemItemList)
                    val totalValue = model.total
                    totalValue.value = (totalValue.value ?: 0L) + 1L
                } else {
                    // Replacing keeps pin, hasMoreButton and pinOperatorNick from the old entry,
                    // so a repost does not lose its pinned state.
                    val oldItem = toTemItemList[index]
                    toTemItemList[index] = FishPoolTabFeedsItemData(
                        1,
                        item,
                        oldItem.pin,
                        oldItem.hasMoreButton,
                        oldItem.pinOperatorNick
                    )
                    itemHolder.value = AnnouncementItemHolder(index, toTemItemList)
                }
            }
        }
    }
}
