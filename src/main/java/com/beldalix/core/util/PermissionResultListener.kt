package com.beldalix.core.util

import activities.ViewFinder
import android.app.Activity
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import contexts.ColorStateUtils

class PermissionResultListener(
    private val callback: Function1<ReportResult2, Unit>,
    private val activity: AppCompatActivity
) : F.a<Map<String, Boolean>> {
    override fun a(o: Map<String, Boolean>) {
        callback(
            ReportResult2(
                result = o.all { it.value },
                details = o.map {
                    val permission = it.key as String
                    // The status comes from the current permission state, not from the value in
                    // the map.
                    it.key to (when {
                        ColorStateUtils.checkState(activity, permission) ==
                            PackageManager.PERMISSION_GRANTED ->
                            PermissionStatus.Granted
                        else -> if (activity is Activity) {
                            // A true result gives DeniedThisTime; a false result gives
                            // DeniedNeverAsk.
                            if (ViewFinder.shouldRequest(activity, permission))
                                PermissionStatus.DeniedThisTime
                            else PermissionStatus.DeniedNeverAsk
                        } else PermissionStatus.DeniedJust
                    })
                }.associate { it }
            )
        )
    }
}
