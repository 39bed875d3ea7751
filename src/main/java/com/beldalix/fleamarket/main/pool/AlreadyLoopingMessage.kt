/*
 * A function object that returns a fixed message about skipping a second looping job.
 */
package com.beldalix.fleamarket.main.pool

internal object AlreadyLoopingMessage : () -> String {
    override fun invoke(): String = "Already has another looping job, skip."
}
