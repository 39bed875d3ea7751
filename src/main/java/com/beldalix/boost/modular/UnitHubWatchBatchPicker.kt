package com.beldalix.boost.modular

/**
 * @param filter: 过滤函数
 *
 * @return Function1<Set<Any>, Set<Any>>
 */
private fun UnitHubWatchBatchPicker(filter: (Any) -> Boolean) = { things: Set<Any> ->
    things.filter(filter).toSet()
}
