/*
 * Restores the last used Pool from the owner's store into the share model's live data.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.post.common.SharePoolViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 读取上次使用的 Pool，并回填到分享模型。
 */
internal class LastPoolShareTask(
    private val owner: MainPostModel,
    private val shareToPoolModel: SharePoolViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When nothing is stored, nothing is posted; the live data write is sent through runOnUI
        // from this suspend call.
        owner.store.read("last_pool", Pool::class, null)?.let {
            owner.runOnUI {
                shareToPoolModel.loadingLiveData.value = it as Pool?
            }
        }
    }
}
