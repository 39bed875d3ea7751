package app.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.graphics.Rect

/**
 * What kind of install this is (a debuggable internal build, the first start, a test robot), and the
 * screen measures the payment screens size their pages by.
 */
object AppInstallChecker {

    /** A debuggable build: the internal install that may show debug tools and dump logs. */
    @JvmStatic
    fun isDebugInstall(ctx: Context): Boolean = ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic fun check(ctx: Context) = isDebugInstall(ctx)
    @JvmStatic fun isInstalled(ctx: Context) = isDebugInstall(ctx)
    @JvmStatic fun isDebugEnabled(ctx: Context) = isDebugInstall(ctx)
    @JvmStatic fun isInternalBuild(ctx: Context) = isDebugInstall(ctx)

    /** Mainland China is offered only to internal builds. */
    @JvmStatic fun isChinaEnabled(ctx: Context) = isDebugInstall(ctx)

    /** Never updated since it was installed. */
    @JvmStatic
    fun isFirstInstall(ctx: Context): Boolean =
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).let { it.firstInstallTime == it.lastUpdateTime }

    /** Driven by a test robot (monkey or a test harness). */
    @JvmStatic
    fun isAutomator(): Boolean = ActivityManager.isUserAMonkey() || ActivityManager.isRunningInTestHarness()

    @JvmStatic
    fun isLandscape(ctx: Context) = ctx.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic fun getScreenHeight(ctx: Context) = ctx.resources.displayMetrics.heightPixels

    @JvmStatic fun getDensity(ctx: Context) = ctx.resources.displayMetrics.density

    /** The height of the window area not covered by system bars or the keyboard. */
    @JvmStatic
    fun getVisibleHeight(activity: Activity) = Rect().also { activity.window.decorView.getWindowVisibleDisplayFrame(it) }.height()

    @JvmStatic
    fun hasNotch(activity: Activity) = activity.window.decorView.rootWindowInsets?.displayCutout != null

    @JvmStatic
    fun getNotchHeight(activity: Activity) = activity.window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
}
