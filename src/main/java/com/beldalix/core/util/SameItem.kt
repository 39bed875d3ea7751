/*
 * Compares two items with equals; two nulls count as the same.
 */
package com.beldalix.core.util

/**
 * EasyAtomicList.remove 的默认比较函数.
 */
private object SameItem : (Any?, Any?) -> Boolean {
    override fun invoke(p1: Any?, p2: Any?): Boolean {
        return p1 == p2
    }
}
