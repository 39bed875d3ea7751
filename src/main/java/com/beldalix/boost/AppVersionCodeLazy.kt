/*
 * Returns the app's own version code as a Long, or -1 when the package lookup throws.
 */
package com.beldalix.boost

import android.content.Context
import android.os.Build

internal class AppVersionCodeLazy(private val appEnvironment: BeldaLixEnv) : Function0<Long> {
    override fun invoke(): Long {
        val context: Context = appEnvironment.application
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // API 28 and up expose the full long code; older releases only have the int
            // versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            -1L
        }
    }
}
