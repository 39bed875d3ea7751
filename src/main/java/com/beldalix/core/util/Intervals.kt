package com.beldalix.core.util

import java.util.concurrent.atomic.AtomicLong

/**
 * Lets a thing happen at most once an interval: true, with last set to now, when last is negative
 * (never: -1 or Long.MIN_VALUE) or at least interval has passed since it; false otherwise.
 */
fun passInterval(last: AtomicLong, now: Long, interval: Long): Boolean {
    while (true) {
        val prev = last.get()
        if (prev >= 0 && now - prev < interval) return false
        if (last.compareAndSet(prev, now)) return true
    }
}
