/*
 * Holds the app's login state and signed-in user, and runs the login, auto-login, channel auth and
 * logout flows around them. loginStatusRef moves between Unknown, LoggingIn(code), LoggedIn,
 * TryLoginFailed and LoggedOut mostly through compareAndSet, so a flow whose code no longer
 * matches the current LoggingIn loses and yields LoginCancelled. login and autoLogin claim the
 * status in loginWithStateCheck on the main thread; uiLogin then waits until the route or a
 * channel method (via performAuth and authDeferredMap) finishes. Success goes through
 * applyLoginSuccess, which updates memory, publishes to the state hub and persists in the
 * background; init must run first.
 */
package com.beldalix.basics.user

import android.app.Activity
import android.content.Context
import com.ali.user.open.core.AliMemberSDK
import com.ali.user.open.core.config.ConfigManager
import com.ali.user.open.core.config.Environment
import com.alibaba.fastjson.JSON
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.ClientError
import com.beldalix.core.ibasics.Event2
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.HubStateFlow
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.ISettings
import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.IUserTrack
import com.beldalix.core.ibasics.LoginCancelled
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.ibasics.LoginFailure
import com.beldalix.core.ibasics.LoginInfo
import com.beldalix.core.ibasics.LoginRejected
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.NetConnectState
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.SuspendSource
import com.beldalix.core.ibasics.ServerError
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.UserInfo
import com.beldalix.core.ibasics.UserCookieSettingConfig
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.EasyThread
import com.beldalix.core.util.I18nUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import modules.ModuleDependencies
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.measureTimedValue

/**
 * 用户模块。
 * 提供登录状态管理、多渠道登录（Google/手机/淘宝等）及用户信息刷新。
 */
@ModuleDependencies(iModules = [IStateHub::class, INet::class, IRemoteConfig::class, IRouter::class, ISettings::class, IUserTrack::class])
class User(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), IUser {

    /**
     * Only the login channel key gets env.countryCode (the country) appended, so each country keeps its
     * own channel; the other keys are shared across countries.
     */
    companion object {
        /**
         * Keys into the EasyStore opened in init; the LAST_ keys keep the previous login and user
         * after logout, while LOGIN_INFO and USER_INFO hold the live session.
         */
        const val STORE_KEY_LAST_LOGIN_INFO = "lastLoginInfo"
        const val STORE_KEY_LAST_USER_INFO = "lastUserInfo"
        const val STORE_KEY_LOGIN_CHANNEL = "loginChannel"
        const val STORE_KEY_LOGIN_INFO = "loginInfo"
        const val STORE_KEY_USER_INFO = "userInfo"
    }

    /**
     * Set only in the background part of applyLoginSuccess and never cleared by logout, so
     * onceLoggedInInfo still answers after the user logs out.
     */
    internal var cachedLoggedInInfo: LoginInfo? = null
    /**
     * Filled on login success and by readCachedUserInfo from the store, nulled by logout; unlike
     * userInfoRef it can hold a stored user before any login in this run.
     */
    internal var cachedUserInfo: UserInfo? = null
    private lateinit var cookieSetting: Event2
    lateinit var ctx: Context
    lateinit var env: AppEnvironment
    /**
     * State-hub publishers created in init; notifyLoginChanged and notifyUserInfoChanged push the
     * current values through them.
     */
    private lateinit var loginStatusProducer: HubStateFlow
    internal lateinit var store: EasyStore
    private lateinit var userInfoProducer: HubStateFlow
    /**
     * Completion signal of the refresh in flight; refreshUserInfo callers that lose the
     * userInfoRefreshing flag await it and then return the refreshed user.
     */
    private var userInfoRefreshingDeferred: CompletableDeferred<Boolean>? = null
    private val ACTION_USER_REFRESH_RQUEST = "com.beldalix.basics.user.REFRESH_RQUEST"
    private val ACTION_LOGIN_CHANGED = "com.beldalix.basics.user.LOGIN_CHANGED"
    private val ACTION_USER_CHANGED = "com.beldalix.basics.user.USER_CHANGED"
    private val EXTRA_KEY_LOGIN_STATUS = "loginStatus"
    private val EXTRA_KEY_USER_INFO = "userInfo"
    private val LOGIN_STATUS_UNKNOWN = "unknowd"
    private val LOGIN_STATUS_LOGGED_IN = "loggedIn"
    private val LOGIN_STATUS_LOGGING_IN = "loggingIn"
    private val LOGIN_STATUS_LOGGED_EXPIRED = "loggedExpired"
    private val LOGIN_STATUS_LOGGED_OUT = "loggedOut"
    /**
     * Transitions go through compareAndSet against the exact instance read, so a stale flow cannot
     * overwrite a newer one; only forceRefresh and the internal test login set it directly.
     */
    internal val loginStatusRef = AtomicReference<LoginStatus>(LoginStatus.Unknown())
    private val userInfoRef = AtomicReference<UserInfo?>(null)
    private var loginInfoRef = AtomicReference<LoginInfo?>(null)
    /**
     * Deferred of the current loginWithStateCheck round; callers finding status LoggingIn await
     * it, and a new round completes the old one with UserCancelled before replacing it.
     */
    internal var loginDeferredRef = AtomicReference<CompletableDeferred<FailureBase>?>()
    /**
     * Maps each uiLogin auth key (the LoggingIn code) to the deferred uiLogin selects on;
     * performAuth completes it with the channel result, loginUIFinished with LoginRejected.
     */
    internal var authDeferredMap = ConcurrentHashMap<String, CompletableDeferred<FailureBase>>()
    private val userInfoRefreshing = AtomicBoolean(false)
    /**
     * Milliseconds, used by both autoLogin's outer timeout and autoLoginUnsafety's inner one.
     */
    private val loginTimeout = 15000L
    /**
     * SupervisorJob keeps one failed background save or report from cancelling the other children
     * of this scope.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
    /**
     * Auth executors are built on first use, so init must already have set ctx and env and the
     * required modules must be present by then.
     */
    private val googleAuth: GoogleAuth by lazy {
        val net = requireModule(INet::class)
        val router = requireModule(IRouter::class)
        GoogleAuth(ctx, env, net, router)
    }
    private val taobao: TaobaoAuth by lazy {
        val net = requireModule(INet::class)
        val router = requireModule(IRouter::class)
        TaobaoAuth(ctx, env, net, router)
    }
    private val phoneAuth: LoginExecutor by lazy {
        val net = requireModule(INet::class)
        val remoteConfig = requireModule(IRemoteConfig::class)
        val router = requireModule(IRouter::class)
        PhoneAuth(ctx, env, net, remoteConfig, router)
    }
    private val internalTestAccountAuth: LoginExecutor by lazy {
        val net = requireModule(INet::class)
        ChannelLoginHandler(ctx, env, net)
    }

