/*
 * Marks a boot step named from the feed kind and its index. `type` 0 gives a banner, 1 gives event
 * feeds, and any other value gives item feeds. For example, type 0 with index 2 marks
 * "HomeBanner_index_2".
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.markBootStep

class IndexTrackRunnable(val index: Int, val type: Int, val context: Context) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                context.markBootStep("HomeBanner_index_$index")
            }

            1 -> {
                context.markBootStep("HomeEventFeeds_index_$index")
            }

            else -> {
                context.markBootStep("HomeItemFeeds_index_$index")
            }
        }
    }
}
