/*
 * Runnable that ObservableScrollView posts after drawing (kind 0) and after layout (kind 1). Both
 * kinds call onScrollReady only while scrollPrepared is still false.
 */
package com.beldalix.boost.widget

class ScrollPostRunnable(val scrollView: ObservableScrollView, val kind: Int) : Runnable {
    override fun run() {
        when(kind) {
            0 -> {
                if (!scrollView.scrollPrepared) {
                    scrollView.onScrollReady()
                }
            }
            else -> {
                if (!scrollView.scrollPrepared) {
                    scrollView.onScrollReady()
                }
            }
        }
    }
}
