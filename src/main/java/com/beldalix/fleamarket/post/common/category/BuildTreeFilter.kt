/*
 * Records which nodes should have their children built into the UI. Each node passed in is checked
 * and, when it qualifies, a copy of its current children is stored in uiBuildMap under that node.
 */
package com.beldalix.fleamarket.post.common.category

import treenode.isCategoryNode
import treenode.nodeType

internal class BuildTreeFilter(
    private val model: CategoryModel,
    private val uiBuildMap: MutableMap<CategoryNode, List<CategoryNode>>
) : (CategoryNode) -> Boolean {
    override fun invoke(node: CategoryNode): Boolean {
        val showNode = node.isCategoryNode

        val children = node.children
        if (!showNode) {
            if (children.isNotEmpty()) {
                val type = node.nodeType
                if (type != NodeType.Category) {
                    val isSelected = if (node.nodeType != NodeType.Category) {
                        // Use the selection of the nearest category ancestor below the tree root
                        var parent = node.parent
                        var isNormalParent = false
                        // The walk stops before the model's tree root, so the root's own selection
                        // is never used. If no Category-type ancestor lies in between, the node
                        // counts as unselected.
                        while (parent != null && parent != model.categoryTree?.root) {
                            if (parent.nodeType == NodeType.Category) {
                                isNormalParent = parent.nodeSelected
                                break
                            }

                            parent = parent.parent
                        }
                        isNormalParent
                    } else {
                        node.nodeSelected
                    }

                    // Only non-category nodes with children reach this point, and only when their
                    // nearest Category ancestor is selected.
                    if (isSelected) uiBuildMap[node] = children.toList()
                }
            }
        } else {
            // toList stores a copy, so later edits to the node's children do not change the
            // recorded entry.
            uiBuildMap[node] = children.toList()
        }

        // Returns true for every node, whether or not it was recorded.
        return true
    }
}
