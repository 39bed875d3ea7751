/*
 * Restarts the upload step of every handle whose upload state is SubtitleText or TitleText, then
 * watches the upload-step states of all handles as one combined list flow. Both steps run in the
 * picker's scope, and the retries are requested before collection starts. Each combined list goes
 * to an UploadedMediaCollector, which also gets the picker, 0 and a started flag made for this
 * run.
 */
package com.beldalix.boost.web

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.SubtitleText
import com.beldalix.boost.multimedia.scaffold.TitleText
import kotlinx.coroutines.flow.combine
import java.util.concurrent.atomic.AtomicBoolean

internal class UploadHandlesCallback(
    private val picker: WebMediaPicker,
    private val act: AppCompatActivity,
    private val continuation: kotlinx.coroutines.CancellableContinuation<List<PickedMediaDesc>?>
) : (List<ProcessHandle>) -> Unit {
    override fun invoke(handles: List<ProcessHandle>) {
        picker.runInScope {
            // Retry the upload step of every handle left in one of these two states
            handles.forEach { handle ->
                if (handle.getState(picker.imageUploadCmp.asStep) is SubtitleText ||
                    handle.getState(picker.imageUploadCmp.asStep) is TitleText
                ) {
                    // The retry receives the activity and a null third argument.
                    handle.retry(picker.imageUploadCmp.asStep, act, null)
                }
            }
            // The flows are built only after every needed retry has been requested.
            val flows = handles.map { it.stepFlow(picker.imageUploadCmp.asStep) }
            val combined = combine(flows) { it.toList() }
            // A new flag is made for each invocation and starts false; only this run's collector
            // receives it.
            val started = AtomicBoolean(false)
            combined.collect(UploadedMediaCollector(started, continuation, handles, picker, 0))
        }
    }
}