    /**
     * 初始化用户模块上下文与状态管理。
     * 注入 Context 与 Environment，构建 Store，并初始化 UCC SDK 与网络状态监听。
     */
    fun init(ctx: Context, env: AppEnvironment) {
        // ctx, env and store come first because the lazy executors and every login path read them.
        this.ctx = ctx
        this.env = env
        this.store = EasyStore(ctx, "beldalix_user")
        // 初始化登录状态
        loginStatusProducer = requireModule(IStateHub::class).publish(LoginStatus::class)
        // 初始化用户信息
        userInfoProducer = requireModule(IStateHub::class).publish(UserInfo::class)
        // 初始化cookie
        this.cookieSetting = UserCookieSetting(this)
        // 初始化UCC SDK
        initUccSdk(ctx, env)
        // 监听网络状态
        observeNetWorkState(env)
    }

    /**
     * 初始化 UCC SDK，并按网络环境映射对应的 SDK 环境。
     */
    private fun initUccSdk(ctx: Context, env: AppEnvironment) {
        // Only debuggable builds initialise the SDK.
        if (!env.isDebuggable) return
        try {
            AppLogger.d("UserModule", false) { "initUccSdk" }
            // Each NetEnv maps to one SDK environment, for example NetEnv.Daily selects
            // Environment.TEST.
            val uccEnv = when (env.netEnv) {
                NetEnv.Daily -> Environment.TEST // UCC测试环境(daily)
                NetEnv.PreRelease -> Environment.PRE // UCC预发布环境(pre)
                NetEnv.Release -> Environment.ONLINE // UCC正式环境(release)
            }
            AliMemberSDK.setEnvironment(uccEnv)
            ConfigManager.setAppKeyIndex(0, 2)
            AliMemberSDK.init(ctx, UccSdkInitCallback())
        } catch (e: Throwable) {
            AppLogger.d("UserModule", false) { "initUccSdk failed: $e" }
        }
    }

    /**
     * 退出登录：上报服务端，清理登录信息与用户信息，并通知登录/用户变更。
     */
    override suspend fun logout() {
        AppLogger.d("UserLogout", false) { "logout start" }
        // Only the presence of the auto-login token is tracked, masked as ***; session id and user
        // id are sent as they are, or unknown when not logged in.
        utLog("userLogout") {
            this["sid"] = (loginStatusRef.get() as? LoginStatus.LoggedIn)?.loginInfo?.sessionId ?: "unknown"
            this["token"] = if ((loginStatusRef.get() as? LoginStatus.LoggedIn)?.loginInfo?.autoLoginToken != null) "***" else "unknown"
            this["userId"] = (loginStatusRef.get() as? LoginStatus.LoggedIn)?.userInfo?.id ?: "unknown"
        }
        // 向服务端上报退出登录
        val reportUserInfo = this@User.userInfo
        scope.launch {
            val userInfo = reportUserInfo ?: return@launch
            AppLogger.d("UserLogout", false) { "reportUserLogout start, userId:${userInfo.id}" }
            reportUserLogout(userInfo)
            AppLogger.d("UserLogout", false) { "reportUserLogout done" }
        }
        if (!env.isMainProcess) {
            if (env.isDebuggable) throw Exception("logout only on main process")
        }
        // 清除登录状态
        val loginStatus = this@User.loginStatus
        // Only a LoggedIn status is cleared; if it is anything else or changes first, login info
        // stays untouched, while user info below is still cleared by its own CAS.
        if (loginStatus is LoginStatus.LoggedIn && loginStatusRef.compareAndSet(loginStatus, LoginStatus.LoggedOut())) {
            scope.launch { googleAuth.logout() }
            // 清除手机号登录相关缓存
            phoneAuth.logout()
            // 清除登录信息
            val removed = store.doubleCheckRemove(STORE_KEY_LOGIN_INFO, LoginInfoImpl::class)
            utLog("removeLoginInfo") {
                this["result"] = removed.toString()
            }
            // The outgoing login info is kept under the last-login key before the live reference
            // is nulled.
            this@User.loginInfo?.let {
                store.save(STORE_KEY_LAST_LOGIN_INFO, it)
            }
            loginInfoRef.set(null)
            AppLogger.d("UserLogout", false) { "logout login info cleared" }
            notifyLoginChanged()
        }
        // 清除用户信息
        val info = this@User.userInfo
        // CAS against the instance read just above, so a user set by a concurrent login in between
        // is not wiped.
        if (info != null && userInfoRef.compareAndSet(info, null)) {
            cachedUserInfo = null
            store.remove(STORE_KEY_USER_INFO, UserInfoImpl::class)
            store.save(STORE_KEY_LAST_USER_INFO, info)
            AppLogger.d("UserLogout", false) { "logout user info cleared" }
            notifyUserInfoChanged()
        }
    }

