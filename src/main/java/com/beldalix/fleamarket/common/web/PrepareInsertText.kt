/*
 * Inserts a string at the edit text's cursor, replacing any selected range, and puts the cursor
 * right after the insert.
 */
package com.beldalix.fleamarket.common.web

/**
 * Function: PrepareInsertText
 */
internal class PrepareInsertText(
    private val view: WebInputView,
) : (String) -> Unit {

    override fun invoke(it: String) {
        view.editText.run {
            // A backwards selection of 8 to 3 becomes 3 to 8.
            val start = minOf(selectionStart, selectionEnd)
            val end = maxOf(selectionStart, selectionEnd)
            // With no cursor (-1) the string is appended.
            if (start == -1 || end == -1) {
                setText(text.toString() + it)
            } else {
                val editable = text
                editable.replace(start, end, it)
                setText(editable)
                setSelection(start + it.length)
            }
        }
    }
}
