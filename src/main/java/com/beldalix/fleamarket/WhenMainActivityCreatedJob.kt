/*
 * Waits for Forerunner.scope.await() within timeout milliseconds, then passes the current
 * MainActivity to block; a TimeoutCancellationException skips block.
 */
package com.beldalix.fleamarket

import com.beldalix.fleamarket.main.MainActivity
import kotlinx.coroutines.withTimeout

private class WhenMainActivityCreatedJob(
    private val timeout: Long,
    private val block: (MainActivity) -> Unit,
) {
    suspend fun run() {
        withTimeout(timeout) {
            Forerunner.scope.await()
        }
        block(Forerunner.getCurrentActivity()!!)
    }
}
