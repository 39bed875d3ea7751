/*
 * Turns ViewPager2 scroll callbacks into per-page visibility states. The monitor registers itself
 * on construction. Each scroll computes a percent for the page at position and for the page after
 * it. It maps each percent to a state and caches it per page. Listeners, kept in insertion order
 * without duplicates, are told only when a page's state changes.
 */
package com.beldalix.fleamarket.main.home

import androidx.viewpager2.widget.ViewPager2

class PageVisibilityMonitor(
    val viewPager: ViewPager2,
) : ViewPager2.OnPageChangeCallback() {
    /**
     * 当前渲染的页数
     */
    var currentPage: Int = 0
    val listeners = (LinkedHashSet<(Int, VisibilityState) -> Unit>())
    val visibilities = (LinkedHashMap<Int, VisibilityState>())

    /** Adds a listener; the answer removes it again. */
    fun addListener(listener: (Int, VisibilityState) -> Unit): () -> Unit {
        listeners.add(listener)
        return { listeners.remove(listener) }
    }

    init {
        viewPager.registerOnPageChangeCallback(this)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
        val width = viewPager.width

        // With a width of 1000 and an offset of 250, the page at position gets 75 and the page at
        // position + 1 gets 25 on the next line.
        val emerging = ((width - positionOffsetPixels) / width.toFloat()) * 100
        updateVisibility(position, emerging.toInt())

        val vanishing = (positionOffsetPixels / width.toFloat()) * 100
        updateVisibility(position + 1, vanishing.toInt())
    }

    private fun updateVisibility(
        page: Int,
        percent: Int,
    ) {
        // A percent of 0 is Invisible, 100 is FullVisible and also moves currentPage, and 1 to 99,
        // including 99, stays PartVisible with that percent.
        val state = when {
            percent < 1 -> VisibilityState(VisibilityType.Invisible, 0)
            percent > 99 -> {
                currentPage = page
                VisibilityState(VisibilityType.FullVisible, 100)
            }

            else -> VisibilityState(VisibilityType.PartVisible, percent)
        }
        val oldState = visibilities[page]
        // The first state for a page has no cached value, so listeners always hear it.
        if (state.type == oldState?.type && state.percent == oldState?.percent) {
            return
        }
        visibilities[page] = state
        listeners.forEach { listener -> listener(page, state) }
    }
}
