/*
 * A list item that wraps a group's items. Equality and hashing depend only on the item list, with
 * a fixed constant mixed into the hash, so containers with equal lists compare and hash equal.
 */
package com.beldalix.fleamarket

/**
 * 组容器项
 * @param items 组内项目列表
 */
class GroupContainer(val items: List<Any?>) : ListItem() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GroupContainer) return false
    return items == other.items
  }

  // 2131820648 为组标题资源ID
  override fun hashCode(): Int = 2131820648.hashCode() * 31 + items.hashCode()

  /**
   * The fixed number is printed as titleRes, though no field holds it.
   */
  override fun toString(): String = "GroupContainer(titleRes=2131820648, items=$items)"
}
