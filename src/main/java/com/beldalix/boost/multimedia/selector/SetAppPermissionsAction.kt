/*
 * Compares the current permission status with the stored one. Only when they differ does it store
 * the new status and launch SetAppPermissionsTask.
 */
package com.beldalix.boost.multimedia.selector

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.PermissionStatus

/**
 * 检查权限状态，发生变化时更新状态并启动 [SetAppPermissionsTask]
 */
internal class SetAppPermissionsAction(
    private val model: MediaSelectorModel,
    private val act: AppCompatActivity,
) : () -> Unit {
    override fun invoke() {
        val status: PermissionStatus = model.checkPermissionStatus(act)
        // first is true on any change, not just the first check. An unchanged status launches
        // nothing.
        val first = status != model.permissionStatus.value
        if (first) {
            model.permissionStatus.value = status
            model.runInScope(SetAppPermissionsTask(model, act))
        }
    }
}
