/*
 * Builds a suspending task that converts selected media into file samples: images become
 * ImageSample objects carrying size, mime type and two boolean flags, and other media become
 * generic samples from ScaffoldFileManager. Each sample gets a ProcessHandle that is also stored
 * in the sample's props. The handle list goes to the snapshot of scaffoldCtx.jobs, then to the
 * optional collector, and only after that are the samples dispatched. The state is published last.
 */
package com.beldalix.boost.multimedia.component

import android.content.Context
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaType
import com.beldalix.boost.multimedia.ScaffoldFileManager
import com.beldalix.boost.multimedia.genSampleBlock
import com.beldalix.boost.multimedia.sample.FileSample
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.core.util.DebugLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Turns the selected medias into samples, hands their process handles to the
 * runtime listeners and the collector, dispatches the samples and finally
 * publishes them on the main thread.
 */
internal fun MediaSelectorCmp.nextTask(
    medias: List<MediaInfo>,
    collector: ((List<ProcessHandle>) -> Unit)?
): suspend (Context, CoroutineScope) -> Unit = { context, _ ->
    val samples = Ref.ObjectRef<List<FileSample>>()
    samples.element = medias.map { media ->
        if (media.type == MediaType.IMAGE) {
            val sample = ImageSample.obtain(
                context,
                media.uri,
                media.id.toString()
            )
            sample.width = media.width
            sample.height = media.height
            sample.mimeType = media.mimeType
            // The flag is true only when the media prop is exactly Boolean true; a missing key or
            // any other value gives false.
            sample.props["_full_image_process_need_"] = media.props["_full_image_process_need_"] == true
            sample.props["_origin_pass_need_"] = media.props["_origin_pass_need_"] == true
            sample
        } else {
            val sample = ScaffoldFileManager.genSampleBlock(
                context,
                media.id.toString(),
                media.uri
            )
            sample.mimeType = media.mimeType
            sample
        }
    }
    val element = samples.element
    if (element != null) {
        element.onEach {
            DebugLogger.instance.log("IGF-Media.select", false) {
                "sink id:${it.id} uri:${it.uri} path:${it.path}"
            }
        }

        // 分发 callback handler
        val handles = element.map {
            // Storing the handle in the sample's props lets code that holds only the sample reach
            // its handle.
            ProcessHandle(it.id, it).apply { it.props["_ctx_process_handle_"] = this }
        }
        // Fire
        // Clone before iterate  (modify check: concurrency exception)
        val listeners = synchronized(scaffoldCtx.jobs) { scaffoldCtx.jobs.toList() }
        listeners.forEach { action ->
            action.invoke(handles)
        }
        // The collector gets the same list as the listeners. With allInCollector or
        // singleCollector, this resumes the waiting caller before dispatch begins.
        collector?.invoke(handles)
        dispatchSamples(element)
    } else {
        // 返回给事件侦听
        collector?.invoke(emptyList())
    }
    withContext(Dispatchers.Main) {
        // Uses value rather than postValue, so it needs the main thread that withContext supplies.
        // An empty media list publishes an empty list.
        stateLiveData.value = samples.element
    }
}
