/*
 * Tracks one processing run: its current sample and list of samples, per-step cancel and retry
 * callbacks, and the latest state of each step. setState swaps a copied map, keyed by state text,
 * into stateFlow, and stepFlow lets callers watch one step. retry publishes a RetryState before it
 * calls that step's registered handler.
 */
package com.beldalix.boost.multimedia.scaffold

import android.content.Context
import com.beldalix.boost.multimedia.sample.ImageSample
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull

class ProcessHandle(
    val id: String,
    var sample: NamedScaffoldItem
) {
    /**
     * Holds the map as it was just before the latest setState call, and stays null until setState
     * first runs.
     */
    var stateSnapshot: Map<String, LabelBase>? = null
    val samples = ArrayList<NamedScaffoldItem>().apply {
        add(sample)
    }

    val cancelHandlers = LinkedHashMap<String, () -> Unit>()
    val retryHandlers = LinkedHashMap<String, suspend (Context, Any?) -> Unit>()
    val stateFlow = MutableStateFlow<Map<String, LabelBase>>(LinkedHashMap())

    val itemSample: ImageSample?
        get() = sample as? ImageSample

    val itemSamples: ArrayList<ImageSample>
        get() {
            val list = ArrayList<ImageSample>()
            samples.forEach {
                if (it is ImageSample) {
                    list.add(it)
                }
            }
            return list
        }

    fun registerCancel(cancel: () -> Unit, step: String) {
        cancelHandlers[step] = cancel
        // Created but not returned.
        val unregister: () -> Unit = {
            if (cancelHandlers[step] === cancel) {
                cancelHandlers.remove(step)
            }
        }
    }

    fun registerRetry(step: String, retry: suspend (Context, Any?) -> Unit) {
        retryHandlers[step] = retry
        // Created but not returned.
        val unregister: () -> Unit = {
            if (retryHandlers[step] === retry) {
                retryHandlers.remove(step)
            }
        }
    }

    suspend fun retry(step: String, context: Context, input: Any?): Boolean {
        val handler = retryHandlers[step] ?: return false
        // Marks the step as retrying with attempt 0 before the handler runs; with no registered
        // handler, it returns false and leaves the state unchanged.
        setState(RetryState(step, 0))
        handler(context, input)
        return true
    }

    fun stepFlow(step: String): StepFlow {
        val flow = stateFlow.mapNotNull { it[step] }
        return StepFlow(flow, step, 0)
    }

    fun getState(step: String): LabelBase? = stateFlow.value[step]

    fun setState(state: LabelBase) = synchronized(stateFlow) {
        stateSnapshot = stateFlow.value
        // Builds a new map instead of changing the current one, so the flow receives a new value;
        // a state whose text is already a key replaces the earlier entry and keeps its position.
        val next = LinkedHashMap<String, LabelBase>(stateSnapshot ?: emptyMap())
        next[state.text] = state
        stateFlow.value = next
    }
}

/**
 * Reads the handle stored under a fixed props key and returns null when it is absent; a value of
 * another type makes the cast throw.
 */
fun getProcessHandle(item: NamedScaffoldItem): ProcessHandle? =
    item.props["_ctx_process_handle_"] as ProcessHandle?