    /**
     * 退出登录后上报，向服务侧清理登录状态
     */
    private suspend fun reportUserLogout(lastUserInfo: UserInfo) {
        try {
            // A missing or non-numeric id ends the report quietly; an id such as abc gives
            // toLongOrNull null.
            val userId = lastUserInfo.id ?: return
            val id = userId.toLongOrNull() ?: return
            val net = requireModule(INet::class)
            val params = UserLogoutApiParams(id)
            // The timing only feeds the log line below.
            val timedResponse = measureTimedValue {
                net.mtopRequest(LogoutReportRequest(params))
            }
            val rsp = timedResponse.value

            // A cached response counts as success too.
            if (rsp.result == MtopResult.Success || rsp.result == MtopResult.HitCache) {
                AppLogger.d("UserLogin", false) { "reportUserLogout done, params:$params, cost:${timedResponse.duration}" }
            } else {
                AppLogger.d("UserLogin", false) { "reportUserLogout failed, params:$params, result: ${rsp.result}" }
            }
        } catch (e: Throwable) {
            AppLogger.d("UserLogin", false) { "reportUserLogout failed: $e" }
        }
    }

    /**
     * 获取当前登录信息。
     */
    override val loginInfo: LoginInfo?
        get() = loginInfoRef.get()

    /**
     * 刷新用户信息：传入的 userInfo 可用时直接合并，否则从服务端拉取 profile 后合并。
     */
    override suspend fun refreshUserInfo(userInfo: UserInfo?): UserInfo? {
        // Without a current user that has an id there is nothing to refresh, and null is returned.
        val currentUser = this@User.userInfo ?: return null
        val userId = currentUser.id ?: return null
        // 已有刷新在进行时等待其结束
        while (!userInfoRefreshing.compareAndSet(false, true)) {
            if (userInfoRefreshingDeferred?.await() != null) {
                return this@User.userInfo
            }
        }
        // Created after winning the flag; waiters reach it through userInfoRefreshingDeferred.
        val done = CompletableDeferred<Boolean>()
        userInfoRefreshingDeferred = done
        try {
            // A supplied userInfo that carries an id is merged without a network call.
            if (userInfo != null && userInfo.hasId) {
                val merged = currentUser.mergedWith(userInfo)
                onUserInfoRefreshed(currentUser, merged)
                return this@User.userInfo
            }
            val net = requireModule(INet::class)
            val rsp = net.mtopRequest(UserProfileRequest(userId))

            // A non-success response or a missing data.profile leaves the user unchanged; the
            // current user is still returned.
            if (rsp.result == MtopResult.Success) {
                val jsonObject = rsp.jsonData
                val dataObj = jsonObject?.getJSONObject("data")
                val profileObj = dataObj?.getJSONObject("profile")

                if (profileObj != null) {
                    // 更新用户信息
                    val userInfo = UserInfoImpl().apply {
                        id = userId
                        name = profileObj.getString("username")
                        avatarUrl = profileObj.getString("avatar")
                        nick = profileObj.getString("displayNick")
                        birthday = profileObj.getString("birthday")
                        bio = profileObj.getString("bio")
                        gender = profileObj.getString("gender")
                    }
                    val merged = currentUser.mergedWith(userInfo)
                    onUserInfoRefreshed(currentUser, merged)
                }
            }
        } finally {
            // The flag is cleared only after done completes, so waiters resume with the refresh
            // finished, also when it failed.
            done.complete(true)
            userInfoRefreshing.set(false)
        }
        return this@User.userInfo
    }

    /**
     * 发起登录流程：已登录直接返回，否则通过 loginWithStateCheck 执行自动登录或 UI 登录。
     */
    override suspend fun login(act: Activity, tryAutoLoginFirst: Boolean, forceRefresh: Boolean): FailureBase {
        // Other processes get InvalidContextActivity at once, without touching login state.
        if (!env.isMainProcess) {
            AppLogger.log("UserLogin", false, LoginOnlyMainProcessLog)
            return LoginFailure(ServerError(""), LoginErrorCode.InvalidContextActivity, null)
        }
        // 首先检查是否已经登录
        if (!forceRefresh) {
            val status = loginStatusRef.get()
            val user = this@User.userInfo
            val loginInfo = this@User.loginInfo
            if (status is LoginStatus.LoggedIn && user != null && loginInfo != null) {
                return LoginSuccess(user, loginInfo, status.receipt)
            }
        }
        // The random code becomes both the LoggingIn code and the uiLogin auth key, tying every
        // later step of this attempt together.
        val code = UUID.randomUUID().toString()
        AppLogger.d("UserLogin<$code>", false) { "login act:$act tryAutoLoginFirst:$tryAutoLoginFirst" }
        // Auto-login is tried only when asked; any non-success, including its timeout, falls
        // through to the login page.
        val perform: suspend () -> FailureBase = {
            loginWithStateCheck(forceRefresh, code, false) { loggingIn ->
                val autoResult = if (tryAutoLoginFirst) autoLoginUnsafety(loggingIn) else null
                if (autoResult is LoginSuccess) {
                    autoResult
                } else {
                    uiLogin(act, loggingIn)
                }
            }
        }
        // Switches to Main because loginWithStateCheck checks for the main thread.
        return withContext(Dispatchers.Main) {
            perform()
        }
    }

