/*
 * Turns a list of media process handles into one combined flow of their upload-step states and
 * collects it in the picker's scope, passing each list to a PickedMediaCollector with the
 * continuation, the handles and 0.
 */
package com.beldalix.boost.web

import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import kotlinx.coroutines.flow.combine

internal class CaptureHandlesCallback(
    private val picker: WebMediaPicker,
    private val continuation: kotlinx.coroutines.CancellableContinuation<List<PickedMediaDesc>?>
) : (List<ProcessHandle>) -> Unit {
    override fun invoke(handles: List<ProcessHandle>) {
        val flows = handles.map { it.stepFlow(picker.imageUploadCmp.asStep) }
        // combine emits only once every handle's flow has emitted, then emits a new list whenever
        // any of them changes.
        val combined = combine(flows) { it.toList() }
        picker.runInScope {
            combined.collect(PickedMediaCollector(continuation, handles, 0))
        }
    }
}
