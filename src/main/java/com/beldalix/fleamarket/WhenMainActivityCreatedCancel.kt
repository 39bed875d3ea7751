/*
 * Cancels the held job, and runCatching swallows anything the cancel throws.
 */
package com.beldalix.fleamarket

import kotlinx.coroutines.Job

private class WhenMainActivityCreatedCancel(
    private val job: Job,
) : () -> Unit {
    override fun invoke() {
        runCatching { job.cancel(null) }
    }
}
