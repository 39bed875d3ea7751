package com.beldalix.boost.multimedia.scaffold

import android.content.Context
import com.beldalix.boost.multimedia.component.ImageUploadCmp
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.core.util.ContextScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScaffoldRuntime(
    val appCtx: Context
) {

    val scope = ContextScope(Dispatchers.IO)
    val sources = LinkedHashMap<String, MediaSelectorCmp>()
    val transformers = LinkedHashMap<String, SampleBatchHandler>()
    val sinks = LinkedHashMap<String, ImageUploadCmp>()
    val registeredIds = LinkedHashSet<Any>()
    /** The handle collectors: each gets the process handles of every batch a source starts. */
    val jobs = ArrayList<(List<ProcessHandle>) -> Unit>()

    /**
     * Runs the action in a new coroutine on scope with the application context; returns without
     * waiting for it.
     */
    fun launch(action: suspend (Context, CoroutineScope) -> Unit) {
        scope.launch { action(appCtx, this) }
    }

    fun runOnScaffold(block: suspend (Context) -> Unit) {
        scope.launch { block(appCtx) }
    }
}
