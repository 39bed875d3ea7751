/*
 * Combines a new content flag with the input view's own hasInputContent value by OR and stores the
 * result in the shared mediator.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.util.MainThreadMediator

internal class HasInputContentObserver(
    private val thisApply: MainThreadMediator<Boolean>,
    private val inputView: AgentInputView
) : (Boolean) -> Unit {
    override fun invoke(hasContent: Boolean) {
        // Example: false with hasInputContent true gives true; a null hasInputContent counts as
        // false.
        thisApply.value = hasContent || (inputView.hasInputContent.value == true)
    }
}
