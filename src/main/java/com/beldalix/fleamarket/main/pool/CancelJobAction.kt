/*
 * Wraps a coroutine Job as a no-argument action that cancels it.
 */
package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.Job

internal class CancelJobAction(
    private val job: Job,
):() -> Unit {
    override fun invoke() {
        job.cancel(null)
    }

}
