package com.beldalix.boost.modular

/**
 * @param filter: 过滤函数
 *
 * @return Set<Any>
 */
private fun UnitHubWatchPicker(filter: (Any) -> Boolean) = { things: Set<Any> ->
    things.firstOrNull(filter)?.let { setOf(it) } ?: emptySet()
}
