/*
 * Builds a node tree under a given root from server category objects: categories first, each
 * category's properties below it, and each property's values below that. Every node is then
 * indexed by id for lookup. Traversal is pre-order, and the action's Boolean result decides
 * whether a node's children are visited. The function classes in this package have that action
 * shape.
 */
package com.beldalix.fleamarket.post.common.category

import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.dto.CategoryPropertyDO
import com.beldalix.fleamarket.dto.PropertyValueDO

internal class CategoryTree(
    rootNode: CategoryNode,
    categories: List<CategoryDO>,
    attachedFunction: ((CategoryNode) -> Boolean)?
){
    val root: CategoryNode = rootNode
    private val nodes: MutableMap<String, CategoryNode> = mutableMapOf()

    init {
        DebugLogger.assertTrue(rootNode.parent == null) { "must only root node parent is null" }
        nodes[rootNode.id] = rootNode
        build(rootNode, categories, null, null,attachedFunction)
        // Indexes every built node. The action returns true, so the whole tree is walked;
        // putIfAbsent keeps the first node met for a repeated id.
        traverseFrom(null) {
            nodes.putIfAbsent(it.id, it)
            return@traverseFrom true
        }
    }

    companion object {
        private fun build(node: CategoryNode, categories: List<CategoryDO>?,
                          categoryProperties: List<CategoryPropertyDO>?,
                          propertyValues: List<PropertyValueDO>?,
                          attachedFunction: ((CategoryNode) -> Boolean)?) {
            val children = node.children
            var childNode: CategoryNode?

            categories?.forEach {
                // Category ids are the bare server id, so two categories with the same categoryId
                // collide in the index.
                val cid = it.categoryId.toString()
                childNode = CategoryNode(cid, it.categoryName!!, mutableMapOf(Pair("_category_do_", it)), node, mutableListOf())
                children.add(childNode!!)
                childNode!!.nodeType = NodeType.Category
                // The return value of attachedFunction is ignored. It runs once the node is linked
                // and typed, but before its children are built.
                attachedFunction?.invoke(childNode!!)
                // A category's propertyValues list holds its CategoryPropertyDOs, so it is passed
                // as the properties argument.
                build(childNode!!, null, it.propertyValues, null, attachedFunction)
            }

            val fatherNodeId = node.id

            categoryProperties?.forEach {
                // Property and value ids are prefixed with the parent node's id. For category 12,
                // property 3 gets "12_3", and its value 7 gets "12_3_7".
                val pid = fatherNodeId + "_" + it.propertyId
                childNode = CategoryNode(pid, it.propertyName!!, mutableMapOf(Pair("_property_do_", it)), node, mutableListOf())
                children.add(childNode!!)
                childNode!!.nodeType = NodeType.Property
                attachedFunction?.invoke(childNode!!)
                build(childNode!!, null, null, it.values, attachedFunction)
            }

            propertyValues?.forEach {
                val vid = fatherNodeId + "_" + it.valueId
                childNode = CategoryNode(vid, it.valueName!!, mutableMapOf(), node, mutableListOf())
                children.add(childNode!!)
                childNode!!.nodeType = NodeType.Value
                childNode!!.props["_value_do_"] = it
                attachedFunction?.invoke(childNode!!)
            }
        }

        /**
         * Pre-order walk. A false result skips only that node's subtree, and its siblings are
         * still visited.
         */
        fun traverse(node: CategoryNode, action: (CategoryNode) -> Boolean) {
            val flag = action(node)
            if (!flag) { return }
            node.children.forEach {
                traverse(it, action)
            }
        }
    }

    fun findNode(id: String): CategoryNode? {
        return nodes[id]
    }

    fun traverseFrom(id: String?, processor: (CategoryNode) -> Boolean) {
        // A null or unknown id falls back to the root.
        val node = id?.let { findNode(it) } ?: this.root
        traverse(node, processor)
    }
}