    /**
     * 登录状态竞争包装：保证同一时刻只有一个登录流程，重试超过次数直接报错。
     */
    private suspend fun loginWithStateCheck(
        forceRefresh: Boolean = false,
        code: String,
        onlyAutoLogin: Boolean,
        loginBlock: suspend (loggingIn: LoginStatus.LoggingIn) -> FailureBase
    ): FailureBase {
        // Enforced through EasyThread; login and autoLogin switch to Dispatchers.Main before
        // calling.
        EasyThread.checkMainThread("login only on main thread")
        if (forceRefresh) {
            AppLogger.d("UserLogin<$code>", false) { "forceRefresh" }
            // Dropping to Unknown lets the loop claim a fresh round even over a LoggedIn status.
            loginStatusRef.set(LoginStatus.Unknown())
        }
        // 状态竞争处理
        var tries = 0
        while (true) {
            val status = loginStatusRef.get()
            // 只有未登录或登录失败状态才能发起登录
            if (status is LoginStatus.Unknown || status is LoginStatus.LoggedOut || status is LoginStatus.TryLoginFailed) {
                // 登录失败次数过多，直接报错
                if (tries > 3) {
                    return LoginFailure(if (onlyAutoLogin) ClientError(code) else ServerError(code), LoginErrorCode.RunTimeException, null)
                }
                val loggingIn = LoginStatus.LoggingIn(code)
                // Losing the CAS means another caller changed status between get and set; wait 16
                // ms and re-read.
                if (!loginStatusRef.compareAndSet(status, loggingIn)) {
                    delay(16)
                    continue
                }
                AppLogger.d("UserLogin<$code>", false) { "loginWithStateCheck start" }
                tries++
                // 尝试结束上一轮登录
                runCatching {
                    loginDeferredRef.get()?.complete(
                        LoginFailure(
                            if (onlyAutoLogin) ClientError(code) else ServerError(code),
                            LoginErrorCode.UserCancelled,
                            null
                        )
                    )
                }
                val deferred = CompletableDeferred<FailureBase>()
                loginDeferredRef.set(deferred)
                // 执行登录或者等待登录结果
                val result = loginBlock(loggingIn)
                AppLogger.d("UserLogin<$code>", false) { "loginWithStateCheck result:$result" }
                loginStatusRef.compareAndSet(
                    loggingIn,
                    if (result is LoginSuccess) LoginStatus.LoggedIn(result.userInfo, result.loginInfo, result.error) else LoginStatus.TryLoginFailed()
                )
                AppLogger.d("UserLogin<$code>", false) { "loginWithStateCheck complete deferred:$deferred" }
                // Releases callers waiting in the LoggingIn branch with this round's result.
                deferred.complete(result)
                // LoginCancelled means this round lost to another flow; status is now
                // TryLoginFailed or whatever replaced it, and the loop tries again.
                if (result !is LoginCancelled) {
                    return result
                }
            } else if (status is LoginStatus.LoggedIn) {
                // 已经登录
                AppLogger.d("UserLogin<$code>", false) { "already logged in" }
                // uiLogin sets LoggedIn by CAS before applyLoginSuccess fills the references, so
                // the two can briefly be null here; the 16 ms pause covers that gap.
                if (this@User.userInfo == null || this@User.loginInfo == null) {
                    AppLogger.log("UserLogin", "User.loginWithStateCheck userInfo or loginInfo is null when already login")
                    delay(16)
                }
                return LoginSuccess(this@User.userInfo!!, this@User.loginInfo!!, status.receipt)
            } else if (status is LoginStatus.LoggingIn) {
                // 已经正在登录，等待本轮登录结果
                AppLogger.d("UserLogin<$code>", false) { "waiting for login" }
                // Waits up to 1618 ms for the running round; a timeout or no deferred gives null
                // and the loop re-reads status, e.g. claiming it if that round ended in
                // TryLoginFailed.
                val rlt = withTimeoutOrNull(1618) {
                    loginDeferredRef.get()?.await()
                }
                if (rlt != null) {
                    AppLogger.d("UserLogin<$code>", false) { "waiting for login result:$rlt" }
                    return rlt
                }
                AppLogger.d("UserLogin<$code>", false) { "waiting for login timeout, status:${this@User.loginStatus}" }
            }
        }
    }

