/*
 * Node kinds; None is what a node reads before its type is set.
 */
package com.beldalix.fleamarket.post.common.category

internal enum class NodeType {
    None, Category, Property, Value
}
