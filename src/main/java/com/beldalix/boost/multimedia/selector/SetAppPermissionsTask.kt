/*
 * Coroutine task launched after a permission status change. It asks the model to refresh its media
 * sources for act.
 */
package com.beldalix.boost.multimedia.selector

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

/**
 * 权限状态变化后执行的协程任务
 */
internal class SetAppPermissionsTask(
    private val model: MediaSelectorModel,
    private val act: AppCompatActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.refreshSources(act)
    }
}
