/*
 * A view model exposing joined pools, an error text and a loading flag as LiveData;
 * fetchJoinedPools switches to the main thread only to set values.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.main.pool.FishPoolNetwork
import com.beldalix.fleamarket.main.pool.domain.UserJoinedPoolListResponse
import com.beldalix.fleamarket.post.PostViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareToPoolModel: PostViewModel() {

    val poolsLiveData = MutableLiveData<UserJoinedPoolListResponse>()
    val errorLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()

    val defaultPool = Pool(-1L, "")

    // 通用的获取pool数据的操作
    suspend fun fetchJoinedPools(context: Context) {
        // LiveData.value must be set on the main thread; the network call after this block runs on
        // the caller's dispatcher.
        withContext(Dispatchers.Main) {
            loadingLiveData.value = true
        } ?: return

        (FishPoolNetwork.getDefaultUserJoinedPoolList(context))?.let {
            withContext(Dispatchers.Main) {
                poolsLiveData.value = it
                loadingLiveData.value = false
            }
        } ?: run {
            // A null response leaves poolsLiveData unchanged, so observers keep the previous list.
            withContext(Dispatchers.Main) {
                loadingLiveData.value = false
            }
        }

    }

}
