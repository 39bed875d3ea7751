/*
 * Suspend callable that ignores its coroutine scope and only passes the activity to the model's
 * showAndFinish.
 */
package com.beldalix.fleamarket.common.share.sendShare

import kotlinx.coroutines.CoroutineScope

class PrepareShowAction(
    private val model: SendShareModel,
    private val activity: SendShareActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        model.showAndFinish(activity)
    }
}
