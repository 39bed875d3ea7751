package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.PostViewModel

class PostModelsSetup(
    private val model: MainPostModel,
    private val dto:EditItem?
):(Set<PostViewModel>) -> (() -> Unit)?{
    override fun invoke(allModels: Set<PostViewModel>): (() -> Unit)? {
        // Every model shares the same session, currency and tracker.
        allModels.forEach { b ->
            b.sessionId = model.sessionId
            b.currency = model.currency
            b.stateLiveData = model.tracker
            // Posted only when the dto carries an item id.
            dto?.itemId?.let {
                b.eventLiveData.value = it.toLong()
            }
        }
        return null
    }
}
