/*
 * Shows the gallery model's photos in a horizontal list whose items can be moved by touch through
 * ReorderCallback. Construction only inflates the layout and sets the layout manager. The adapter,
 * the photos observer and the ItemTouchHelper are wired in onFirstAttach, once a host page and an
 * activity context are available.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.modular.UnitView
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.common.web.ReorderCallback

/**
 * Horizontal image gallery backed by [GalleryModel], with an [ItemTouchHelper] attached to its list.
 */
class HorizontalImageGallery @JvmOverloads constructor(
    override val ctx: Context, attrs: AttributeSet? = null
) : UnitView(ctx, attrs, 0, 0) {

    private val recycler: RecyclerView
    /**
     * The model is obtained with this view as the ViewModelStoreOwner and is created on first
     * access.
     */
    override val unitModel: GalleryModel by lazy { ViewModelProvider(this)[GalleryModel::class.java] }

    init {
        inflate(ctx, R.layout.fish_horizontal_image_gallery, this)
        recycler = findViewById<RecyclerView>(R.id.recyclerView)
        recycler.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
    }

    override fun onFirstAttach() {
        // The cast throws if the view was created with a context that is not an AppCompatActivity.
        val ctx = ctx as AppCompatActivity
        val vm = unitModel
        val adapter = ImageAdapter(ctx, this, unitModel, recycler)
        recycler.adapter = adapter
        vm.photos.observe(findHostPage(this), Observer {
            adapter.setImages(it)
        })
        // Seeds the adapter with the current photos, or with an empty list while the LiveData
        // still holds null.
        adapter.setImages(vm.photos.value ?: emptyList())
        ItemTouchHelper(ReorderCallback(1, adapter, this)).also {
            it.attachToRecyclerView(recycler)
        }
    }
}
