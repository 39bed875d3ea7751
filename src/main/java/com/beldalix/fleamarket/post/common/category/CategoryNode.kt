/*
 * One node of the category tree, standing for a category, a property or a value. Its type, its
 * selection flag and its source server object live in the props map under fixed keys rather than
 * in fields.
 */
package com.beldalix.fleamarket.post.common.category

import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.dto.CategoryPropertyDO
import com.beldalix.fleamarket.dto.PropertyValueDO

internal class CategoryNode(
    val id: String,
    val name: String,
    val props: MutableMap<String, Any?>,
    val parent: CategoryNode?,
    val children: MutableList<CategoryNode>
) {
    /** Set by CategoryTree.build; None until then. */
    var nodeType: NodeType
        get() = props["_node_type_"] as NodeType? ?: NodeType.None
        set(value) { props["_node_type_"] = value }

    /**
     * Only a stored true counts as selected; an absent key reads as false.
     */
    var nodeSelected: Boolean
        get() = props["_node_selected_"] == true
        set(value) { props["_node_selected_"] = value }

    /**
     * Only a node made without a parent is a root; CategoryTree asserts this for its own root.
     */
    fun isRoot() = parent == null

    /** The server's id of the category, property or value this node stands for. */
    fun originalId(): Long? = when (val d = props["_category_do_"] ?: props["_property_do_"] ?: props["_value_do_"]) {
        is CategoryDO -> d.categoryId
        is CategoryPropertyDO -> d.propertyId
        is PropertyValueDO -> d.valueId
        else -> null
    }
}
