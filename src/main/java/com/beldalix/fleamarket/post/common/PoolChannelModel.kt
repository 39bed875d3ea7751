package com.beldalix.fleamarket.post.common

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.dto.PoolTab
import com.beldalix.fleamarket.main.pool.FishPoolNetwork
import com.beldalix.fleamarket.post.PostViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PoolChannelModel : PostViewModel() {
    internal val poolTab = MutableLiveData<PoolTab?>(null)
    internal val channels = MutableLiveData<List<Channel>>()
    internal val errorState = MutableLiveData<Boolean?>()

    internal suspend fun fetchChannels(
        context: Context,
    ) {
        // Without a poolId, no request is made and errorState is left as it was.
        val poolId = poolTab.value?.poolId ?: return
        // A null result means there is nothing to load
        withContext(Dispatchers.Main) {
            // Clears any earlier error before the reload starts.
            poolTab.value?.let { errorState.value = false }
        } ?: return

        // Any exception from the request or the channel update counts as a failure and sets
        // errorState to true.
        val result = runCatching {
            val head = FishPoolNetwork.instance.getPoolHead(context, poolId)
            withContext(Dispatchers.Main) {
                channels.value = head.channels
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
