package com.beldalix.fleamarket.post.common

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.main.pool.FishPoolNetwork
import com.beldalix.fleamarket.main.pool.domain.UserJoinedPoolListResponse
import com.beldalix.fleamarket.post.AsyncStateBase
import com.beldalix.fleamarket.post.FailedState
import com.beldalix.fleamarket.post.InProgressState
import com.beldalix.fleamarket.post.PostViewModel
import com.beldalix.fleamarket.post.SuccessState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SharePoolViewModel : PostViewModel() {

    val poolsLiveData = MutableLiveData<List<Pool>?>()
    /** The pool the item is shared to (the last one used, or the user's pick). */
    val loadingLiveData = MutableLiveData<Pool?>()
    /** The joined-pools request's state. */
    val errorLiveData = MutableLiveData<AsyncStateBase>()
    val defaultPool = Pool(-1L, "")

    /** Loads the pools the user joined; a request already running is not repeated. */
    suspend fun fetchJoinedPools(context: Context) {
        withContext(Dispatchers.Main) { beginProgress() } ?: return
        val rsp = FishPoolNetwork.getDefaultUserJoinedPoolList(context)
        withContext(Dispatchers.Main) { if (rsp != null) applyJoinedPools(rsp) else applyFailure() }
    }

    // Returns null when a request is already in progress
    private fun beginProgress(): Unit? {
        // errorLiveData doubles as request state, so a repeat call while InProgressState is set
        // gets null and should skip its request.
        if (errorLiveData.value is InProgressState) return null
        errorLiveData.value = InProgressState.INSTANCE
        return Unit
    }

    private fun applyJoinedPools(resultData: UserJoinedPoolListResponse) {
        // Only pools with discoveryPool == true are dropped. A null poolInfoList leaves pools
        // null, whereas a failure sets an empty list.
        var poolViewItemList = resultData.poolInfoList
            ?.filterNot { it.discoveryPool == true }
            ?.map {
                val info = it.asRealPoolInfo()
                Pool(info.poolId, info.name, info.logo)
            }
        poolsLiveData.value = poolViewItemList
        errorLiveData.value = SuccessState.INSTANCE
    }

    private fun applyFailure() {
        errorLiveData.value = FailedState.INSTANCE
        poolsLiveData.value = emptyList()
    }
}
