/*
 * Subscribes PrepareObserver to model.allMedias with act as the lifecycle owner, so allMedias
 * stays observed while the activity is alive.
 */
package com.beldalix.boost.multimedia.selector

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

/**
 * 以 act 的生命周期订阅 allMedias
 */
internal class PrepareTask(
    private val model: MediaSelectorModel,
    private val act: AppCompatActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.allMedias.observe(act, PrepareObserver::invoke)
    }
}
