/*
 * Reports notification permission state to the web page as one number: 2 when notifications can be
 * shown, 1 when they are blocked, and 0 when the runtime permission is not granted and no
 * rationale is due. Any exception is logged and returned as a failure result instead of
 * propagating.
 */
package com.beldalix.boost.web.plugin

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.beldalix.core.util.DebugLogger

/**
 * [open]
 * @description 获取通知权限的授权等状态
 * @return 关闭：返回1
 * 开启：返回2
 * 未申请：返回0
 */
internal fun PluginHost.getNotificationSettings(): ResultCodes = try {
    val result = NotificationManagerCompat.from(context).areNotificationsEnabled().let { enabled ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val status = ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            )
            when {
                status == PackageManager.PERMISSION_GRANTED && enabled -> 2
                status == PackageManager.PERMISSION_GRANTED &&
                        !enabled -> 1
                else -> {
                    // Without the permission, a due rationale means the user has already refused
                    // once, so it counts as 1. A context that is not an Activity cannot be asked
                    // about a rationale, so it falls through to 0.
                    if ((context as? Activity)?.let {
                            ActivityCompat.shouldShowRequestPermissionRationale(
                                it, Manifest.permission.POST_NOTIFICATIONS
                            )
                        } == true
                    ) {
                        1
                    } else {
                        0
                    }
                }
            }
        } else {
            // Before Android 13 there is no runtime notification permission, so this branch never
            // produces 0.
            if (enabled) 2 else 1
        }
    }

    ApiResults.success {
        put("result", result)
    }
} catch (t: Throwable) {
    DebugLogger.d("JSBridge_OS", false) {
        "Failed to get notification settings: ${t.stackTraceToString()}"
    }
    ApiResults.failure("GET_NOTIFICATION_SETTINGS_FAILED", t.message ?: "Failed to get notification settings")
}
