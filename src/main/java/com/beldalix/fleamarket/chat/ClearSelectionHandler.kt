/*
 * On a click or move-down UI event, clears the text selection in each of the context's marked
 * views; all other events are ignored.
 */
package com.beldalix.fleamarket.chat

import android.text.Selection
import android.view.LayoutInflater
import android.widget.EditText
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.getMarkedViews

class ClearSelectionHandler(private val inflater: LayoutInflater) : (UIEvent) -> Unit {

    override fun invoke(it: UIEvent) {
        if (it == UIEvent.CLICK || it == UIEvent.MOVE_DOWN) {
            // A null result skips clearing. IGFText and EditText views are each handled their own
            // way, and other view types are left as they are.
            inflater.context.getMarkedViews()?.forEach {
                (it as? IGFText)?.clearTextSelection()
                (it as? EditText)?.let { text -> Selection.removeSelection(text.text) }
            }
        }
    }
}
