/*
 * Gathers a tree's selection into categoryDO while used as a traversal action. A selected category
 * starts a fresh CategoryDO. Each selected value below it is filed under a CategoryPropertyDO for
 * its property node, created the first time that property is needed.
 */
package com.beldalix.fleamarket.post.common.category

import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.dto.CategoryPropertyDO
import com.beldalix.fleamarket.dto.PropertyValueDO

internal class SelectedFunction(
    var categoryDO: CategoryDO?
): (CategoryNode) -> Boolean {
    override operator fun invoke(node: CategoryNode): Boolean {
        // The root and property nodes always return true, so the walk goes on to the nodes below
        // them.
        if (node.isRoot()) {return true}
        if (node.nodeType == NodeType.Property) {return true}
        val name = node.name
        if (node.nodeType == NodeType.Category) {
            // Each selected category replaces categoryDO, so with several selected, the last one
            // visited wins.
            if (node.nodeSelected) {
                categoryDO = CategoryDO().apply {
                    categoryId = node.originalId()
                    categoryName = name
                    propertyValues = mutableListOf<CategoryPropertyDO>()
                }
            }
            // An unselected category returns false, so its values are never reached. In a tree
            // built by CategoryTree, values are therefore met only under a selected category that
            // has just set categoryDO.
            return node.nodeSelected
        }

        if (node.nodeType == NodeType.Value) {
            if (node.nodeSelected) {
                // The property entry is matched by the parent node's server id, not by its node
                // id.
                var propertyDO = categoryDO!!.propertyValues!!.find {
                    it.propertyId == node.parent!!.originalId()
                }
                if (propertyDO == null) {
                    val parent = node.parent!!
                    propertyDO = CategoryPropertyDO().apply {
                        this.propertyId = parent.originalId()
                        this.propertyName = parent.name
                        this.values = mutableListOf()
                    }
                    // This cast holds because the list was created as a mutable list when the
                    // category was selected.
                    val temp = categoryDO!!.propertyValues!! as MutableList<CategoryPropertyDO>
                    temp.add(propertyDO)
                }
                val valueDO = PropertyValueDO().apply {
                    this.valueId = node.originalId()
                    this.valueName = name
                }
                (propertyDO.values as MutableList<PropertyValueDO>).add(valueDO)
            }
            return node.nodeSelected
        }
        // Nodes of type None return false, and their subtrees are skipped.
        return false
    }
}
