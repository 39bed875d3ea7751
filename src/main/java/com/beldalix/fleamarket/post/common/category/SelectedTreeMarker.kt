/*
 * Sets the selected flag on each node it is applied to.
 */
package com.beldalix.fleamarket.post.common.category


internal object SelectedTreeMarker : (CategoryNode) -> Unit {
    override fun invoke(node: CategoryNode) {
        node.nodeSelected = true
    }
}
