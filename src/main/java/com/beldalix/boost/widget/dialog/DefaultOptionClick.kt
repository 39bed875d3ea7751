/*
 * Option click handler that ignores the chosen option and does nothing.
 */
package com.beldalix.boost.widget.dialog

object DefaultOptionClick : (MultiOptionItem) -> Unit {
    override fun invoke(option: MultiOptionItem) {}
}
