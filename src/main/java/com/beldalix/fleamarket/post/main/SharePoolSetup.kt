/*
 * Chooses the pool for the share view model. A complete pool from the edited item is set directly.
 * Otherwise, except under the pre-edit scheme, LastPoolShareTask runs on the model's scope. Every
 * value the view model then holds is saved back through SaveLastPoolCallback.
 */
package com.beldalix.fleamarket.post.main

import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.post.common.CallbackAdapter
import com.beldalix.fleamarket.post.common.SharePoolViewModel

class SharePoolSetup(
    private val dto:EditItem?,
    private val model: MainPostModel,
    private val owner: LifecycleOwner
):(SharePoolViewModel) -> (() -> Unit)?{
    override fun invoke(shareToPoolModel: SharePoolViewModel): (() -> Unit)? {
        val needFishPool = dto?.run {
            // The fishPools list wins, and the JSON array string is parsed only when that list is
            // null or empty.
            fishPools?.firstOrNull()?:fishPoolsJsonArr?.let {
                JSON.parseArray(it,Pool::class.java)?.firstOrNull()
            }
        }
        // A pool lacking an id or a name counts as absent.
        if (needFishPool != null && needFishPool.id !== null && needFishPool.name != null) {
            shareToPoolModel.loadingLiveData.value = needFishPool
        } else if (model.scheme != "beldalix://postInfoPreEdit") {
            model.runInScope(LastPoolShareTask(model,shareToPoolModel))
        }
        shareToPoolModel.loadingLiveData.observe(owner,
            CallbackAdapter(
                10,
                SaveLastPoolCallback(model)
            )
        )
        return null
    }
}
