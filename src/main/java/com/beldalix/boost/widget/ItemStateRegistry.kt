package com.beldalix.boost.widget

/**
 * 条目状态注册器：缓存/映射条目状态
 * The adapter of a CardStack: the cards, how many show stacked and how, the pooled holders, the
 * binding of a card into a holder and the swipe actions.
 */
abstract class ItemStateRegistry {

    /**
     * 条目到状态的映射。
     * The holders not on show, by the position they last showed; CardStack reuses them.
     */
    val entries = LinkedHashMap<Int, BaseViewHolder>()

    abstract val cards: List<*>

    abstract val visibleCount: Int

    abstract val stackFrom: StackFrom

    abstract val stackOffsetTop: Int

    abstract val stackOffsetBottom: Int

    /**
     * 注册条目状态
     * The holder now shows the card at position.
     */
    fun register(position: Int, holder: BaseViewHolder) {
        bindView(position, holder)
    }

    abstract fun bindView(position: Int, holder: BaseViewHolder)

    /** The card at position was swiped away to the left. */
    abstract fun onLeftSwapped(position: Int)

    /** The card at position was swiped away to the right. */
    abstract fun onRightSwapped(position: Int)
}
