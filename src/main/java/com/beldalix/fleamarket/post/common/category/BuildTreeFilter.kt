package com.beldalix.fleamarket.post.common.category

import treenode.isCategoryNode
import treenode.nodeType

/**
 * Fills uiBuildMap with the children to render per node. It returns true for every node, so
 * traversal never stops.
 */
internal class BuildTreeFilter(
    private val model: CategoryModel,
    private val uiBuildMap: MutableMap<CategoryNode, List<CategoryNode>>
) : (CategoryNode) -> Boolean {
    override fun invoke(p1: CategoryNode): Boolean {
        val showNode = p1.isCategoryNode

        val children = p1.children
        if (!showNode) {
            if (children.isNotEmpty()) {
                val type = p1.nodeType
                if (type != NodeType.Category) {
                    val isSelected = if (p1.nodeType != NodeType.Category) {
                        // Use the selection of the nearest category ancestor below the tree root
                        var parent = p1.parent
                        var isNormalParent = false
                        // The loop stops at the tree root. With no category ancestor below it, the
                        // node counts as unselected.
                        while (parent != null && parent != model.categoryTree?.root) {
                            if (parent.nodeType == NodeType.Category) {
                                isNormalParent = parent.nodeSelected
                                break
                            }

                            parent = parent.parent
                        }
                        isNormalParent
                    } else {
                        p1.nodeSelected
                    }

                    // Here a node expands only when its nearest category ancestor is selected.
                    if (isSelected) uiBuildMap[p1] = children.toList()
                }
            }
        } else {
            // Nodes matching isCategoryNode always have their children recorded.
            uiBuildMap[p1] = children.toList()
        }

        return true
    }
}
