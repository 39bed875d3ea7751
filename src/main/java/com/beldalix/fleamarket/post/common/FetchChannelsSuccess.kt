/*
 * Turns a pool head response into the model's channel list, then marks the fetch as successful.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.fleamarket.dto.PoolTab as DtoPoolTab
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import com.beldalix.fleamarket.post.SuccessState
import kotlinx.coroutines.CoroutineScope

internal class FetchChannelsSuccess(
    private val model: PoolChannelModel,
    private val rsp: PoolHeadResponse,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Tabs whose extensions are null are kept, and every kept tab gets the same pool name and
        // logo from the response's pool info.
        model.channels.value = rsp.poolTabList
            // Tabs marked as event tabs are left out
            .filterNot { tab -> tab.extensions?.get("eventType") == "true" }
            .map { tab ->
                DtoPoolTab(
                    id = tab.id,
                    name = tab.name,
                    poolId = tab.poolId,
                    poolName = rsp.poolInfo.asRealPoolInfo().name,
                    logo = rsp.poolInfo.logo,
                )
            }
        // This is set after the channels, so anything reacting to success already sees the new
        // list.
        model.errorState.value = SuccessState
    }
}
