/*
 * Completion callback for a single OSS put request that wakes the waiting upload task. A success
 * resumes the task's continuation with true. A failure first completes the owner's scope with
 * Failed and publishes an error state, then resumes with false, so the resumed code sees the
 * failure state.
 */
package com.beldalix.boost.multimedia

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.beldalix.boost.multimedia.component.ComponentScope
import com.beldalix.boost.multimedia.component.UploadErrorCode
import com.beldalix.boost.multimedia.component.UploadResult
import com.beldalix.boost.multimedia.component.UploadState

internal class OssUploadCallback(
    private val task: ComponentScope
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onFailure(
        request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?
    ) {
        // A client-side exception is reported in preference to a service exception; when both are
        // null the state carries a null message.
        val error = clientExcepion ?: serviceException
        task.owner.scope.complete(UploadResult.Failed)
        task.owner.setState(UploadState(
            task.owner.image, false, true, false, 0, UploadErrorCode.UploadFailed, error?.message
        ))
        task.scope.resumeWith(Result.success(false))
    }

    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        task.scope.resumeWith(Result.success(true))
    }
}
