/*
 * Back-press callback: when the fragment has a model, it sends a media-select cancel through
 * runOnUI, and it always returns true.
 */
package com.beldalix.fleamarket.agent

class BackPressHandler(private val fragment: AgentMediaSelectFragment) : () -> Boolean {
    override fun invoke(): Boolean  {
        val model = fragment.model
        if (model != null) {
            val activity = fragment.ownerActivity!!
            model.runOnUI { model.onMediaSelectCancel(activity) }
        }
        return true
    }
}
