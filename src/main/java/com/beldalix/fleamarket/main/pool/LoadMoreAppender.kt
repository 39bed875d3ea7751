/*
 * Merges a fetched next page into pools on the main thread and updates the paging state.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.UserJoinedPoolListResponse

class LoadMoreAppender(
    private val model: FishPoolModel,
    private val rsp: UserJoinedPoolListResponse,
    private val usedPageNum: Int,
    private val append: List<PoolSummary>?,
) {
    suspend fun run() {
        val distinct = buildList {
            model.pools.value?.let { addAll(it) }
            // Only items whose poolId is not already in the existing pools are added; duplicates
            // within the page stay, because filtering finishes before addAll.
            append?.filter { new -> this.none { it.poolId == new.poolId } }?.let { addAll(it) }
        }
        model.pools.value = distinct
        // Example: 40 pools held and a total of 55 gives true; a null total counts as 0, which
        // gives false.
        val hasMoreFlag = (model.pools.value!!.size.toLong()) < (rsp.total ?: 0L)
        model.hasMore.value = hasMoreFlag
        model.loadingMore.value = false
        // pageNum advances only here, so a failed load asks for the same page again.
        model.pageNum = usedPageNum
    }
}
