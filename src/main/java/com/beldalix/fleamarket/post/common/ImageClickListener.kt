package com.beldalix.fleamarket.post.common

import android.view.View
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.fleamarket.post.MediaPickModel

/**
 * A photo cell's click in the post gallery: kind 1 (the cell's corner button) takes the photo out
 * of the post's picked media.
 */
class ImageClickListener(
    private val adapter: ImageAdapter,
    private val entry: ProcessHandle,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (adapter.model.mediaModel() as MediaPickModel?)?.pageLiveData?.let { page ->
                page.value = page.value.orEmpty().filter { it.id != entry.id }
            }
        }
    }
}