    /**
     * 拉起登录页并等待登录结果。
     */
    internal suspend fun uiLogin(act0: Activity?, loggingCode: LoginStatus.LoggingIn): FailureBase {
        // Falls back to the current activity; with neither, the attempt fails with
        // InvalidContextActivity.
        val act = act0 ?: env.currentActivity ?: run {
            return LoginFailure(ServerError(loggingCode.code), LoginErrorCode.InvalidContextActivity, null)
        }
        val authKey = loggingCode.code
        val done = CompletableDeferred<FailureBase>()
        utLog("userUILogin") {
            this["authKey"] = authKey
        }
        AppLogger.d("UserLogin<$authKey>", false) { "uiLogin start" }
        // Registered before the route opens so a channel auth finishing early can complete it.
        authDeferredMap[authKey] = done
        // 等待登录页返回结果，或由 performAuth / loginUIFinished 通过 authDeferredMap 提前结束等待
        val routeDeferred = scope.async {
            val router = requireModule(IRouter::class)
            router.open(act, IRouter.SCHEME_LOGIN, mapOf("_login_auth_key_" to authKey), emptyMap())
        }
        // Whichever completes first wins: done carries a FailureBase, the route may return one
        // directly or wrapped in Result2; anything else becomes an Unknown LoginFailure.
        val loginUIResult = select<Any?> {
            done.onAwait { it }
            routeDeferred.onAwait { it }
        }
        AppLogger.d("UserLogin<$authKey>", false) { "uiLogin result: $loginUIResult" }
        var result = loginUIResult as? FailureBase
        if (result == null) {
            result = (loginUIResult as? Result2)?.value as? FailureBase
        }
        if (result == null) {
            result = LoginFailure(ServerError(loggingCode.code), LoginErrorCode.Unknown, null)
        }
        utLog("userUILoginResult") {
            this["result"] = result.toString()
            this["authKey"] = authKey
        }
        // Status changes only while still LoggingIn with this auth key; when performAuth has
        // already applied success, status is LoggedIn and the result is returned without applying
        // it twice.
        val status = loginStatusRef.get() as? LoginStatus.LoggingIn
        if (result !is LoginCancelled && status?.code == authKey) {
            if (result is LoginSuccess) {
                val loginStatus = LoginStatus.LoggedIn(result.userInfo, result.loginInfo, result.error)
                if (loginStatusRef.compareAndSet(status, loginStatus)) {
                    applyLoginSuccess(result)
                    AppLogger.log("UserLogin<$authKey>", "User.uiLogin, apply login success")
                }
                return result
            }
            // fail
            if (loginStatusRef.compareAndSet(status, LoginStatus.TryLoginFailed())) {
                AppLogger.d("UserLogin<$authKey>", false) { "uiLogin failed" }
                notifyLoginChanged()
            }
        }
        return result
    }

    /**
     * 发布登录状态变更。
     */
    private fun notifyLoginChanged() {
        // Publishes whatever status is current at call time.
        loginStatusProducer.updateState(this@User.loginStatus)
        AppLogger.d("UserLogin", false) { "notifyLoginChanged:${this@User.loginStatus}" }
    }

    /**
     * 将用户信息同步到应用设置（头像、id、简介、昵称、性别）。
     */
    internal suspend fun notifyAppSettings(userInfo: UserInfo) {
        // Uses findModule, so without a settings module nothing is synced; each key is saved only
        // if that setting exists.
        val settings = findModule(ISettings::class) ?: return
        settings.get<String, SuspendSource>(SettingKey.AVATAR)?.save(userInfo.avatarUrl)
        settings.get<String, SuspendSource>(SettingKey.GOOFISH_ID)?.save(userInfo.id)
        settings.get<String, SuspendSource>(SettingKey.BIO)?.save(userInfo.bio)
        settings.get<String, SuspendSource>(SettingKey.DISPLAY_NICK)?.save(userInfo.nick)
        settings.get<String, SuspendSource>(SettingKey.GENDER)?.save(userInfo.gender)
    }

    /**
     * 发布用户信息变更。
     */
    internal fun notifyUserInfoChanged() {
        // Publishes only a non-null user, so after logout clears it nothing reaches
        // userInfoProducer and only the log line runs.
        this@User.userInfo?.let { userInfoProducer.updateState(it) }
        AppLogger.d("UserLogin", false) { "notifyUserInfoChanged:${this@User.userInfo?.let { JSON.toJSONString(it) }}" }
    }

    override val loginStatus: LoginStatus
        get() = loginStatusRef.get()

    override val userInfo: UserInfo?
        get() = userInfoRef.get()

    /**
     * Both once-logged-in getters read memory only, never the store.
     */
    override val onceLoggedInInfo: LoginInfo?
        get() = cachedLoggedInInfo

    override val onceLoggedInUserInfo: UserInfo?
        get() = cachedUserInfo

    /**
     * Order: live user, in-memory cache, then the store; the store value, even null, is kept in
     * cachedUserInfo.
     */
    override suspend fun readCachedUserInfo(): UserInfo? {
        // 先返回内存
        this@User.userInfo?.let { return it }
        cachedUserInfo?.let { return it }
        // 再取缓存存储
        val cached = store.read(STORE_KEY_USER_INFO, UserInfoImpl::class) as UserInfoImpl?
        cachedUserInfo = cached
        return cached
    }

    /**
     * Never reads the store, so it returns null until readCachedUserInfo or a login has filled
     * cachedUserInfo, and again after logout.
     */
    override fun tryReadCachedUserInfo(): UserInfo? {
        return cachedUserInfo
    }

    override suspend fun lastLoggedInChannel(): String? {
        // Reads the per-country key written by applyLoginSuccess only when it was given a channel.
        return store.read(STORE_KEY_LOGIN_CHANNEL + env.countryCode, String::class) as String?
    }

