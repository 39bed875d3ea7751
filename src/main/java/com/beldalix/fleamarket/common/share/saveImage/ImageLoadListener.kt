package com.beldalix.fleamarket.common.share.saveImage

import coil.request.e_2
import coil.request.i_2
import coil.request.j_2
import coil.request.r_2
import com.beldalix.core.util.AppLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.n_2
import kotlinx.coroutines.o_2

/**
 * c stamps startTime, while b and d measure from their own refs. Their timings are only right when
 * these are the same LongRef.
 */
class ImageLoadListener(
    private val startTime: Ref.LongRef,
    private val imageUrl: String,
    private val failureStartTime: Ref.LongRef,
    private val failureContinuation: n_2,
    private val failedUrl: String,
    private val successStartTime: Ref.LongRef,
    private val successContinuation: n_2,
    private val loadedUrl: String,
) : i_2 {
    override fun a(request: j_2) {
    }

    override fun b(request: j_2, result: r_2) {
        // Milliseconds since successStartTime was last set.
        val loadTime = System.currentTimeMillis() - successStartTime.element
        AppLogger.log("ShareModel", false, ShareModelSuccessLog(loadedUrl, loadTime))
        (successContinuation as o_2).U(true)
    }

    override fun c(request: j_2) {
        startTime.element = System.currentTimeMillis()
        AppLogger.log("ShareModel", false, ShareModelStartLog(imageUrl, startTime))
    }

    override fun d(request: j_2, throwable: e_2) {
        // Milliseconds since failureStartTime, then the continuation resumes with false.
        val loadTime = System.currentTimeMillis() - failureStartTime.element
        AppLogger.log("ShareModel", false, ShareModelFailLog(failedUrl, loadTime))
        (failureContinuation as o_2).U(false)
    }
}
