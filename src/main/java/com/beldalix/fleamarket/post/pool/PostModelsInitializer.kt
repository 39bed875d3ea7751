/*
 * Gives every post view model the pool model's session id, currency config and tracker. When an
 * edit item carries an item id, that id is also posted to each model's event LiveData.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.PostViewModel

internal class PostModelsInitializer(
    private val poolModel: PoolPostModel,
    private val dto: EditItem?
) : (Set<PostViewModel>) -> (() -> Unit)? {

    /**
     * Returns no follow-up callback.
     */
    override operator fun invoke(allModels: Set<PostViewModel>): (() -> Unit)? {
        //set post flow sessionId & currency for all post flow viewModels.
        allModels.forEach {
            it.sessionId = poolModel.uniqueId

            it.currency = poolModel.currencyConfig

            // Every model receives the same tracker reference.
            it.stateLiveData = poolModel.tracker

            dto?.itemId?.apply {
                // Because postValue is used, the value is delivered to observers asynchronously.
                it.eventLiveData.postValue(toLong())
            }
        }
        return null
    }

}
