/*
 * Reacts to a changed media selection by first sending ImagesChangedEvent, then starting, in the
 * model's scope, an upload step for each handle whose sample lacks a format, with results going to
 * a MediaUploadCollector.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.multimedia.scaffold.ProcessHandle

class SubmitSelectedHandles(
    private val model: MediaPickModel
): (List<ProcessHandle>?) -> Unit {
    override fun invoke(handles: List<ProcessHandle>?) {
        model.sendEvent(ImagesChangedEvent.INSTANCE)
        // only handles whose sample has no format yet go through the upload step
        handles!!.filter { handle ->
            val sample = handle.itemSample ?: return@filter false
            sample.format.isNullOrEmpty()
        }.forEach { handle ->
            model.runInScope {
                // Inside model.run, imageUploadCmp and the collector's this both refer to the
                // model.
                model.run {
                    handle.stepFlow(
                        imageUploadCmp.asStep
                    ).collect(
                        MediaUploadCollector(this, handle)
                    )
                }
            }
        }
    }
}
