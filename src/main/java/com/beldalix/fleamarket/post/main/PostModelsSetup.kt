/*
 * Copies the main model's session id, currency and state tracker into every post view model. When
 * an edited item has an id, that id is also posted to each model's event LiveData. It returns no
 * cleanup action.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.PostViewModel

class PostModelsSetup(
    private val model: MainPostModel,
    private val dto:EditItem?
):(Set<PostViewModel>) -> (() -> Unit)?{
    override fun invoke(allModels: Set<PostViewModel>): (() -> Unit)? {
        allModels.forEach { postModel ->
            postModel.sessionId = model.sessionId
            postModel.currency = model.currency
            postModel.stateLiveData = model.tracker
            dto?.itemId?.let {
                postModel.eventLiveData.value = it.toLong()
            }
        }
        return null
    }
}
