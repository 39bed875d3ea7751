/*
 * Caches one computed value and uses double-checked locking so concurrent callers share a single
 * evaluation. The check predicate always accepts, so only a null cache forces recomputation.
 */
package com.beldalix.core.util

import java.util.concurrent.atomic.AtomicReference

class ValidatedLazy<out T : Any?>(private val evaluator: () -> T?) {

    private val comparator: (T) -> Boolean = { true }

    private val cache = AtomicReference<T?>()

    // 缓存为空或校验失败时重新计算
    fun getOrCompute(): T? {
        var value = cache.get()
        if (value == null || !comparator(value)) {
            synchronized(this) {
                value = cache.get()
                if (value == null || !comparator(value!!)) {
                    // A null result is stored as null, so the next call evaluates again.
                    value = evaluator.invoke()
                    cache.set(value)
                }
            }
        }
        return value
    }
}
