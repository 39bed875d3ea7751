/*
 * Lays out the stacked gallery once its view has a size. After the first layout change it removes
 * itself. If the gallery's images still equal the list it was made for, it rebuilds the stack from
 * the first image views and resets the current index to 0.
 */
package com.beldalix.fleamarket.main.pool.view

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.beldalix.core.util.EasyLayout

// The gallery's kind of app.ui.listener.LayoutChangeHandler (kind 4), beside the gallery it lays out.
class GalleryStackLayoutHandler(
    private val gallery: StackImageGalleryView,
    private val expected: List<*>,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
                // Removing the listener first makes it run once, even when it returns early below.
                view.removeOnLayoutChangeListener(this)
                // A different image list means this handler no longer matches the gallery, so
                // nothing is rebuilt.
                if (gallery.images.value != expected) return
                // The stack size is never more than the list's size, so an empty list builds no
                // stack.
                val stackSize = gallery.maxStackCount.coerceAtMost(expected.size)
                // Example: content 300 wide and 200 high, three stacked images and an 8 px margin
                // give (300 - 2 * 8) / 200 = 1.42.
                val widthRatio = (gallery.contentWith - (stackSize - 1) * EasyLayout.dpToPx(gallery.context, gallery.stackMargin.toFloat()).toInt()).toFloat() / gallery.contentHeight
                gallery.scrollFraction = widthRatio
                gallery.allItems.forEach { gallery.removeView(it as ImageItemView) }
                gallery.stacks.apply {
                    clear()
                    plusAssign((0 until stackSize).map { index ->
                        (gallery.allItems[index] as ImageItemView).also {
                            FrameLayout.LayoutParams(-1, -1, Gravity.END or Gravity.CENTER_VERTICAL).apply {
                                // Index 0 sits at the end edge and is the shortest. Each next
                                // index moves one margin away from the end and grows two margins
                                // taller, and the last one reaches the full content height.
                                marginEnd = EasyLayout.dpToPx(gallery.context, gallery.stackMargin.toFloat()).toInt() * index
                                height =
                                    gallery.contentHeight - EasyLayout.dpToPx(gallery.context, gallery.stackMargin.toFloat()).toInt() * 2 * (stackSize - (index + 1))
                                // Each card keeps the same width-to-height ratio, so taller cards
                                // are also wider.
                                width = (widthRatio * height).toInt()
                                gallery.addView(it, this)
                            }
                        }
                    })
                }
                gallery.currentIndex.value = 0
    }
}
