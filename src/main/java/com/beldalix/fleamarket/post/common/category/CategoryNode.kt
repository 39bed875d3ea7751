package com.beldalix.fleamarket.post.common.category

/**
 * Only the root has a null parent. children is reordered in place by MergeSelectedFunction.
 */
internal class CategoryNode(
    val id: String,
    val name: String,
    val props: MutableMap<String, Any?>,
    val parent: CategoryNode?,
    val children: MutableList<CategoryNode>
)
