/*
 * On click, collects each non-empty absolutePictUrl from the preview's images and hands that list,
 * with the preview, to openPreview through globalRun.
 */
package com.beldalix.fleamarket.main.pool.view

import android.view.View
import com.beldalix.boost.globalRun

class PreviewOpenClickListener(
    private val preview: ImagePreview,
    private val host: ImageCardHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val c = host.itemView.context
        // Null and empty URLs are filtered out first, so the !! in the map cannot throw.
        val urls = preview.images.filter { !it.absolutePictUrl.isNullOrEmpty() }.map {
            it.absolutePictUrl!!
        }
        c.globalRun {
            openPreview(c, urls, preview)
        }
    }

}
