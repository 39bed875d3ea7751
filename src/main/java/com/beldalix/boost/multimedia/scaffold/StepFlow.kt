package com.beldalix.boost.multimedia.scaffold

import com.beldalix.core.util.LongerThanFilterCollector
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StepFlow(
    val upstream: Flow<LabelBase>,
    val step: Serializable,
    val mode: Int
) : Flow<LabelBase> {

    override suspend fun collect(collector: FlowCollector<LabelBase>) {
        // Mode 0 casts step to String and passes on only the states whose text matches;
        // any other mode casts step to Ref.ObjectRef.
        when (mode) {
            0 -> {
                val stepName = step as String
                upstream.collect { state ->
                    if (state.text == stepName) {
                        collector.emit(state)
                    }
                }
            }
            else -> @Suppress("UNCHECKED_CAST") (upstream as Flow<String>).collect(LongerThanFilterCollector(collector as FlowCollector<String>, step as Ref.ObjectRef<String>))
        }
    }
}
