/*
 * Loads the channels of the selected pool and exposes them, along with an error flag, through live
 * data. fetchChannels reads poolTab, clears errorState on the main thread, fetches the pool head,
 * maps its tabs to PoolTab entries on the main thread, and sets errorState to true if the fetch or
 * the mapping throws.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.dto.PoolTab
import com.beldalix.fleamarket.main.pool.FishPoolNetwork
import com.beldalix.fleamarket.main.pool.domain.RealPoolInfo
import com.beldalix.fleamarket.post.PostViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PoolChannelModel : PostViewModel() {
    internal val poolTab = MutableLiveData<PoolTab?>(null)
    internal val channels = MutableLiveData<List<PoolTab>>()
    internal val errorState = MutableLiveData<Boolean?>()

    internal suspend fun fetchChannels(
        context: Context,
    ) {
        // Without a selected pool id there is nothing to fetch and no state changes.
        val poolId = poolTab.value?.poolId ?: return
        // A null result means there is nothing to load
        withContext(Dispatchers.Main) {
            poolTab.value?.let { errorState.value = false }
        } ?: return

        // Any throwable from the fetch or the mapping is captured here instead of propagating.
        val result = runCatching {
            val head = FishPoolNetwork.getPoolHead(context, poolId)
            withContext(Dispatchers.Main) {
                // The pool's tabs are its channels.
                channels.value = head.poolTabList.map {
                    // Each entry keeps the tab's id and name and takes the pool id and logo; the
                    // pool name is null unless poolInfo is a RealPoolInfo.
                    PoolTab(it.id, it.name, poolId, (head.poolInfo as? RealPoolInfo)?.name, head.poolInfo.logo)
                }
            }
            head
        }
        if (result.isFailure) {
            withContext(Dispatchers.Main) {
                errorState.value = true
            }
        }
    }
}
