package com.beldalix.boost.modular

/**
 * @param block: 入参业务函数
 *
 * @return Function1<Set<Any>, Function0<Unit>>
 */
private fun UnitHubWatchBatchChangeHandler(block: (Set<Any>) -> (() -> Unit)?) = { things: Set<Any> ->
    block(things)
}
