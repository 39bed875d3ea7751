/*
 * Serves a plugin location request: EasyLocation runs on the app's coroutine scope, and its result
 * resumes the suspended caller. Params choose cache use, permission prompting and timeout. A
 * missing coordinate may lead to a permission check, and that check picks the reported result.
 */
package com.beldalix.boost.web.plugin

import android.Manifest
import com.beldalix.boost.appEnv
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.util.EasyLocation
import com.beldalix.core.util.checkPermissions
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun handleLocation(ctx: PluginHost, params: JSONObject?): ResultCodes {
    // Without an explicit flag, the cache is used only when location permission is already held.
    val useCache = params?.getBoolean("useCache") ?: EasyLocation.hasLocationPermission(ctx.context)
    val requestPermissions = params?.getBoolean("requestPermissions") ?: true
    val timeout = params?.getLong("timeout") ?: 30000L
    return suspendCancellableCoroutine { cont ->
        ctx.context.appEnv.coroutineScope.launch {
            // With requestPermissions false, tryGetLocation is called instead of getLocation, so
            // the request does not go through the prompting path.
            val coordinate = if (requestPermissions.not()) {
                EasyLocation.tryGetLocation(timeout, useCache, ctx.context)
            } else {
                EasyLocation.getLocation(timeout, useCache, ctx.context)
            }
            when {
                coordinate != null -> cont.resume(
                    ApiResults.success {
                        put(
                            "coords",
                            mapOf(
                                "latitude" to coordinate.latitude,
                                "longitude" to coordinate.longitude
                            ),
                        )
                    },
                )

                // Reached when no coordinate arrived with the cache off and prompting allowed; the
                // permission outcome separates a plain failure from a denial.
                !useCache && requestPermissions -> {
                    checkPermissions(
                        ctx.context,
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                        ),
                    ) {
                        if (success) {
                            // Permissions were granted but no coordinate came back, so this is
                            // reported as a failure.
                            cont.resume(ApiResults.failure("location_failed", "Location Failed"))
                        } else {
                            // Denial is reported as a success payload carrying an error cause
                            // rather than as a failure code.
                            cont.resume(
                                ApiResults.success { put("error", mapOf("cause" to "PermissionDenied")) },
                            )
                        }
                    }
                }

                else -> cont.resume(ApiResults.failure("location_failed", "Location Failed"))
            }
        }
    }
}
