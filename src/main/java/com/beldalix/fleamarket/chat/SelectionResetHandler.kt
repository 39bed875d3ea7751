/*
 * On click or move-down events, clears the text selection in every marked view found from the
 * inflater's context. IGFText views use clearTextSelection, and EditText views have their
 * selection removed from their text.
 */
package com.beldalix.fleamarket.chat

import android.text.Selection
import android.view.LayoutInflater
import android.widget.EditText
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.getMarkedViews

/**
 * 外部选择重置处理器
 */
internal class SelectionResetHandler(
    private val inflater: LayoutInflater
) : Function1<UIEvent, Unit> {

    override fun invoke(event: UIEvent) {
        // All other events are ignored.
        if (event == UIEvent.CLICK || event == UIEvent.MOVE_DOWN) {
            // 获取标记了自定义选择的控件，并重置选择功能
            val marks = inflater.context.getMarkedViews()
            // A null result from getMarkedViews does nothing. A view that passes both type checks
            // gets both resets.
            marks?.forEach {
                if (it is IGFText) {
                    it.clearTextSelection()
                }
                if (it is EditText) {
                    Selection.removeSelection(it.text)
                }
            }
        }
    }
}
