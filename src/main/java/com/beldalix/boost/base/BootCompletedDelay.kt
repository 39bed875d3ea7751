/*
 * Suspends for ten seconds, then marks app boot completed through smartRunner using the activity's
 * class simple name. If the coroutine is cancelled during the delay, the call is skipped.
 */
package com.beldalix.boost.base

import com.beldalix.boost.moduleCenter
import kotlinx.coroutines.delay

internal suspend fun BaseActivity.setBootCompletedAfterDelay() {
    delay(10_000L)
    moduleCenter().smartRunner()
        .setAppBootCompleted(this@setBootCompletedAfterDelay::class.simpleName.toString())
}
