package com.beldalix.boost.multimedia.selector

import coil.request.e_2
import coil.request.i_2
import coil.request.j_2
import coil.request.r_2
import com.beldalix.boost.multimedia.MediaInfo

/**
 * Each callback overwrites durationText with the id, MIME type and request state, one per line.
 * Only the latest state stays visible.
 */
class ImageRequestListener(
    private val holder: MediaViewHolder,
    private val mediaInfo: MediaInfo,
) : i_2 {

    override fun a(request: j_2) {
        // For example, id 42 with image/jpeg becomes "42\nimage/jpeg\ncancel".
        holder.durationText.text = mediaInfo.id.toString() + "\n" + mediaInfo.mimeType + "\n" + "cancel"
    }

    override fun d(request: j_2, result: e_2) {
        holder.durationText.text = mediaInfo.id.toString() + "\n" + mediaInfo.mimeType + "\n" + "error"
    }

    override fun c(request: j_2) {
        holder.durationText.text = mediaInfo.id.toString() + "\n" + mediaInfo.mimeType + "\n" + "start"
    }

    override fun b(request: j_2, result: r_2) {
        holder.durationText.text = mediaInfo.id.toString() + "\n" + mediaInfo.mimeType + "\n" + "success"
    }
}
