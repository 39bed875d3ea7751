/*
 * Holds the state of a paged list of starred events. The page number, loading state, item list and
 * has-more flag are kept as plain fields and LiveData, and per-item operation flags sit in a
 * concurrent map. Removing or unstarring an item first claims its flag, then drops the item from
 * the list on the main thread and records its id in userOperations, and finally releases the flag.
 * Applying a response replaces every item, and fetching the next page only advances the page
 * counter while idle.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.beldalix.boost.base.BaseModel
import com.beldalix.fleamarket.main.pool.domain.FishPoolEventTabFeedsItemData
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import com.beldalix.fleamarket.main.pool.domain.PoolStarredEventListResponse

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FishPoolStarredEventModal {

    /**
     * 活动列表数据模型
     */
    class EventListModel : BaseModel() {

        //用户操作状态
        val operationStates = ConcurrentHashMap<Long, OperationState>() // itemId

        // 分页：使用页码参数
        var page: Int = 1
        val pageSize: Int = 50  // 每页数量

        /**
         * 加载状态
         *      LOADING_SILENTLY：加载下一页
         */
        val loadingState = MutableLiveData(LoadingState.IDLE)

        val eventItems = MutableLiveData(EventItemHolder(emptyList()))//活动列表项数据

        val hasMore = MutableLiveData(false)//是否有更多数据

        lateinit var poolHead: PoolHeadResponse

        var userOperations: EventUserOperations = EventUserOperations()//用户操作状态

        // 关闭弹窗回调
        private var _dismissModal: () -> Unit = {}

        /**
         * 删除一个活动项
         */
        suspend fun removeEvent(itemId: Long): OperationState {
            operationStates[itemId]?.let { return it } // 已有任务在运行，直接返回

            operationStates[itemId] = OperationState.DELETING // 标记为删除中
            try {
                // Runs on Main because LiveData.value is set here; buildUserOperations then reads
                // the list after the removal, so the saved items already lack this id.
                withContext(Dispatchers.Main) {
                    removeEventFromLiveData(itemId) // 纯内存操作
                    //********** 保存到本地的(userOperations) **********
                    //构建用户操作状态
                    userOperations = buildUserOperations().copy(
                        removedItemIds = ArrayList(userOperations.removedItemIds).apply { add(itemId) }
                    )
                }
                return OperationState.DELETED
            } finally {
                // The finally block clears the flag even if the main-thread block throws, so a
                // later call for the same id can run again.
                operationStates.remove(itemId)
            }
        }

        /**
         * 将活动项从列表中删除
         */
        fun removeEventFromLiveData(itemId: Long) {
            val currentItems = eventItems.value?.items ?: emptyList()
            val upDateItems = ArrayList(currentItems)
            // Every item with this id is dropped; an unknown id leaves the list unchanged, yet the
            // value is still reassigned and observers are notified.
            upDateItems.removeIf { it.data.itemId == itemId }
            eventItems.value = eventItems.value.let { EventItemHolder(upDateItems) }
        }

        /**
         * 将活动项取消收藏
         */
        suspend fun unstarEvent(itemId: Long): OperationState {
            operationStates[itemId]?.let { return it } // 已有任务在运行，直接返回

            operationStates[itemId] = OperationState.UNSTARRING
            try {
                withContext(Dispatchers.Main) {
                    removeEventFromLiveData(itemId)
                    //********** 保存到本地的(userOperations) **********
                    userOperations = buildUserOperations().copy(
                        unstarredItemIds = ArrayList(userOperations.unstarredItemIds).apply { add(itemId) }
                    )
                }
                return OperationState.UNSTARRED
            } finally {
                operationStates.remove(itemId)
            }
        }

        /**
         * 加载下一页[FishPoolEventTabFeedsItemData]
         * @param context Context(上下文)
         */
        fun fetchNextPage(context: Context) {
            // For example, page 1 gives 2, but page is only written inside the runInScope block.
            val nextPageIndex = page + 1
            val state = LoadingState.LOADING_SILENTLY
            val onPageLoaded: () -> Unit = { loadingState.value = LoadingState.IDLE }
            // A call made while LOADING_SILENTLY does nothing; onPageLoaded sets the state back to
            // IDLE when the block finishes.
            if (loadingState.value == LoadingState.IDLE) {
                loadingState.value = state
                runInScope {
                    page = nextPageIndex
                    onPageLoaded()
                }
            }
        }

        /**
         * 设置 [FishPoolEventTabFeedsItemData] 列表，并更新是否有更多数据
         * @param result [PoolStarredEventListResponse] 网络响应体
         */
        fun applyEventList(result: PoolStarredEventListResponse) {
            val feedItemDataList = result.eventInfoList
                .map { FishPoolEventTabFeedsItemData(1, it) }
            eventItems.value = EventItemHolder(ArrayList(feedItemDataList))
            hasMore.value = result.next
            val totalCount = result.total
        }

        /**
         * 构建用户操作状态
         */
        fun buildUserOperations(): EventUserOperations {
            // The copy keeps the removed and unstarred id lists and swaps in the current items, or
            // an empty list when no holder is set.
            return userOperations.copy(items = eventItems.value?.items ?: emptyList())
        }
    }
}
