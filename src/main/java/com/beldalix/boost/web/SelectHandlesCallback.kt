/*
 * Combines the upload-step state flows of the selected handles into one list flow and collects it
 * in the picker's scope with a PickedMediaCollector. It works like CaptureHandlesCallback, except
 * that it passes 1 instead of 0.
 */
package com.beldalix.boost.web

import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import kotlinx.coroutines.flow.combine

internal class SelectHandlesCallback(
    private val picker: WebMediaPicker,
    private val continuation: kotlinx.coroutines.CancellableContinuation<List<PickedMediaDesc>?>
) : (List<ProcessHandle>) -> Unit {
    override fun invoke(handles: List<ProcessHandle>) {
        val flows = handles.map { it.stepFlow(picker.imageUploadCmp.asStep) }
        val combined = combine(flows) { it.toList() }
        picker.runInScope {
            combined.collect(PickedMediaCollector(continuation, handles, 1))
        }
    }
}
