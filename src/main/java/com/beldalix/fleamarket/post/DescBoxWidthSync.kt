/*
 * Makes the description box as wide as the slogan, and changes the layout only when the two widths
 * differ.
 */
package com.beldalix.fleamarket.post

internal class DescBoxWidthSync(private val guide: PublishGuideView) : Function0<Unit> {

    override operator fun invoke() {
        if (guide.descBox.width != guide.slogan.width) {
            // Posting defers the update to a later run of the view's message queue.
            guide.descBox.post { updateDescBoxWidth(guide) }
        }
    }

    companion object {
        private fun updateDescBoxWidth(guide: PublishGuideView) {
            // Assigning layoutParams back, rather than only changing width, makes the view lay
            // itself out again.
            guide.descBox.layoutParams = guide.descBox.layoutParams.apply { width = guide.slogan.width }
        }
    }
}
