/*
 * Routes the welcome screen at startup from the user module's login status. While a login is
 * running or already done, it either calls open2 with the home URI or just finishes, depending on
 * whether another activity is alive. Otherwise it starts reading cached user info and auto login
 * side by side in the app environment's coroutine scope and takes whichever finishes first. A
 * UserInfo or LoginSuccess result leads home. Any other result falls back to awaiting auto login,
 * whose LoginSuccess also leads home, and otherwise loginUserForMayLogin runs.
 */
package com.beldalix.fleamarket

import com.beldalix.boost.appEnv
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open2
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.UserInfo
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.login.ActivityLiveness
import kotlinx.coroutines.async
import kotlinx.coroutines.selects.select

class WelcomeModel : BaseModel() {

    fun prepare(act: WelcomeActivity) = prepareOnlyOnce { scope.prepareWelcome(this, act) }

    suspend fun mayLogin(activity: WelcomeActivity) {
        val activityHash = activity.hashCode()
        DebugLogger.logStep("HomeRender", "mayLogin") {
            "STEP 1: 检查登录状态并开始其他耗时任务, Activity[$activityHash]"
        }
        // Both sub-branches finish the activity and return, so no cache read or auto login starts
        // while a login is in progress.
        if (activity.moduleCenter.userModule()
                .loginStatus is LoginStatus.LoggingIn
        ) {
            // The home URI is opened only when hasActiveActivity reports false; the activity
            // finishes in either case.
            if (!ActivityLiveness.hasActiveActivity()) {
                DebugLogger.log("WelcomeActivity[$activityHash]") {
                    "STEP: 多进程，另一个进程有正在登录，等待登录成功，跳转首页"
                }
                activity.open2("beldalix://home")
            } else {
                DebugLogger.log("WelcomeActivity[$activityHash]") { "STEP: 正在登录，等待登录成功，finish 当前页面" }
            }
            activity.finish()
            return
        }

        if (activity.moduleCenter.userModule()
                .loginStatus is LoginStatus.LoggedIn
        ) {
            // Unlike the branch above, finish is called only when getCurrentActivity is non-null;
            // when it is null, only open2 runs.
            if (Forerunner.getCurrentActivity() == null) {
                DebugLogger.log("WelcomeActivity[$activityHash]") {
                    "STEP: 多进程，另一个进程有登录成功，跳转首页（等待登录成功）"
                }
                activity.open2("beldalix://home")
            } else {
                DebugLogger.log("WelcomeActivity[$activityHash]") {
                    "STEP: 已经登录成功，finish 当前页面"
                }
                activity.finish()
            }
            return
        }


        // Both deferreds run in appEnv().coroutineScope, so they proceed concurrently while this
        // function suspends in select below.
        val readCachedUserInfo = activity.appEnv().coroutineScope.async {
            readCachedUserInfo(activity)
            // 有数据或错误都继续执行，不影响流程
        }

        // 2. 同时启动自动登录
        val autoLogin = activity.appEnv().coroutineScope
            .async { autoLoginUser(activity) }

        DebugLogger.logStep("HomeRender", "tryAutoLogin") {
            "STEP 2: 开始自动登录: Activity[$activityHash]"
        }
        activity.globalRun {
        }

        // 3. 等待任一任务完成
        val rlt = select<Any?> {
            readCachedUserInfo.onAwait { result ->
                result
            }
            autoLogin.onAwait { result ->
                result
            }
        }
        DebugLogger.logStep("HomeRender", "selectResult") {
            "STEP 3-4: select 任一完成, 保存结果: Activity[$activityHash]"
        }
        // A cache result such as null or an error type fails this check, so control goes on to
        // await auto login.
        if (rlt is UserInfo || rlt is LoginSuccess) {
            activity.globalRun {
                activity.open2("beldalix://home")
            }
            return
        }

        // Otherwise auto login is awaited even if it already finished. Only its LoginSuccess leads
        // home; any other result opens the login screen through the user module.
        if (autoLogin.await() is LoginSuccess) {
            activity.globalRun {
                activity.open2("beldalix://home")
            }
        } else {
            DebugLogger.logStep("HomeRender", "goLogin") {
                "STEP 5: 【自动登录失败】启动 LoginActivity: Activity[$activityHash]"
            }

            activity.globalRun {
                loginUserForMayLogin(activity)
            }
        }

    }
}
