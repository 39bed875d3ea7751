/*
 * Opens one of this app's system settings screens, chosen by the "url" parameter of a bridge call.
 * "appNotificationSetting" opens the notification page, and "appSetting" opens the app details
 * page. Each branch builds an intent aimed at this app's package and starts it from host.context.
 * A launch exception is logged and returned as a failure code instead of being thrown. A missing,
 * empty or unrecognised url gives its own failure code.
 */
package com.beldalix.boost.web.plugin

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.util.DebugLogger

internal class AppSettingsHandler : suspend (PluginHost, JSONObject?) -> ResultCodes {
    override suspend fun invoke(host: PluginHost, params: JSONObject?): ResultCodes {
        val url = params?.getString("url")
        
        return if (!url.isNullOrEmpty()) {
            when (url) {
                "appNotificationSetting" -> {
                    try {
                        // ACTION_APP_NOTIFICATION_SETTINGS exists only from API 26 (O), where the
                        // package goes in an extra. Older devices get the app details screen,
                        // which identifies the package through a package: URI.
                        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                putExtra(
                                    Settings.EXTRA_APP_PACKAGE, host.context.packageName
                                )
                            }
                        } else {
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.parse("package:${host.context.packageName}")
                            }
                        }
                        // host.context may not be an Activity, and starting an activity from a
                        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        host.context.startActivity(intent)
                        ApiResults.success()
                    } catch (e: Exception) {
                        // Any exception from building or starting the intent ends here, for
                        // example when no activity resolves it.
                        DebugLogger.d("JSBridge_Router", false, NotificationSettingsFailureMessage(e))
                        ApiResults.failure("OPEN_NOTIFICATION_SETTINGS_FAILED", "Failed to open notification settings")
                    }
                }

                "appSetting" -> {
                    try {
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.parse("package:${host.context.packageName}")
                            }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        host.context.startActivity(intent)
                        ApiResults.success()
                    } catch (e: Exception) {
                        DebugLogger.d("JSBridge_Router", false, AppSettingsFailureMessage(e))
                        ApiResults.failure("OPEN_APP_SETTINGS_FAILED", "Failed to open app settings")
                    }
                }

                else -> ApiResults.failure("UNSUPPORTED_URL", "Unsupported url parameter: $url")
            }
        } else {
            ApiResults.failure("NO_URL", "url parameter is required")
        }
    }
}
