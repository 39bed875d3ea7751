/*
 * Shows a horizontal image strip that can be reordered and sets itself up when a chat model is
 * pushed to it. Inflating in init adds a horizontal LinearLayoutManager. onChatAction then
 * installs an ImageAdapter, feeds it lists from the model's resendState and attaches drag
 * reordering.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

class HorizontalImageGallery @JvmOverloads constructor(
    val ctx: Context, attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs, 0, 0), ChatActionListener {

    private val recyclerView: RecyclerView

    init {
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_horizontal_image_gallery, this, true)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onChatAction(model: ChatModel, hub: ControllerHub) {
        // ctx must be an AppCompatActivity, which is also a LifecycleOwner for the observe call
        // below; otherwise the casts throw.
        val adapter = ImageAdapter(model, ctx as AppCompatActivity)
        recyclerView.adapter = adapter
        val activity = ctx as LifecycleOwner
        // The observer is tied to the activity's lifecycle, not to this view.
        model.resendState.observe(activity, FunctionObserver(8,
        { value: Any? ->
            @Suppress("UNCHECKED_CAST")
            val list = value as? List<ProcessHandle>
            // Null, non-list or empty values are ignored, so the adapter keeps its previous list.
            if (!list.isNullOrEmpty()) adapter.submitList(list)
        }))
        // The touch callback reorders through the same adapter instance.
        ItemTouchHelper(ImageReorderTouchCallback(adapter)).attachToRecyclerView(recyclerView)
    }
}
