package com.beldalix.fleamarket.post.common

import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.BaseModel
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.main.pool.domain.UserJoinedPoolListResponse
import com.beldalix.fleamarket.post.FailedState
import com.beldalix.fleamarket.post.InProgressState
import com.beldalix.fleamarket.post.SuccessState

class SharePoolViewModel : BaseModel() {

    val poolsLiveData = MutableLiveData<List<Pool>?>()

    // Returns null when a request is already in progress
    private fun beginProgress(): Unit? {
        // errorLiveData doubles as request state, so a repeat call while InProgressState is set
        // gets null and should skip its request.
        if (errorLiveData.value == InProgressState) return null
        errorLiveData.value = InProgressState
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
        errorLiveData.value = SuccessState
    }

    private fun applyFailure() {
        errorLiveData.value = FailedState
        poolsLiveData.value = emptyList()
    }
}
