/*
 * Opens the media picker with the given image, video, count and capture options, then gives the
 * returned handles to the picker's selector component. The continuation is passed on to
 * SelectHandlesCallback.
 */
package com.beldalix.boost.web

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.EasyMedia
import kotlin.coroutines.resume

internal suspend fun selectMediaTask(
    act: AppCompatActivity,
    imageNeed: Boolean,
    videoNeed: Boolean,
    minSelectCount: Int,
    maxSelectCount: Int,
    nextActionName: String,
    fullImageNeed: Boolean,
    captureNeed: Boolean,
    picker: WebMediaPicker,
    continuation: kotlinx.coroutines.CancellableContinuation<List<PickedMediaDesc>?>
) {
    val handles = EasyMedia.select(
        act, imageNeed, videoNeed,
        minSelectCount, maxSelectCount,
        nextActionName, fullImageNeed, captureNeed
    )
    // With no handles, the continuation is resumed with null at once, so the suspended caller gets
    // null instead of a list.
    if (handles == null) {
        continuation.resume(null)
        return
    }
    handles?.let {
        // The continuation is not resumed here; it goes to the callback along with the picker.
        picker.selectorCmp.select(handles, SelectHandlesCallback(picker, continuation))
    }
}