    /**
     * 自动登录：已登录直接返回，否则在超时限制内执行自动登录。
     */
    override suspend fun autoLogin(): FailureBase {
        // Other processes fail at once; the timestamp serves as the error code since no login code
        // exists yet.
        if (!env.isMainProcess) {
            AppLogger.log("UserLogin", false, AutoLoginProcessMessage)
            return LoginFailure(ClientError(System.currentTimeMillis().toString()), LoginErrorCode.InvalidContextActivity, null)
        }
        // 首先检查是否已经登录
        val status = loginStatusRef.get()
        val userInfo = this@User.userInfo
        val loginInfo = this@User.loginInfo
        if (status is LoginStatus.LoggedIn && userInfo != null && loginInfo != null) {
            return LoginSuccess(userInfo, loginInfo, status.receipt)
        }
        val code = UUID.randomUUID().toString()
        AppLogger.d("UserLogin<$code>", false) { "autoLogin" }
        // Two 15000 ms timeouts: this outer one also covers waiting on another round in
        // loginWithStateCheck and yields RunTimeException; the inner one in autoLoginUnsafety
        // yields InvalidSavedToken.
        return withContext(Dispatchers.Main) {
            withTimeoutOrNull(loginTimeout) {
                loginWithStateCheck(false, code, true) { loggingIn ->
                    autoLoginUnsafety(loggingIn)
                }
            } ?: run {
                AppLogger.d("UserLogin<$code>", false) { "autoLogin timeout" }
                utLog("userAutoLoginTimeout") {
                    this["code"] = code
                }
                LoginFailure(ClientError(code), LoginErrorCode.RunTimeException, null)
            }
        }
    }

    /**
     * 使用本地保存的登录信息自动登录，超时返回 InvalidSavedToken。
     */
    internal suspend fun autoLoginUnsafety(loginCode: LoginStatus.LoggingIn): FailureBase {
        val code = loginCode.code
        // 标记自动登录流程已结束
        val isDone = AtomicBoolean(false)
        // Runs on Default; withTimeoutOrNull cancels the body after loginTimeout and the saved
        // token is reported invalid.
        val result = withContext(Dispatchers.Default) {
            withTimeoutOrNull(loginTimeout) {
                autoLoginUnsafetyBody(code, isDone)
            } ?: run {
                utLog("userAutoLoginTimeout") {
                    this["code"] = code
                }
                LoginFailure(ClientError(code), LoginErrorCode.InvalidSavedToken, null)
            }
        }
        isDone.set(true)
        return result
    }

    /**
     * 校验登录码后应用登录结果；码不匹配或状态已变化时返回 LoginCancelled。
     */
    internal fun applyLoginResult(code: String, result: FailureBase): FailureBase {
        // Acts only if status is LoggingIn with this code; e.g. code A while status is
        // LoggingIn(B) returns LoginCancelled and leaves B's round intact.
        val current = loginStatusRef.get() as? LoginStatus.LoggingIn
        if (current?.code == code) {
            if (result is LoginSuccess) {
                val loginStatus = LoginStatus.LoggedIn(result.userInfo, result.loginInfo, result.error)
                // The CAS can still lose to a concurrent change; success is then not applied and
                // LoginCancelled is returned.
                if (loginStatusRef.compareAndSet(current, loginStatus)) {
                    applyLoginSuccess(result)
                } else {
                    // failure
                    return LoginCancelled(result.error)
                }
            } else {
                // failure
                if (loginStatusRef.compareAndSet(current, LoginStatus.TryLoginFailed())) {
                    notifyLoginChanged()
                } else {
                    // failure
                    return LoginCancelled(result.error)
                }
            }
            return result
        } else {
            return LoginCancelled(result.error)
        }
    }

    /**
     * 登录成功：更新内存中的用户与登录信息，通知监听方并异步持久化。
     */
    private fun applyLoginSuccess(result: LoginSuccess, channel: String? = null) {
        // Setting the channel changes the passed LoginInfo itself, which is then stored with it.
        channel?.let {
            result.loginInfo.channel = it
        }
        // Memory and the hub are updated before returning so callers see the user at once; disk
        // writes follow in the background.
        cachedUserInfo = result.userInfo
        userInfoRef.set(result.userInfo)
        loginInfoRef.set(result.loginInfo)
        AppLogger.d("UserLogin", false) { "User.applyLoginSuccess, userInfo:${JSON.toJSONString(this@User.userInfo)} loginInfo:${JSON.toJSONString(this@User.loginInfo)}" }
        notifyUserInfoChanged()
        notifyLoginChanged()
        scope.launch {
            // Set inside the background job, so onceLoggedInInfo can show the older value briefly
            // after login.
            cachedLoggedInInfo = result.loginInfo
            store.save(STORE_KEY_LOGIN_INFO, result.loginInfo)
            store.save(STORE_KEY_USER_INFO, result.userInfo)
            if (channel != null) {
                store.save(STORE_KEY_LOGIN_CHANNEL + env.countryCode, channel)
            }
            notifyAppSettings(result.userInfo)
        }
    }

    /**
     * 登录页结束：延迟后以 LoginRejected 结束仍在等待的 uiLogin。
     */
    override fun loginUIFinished(authKey: String) {
        // Waits 1000 ms so a channel result from performAuth can complete the deferred first; a
        // completed deferred ignores later completes, so the rejection lands only when nothing
        // else did.
        env.coroutineScope.launch {
            delay(1000)
            runCatching {
                authDeferredMap[authKey]?.complete(LoginRejected(ServerError(authKey)))
            }
        }
    }

