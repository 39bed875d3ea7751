/*
 * Runs a title bar step chosen by a kind code fixed at construction. Kinds 0 and 1 call the two
 * prepare routines, while kind 2 and every other value animate the dots.
 */
package com.beldalix.fleamarket.post.common

class TitleBarRunnable constructor(
    private val titleBar: TitleBar,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                TitleBarPrepare61.run(titleBar)
            }

            1 -> {
                TitleBarPrepare62.run(titleBar)
            }

            // Kind 2 and the else branch behave the same.
            2 -> {
                val id: Int = TitleBar.DEFAULT_STATE
                titleBar.animateDots()
            }

            else -> {
                val id: Int = TitleBar.DEFAULT_STATE
                titleBar.animateDots()
            }
        }
    }
}
