/*
 * Runs whenever the URL changes, and re-filters the model's current pools. A null pools value
 * gives an empty list, so fake can still be published on its own.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import app.support.FleaMarketUtils

// 只保留已加入的池子和 DiscoveryPoolItem，url 非空时在末尾追加 fake
internal class PoolFilterOnUrl(
    private val model: FishPoolModel,
    private val applyTarget: MainThreadMediator<Any?>,
    private val fake: EmptyPoolItem,
) : (String?) -> Unit {

    override fun invoke(url: String?) {
        val list = model.pools.value?.mapNotNull {
            if (FleaMarketUtils.getPoolTabId(it) == PoolJoinStatusEnum.JOINED.code || it is DiscoveryPoolItem) {
                it
            } else {
                null
            }
        } ?: listOf()
        applyTarget.setValue(
            if (url?.isEmpty() != false) {
                list
            } else {
                list + fake
            }
        )
    }
}
