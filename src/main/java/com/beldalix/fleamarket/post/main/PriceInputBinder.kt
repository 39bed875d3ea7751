/*
 * Binds the price input's show flag into the owner's shared tracker state, and returns a lambda
 * that unbinds it again.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.post.UiState
import com.beldalix.fleamarket.post.common.CallbackAdapter
import com.beldalix.fleamarket.post.common.PriceInputModel

internal class PriceInputBinder(
    private val owner: MainPostModel,
) : Function1<PriceInputModel, Function0<Unit>> {
    override fun invoke(priceInputModel: PriceInputModel): Function0<Unit> {
        owner.tracker.addSourceIfAbsent(
            priceInputModel.show,
            CallbackAdapter(10) {
                // Keeps aiGenerating and aiInteracting from the current state and sets
                // priceInputting to the emitted Boolean; with no prior state both kept flags
                // become false.
                val uiState = owner.tracker.value as UiState?

                owner.tracker.value = UiState(
                    uiState?.aiGenerating == true,
                    (owner.tracker.value as UiState?)?.aiInteracting == true,
                    it as Boolean
                )
            }
        )

        return {
            owner.tracker.removeSource(priceInputModel.show)
        }
    }
}
