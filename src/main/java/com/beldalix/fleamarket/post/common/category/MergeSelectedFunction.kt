/*
 * Merges another node tree into the tree given at construction, when used as a traversal action
 * over that other tree. Each visited node that is already known is moved to the front of its
 * parent's children. An unknown node is put there together with its whole subtree.
 */
package com.beldalix.fleamarket.post.common.category

internal class MergeSelectedFunction(
    private val tree: CategoryTree,
): (CategoryNode) -> Boolean {
    override operator fun invoke(curr: CategoryNode): Boolean {
        if (curr.isRoot()) {
            return true
        }

        // Matching is by id only, so it relies on both trees using the same id scheme.
        val attachedNode = tree.findNode(curr.id)
        if (attachedNode == null) {
            // 树中没有该节点：插到树中对应父节点的子节点最前面，不再向下遍历
            val parent = curr.parent!!
            // The walked tree's root stands for this tree's root whatever its id.
            val trueGrandFather = if (parent.isRoot())
                tree.root
            else
                tree.findNode(parent.id)!!
            val willAdd = mutableListOf<CategoryNode>()
            willAdd.add(curr)
            willAdd.addAll(trueGrandFather.children)
            trueGrandFather.children.clear()
            trueGrandFather.children.addAll(willAdd)
            // Returning false stops the walk here, since the node's subtree came along with it.
            return false
        }

        // 树中已有该节点：移到其父节点的子节点最前面，继续向下遍历
        val father = attachedNode.parent!!

        val willRe = mutableListOf<CategoryNode>()
        willRe.add(attachedNode)

        // Filtering by id drops the old entry before it is put first: children [A, B, C] with C
        // attached become [C, A, B].
        willRe.addAll(father.children.filter {
            it.id != attachedNode.id
        })

        father.children.clear()
        father.children.addAll(willRe)

        return true
    }
}
