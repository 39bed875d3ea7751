/*
 * Observer that copies each emitted value, null included, into the cell's debug text view.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.lifecycle.Observer

class TextObserver(
    private val cell: HumanChatCell,
) : Observer<String?> {
    override fun onChanged(value: String?) {
        cell.debugText.text = value
    }
}
