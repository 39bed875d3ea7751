/*
 * Coil request listener that writes the request's stage into a holder's duration text as three
 * lines: the media id, its MIME type, and one of start, success, error or cancel. Each callback
 * overwrites the text, so the last reported stage shows; id 42 of image/jpeg that finishes loading
 * reads 42, image/jpeg and success on separate lines.
 */
package com.beldalix.boost.multimedia.selector

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.beldalix.boost.multimedia.MediaInfo

class ImageRequestListener(
    private val holder: MediaViewHolder,
    private val mediaInfo: MediaInfo,
) : ImageRequest.Listener {

    override fun onCancel(request: ImageRequest) {
        holder.durationText.text = mediaInfo.id.toString() + "\n" + mediaInfo.mimeType + "\n" + "cancel"
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        holder.durationText.text = mediaInfo.id.toString() + "\n" + mediaInfo.mimeType + "\n" + "error"
    }

    override fun onStart(request: ImageRequest) {
        holder.durationText.text = mediaInfo.id.toString() + "\n" + mediaInfo.mimeType + "\n" + "start"
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        holder.durationText.text = mediaInfo.id.toString() + "\n" + mediaInfo.mimeType + "\n" + "success"
    }
}
