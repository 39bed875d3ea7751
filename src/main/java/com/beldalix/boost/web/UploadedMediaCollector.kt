/*
 * Collects lists of item labels from a flow. When no label is pending, it builds one
 * PickedMediaDesc for each handle that has a sample and resumes the suspended caller with that
 * list. The started flag comes from outside, so a caller can share it. The mode field chooses
 * which collection type and owner type are expected.
 */
package com.beldalix.boost.web

import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.LabelBase
import com.beldalix.boost.multimedia.scaffold.SubtitleText
import com.beldalix.boost.multimedia.scaffold.TitleText
import com.beldalix.fleamarket.agent.AgentWebViewModel
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.atomic.AtomicBoolean

// Waits until every picked item reached a final state, then resumes the continuation once
// with the descriptions of all items that have a sample.
class UploadedMediaCollector(
    @JvmField val started: AtomicBoolean,
    @JvmField val continuation: kotlinx.coroutines.CancellableContinuation<List<PickedMediaDesc>?>,
    @JvmField val items: Collection<*>,
    @JvmField val owner: Any,
    @JvmField val mode: Int = 1
) : FlowCollector<List<LabelBase>> {

    suspend fun handleStates(states: List<LabelBase>) {
        when (mode) {
            0 -> {
                // Any label other than DoneState, SubtitleText or TitleText means an item is still
                // in progress, so this emission is skipped. An empty states list passes this check
                // and resumes at once.
                if (states.any { it !is DoneState && it !is SubtitleText && it !is TitleText }) return
                // Only the first passing emission can flip started from false to true. Later ones
                // do nothing, because a continuation may be resumed only once.
                if (started.compareAndSet(false, true)) {
                    ((items as List<ProcessHandle>).filter { it.itemSample != null }).map { handle ->
                        PickedMediaDesc().apply {
                            fileId = handle.id
                            // An item is listed even when its state at the upload step is not
                            // DoneState; success is then false.
                            success = handle.getState((owner as WebMediaPicker).imageUploadCmp.asStep) is DoneState
                            url = handle.itemSample!!.format
                            width = handle.itemSample!!.width
                            height = handle.itemSample!!.height
                        }

                    }
                        .let { continuation.resumeWith(Result.success(it)) }
                }
            }

            else -> {
                if (states.any { it !is DoneState && it !is SubtitleText && it !is TitleText }) return
                // Same steps as mode 0, but items must be a Set and owner an AgentWebViewModel.
                if (started.compareAndSet(false, true)) {
                    ((items as Set<ProcessHandle>).filter { it.itemSample != null }).map { handle ->
                        PickedMediaDesc().apply {
                            fileId = handle.id
                            success = handle.getState((owner as AgentWebViewModel).imageUploadCmp.asStep) is DoneState
                            url = handle.itemSample!!.format
                            width = handle.itemSample!!.width
                            height = handle.itemSample!!.height

                        }
                    }.let { continuation.resumeWith(Result.success(it)) }
                }
            }
        }
    }

    override suspend fun emit(value: List<LabelBase>) {
        when (mode) {
            0 -> handleStates(value)
            else -> handleStates(value)
        }
    }
}
