/*
 * Scroll positions declared in order from the top to the bottom.
 */
package com.beldalix.fleamarket.main.pool

enum class ScrollStatus {
    AtTop,
    BeforeHeadTabAlignTop,
    HeadTabAlignTop,
    BeforeTitleBarAlignTop,
    TitleBarAlignTop,
    BeforeBottom,
    AtBottom
}
