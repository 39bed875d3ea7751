/*
 * Gathers the process handles for a set of picked files and collects their upload progress. On
 * invocation it merges the newly added handles with those already stored in uploadedMediaById for
 * the picked file ids. It then relaunches the upload step of handles whose upload state is a title
 * or subtitle text. Finally it combines the upload step flows of all handles and collects them
 * with UploadedMediaCollector, which receives the continuation.
 */
package com.beldalix.fleamarket.agent

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.SubtitleText
import com.beldalix.boost.multimedia.scaffold.TitleText
import com.beldalix.boost.web.UploadedMediaCollector
import com.beldalix.boost.web.PickedMediaDesc
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.combine

class UploadHandlesAction(private val viewModel: AgentWebViewModel,
                          private val src: List<PickedMediaDesc>,
                          private val act: AppCompatActivity,
                          private val scc: CancellableContinuation<List<PickedMediaDesc>?>) : (List<ProcessHandle>) -> Unit {
    override fun invoke(add: List<ProcessHandle>) {
        // LinkedHashSet keeps insertion order and drops handles equal to one already present, so a
        // handle that is both added and regained appears once.
        val allHandles = LinkedHashSet<ProcessHandle>()
        allHandles.addAll(add)
        // handles already known for the picked files are taken along again
        val regain = mutableMapOf<String, ProcessHandle>()
        viewModel.uploadedMediaById.forEach { en ->
            src.forEach {
                if (it.fileId == en.key) {
                    regain[en.key] = en.value
                    // This returns only from the inner lambda, so it acts like continue: the
                    // remaining picked files are still compared with this key.
                    return@forEach
                }
            }
        }
        allHandles.addAll(regain.map { it.value })
        viewModel.launchScope {
            // retry the upload step of handles left in one of these states
            allHandles.forEach {
                if (it.getState(viewModel.imageUploadCmp.asStep) is SubtitleText || it.getState(viewModel.imageUploadCmp.asStep) is TitleText) {
                    it.retry(viewModel.imageUploadCmp.asStep, act, null)
                }
            }
            val pairs = allHandles.map {
                it.stepFlow(viewModel.imageUploadCmp.asStep)
            }
            // combine emits once every step flow has emitted, then emits a new list on each
            // change, in the order of allHandles.
            combine(pairs) { arrays ->
                arrays.toList()
            }.collect(UploadedMediaCollector(AtomicBoolean(false), scc, allHandles, viewModel))
        }
    }
}
