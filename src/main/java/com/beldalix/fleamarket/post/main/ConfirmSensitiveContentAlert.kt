/*
 * Suspend task that shows the sensitive-content alert for this activity and result. It passes a
 * callback that marks the main post model as having confirmed sensitive content.
 */
package com.beldalix.fleamarket.post.main

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.ibasics.Sink
import com.beldalix.fleamarket.post.common.SensitiveContentAlert
import kotlinx.coroutines.CoroutineScope

internal class ConfirmSensitiveContentAlert(
    private val act: AppCompatActivity,
    private val result: Sink,
    private val mainPostModel: MainPostModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        SensitiveContentAlert.showSensitiveAlert(act, result, MarkSensitiveConfirmedLambda(mainPostModel))
    }

}
