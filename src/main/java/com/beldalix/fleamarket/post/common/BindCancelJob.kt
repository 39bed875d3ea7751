/*
 * Cancels the wrapped Job, with no cause, each time it is invoked.
 */
package com.beldalix.fleamarket.post.common

import kotlinx.coroutines.Job

internal class BindCancelJob(private val job: Job) :
    Function0<Unit> {
    override fun invoke() {
        job.cancel(null)
    }
}
