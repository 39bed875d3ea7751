/*
 * Cancel callback that clears the selector's picked items, then sends the cancel to the model
 * through runOnUI with the stored activity.
 */
package com.beldalix.fleamarket.agent

import androidx.appcompat.app.AppCompatActivity

class CancelSelection(
    private val fragment: AgentMediaSelectFragment,
    private val model: AgentViewModel,
    private val act: AppCompatActivity
) : () -> Unit {
    override fun invoke() {
        fragment.mediaSelectorView.clearSelected()
        model.runOnUI { model.onMediaSelectCancel(act) }
    }
}
