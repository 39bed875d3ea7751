/*
 * Hub shared by a unit tree: anchors map to scope nodes, providers are registered and offered to
 * watchers, and events pass through a conflated channel. A loop started through scopeRunner drains
 * that channel and hands each event to a copy of the observer set. Tree queries must run on the
 * main thread and return null for an anchor that has no node.
 */
package com.beldalix.boost.modular

import com.beldalix.core.util.AtomicSet
import com.beldalix.core.util.EasyThread
import kotlinx.coroutines.channels.Channel
import java.util.LinkedHashSet
import java.util.WeakHashMap

class UnitHub(private val scopeRunner: (suspend () -> Unit) -> Unit) {
    companion object {
        /**
         * Depth-first walk that gathers every live owner below node, excluding node itself.
         * Cleared references are skipped, but their children are still visited, and the set drops
         * duplicates.
         */
        private fun collectObjects(node: ScopeNode): List<Any> {
            EasyThread.checkMainThread("must invoke on main thread!")

            val result = mutableSetOf<Any>()
            for (child in node.children) {
                val o = child.owner.get()
                if (o != null) result.add(o)
                result.addAll(collectObjects(child))
            }
            return result.toList()
        }
    }

    val anchors = WeakHashMap<Any, ScopeNode>()

    val providers = AtomicSet<Any>()
    internal val watchers = AtomicSet<Watcher>()
    /**
     * Conflated, so send never suspends; if events arrive faster than the loop drains them, only
     * the latest unread event is kept.
     */
    val events = Channel<Any>(Channel.CONFLATED)
    internal val observers = LinkedHashSet<(Any) -> Unit>()

    init {
        // deliver sent events to the registered observers
        scopeRunner {
            for (event in events) {
                // Copying under the lock lets observers be added or removed during delivery
                // without concurrent modification.
                val observers = synchronized(observers) { observers.toList() }
                for (observer in observers) {
                    observer(event)
                }
            }
        }
    }

    fun observeEvent(observer : (Any)-> Unit) : (()->Unit) {
        synchronized(observers) {
            observers.add(observer)
        }

        return object : () -> Unit {
            override fun invoke() {
                synchronized(observers) {
                    observers.remove(observer)
                }
            }
        }
    }

    fun collect(anchor : UnitModel, clz: Class<*>, deep: Boolean): List<Any>? {
        EasyThread.checkMainThread("must invoke on main thread!")

        val node = anchors[anchor] ?: return null

        return if (deep) {
            // Deep mode searches all descendants and shallow mode only direct children; both
            // filter by clz and drop duplicates while keeping first-seen order.
            collectObjects(node).filter { clz.isInstance(it) }.toSet().toList()
        } else {
            node.children
                .mapNotNull { it.owner.get() }
                .filter { clz.isInstance(it) }
                .toSet()
                .toList()
        }
    }

    suspend fun fire(event: Any) = events.send(event)

    /**
     * Returns the first provider that is an instance of clz and passes filter, or null when none
     * matches or there is no snapshot.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> find(clz: Class<T>, filter: (T)->Boolean) : T? {
        return providers.snapshot()
            ?.filter{
                clz.isInstance(it)
            }?.firstOrNull{
                filter(it as T)
            } as T?
    }

    fun provide(provider: Any): (()->Unit) {
        providers.add(provider)

        // After the add, each watcher refreshes with the full provider set and re-runs its block
        // only if its pick changed.
        val snapshot = providers.snapshot()
        if(snapshot != null) {
            watchers.snapshot()?.forEach {
                it.refresh(snapshot)
            }
        }

        return object : () -> Unit {
            override fun invoke() {
                providers.remove(provider)
            }
        }
    }

    /**
     * Hands block the first provider of clz that passes filter, again each time that pick changes;
     * the cleanup block returned runs when the pick changes or the returned detach handle is called.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> watch(clz: Class<T>, filter: (T) -> Boolean, block: (T) -> (() -> Unit)?): () -> Unit {
        // The picker keeps at most one provider, the first that passes filter; an empty pick means
        // block is not called.
        val watcher = Watcher(clz, { set ->
            set.firstOrNull { filter(it as T) }?.let { setOf(it) } ?: emptySet()
        }, { values ->
            block(values.first() as T)
        })

        watchers.add(watcher)
        providers.snapshot()?.let { watcher.refresh(it) }

        // The handle unregisters the watcher and runs the cleanup returned by its last block call,
        // if any.
        return {
            watchers.remove(watcher)
            watcher.detach?.invoke()
            watcher.detach = null
        }
    }

    /**
     * Hands block the whole set of UnitModel providers that pass filter, again each time it changes.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> watchBatch(filter: (T) -> Boolean, block: (Set<T>) -> (() -> Unit)?): () -> Unit {
        // Considers only UnitModel instances that pass filter.
        val watcher = Watcher(UnitModel::class.java, { set ->
            set.filter { filter(it as T) }.toSet()
        }, { values ->
            block(values.filterNotNull().toSet() as Set<T>)
        })

        watchers.add(watcher)
        providers.snapshot()?.let { watcher.refresh(it) }

        return {
            watchers.remove(watcher)
            watcher.detach?.invoke()
            watcher.detach = null
        }
    }

    fun findSuperior(anchor: Any, clz: Class<*>, deep: Boolean): Any? {
        EasyThread.checkMainThread("must invoke on main thread!")

        val node = anchors[anchor] ?: return null
        // Deep mode climbs the ancestors to the nearest owner of type clz; shallow mode returns
        // the direct parent's owner with no type check, or null at the root.
        if (deep) {
            var current = node.parent
            while (current != null) {
                if (clz.isInstance(current.owner.get())) return current.owner.get()
                current = current.parent
            }
            return null
        }
        return node.parent?.owner?.get()
    }
}
