package com.beldalix.fleamarket.post

import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.LabelBase
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows one picked image's upload step for the media model: each change is told to the form,
 * and the finished upload of the first image as the main image being ready (the AI and the
 * category suggestion start from it).
 */
class MediaUploadCollector(
    private val model: MediaPickModel,
    private val handle: ProcessHandle
) : FlowCollector<LabelBase> {
    override suspend fun emit(value: LabelBase) {
        model.sendEvent(ImageUploadStateChangedEvent.INSTANCE)
        if (value is DoneState && model.pageLiveData.value?.firstOrNull() === handle) {
            model.sendEvent(MainImageReadyEvent.INSTANCE)
        }
    }
}
