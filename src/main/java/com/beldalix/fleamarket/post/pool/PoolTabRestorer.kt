/*
 * Copies a pool tab saved in the edit item into the channel model's poolTab; it returns no cleanup
 * action.
 */
package com.beldalix.fleamarket.post.pool

import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.dto.PoolTab
import com.beldalix.fleamarket.post.common.PoolChannelModel

internal class PoolTabRestorer(
    private val dto: EditItem?,
) : (PoolChannelModel) -> (() -> Unit)? {

    override fun invoke(poolChannelModel: PoolChannelModel): (() -> Unit)? {
        // A null or empty pool list falls through to parsing the JSON array text, and only the
        // first pool is used.
        val pool = dto?.fishPools?.firstOrNull()
            ?: dto?.fishPoolsJsonArr?.let { JSON.parseArray(it, Pool::class.java) }?.firstOrNull()
        // A pool lacking id, tabId or tabName leaves poolTab untouched, which is why the non-null
        // assertions below hold.
        pool?.takeIf { it.id != null && it.tabId != null && it.tabName != null }?.let {
            PoolTab(
                it.tabId!!,
                it.tabName!!,
                it.id!!,
                it.name,
                it.logo,
            )
        }?.let {
            poolChannelModel.poolTab.value = it
        }
        return null
    }
}
