/*
 * On a Delete key-down in any code input except the first, moves focus to the previous input;
 * returning false lets the field still handle the key.
 */
package com.beldalix.fleamarket.login

import android.view.KeyEvent
import android.view.View

class CodeInputKeyListener(
    val index: Int,
    val codeInputs: Map<Int, CodeInputEditText>,
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && index > 0) {
            codeInputs[index - 1]?.requestFocus()
        }
        return false
    }
}