    /**
     * 会话 sid 匹配时将登录状态重置为 Unknown。
     */
    override fun markSessionExpired(ctx: Context, sid: String): Boolean {
        // Only a LoggedIn status with the same session id is reset; user and login info stay in
        // memory and nothing is published, but the next login no longer takes the LoggedIn fast
        // path.
        val status = loginStatusRef.get()
        if (status is LoginStatus.LoggedIn && status.loginInfo.sessionId == sid) {
            val unknown = LoginStatus.Unknown()
            if (loginStatusRef.compareAndSet(status, unknown)) {
                AppLogger.d("UserLogin", false) { "markSessionExpired $sid" }
                utLog("markSessionExpired") {
                    this["sid"] = sid
                }
                return true
            }
            return false
        }
        return false
    }

    /**
     * 各渠道授权的公共流程：校验登录码、执行授权并应用结果。
     */
    private suspend fun performAuth(
        act: Activity, authKey: String, channel: String, block: suspend (Activity) -> FailureBase
    ): FailureBase {
        AppLogger.d("UserLogin<$authKey>", false) { "performAuth channel:$channel status:${this@User.loginStatus}" }
        // loginWithStateCheck 已将状态设为 LoggingIn(code)，此处校验 code 是否匹配
        var current = loginStatusRef.get() as? LoginStatus.LoggingIn
        if (current?.code != authKey) {
            AppLogger.d("UserLogin<$authKey>", false) { "performAuth no matching logging in, current:$current" }
            return LoginCancelled(ServerError(authKey))
        }
        // A non-success is returned as is and leaves status and authDeferredMap alone; uiLogin
        // keeps waiting for the route or loginUIFinished.
        val result = block(act)
        if (result !is LoginSuccess) {
            return result
        }
        // Re-checked because the channel call suspends and another flow may have replaced the
        // round meanwhile.
        current = loginStatusRef.get() as? LoginStatus.LoggingIn
        if (current?.code != authKey) {
            // fail
            AppLogger.d("UserLogin<$authKey>", false) { "performAuth code mismatch, current:$current" }
            return LoginCancelled(ServerError(authKey))
        }
        // Status is applied before the uiLogin waiter is released, so uiLogin then finds LoggedIn
        // and returns without applying again.
        val ret = applyLoginResult(authKey, result)
        authDeferredMap[authKey]?.complete(result)
        when (ret) {
            is LoginSuccess -> AppLogger.d("UserLogin<$authKey>", false) { "performAuth success" }
            is LoginCancelled -> AppLogger.d("UserLogin<$authKey>", false) { "performAuth cancelled" }
            else -> AppLogger.d("UserLogin<$authKey>", false) { "performAuth failed" }
        }
        return ret
    }

    override suspend fun googleAuth(authKey: String, act: Activity): FailureBase {
        // The channel string is only logged by performAuth; applyLoginResult stores no channel, so
        // lastLoggedInChannel is not updated by these methods.
        return performAuth(act, authKey, "google") {
            googleAuth.login(authKey, act, null)
        }
    }

    override suspend fun googleWebAuth(authKey: String, act: Activity, payload: String): FailureBase {
        return performAuth(act, authKey, "google") {
            // Exchanges the given payload through LoginExecutor.exchangeLogin with the google_web
            // type instead of running googleAuth.login.
            LoginExecutor.exchangeLogin(googleAuth, authKey, "google_web", payload, null)
        }
    }

    override suspend fun taobaoAuth(authKey: String, act: Activity): FailureBase {
        return performAuth(act, authKey, "taobao") {
            taobao.login(authKey, act, null)
        }
    }

    override suspend fun phoneAuth(
        act: Activity,
        authKey: String,
        phoneNumber: String,
        codeSentDeferred: CompletableDeferred<Boolean>,
        codeInputChannel: Channel<String>,
        codeVerifyChannel: Channel<Boolean>
    ): FailureBase {
        return performAuth(act, authKey, "phone") {
            // The executor receives its inputs by position: phone number, code-sent signal, code
            // input channel, verify channel.
            phoneAuth.login(authKey, act, arrayOf<Any?>(phoneNumber, codeSentDeferred, codeInputChannel, codeVerifyChannel))
        }
    }

    override suspend fun emailAuth(authKey: String, act: Activity): FailureBase {
        TODO("Not yet implemented")
    }

    override suspend fun facebookAuth(authKey: String, act: Activity): FailureBase {
        TODO("Not yet implemented")
    }

    override suspend fun internalTestAccountAuth(
        act: Activity,
        qrcodePayload: String
    ): FailureBase {
        // Any previous session is logged out first; a logout failure is ignored.
        runCatching {
            logout()
        }
        AppLogger.d("UserLogin", false) { "internalTestAccountAuth" }
        // The payload must parse as JSON; a parse failure is not caught here.
        val lastLoginInfo = JSON.parseObject(qrcodePayload)
        // The current time in ms is passed as the key; this path opens no LoggingIn round.
        val ret = internalTestAccountAuth.login(System.currentTimeMillis().toString(), act, lastLoginInfo)
        if (ret is LoginSuccess) {
            // Status is set directly, not by CAS, overriding any round in progress; the channel is
            // stored so lastLoggedInChannel returns it.
            loginStatusRef.set(LoginStatus.LoggedIn(ret.userInfo, ret.loginInfo, ret.error))
            applyLoginSuccess(ret, "internalTestAccount")
        }
        return ret
    }

    override suspend fun cookieSettings(): Event2 {
        return cookieSetting
    }

