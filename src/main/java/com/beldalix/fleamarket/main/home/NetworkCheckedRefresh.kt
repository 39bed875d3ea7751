/*
 * Starts a feeds refresh only when location permission is held, checked against the application
 * context; otherwise it returns at once, and the returned Job is dropped.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.core.util.EasyLocation
import kotlinx.coroutines.Job

internal class NetworkCheckedRefresh(
    private val layout: HomeFeedsLayout,
    private val refreshFeeds: () -> Job,
) : () -> Unit {
    override fun invoke() {
        val context = layout.context.applicationContext
        if (!EasyLocation.hasLocationPermission(context)) {
            return
        }
        refreshFeeds()
    }
}
