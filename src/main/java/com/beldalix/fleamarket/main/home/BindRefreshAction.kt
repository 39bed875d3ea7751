package com.beldalix.fleamarket.main.home

import kotlinx.coroutines.Job

/** Pull-to-refresh action: launches the refresh of this tab's feeds through [refresher]. */
class BindRefreshAction(
    private val refresher: () -> Job
) : () -> Unit {
    override fun invoke() {
        // The returned Job is discarded; the refresh is neither awaited nor cancelled here.
        refresher()
    }
}
