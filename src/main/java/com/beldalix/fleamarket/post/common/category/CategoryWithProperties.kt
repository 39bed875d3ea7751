/*
 * Pairs a category node with a list of entries of any type.
 */
package com.beldalix.fleamarket.post.common.category

internal class CategoryWithProperties(val category: CategoryNode, val props: List<*>)
