/*
 * Returns the application's label as the package manager reports it for the app's own package.
 */
package com.beldalix.boost

internal class AppNameLazy(private val appEnvironment: BeldaLixEnv) : Function0<String> {
    override fun invoke(): String {
        val label = appEnvironment.application.packageManager
            .getApplicationLabel(
                appEnvironment.application.packageManager
                    .getApplicationInfo(appEnvironment.application.packageName, 0)
            )
        // The label is a CharSequence; toString flattens it.
        return label.toString()
    }
}
