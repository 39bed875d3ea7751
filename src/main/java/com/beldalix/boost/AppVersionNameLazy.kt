/*
 * Returns the app's version name, or an empty string if it is null or the lookup throws.
 */
package com.beldalix.boost

import android.content.Context

internal class AppVersionNameLazy(private val appEnvironment: BeldaLixEnv) : Function0<String> {
    override fun invoke(): String {
        val context: Context = appEnvironment.application
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Throwing here routes a null name into the same catch.
            packageInfo.versionName ?: throw Exception("unknown")
        } catch (e: Exception) {
            ""
        }
    }
}
