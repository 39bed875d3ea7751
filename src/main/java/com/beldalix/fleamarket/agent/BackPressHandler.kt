package com.beldalix.fleamarket.agent

class BackPressHandler(private val fragment: MediaSelectFragment2) : () -> Boolean {
    override fun invoke(): Boolean  {
        val m = fragment.model
        if (m != null) {
            val a = fragment.act!!
            m.runOnUI(onMediaSelectCancel(m, a))
        }
        // Always reports the back press as handled, even when no model is set.
        return true
    }
}
