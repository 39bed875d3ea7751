/*
 * Handles clicks on a MediaSelectorView's controls by kind: 1 passes the selection (empty if none)
 * to onNext, 0 calls onClose, 2 toggles the model's loading flag, and any other value calls
 * goSetAppPermissions.
 */
package com.beldalix.boost.multimedia.selector

import android.view.View
import com.beldalix.boost.multimedia.MediaType

class SelectorClickListener2(
    private val owner: MediaSelectorView,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> owner.onNext?.invoke(owner.model.selectedMedias.value.orEmpty())
            0 -> owner.onClose?.invoke()
            2 -> owner.model.let {
                // Flips loading, with null becoming true, and copies the result into each selected
                // image's props.
                it.loading.value = it.loading.value?.not() ?: true
                val fullImageProcess = it.loading.value!!
                it.selectedMedias
                    .value?.filter { item -> item.type == MediaType.IMAGE }
                    ?.forEach { item -> item.props["_full_image_process_need_"] = fullImageProcess }
            }

            else -> owner.model.let {
                it.goSetAppPermissions(owner.act)
            }
        }
    }
}
