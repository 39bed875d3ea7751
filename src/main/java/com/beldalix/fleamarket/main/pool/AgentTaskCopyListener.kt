/*
 * Adapts a stored owner into a long-click handler. For kinds 0 and 1 the owner is called as a
 * View-to-Boolean function, and its result is returned.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View

class AgentTaskCopyListener(private val owner: Any, private val kind: Int): View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        // Any other kind returns false, so the long click is not consumed.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                return (owner as Function1<View, Boolean>)(view)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                return (owner as Function1<View, Boolean>)(view)
            }
            // Kind 2 (the agent task info copy) moved beside its creator, agent/TaskInfoCopyListener.
            else -> return false
        }
    }
}
