/*
 * Tracks WebImageLoader instances with two reference counts, one in statsMap and one in recordMap,
 * each stamped with the time of its last change. acquire and acquireRecord raise a count and call
 * schedule, while the decrement methods lower it and drop the entry at zero. schedule posts check
 * onto a background handler thread unless one is already pending. check then destroys any loader
 * that is no longer alive or whose count has not changed for over 15 seconds.
 */
package com.beldalix.boost.web.resourceInterceptor

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import androidx.core.os.HandlerCompat
import com.beldalix.core.util.DebugLogger
import java.lang.reflect.InvocationTargetException
import java.util.WeakHashMap

internal object LoaderKeeper {
    private var baseTime = 0L


    /**
     * The thread is started when LoaderKeeper is first used, and every check runs on it rather
     * than on the caller's thread.
     */
    private val handler = Handler(HandlerThread("WebImageLoaderKeeper").apply { start() }.looper)
    /**
     * Weak keys let an entry disappear once its loader is garbage collected; every access locks on
     * the map itself because WeakHashMap is not thread-safe.
     */
    internal val statsMap = WeakHashMap<WebImageLoader, ResourceStats>()
    internal val recordMap = WeakHashMap<WebImageLoader, ResourceRecord>()
    private val timeoutMs = 1000L

    /**
     * A count of 3 becomes 2 with a fresh timestamp. A count of 1, or no entry at all, yields 0
     * and the entry is removed.
     */
    fun decrementStats(loader: WebImageLoader) {
        synchronized(statsMap) {
            statsMap[loader] = ResourceStats().apply {
                count = statsMap[loader]?.let { it.count - 1 } ?: 0
                timestamp = System.currentTimeMillis()
            }
            if (statsMap[loader]?.count == 0) {
                statsMap.remove(loader)
            }
        }
    }

    /**
     * Same rule as decrementStats, applied to recordMap.
     */
    fun decrementRecord(loader: WebImageLoader) {
        synchronized(recordMap) {
            recordMap[loader] = ResourceRecord().apply {
                count = recordMap[loader]?.let { it.count - 1 } ?: 0
                timestamp = System.currentTimeMillis()
            }
            if (recordMap[loader]?.count == 0) {
                recordMap.remove(loader)
            }
        }
    }

    /**
     * An absent entry counts from 0, so the first acquire stores 1. The new timestamp restarts the
     * 15-second idle window in check, and schedule runs only after the lock is released.
     */
    fun acquire(loader: WebImageLoader) {
        synchronized(statsMap) {
            statsMap[loader] = ResourceStats().apply {
                count = (statsMap[loader]?.count ?: 0) + 1
                timestamp = System.currentTimeMillis()
            }
        }
        schedule()
    }

    fun acquireRecord(loader: WebImageLoader) {
        synchronized(recordMap) {
            recordMap[loader] = ResourceRecord().apply {
                count = (recordMap[loader]?.count ?: 0) + 1
                timestamp = System.currentTimeMillis()
            }
        }
        schedule()
    }

    /**
     * Kept in one field so schedule can ask the handler whether this exact Runnable is already
     * queued.
     */
    private val checkTask = Runnable { check() }

    fun check() {
        // The loops below iterate these copies, so their removals never change a map while it is
        // being iterated; each removal takes the lock again.
        val resourceList = synchronized(statsMap) { statsMap.entries.toSet() }
        val recordList = synchronized(recordMap) { recordMap.entries.toSet() }

        DebugLogger.logStep(
            "WebImageLoader.keeper",
            "check"
        ) {
            "stats=${resourceList.size}, records=${recordList.size}"
        }

        resourceList.forEach {
            val loader = it.key
            val stats = it.value
            if (stats.count == 0) {
                synchronized(statsMap) { statsMap.remove(loader) }
                return@forEach
            }
            // Removes only the stats entry; the recordMap entry is handled by the second loop.
            val foreDestroy = {
                loader.destroy()
                synchronized(statsMap) { statsMap.remove(loader) }
            }
            if (!loader.isAlive) {
                foreDestroy()
                return@forEach
            }
            // A timestamp of 1000 checked at 16001 gives 15001 ms, which passes the threshold and
            // forces destruction even though count is above zero.
            if (System.currentTimeMillis() - stats.timestamp > 15000) {
                DebugLogger.logStep(
                    "WebImageLoader.keeper",
                    "readTimeout"
                ) {
                    "$loader count=${stats.count}, timestamp=${stats.timestamp}"
                }
                foreDestroy()
            }
        }

        recordList.forEach {
            val loader = it.key
            val record = it.value
            if (record.count == 0) {
                synchronized(recordMap) { recordMap.remove(loader) }
            } else {
                val foreDestroy = {
                    loader.destroy()
                    synchronized(recordMap) { recordMap.remove(loader) }
                }
                if (!loader.isAlive) {
                    foreDestroy()
                    return@forEach
                }
                if (System.currentTimeMillis() - record.timestamp > 15000) {
                    DebugLogger.logStep(
                        "WebImageLoader.keeper",
                        "writeTimeout"
                    ) {
                        "$loader count=${record.count}, timestamp=${record.timestamp}"
                    }
                    foreDestroy()
                }
            }
        }
    }

    /**
     * Queues at most one pending check; if checkTask is already waiting, nothing new is posted.
     */
    fun schedule() {
        // Handler.hasCallbacks is public only from API 29; older versions are reached by reflection.
        val hasCallbacks = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HandlerCompat.hasCallbacks(handler, checkTask)
        } else {
            // Unchecked exceptions thrown inside hasCallbacks are rethrown unwrapped, and
            // reflection failures become UnsupportedOperationException.
            try {
                Handler::class.java.getMethod("hasCallbacks", Runnable::class.java)
                    .invoke(handler, checkTask) as Boolean
            } catch (e: InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                if (cause is Error) {
                    throw cause
                }
                throw RuntimeException(cause)
            } catch (e: IllegalAccessException) {
                throw UnsupportedOperationException(
                    "Failed to call Handler.hasCallbacks(), but there is no safe failure mode for this method. Raising exception.",
                    e
                )
            } catch (e: NoSuchMethodException) {
                throw UnsupportedOperationException(
                    "Failed to call Handler.hasCallbacks(), but there is no safe failure mode for this method. Raising exception.",
                    e
                )
            } catch (e: NullPointerException) {
                throw UnsupportedOperationException(
                    "Failed to call Handler.hasCallbacks(), but there is no safe failure mode for this method. Raising exception.",
                    e
                )
            }
        }
        if (hasCallbacks)
            return
        val now = System.currentTimeMillis()
        // With baseTime 5000 and now 5400, delay is 600 ms; once now reaches 6000 the value is
        // clamped to 0 and the task is posted at once.
        val delay = (baseTime + timeoutMs - now).takeIf { it > 0L } ?: 0L
        if (delay > 0) {
            handler.postDelayed(checkTask, delay)
        } else {
            handler.post(checkTask)
        }
    }
}
