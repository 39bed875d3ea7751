/*
 * Connects an AI model to the post screen's shared tracker. It hands the model the uploaded image
 * list, rewrites the tracker's UiState whenever the model's state changes, and prepares the model
 * only when not editing. The returned function detaches that state source.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.AiGeneratingState
import com.beldalix.fleamarket.post.AiRequestingState
import com.beldalix.fleamarket.post.UiState
import com.beldalix.fleamarket.post.common.CallbackAdapter

class ApplyQueryAiModelSetup(
    private val model: MainPostModel,
    private val inEditModel: Boolean,
    private val ctx: Context
) : Function1<AIModel, Function0<Unit>> {
    override fun invoke(aiModel: AIModel): Function0<Unit> {
        aiModel.allUploadedImageUrl = ImageFormats(model)
        model.tracker.addSource(aiModel.state, CallbackAdapter(10) {
            // The first flag is true only while the model is requesting or generating. The other
            // two flags are copied from the current UiState, and become false when none is set
            // yet.
            model.tracker.value = UiState(
                it is AiRequestingState || it is AiGeneratingState,
                (model.tracker.value as UiState?)?.aiInteracting == true,
                (model.tracker.value as UiState?)?.priceInputting == true
            )
        })
        if (!inEditModel) aiModel.prepare(ctx)
        return {

            // Without this removal, the tracker would keep rewriting UiState from this model after
            // teardown.
            model.tracker.removeSource(aiModel.state)
        }
    }
}
