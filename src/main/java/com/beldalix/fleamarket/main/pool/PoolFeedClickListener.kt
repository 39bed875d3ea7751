/*
 * Click listener for pool feed entries that opens the feed's profile inside the model's scope.
 * Both branches of the type check perform that same action.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View

class PoolFeedClickListener(
    private val model: PoolSceneModel,
    private val feed: PoolFeed,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                model.runInScope {
                    openProfile(view, feed)
                }
            }

            else -> {
                model.runInScope {
                    openProfile(view, feed)
                }
            }
        }

    }
}
