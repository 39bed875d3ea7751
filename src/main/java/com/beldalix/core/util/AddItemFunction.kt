/*
 * Builds a new list with the item appended, treating a null list as empty.
 */
package com.beldalix.core.util

/**
 * EasyAtomicList.add 的更新函数.
 */
private class AddItemFunction(private val item: Any?) : (List<Any?>?) -> List<Any?> {
    override fun invoke(list: List<Any?>?): List<Any?> {
        return if (list != null) {
            list + item
        } else {
            listOf(item)
        }
    }
}
