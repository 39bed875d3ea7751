package com.beldalix.fleamarket.post

import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.LabelBase
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows one picked image's upload step for the media model: the finished upload of the first
 * image is told to the form as the main image being ready (the AI and the category suggestion
 * start from it). The hub's event channel keeps only the newest undelivered event, so no other
 * event is sent beside it: another image's step could replace it before it is delivered.
 */
class MediaUploadCollector(
    private val model: MediaPickModel,
    private val handle: ProcessHandle
) : FlowCollector<LabelBase> {
    override suspend fun emit(value: LabelBase) {
        if (value is DoneState && model.pageLiveData.value?.firstOrNull() === handle) {
            model.sendEvent(MainImageReadyEvent.INSTANCE)
        }
    }
}
