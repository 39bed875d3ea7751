package com.beldalix.fleamarket.chat.cell

// Base content width minus 24dp for the horizontal margins.
internal class EventContentWidth(private val owner: EventCell) : () -> Int {
    override fun invoke(): Int {
        val context = owner.act
        // At 320dpi the 24dp becomes 48px, subtracted from the base width.
        return owner.superContentWidth() - (context.resources.displayMetrics.densityDpi / 160.0f * 24.0f).toInt()
    }
}
