package app.util3

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo

/** What kind of install this is: a debuggable (internal) build, the first start, a test robot. */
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
}
