/*
 * Turns the grant map from RequestMultiplePermissions into a ReportResult2 and passes it to
 * callback. resultStatus is true only when every value is true, which includes an empty map. Each
 * permission's detail status is read again from the activity instead of being taken from the map
 * value.
 */
package com.beldalix.core.util

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionResultListener(
    private val callback: Function1<ReportResult2, Unit>,
    private val activity: AppCompatActivity
) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        callback(
            ReportResult2(
                resultStatus = result.all { it.value },
                detail = result.map {
                    val permission = it.key
                    it.key to (when {
                        ContextCompat.checkSelfPermission(activity, permission) ==
                            PackageManager.PERMISSION_GRANTED ->
                            PermissionStatus.Granted
                        else -> if (activity is Activity) {
                            // A denied permission whose rationale flag is still true can be asked
                            // for again (DeniedThisTime), and a false flag maps to DeniedNeverAsk.
                            // Example: {CAMERA: false} with no rationale gives resultStatus false
                            // and CAMERA → DeniedNeverAsk.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                                PermissionStatus.DeniedThisTime
                            else PermissionStatus.DeniedNeverAsk
                        } else PermissionStatus.DeniedJust
                    })
                }.associate { it }.toMutableMap()
            )
        )
    }
}
