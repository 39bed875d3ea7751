/*
 * Binds the AI bar model's live value into the owner's shared tracker state, and returns a lambda
 * that unbinds it again.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.post.UiState
import com.beldalix.fleamarket.post.common.AiBarModel
import com.beldalix.fleamarket.post.common.CallbackAdapter

internal class AiBarBinder(
    private val owner: MainPostModel,
) : Function1<AiBarModel, Function0<Unit>> {
    override fun invoke(aiBarModel: AiBarModel): Function0<Unit> {
        owner.tracker.addSourceIfAbsent(
            aiBarModel.aiLiveData,
            CallbackAdapter(10) {
                // Rebuilds UiState keeping aiGenerating and priceInputting, replacing only the
                // second flag with the emitted Boolean; with no current state the kept flags
                // become false.
                val uiState = owner.tracker.value as UiState?

                owner.tracker.value = UiState(
                    uiState?.aiGenerating == true,
                    it as Boolean,
                    (owner.tracker.value as UiState?)?.priceInputting == true
                )
            }
        )

        return {
            owner.tracker.removeSource(aiBarModel.aiLiveData)
        }
    }
}
