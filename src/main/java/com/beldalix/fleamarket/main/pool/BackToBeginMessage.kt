/*
 * Fixed log text that the scroll-state handler logs just before it moves the pager back to page 0.
 */
package com.beldalix.fleamarket.main.pool

internal object BackToBeginMessage : () -> String {
    override fun invoke(): String = "Back to: 0"
}
