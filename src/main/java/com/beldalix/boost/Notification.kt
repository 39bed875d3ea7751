/*
 * Helpers for the notification permission flow. The permission check returns false. The guide
 * shows a bottom sheet whose button logs a tracking event and opens this app's system details
 * settings.
 */
package com.beldalix.boost

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import com.facebook.appevents.cloudbridge.c
import com.beldalix.boost.widget.PopupManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Delegates to the compat version, so it returns false as well.
 */
suspend fun ensureNotificationPermission(act: Activity, policy: PopFatiguePolicy): Boolean {
    return ensureNotificationPermissionCompat(act, policy)
}

/**
 * @desc 兼容版
 */
suspend fun ensureNotificationPermissionCompat(
    act: Activity,
    policy: PopFatiguePolicy
): Boolean {
    return false
}

suspend fun Activity.openNotificationPermissionGuide(useAct: AppCompatActivity, policy: PopFatiguePolicy) {
    // Switches to the main dispatcher because the bottom sheet and its view must be built on the
    // UI thread.
    withContext(Dispatchers.Main) {
        PopupManager.showBottomSheet(useAct) { popCtx ->
            NotificationPermissionGuideView(useAct)
                .apply {
                    btn.setOnClickListener {
                        this@openNotificationPermissionGuide.appComponent().fleaTracker()
                            .c("clickNotificationPermissionGuide") {
                                put("policy", policy.name)
                            }
                        // The extras and the package URI point the settings screen at this app.
                        // NEW_TASK lets the screen start in its own task.
                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                            putExtra("app_package", useAct.packageName)
                            putExtra("app_uid", useAct.applicationInfo.uid)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            data = "package:${useAct.packageName}".toUri()
                        }
                        // runCatching swallows a failed start, and the sheet is dismissed either
                        // way.
                        runCatching { useAct.startActivity(intent) }
                        popCtx.dismiss()
                    }
                }
        }
    }
}
