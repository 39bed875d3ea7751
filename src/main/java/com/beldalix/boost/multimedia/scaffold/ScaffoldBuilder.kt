package com.beldalix.boost.multimedia.scaffold

/**
 * Registers a scaffold's components: sources, then transformers (chained in their order), then
 * sinks.
 */
class ScaffoldBuilder(runtime: ScaffoldRuntime) {
    private val sourceRegistry = SourceRegistry(runtime.sources)
    private val transformRegistry = TransformRegistry(runtime.transformers)
    private val sinkRegistry = SinkRegistry(runtime.sinks)

    fun sources(register: SourceRegistry.() -> Unit) = sourceRegistry.register()

    fun transformers(register: TransformRegistry.() -> Unit) = transformRegistry.register()

    fun sinks(register: SinkRegistry.() -> Unit) = sinkRegistry.register()
}
