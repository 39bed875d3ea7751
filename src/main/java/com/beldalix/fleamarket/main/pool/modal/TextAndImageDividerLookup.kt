package com.beldalix.fleamarket.main.pool.modal

import android.view.View

import com.beldalix.fleamarket.R

/**
 * Local helper tied to a specific resource id.
 */
internal class TextAndImageDividerLookup(
    private val itemView: View,
) : () -> View {
    /**
     * Searches itemView's subtree on every call; nothing is cached between calls.
     */
    @Suppress("kotlin:S3415")
    override fun invoke(): View = itemView.findViewById<View>(R.id.divider_textAndImage)
}