    private fun observeNetWorkState(env: AppEnvironment) {
        // Debug builds only: logs every network state change for the life of env.coroutineScope.
        if (!env.isDebuggable) {
            return
        }
        env.coroutineScope.launch {
            requireModule(IStateHub::class).subscribe(NetConnectState::class).flow.collect { state ->
                AppLogger.d("UserNetWorkState", false) { "$state" }
            }
        }
    }

    private suspend fun onUserInfoRefreshed(prev: UserInfo, curr: UserInfo) {
        // Users equal by == cause no save and no notification.
        if (prev == curr) {
            return
        }
        AppLogger.d("UserLogin", false) { "onUserInfoRefreshed curr:${JSON.toJSONString(curr)}" }
        // Reference and store are updated before returning; hub and settings notifications run in
        // the background.
        userInfoRef.set(curr)
        store.save(STORE_KEY_USER_INFO, curr)
        scope.launch {
            notifyUserInfoChanged()
            notifyAppSettings(curr)
        }
    }

    /**
     * LinkedHashMap keeps fields in the order the block puts them when passed to IUserTrack.
     */
    internal fun utLog(name: String, block: MutableMap<String, String>.() -> Unit = {}) {
        val track = requireModule(IUserTrack::class)
        val map = LinkedHashMap<String, String>()
        map.block()
        track.event(name, map)
    }

    /**
     * Persistence-only variant: in the caller's scope it writes the same keys as
     * STORE_KEY_LOGIN_CHANNEL plus country and STORE_KEY_LOGIN_INFO, refreshes the user and syncs
     * settings, but does not set references or publish state.
     */
    internal fun applyLoginSuccess(scope: CoroutineScope, result: LoginSuccess, channel: String?) {
        scope.launch {
            try {
                channel?.let {
                    store.save("loginChannel${env.countryCode}", it)
                }
                val saved = store.doubleCheckSave("loginInfo", result.loginInfo) as? LoginInfoImpl
                // Session id and auto-login token are only reported as present or absent.
                utLog("savedLoginInfo") {
                    put("key", result.error.message)
                    put("success", (saved != null).toString())
                    put("sid", if (saved?.sessionId != null) "***" else "unknown")
                    put("token", if (saved?.autoLoginToken != null) "***" else "unknown")
                }
                I18nUtil.saveCountry(ctx, env.countryCode)
                // If the refresh throws, the current userInfo is used for the settings sync
                // instead.
                val info = runCatching { refreshUserInfo(null) }.getOrNull() ?: this@User.userInfo!!
                notifyAppSettings(info)
            } catch (t: Throwable) {
                utLog("applyLoginError") {
                    put("key", result.error.message)
                    put("sid", if (result.loginInfo.sessionId != null) "***" else "unknown")
                    put("token", if (result.loginInfo.autoLoginToken != null) "***" else "unknown")
                    put("stackTrace", t.stackTraceToString())
                }
                AppLogger.d("UserLogin", false) { "User.applyLoginSuccess, Failed to save user info to store: ${t.message}" }
            }
        }
    }

    /**
     * Reads and writes the three cookie consent settings through ISettings; a setting that does
     * not exist is skipped.
     */
    internal class UserCookieSettingImpl(private val user: User) : Event2 {

        /**
         * Each field is null when its setting is missing or holds no value.
         */
        suspend fun getCookieSettingConfig(): UserCookieSettingConfig {
            val settings = user.requireModule(ISettings::class)
            return UserCookieSettingConfig(
                analyticsCookies = settings.get<String, SuspendSource>(SettingKey.ANALYTICS_COOKIES)?.fetch() as String?,
                advertisingCookies = settings.get<String, SuspendSource>(SettingKey.ADVERTISING_COOKIES)?.fetch() as String?,
                personalizationCookies = settings.get<String, SuspendSource>(SettingKey.PERSONALIZATION_COOKIES)?.fetch() as String?)
        }

        /**
         * Accept all writes true to every setting and reject all writes false; customize saves the
         * config values as they are.
         */
        suspend fun setAcceptAllCookieSetting() {
            val settings = user.requireModule(ISettings::class)
            settings.get<String, SuspendSource>(SettingKey.ANALYTICS_COOKIES)?.save("true")
            settings.get<String, SuspendSource>(SettingKey.ADVERTISING_COOKIES)?.save("true")
            settings.get<String, SuspendSource>(SettingKey.PERSONALIZATION_COOKIES)?.save("true")
        }

        suspend fun setCustomizeCookieSettingConfig(config: UserCookieSettingConfig) {
            val settings = user.requireModule(ISettings::class)
            settings.get<String, SuspendSource>(SettingKey.ANALYTICS_COOKIES)?.save(config.analyticsCookies)
            settings.get<String, SuspendSource>(SettingKey.ADVERTISING_COOKIES)?.save(config.advertisingCookies)
            settings.get<String, SuspendSource>(SettingKey.PERSONALIZATION_COOKIES)?.save(config.personalizationCookies)
        }

        suspend fun setRejectAllCookieSetting() {
            val settings = user.requireModule(ISettings::class)
            settings.get<String, SuspendSource>(SettingKey.ANALYTICS_COOKIES)?.save("false")
            settings.get<String, SuspendSource>(SettingKey.ADVERTISING_COOKIES)?.save("false")
            settings.get<String, SuspendSource>(SettingKey.PERSONALIZATION_COOKIES)?.save("false")
        }
    }
}
