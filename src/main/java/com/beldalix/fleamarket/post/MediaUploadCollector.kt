package com.beldalix.fleamarket.post

import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.LabelBase
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Follows one picked image's upload step for the media model: the finished upload of the first
 * image is told to the form as the main image being ready (the AI and the category suggestion
 * start from it). The hub's event channel keeps only the newest undelivered event and hands it
 * only to the units attached then, so no other event is sent beside it, and it goes out once the
 * form's AI is attached (with the edit scene, which may come after the upload is done).
 */
class MediaUploadCollector(
    private val model: MediaPickModel,
    private val handle: ProcessHandle
) : FlowCollector<LabelBase> {
    override suspend fun emit(value: LabelBase) {
        if (value is DoneState && model.pageLiveData.value?.firstOrNull() === handle) {
            withContext(Dispatchers.Main) {
                var told = false
                // Sent after the attach has run, so the AI has been prepared when it hears the event.
                model.hub?.watch(AIModel::class.java, { !told }) {
                    told = true
                    model.runOnUI { model.sendEvent(MainImageReadyEvent.INSTANCE) }
                    null
                }
            }
        }
    }
}
