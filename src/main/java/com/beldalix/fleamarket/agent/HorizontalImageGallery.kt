/*
 * Wraps a horizontally scrolling RecyclerView in a FrameLayout. The constructor inflates the
 * gallery layout into this view and keeps the list found there. It then gives that list a
 * horizontal linear layout manager that is not reversed. No adapter is set here.
 */
package com.beldalix.fleamarket.agent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.R

class HorizontalImageGallery @JvmOverloads constructor(
    val ctx: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(ctx, attrs, 0, 0) {
    internal val recyclerView: RecyclerView
    /** Observations of the task bound to the gallery, released when another task is bound. */
    internal val pendingActions = mutableSetOf<() -> Unit>()
    private val items = LinkedHashSet<Any>()

    init {
        // attachToRoot is true, so inflate returns this view itself, and findViewById then
        // searches the newly added children for the list.
        recyclerView = LayoutInflater.from(ctx)
            .inflate(R.layout.horizontal_image_gallery, this, true)
            .findViewById(R.id.horizontalImageRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
    }
}
