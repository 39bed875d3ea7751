/*
 * Reports the progress of one Coil image request. onStart stamps the start time into a shared
 * LongRef and logs the URL. onSuccess or onError logs the elapsed milliseconds and completes a
 * CompletableDeferred with true or false, so a coroutine awaiting it can resume. The success and
 * failure deferreds and URLs come in as separate arguments, so the caller decides whether they are
 * the same objects.
 */
package com.beldalix.fleamarket.common.share.saveImage

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.beldalix.core.util.AppLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred

/**
 * onStart stamps startTime, while onSuccess and onError measure from their own refs. Their timings are only right when
 * these are the same LongRef.
 */
class ImageLoadListener(
    private val startTime: Ref.LongRef,
    private val imageUrl: String,
    private val failureStartTime: Ref.LongRef,
    private val failureContinuation: CompletableDeferred<Boolean>,
    private val failedUrl: String,
    private val successStartTime: Ref.LongRef,
    private val successContinuation: CompletableDeferred<Boolean>,
    private val loadedUrl: String,
) : ImageRequest.Listener {
    override fun onCancel(request: ImageRequest) {
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        // Elapsed time is the current clock minus the stamped start. For example, a start of 1000
        // and a finish of 1350 logs 350 ms.
        val loadTime = System.currentTimeMillis() - successStartTime.element
        AppLogger.log("ShareModel", false, LoadSuccessMessage(loadedUrl, loadTime))
        // complete ignores any later call, so only the first outcome reaches the awaiting code.
        successContinuation.complete(true)
    }

    override fun onStart(request: ImageRequest) {
        startTime.element = System.currentTimeMillis()
        AppLogger.log("ShareModel", false) { "image load started: $imageUrl" }
    }

    override fun onError(request: ImageRequest, throwable: ErrorResult) {
        val loadTime = System.currentTimeMillis() - failureStartTime.element
        AppLogger.log("ShareModel", false) { "image load failed: $failedUrl after ${loadTime}ms" }
        // Completing with false tells the awaiting code that the load failed. It does not throw.
        failureContinuation.complete(false)
    }
}
