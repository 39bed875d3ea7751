/*
 * Wires an AIModel into the pool post model: it gets the uploaded image URLs, its state feeds the
 * shared tracker, and the returned action detaches that state again.
 */
package com.beldalix.fleamarket.post.pool

import android.content.Context
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.common.CallbackAdapter

/**
 * Sets up the AI model.
 */
internal class AiModelConfigurator(
    private val model: PoolPostModel,
    private val inEditModel: Boolean,
    private val ctx: Context
) : (AIModel) -> (() -> Unit) {
    override fun invoke(aiModel: AIModel): () -> Unit {
        aiModel.allUploadedImageUrl = ImageUrlsSupplier(model)
        model.tracker.addSourceIfAbsent(
            aiModel.state,
            CallbackAdapter(12, AiResultCallback(model))
        )
        // Preparation runs only for a new post, not when editing.
        if (!inEditModel) {
            aiModel.prepare(ctx)
        }
        return RemoveAiSourceAction(model, aiModel)
    }
}
