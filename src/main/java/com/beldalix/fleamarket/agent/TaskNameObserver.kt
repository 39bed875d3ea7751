/*
 * Puts an AgentTaskDesc's name, with newlines removed, into a text view, then limits the adapter
 * view's width to newVariance.
 */
package com.beldalix.fleamarket.agent

import android.view.View
import androidx.lifecycle.Observer
import com.beldalix.boost.widget.IGFText

class TaskNameObserver(
    val textView: IGFText,
    val recyclerView: View, val adapter: View,
    val newVariance: Int
) : Observer<Any> {
    override fun onChanged(value: Any) {
        // Any other value type throws ClassCastException.
        val taskDesc = value as AgentTaskDesc

        textView.text = taskDesc.taskName?.replace("\n", "") ?: ""
        // The delay lets layout set the width before it is compared.
        recyclerView.postDelayed({
            // Once laid out, the name area is kept within the given width.
            if (adapter.width > newVariance) adapter.layoutParams = adapter.layoutParams.apply { width = newVariance }
        }, 32)
    }
}
