/*
 * Checks Android runtime permissions and, for those not yet granted, opens a permission activity
 * and suspends until a result arrives. The status check runs over every requested name first. When
 * all are granted the result returns at once. Otherwise the remaining names and a request id go to
 * CommonPermissionActivity. A lifecycle waiter holding the continuation is registered before the
 * activity starts, and the returned statuses are merged over the initial ones.
 */
package com.beldalix.core.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.context.AppHelper
import com.beldalix.core.util.PermissionStatus.DeniedJust
import com.beldalix.core.util.PermissionStatus.DeniedNeverAsk
import com.beldalix.core.util.PermissionStatus.DeniedThisTime
import com.beldalix.core.util.PermissionStatus.Granted
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * # 简单的权限申请工具 ❤
 */
@Suppress("unused")
object EasyPermission {

    /**
     * 检查权限状态.
     */
    @JvmStatic
    fun checkPermissionStatus(ctx: Context, permission: String): PermissionStatus {
        // A granted permission needs no rationale check, whatever the context type.
        if (ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED) {
            return Granted
        }

        return if (ctx is Activity) {
            // Android also returns false here before the first request, so such a permission reads
            // as DeniedNeverAsk too.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    ctx, permission
                )
            ) {
                DeniedThisTime
            } else {
                DeniedNeverAsk
            }
        } else {
            // Without an Activity the rationale cannot be queried, so denial is reported without
            // detail.
            DeniedJust
        }
    }

    suspend fun requestPermissions(
        context: Context,
        permissions: Array<String>,
    ): ReportResult2? {
        var allGranted = true
        // LinkedHashMap keeps input order; duplicate names collapse into one entry.
        val permissionsStatusMap =
            permissions.associateWithTo(LinkedHashMap()) { permissionName ->
                val ps = checkPermissionStatus(context, permissionName)
                // Once false it stays false, but every permission is still checked.
                allGranted = allGranted && ps == Granted
                ps
            }
        val checkedResult = ReportResult2(permissionsStatusMap, allGranted)
        // An empty permissions array also ends here, with an empty map and success true.
        if (allGranted) {
            return checkedResult
        }

        // 过滤已经授权的权限.
        val permissionsNeedToApply: Array<String> =
            permissionsStatusMap
                .filterTo(LinkedHashMap()) { entry ->
                    entry.value != Granted
                }
                .keys
                .toTypedArray()
        // intent for permission application.
        val intent = Intent(context, CommonPermissionActivity::class.java)
        intent.putExtra("KEY_PERMISSIONS", permissionsNeedToApply)
        // request id: current time and the intent's hash code.
        val requestId = "${System.currentTimeMillis()}-${intent.hashCode()}"
        // Time in millis and the intent hash, joined by a dash, tell concurrent requests apart.
        intent.putExtra("KEY_REQUEST_ID", requestId)
        if (context !is Activity) {
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // try to start activity.
        // eg.:[SecurityException].直接返回失败结果,并在之外在处理.
        val application = context.applicationContext as Application
        // Suspends until the waiter or the failure path below resumes; the waiter is registered
        // before startActivity so the activity cannot be missed.
        val reportResult2 = suspendCancellableCoroutine<ReportResult2?> { continuation ->
            // the activity waiter.
            val activityWaiter =
                PermissionActivityWaiter(requestId, application, continuation)
            // register a activity lifecycle listener to listen for the permission request activity.
            AppHelper.registerLifecycleCallbacks(application, activityWaiter)
            // cancel the listener when coroutine is cancelled.
            continuation.invokeOnCancellation {
                // Keeps a cancelled request from leaving the waiter registered.
                application.unregisterActivityLifecycleCallbacks(activityWaiter)
            }

            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                AppLogger.instance.exception("easyRequestPermissions", e)
                // the activity never started, so the waiter is no longer needed.
                application.unregisterActivityLifecycleCallbacks(activityWaiter)
                // resume with null when exception occurs.
                continuation.resume(null)
            }
        }

        if (reportResult2 != null) {
            // 合并已经授权的权限.
            val mergePermissionsStatusMap = permissionsStatusMap.toMutableMap()
            @Suppress("UNCHECKED_CAST")
            mergePermissionsStatusMap.putAll(reportResult2.detail as Map<String, PermissionStatus>)
            // Success comes from the returned result, not from the merged map.
            return ReportResult2(mergePermissionsStatusMap, reportResult2.success)
        }
        // Null means the activity failed to start or the waiter resumed with null.
        return null
    }
}
