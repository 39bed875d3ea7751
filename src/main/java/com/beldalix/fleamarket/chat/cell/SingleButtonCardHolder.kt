package com.beldalix.fleamarket.chat.cell

class SingleButtonCardHolder(override val cellEnv: CellInfo) : CellInfoProvider {
    /**
     * This is null until a card view holder is attached, so readers must null-check it.
     */
    var cardHolder: SingleButtonCardViewHolder? = null
}
