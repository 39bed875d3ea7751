/*
 * Combines a new focus flag with the input view's own hasInputFocus value by OR and stores the
 * result in the shared mediator.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.util.MainThreadMediator

internal class HasInputFocusObserver(
    private val thisApply: MainThreadMediator<Boolean>,
    private val inputView: AgentInputView
) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        // Only false when the incoming flag is false and hasInputFocus is false or null.
        thisApply.value = focused || (inputView.hasInputFocus.value == true)
    }
}
