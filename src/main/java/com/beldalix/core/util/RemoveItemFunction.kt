/*
 * Returns a new mutable list without every element judged equal to the item; null stays null.
 */
package com.beldalix.core.util

/**
 * EasyAtomicList.remove 的更新函数.
 */
private class RemoveItemFunction(
    private val same: (Any?, Any?) -> Boolean,
    private val item: Any?
) : (List<Any?>?) -> List<Any?>? {
    override fun invoke(list: List<Any?>?): List<Any?>? {
        return list?.filterNotTo(mutableListOf()) { same(it, item) }
    }
}
