/*
 * Handles a pull-to-refresh by running refreshCurrentFeeds for the model inside the model's scope.
 */
package com.beldalix.fleamarket.main.home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beldalix.fleamarket.main.MainActivity

class HomeRefreshListener(
    private val model: HomeModel,
    private val activity: MainActivity,
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        model.runInScope { refreshCurrentFeeds(model) }
    }
}
