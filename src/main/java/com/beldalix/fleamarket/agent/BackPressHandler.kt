package com.beldalix.fleamarket.agent

class BackPressHandler(private val fragment: AgentMediaSelectFragment) : () -> Boolean {
    override fun invoke(): Boolean  {
        val m = fragment.model
        if (m != null) {
            val a = fragment.ownerActivity!!
            m.runOnUI { m.onMediaSelectCancel(a) }
        }
        // Always reports the back press as handled, even when no model is set.
        return true
    }
}
