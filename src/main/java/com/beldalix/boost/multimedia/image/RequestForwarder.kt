package com.beldalix.boost.multimedia.image

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import java.util.concurrent.atomic.AtomicReference

/** Forwards callbacks to the listener held by the reference; nothing is forwarded once it is cleared. */
internal class RequestForwarder(val wref: AtomicReference<ImageRequest.Listener?>) : ImageRequest.Listener {

    /**
     * Each callback reads the reference when it fires, so clearing it stops all later callbacks; a
     * callback already running still completes.
     */
    override fun onStart(request: ImageRequest) {
        wref.get()?.onStart(request)
    }

    override fun onCancel(request: ImageRequest) {
        wref.get()?.onCancel(request)
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        wref.get()?.onError(request, result)
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        wref.get()?.onSuccess(request, result)
    }
}
