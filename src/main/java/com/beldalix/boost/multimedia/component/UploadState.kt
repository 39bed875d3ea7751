/*
 * Holds an immutable snapshot of one upload's status flags, progress and optional error, plus two
 * shortcuts for plain progress states and failed states.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.sample.ImageSample

/**
 * @param progress 进度
 * @param errorCode 错误码
 */
internal class UploadState(image: ImageSample,
                           val finished: Boolean,
                           val failed: Boolean,
                           val cancelled: Boolean,
                           val progress: Int,
                           val errorCode: UploadErrorCode? = null,
                           val errorMessage: String? = null) {
    companion object {
        /**
         * Starting progress value. ImageUploadRecord.setState publishes progress only at multiples
         * of 10.
         */
        const val INITIAL = 0
    }
}

/**
 * All flags are false, so whether this state is shown depends only on the multiple-of-10 progress
 * rule in setState.
 */
internal fun ImageSample.progressState(progress: Int) = UploadState(this, false, false, false, progress)

/**
 * A failed state resets progress to 0 and carries an error code but no message.
 */
internal fun ImageSample.failedState(errorCode: UploadErrorCode) = UploadState(this, false, true, false, 0, errorCode)
