/*
 * Finishes the host activity when invoked; no result is set here.
 */
package com.beldalix.fleamarket.common.select

import androidx.appcompat.app.AppCompatActivity

internal class SelectorCloseAction(
    private val model: SelectViewModel,
    private val act: AppCompatActivity
) : () -> Unit {

    override fun invoke() {
        act.finish()
    }
}
