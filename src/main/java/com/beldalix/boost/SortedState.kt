/*
 * App event holding a SessionBoundRoute; FeedsKeeper reports refreshing while loadState holds one.
 */
package com.beldalix.boost

class SortedState(val by: SessionBoundRoute) : AppEvent2()
