package com.beldalix.boost.widget

import androidx.viewpager2.widget.ViewPager2

/**
 * A parent of horizontal lists inside a pager: the list touched last ([currentChild]) keeps the
 * gesture, and the pager's swiping is turned back on when it lets go.
 */
interface NestEventsCoordinator {
    var currentChild: Tagged?
    val viewPager: ViewPager2?
}
