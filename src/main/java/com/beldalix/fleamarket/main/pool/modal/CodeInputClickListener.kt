/*
 * Click listener that works on one EditText, and its kind, fixed at construction, picks the action
 * run on every click.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class CodeInputClickListener(
    val codeInput: EditText,
    val kind: Int,
) : android.view.View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // 0 clears the input; anything else focuses it and opens the keyboard
            0 -> codeInput.setText("")
            else -> {
                // showSoftInput acts on the view that holds focus, so focus is taken first.
                codeInput.requestFocus()
                val imm =
                    codeInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(codeInput, 0)
            }
        }
    }
}
