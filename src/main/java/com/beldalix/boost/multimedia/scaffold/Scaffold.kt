package com.beldalix.boost.multimedia.scaffold

import android.content.Context
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.safeCast

/**
 * A media pipeline and each of its components. The scaffold that [create] makes holds the runtime
 * with the registered sources, transformers and sinks; a component knows its node in the graph and
 * hands the samples it dispatches to the components after it.
 */
open class Scaffold {
    lateinit var node: ScaffoldNode
    lateinit var scaffoldCtx: ScaffoldRuntime
    val scaffoldId: String = UUID.randomUUID().toString()

    open fun onAttach(ctx: ScaffoldRuntime) = Unit

    open fun onInput(samples: List<NamedScaffoldItem>) = Unit

    fun dispatchSamples(samples: List<NamedScaffoldItem>) {
        node.successors.forEach { it.cmp.onInput(samples) }
    }

    fun <T : Any> getSource(type: KClass<T>): T? = type.safeCast(scaffoldCtx.sources[type.qualifiedName])

    fun <T : Any> getTransformer(type: KClass<T>): T? = type.safeCast(scaffoldCtx.transformers[type.qualifiedName])

    fun <T : Any> getSink(type: KClass<T>): T? = type.safeCast(scaffoldCtx.sinks[type.qualifiedName])

    /**
     * The collector gets the process handles of every batch a source starts.
     */
    fun addHandleCollector(collector: (List<ProcessHandle>) -> Unit) {
        synchronized(scaffoldCtx.jobs) { scaffoldCtx.jobs.add(collector) }
    }

    companion object {
        /** The live scaffolds by id; their owners remove them when done. */
        val registry = ConcurrentHashMap<String, Scaffold>()

        /**
         * Builds a scaffold: [prepare] registers the components, which are then linked sources ->
         * transformers -> sinks and attached to the runtime.
         */
        @JvmStatic
        fun create(ctx: Context, prepare: (ScaffoldBuilder) -> Unit): Scaffold {
            val runtime = ScaffoldRuntime(ctx.applicationContext)
            prepare(ScaffoldBuilder(runtime))
            val transforms = runtime.transformers.values.map { it.node }
            val sinks = runtime.sinks.values.map { it.node }
            val heads = transforms.filter { it.predecessors.isEmpty() }.ifEmpty { sinks }
            runtime.sources.values.forEach { it.node.successors.addAll(heads) }
            transforms.filter { it.successors.isEmpty() }.forEach { it.successors.addAll(sinks) }
            (runtime.sources.values + runtime.transformers.values + runtime.sinks.values).forEach {
                it.scaffoldCtx = runtime
                it.onAttach(runtime)
            }
            return Scaffold().also {
                it.scaffoldCtx = runtime
                registry[it.scaffoldId] = it
            }
        }
    }
}
