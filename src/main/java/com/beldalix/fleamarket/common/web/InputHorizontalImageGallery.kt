/*
 * A frame layout holding one full-size RecyclerView with a horizontal linear layout, plus a slot
 * for its image adapter.
 */
package com.beldalix.fleamarket.common.web

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads

class InputHorizontalImageGallery @JvmOverloads constructor(val ctx: Context, attr:AttributeSet?) : FrameLayout(ctx, attr, 0, 0) {

    val recyclerView: RecyclerView

    /**
     * Reading this before it is assigned throws; init never attaches it to the list.
     */
    lateinit var imageAdapter: ImageAdapter

    init {
        recyclerView = RecyclerView(context, null).also {
            addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        }
    }
}
