/*
 * Stores checkPermissionStatus's result for the activity in permissionStatus.
 */
package com.beldalix.boost.multimedia.selector

import androidx.appcompat.app.AppCompatActivity

internal suspend fun MediaSelectorModel.updatePermission(
    act: AppCompatActivity,
) {
    permissionStatus.value = checkPermissionStatus(act)
}
