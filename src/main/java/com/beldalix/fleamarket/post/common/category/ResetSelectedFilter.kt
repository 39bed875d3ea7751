/*
 * Clears the selected flag on each node it receives and returns true for every node.
 */
package com.beldalix.fleamarket.post.common.category


internal object ResetSelectedFilter : (CategoryNode) -> Boolean {
    override fun invoke(node: CategoryNode): Boolean {
        node.nodeSelected = false
        return true
    }
}
