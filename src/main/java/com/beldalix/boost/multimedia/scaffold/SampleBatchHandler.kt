package com.beldalix.boost.multimedia.scaffold

abstract class SampleBatchHandler : ScaffoldComponent() {

    /**
     * Forwards the list unchanged to dispatchSamples.
     */
    fun submitSamples(samples: List<NamedScaffoldItem>) {
        this.dispatchSamples(samples)
    }
    abstract fun handleSamples(samples: List<NamedScaffoldItem>)
}
