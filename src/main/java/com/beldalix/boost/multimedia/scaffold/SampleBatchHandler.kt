package com.beldalix.boost.multimedia.scaffold

import com.beldalix.boost.multimedia.component.ScaffoldComponent

abstract class SampleBatchHandler : ScaffoldComponent() {
    /** The step under which the handler reports its state on a process handle. */
    abstract val tag: String

    override fun onInput(samples: List<NamedScaffoldItem>) = handleSamples(samples)

    /**
     * Forwards the list unchanged to dispatchSamples.
     */
    fun submitSamples(samples: List<NamedScaffoldItem>) {
        this.dispatchSamples(samples)
    }
    abstract fun handleSamples(samples: List<NamedScaffoldItem>)
}
