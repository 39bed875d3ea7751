/*
 * Sets up a Coil image request for a card thumbnail: a placeholder while loading, a fallback
 * drawable on error, and corners rounded by 8dp.
 */
package com.beldalix.fleamarket.chat.cell

import coil.request.ImageRequest
import com.beldalix.fleamarket.R
import coil.transform.RoundedCornersTransformation

internal class CardAdapterBindView(private val adapter: CardAdapter) : (ImageRequest.Builder) -> Unit {
    override fun invoke(loadSmall: ImageRequest.Builder) {
        loadSmall.placeholder(R.drawable.el_fish_logo)
        loadSmall.error(R.drawable.el_fish_not_found_logo)
        // 8dp converted to pixels, kept as float
        val radius = adapter.activity.resources.displayMetrics.densityDpi.toFloat() / 160 * 8f
        loadSmall.transformations(RoundedCornersTransformation(radius))
    }
}
