/*
 * Starts a feeds refresh when invoked and drops the returned Job.
 */
package com.beldalix.fleamarket.main.home

import kotlinx.coroutines.Job

internal class RefreshAction(
    private val refreshFeeds: () -> Job,
) : () -> Unit {
    override fun invoke() {
        refreshFeeds()
    }
}
