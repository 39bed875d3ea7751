/*
 * Turns a category tree back into CategoryDO objects when used as a traversal action. Every
 * category node is appended flat to list. Each property or value is added to the object made for
 * its parent node, which is found in temp by node id. Pre-order traversal makes sure the parent is
 * handled before its children.
 */
package com.beldalix.fleamarket.post.common.category

import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.dto.CategoryPropertyDO
import com.beldalix.fleamarket.dto.PropertyValueDO

internal class ToCategoriesFunction(
    private val list: MutableList<CategoryDO>,
    private val temp: MutableMap<String, Any>
): (CategoryNode) -> Boolean {
    override operator fun invoke(node: CategoryNode): Boolean {
        val type = node.nodeType
        val id = node.id
        val name = node.name
        val parent = node.parent
        // Every node returns true, so the whole subtree is converted.
        when (type) {
            NodeType.Category -> {
                val categoryDO = CategoryDO().apply {
                    this.categoryId = node.originalId()
                    this.categoryName = name
                    this.propertyValues = mutableListOf()
                }
                list.add(categoryDO)
                // The node is recorded under its node id so that its property children can find
                // it.
                temp[id] = categoryDO
                return true
            }
            NodeType.Property -> {
                val propertyDO = CategoryPropertyDO().apply {
                    this.propertyId = node.originalId()
                    this.propertyName = name
                    this.values = mutableListOf()
                }
                // The parent category must have been visited earlier in the same walk, so the walk
                // has to start at the root or at a category.
                val category = temp[parent!!.id] as CategoryDO
                (category.propertyValues as MutableList<CategoryPropertyDO>).add(propertyDO)
                temp[id] = propertyDO
                return true
            }
            NodeType.Value -> {
                val valueDO = PropertyValueDO().apply {
                    this.valueId = node.originalId()
                    this.valueName = name
                }
                val property = temp[parent!!.id] as CategoryPropertyDO
                (property.values as MutableList<PropertyValueDO>).add(valueDO)
                // Stored under its node id, like categories and properties.
                temp[id] = valueDO
                return true
            }
            else -> return true
        }
    }
}
