/*
 * Suspend function object that, when run in a coroutine, shows the sensitive-content alert for a
 * request result and routes the alert's action back to the pool post model.
 */
package com.beldalix.fleamarket.post.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.ibasics.Sink
import com.beldalix.fleamarket.post.common.SensitiveContentAlert
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body of doPost that hands the request result to [SensitiveContentAlert].
 */
class PoolPostModelDoPostAlert(
    private val act: AppCompatActivity,
    private val result: Sink,
    private val poolPostModel: PoolPostModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A new PoolPostModelAlertAction is built on each call, but it always wraps the same
        // PoolPostModel held by this object.
        SensitiveContentAlert.showSensitiveAlert(
            act,
            result,
            PoolPostModelAlertAction(poolPostModel)
        )
    }
}
