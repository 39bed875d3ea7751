package com.beldalix.fleamarket.main.home

/**
 * kind selects the behaviour, and target and payload must match it or run throws
 * ClassCastException.
 */
class DeferredRunnable(
    val kind: Int,
    val target: Any,
    val payload: Any?,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // hands the cached initial feeds to a waiting callback
            0 -> (target as (List<*>?) -> Unit).invoke(payload as List<*>?)

            // hands the cached tabs to a waiting callback
            1 -> (target as (List<*>?) -> Unit).invoke(payload as List<*>?)

            else -> {
                // For any other kind, target must be an AbnormalStatusView and payload an Int
                // height.
                val view = target as AbnormalStatusView
                val layoutParams = view.layoutParams
                layoutParams.height = payload as Int
                // Reassigning the params, rather than only mutating them, makes the view request a
                // new layout.
                view.layoutParams = layoutParams
            }
        }
    }
}
