/*
 * Returns a new, empty mutable map from names to pairs of step timestamps on every call.
 */
package com.beldalix.core.util

/**
 * pins 映射的创建方法
 */
internal object PinsFactory : () -> MutableMap<String, Pair<StepTimestamp, StepTimestamp>> {
    override fun invoke() = mutableMapOf<String, Pair<StepTimestamp, StepTimestamp>>()
}
