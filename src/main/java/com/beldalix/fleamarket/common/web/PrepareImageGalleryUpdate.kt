/*
 * Observer of the media list: it hides the content frame when the list is null or empty, shows it
 * otherwise, and in both cases passes the list, null included, to the gallery adapter.
 */
package com.beldalix.fleamarket.common.web

import android.view.View
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

/**
 * Function: PrepareImageGalleryUpdate
 */
internal class PrepareImageGalleryUpdate(private val view: WebInputView) :
    (List<ProcessHandle>?) -> Unit {

    override fun invoke(it: List<ProcessHandle>?) {
        if (it.isNullOrEmpty()) {
            view.contentFrame.visibility = View.GONE
        } else {
            view.contentFrame.visibility = View.VISIBLE
        }
        view.imageGallery.imageAdapter.submitList(it)
    }
}
