/*
 * Implements INet as a module that sets up and fronts several networking stacks: plain HTTP, MTOP
 * requests, server-sent events, the ACCS long connection and AGOO push registration. init must run
 * before any INet method. It builds a coroutine scope, configures the network SDK and session
 * center, then creates the Http, MtopNetworkClient, AccsManager and AgooRegistrar wrappers held in
 * lateinit fields. Most INet methods forward to one of these wrappers or to the push SDK's static
 * TaobaoRegister calls. Connection and bind states are pushed into IStateHub flows, which are
 * seeded with the current value at init and then updated from client callbacks.
 */
package com.beldalix.basics.net

import android.content.Context
import android.net.ConnectivityManager
import anet.channel.entity.ENV
import anet.channel.strategy.ConnProtocol
import anet.channel.SessionCenter
import anet.channel.strategy.StrategyTemplate
import anet.channel.util.ALog
import anetwork.channel.http.NetworkSdkSetting
import com.facebook.appevents.cloudbridge.getActiveNetConnectType
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.AccsAppBindState
import com.beldalix.core.ibasics.AccsUserBindState
import com.beldalix.core.ibasics.ActiveNetConnectType
import com.beldalix.core.ibasics.AgooBindState
import com.beldalix.core.ibasics.Handle
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.ibasics.IUserTrack
import com.beldalix.core.ibasics.MtopRequestMethod
import com.beldalix.core.ibasics.NetConnectState
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.ibasics.Observer
import com.beldalix.core.ibasics.RequestParams
import com.beldalix.core.ibasics.Reporter
import com.beldalix.core.ibasics.ResultBase
import com.beldalix.core.ibasics.SSEStatus
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import com.taobao.accs.ACCSManager
import com.taobao.agoo.TaobaoRegister
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import modules.ModuleDependencies
import app.netconfig.GlobalRuntimeInfo
import app.netconfig.RuntimeConfig
import okhttp3.sse.EventSource
import org.android.agoo.common.Config

@ModuleDependencies(
    iModules = [
        ISecurityGuard::class,
        IStateHub::class,
        IUserTrack::class,
    ]
)
/**
 * Every lateinit field below is assigned only in init or its helpers, so calling an INet method
 * before init throws UninitializedPropertyAccessException.
 */
internal class Net(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), INet {

    private lateinit var ctx: Context
    private lateinit var env: AppEnvironment
    lateinit var http: Http
    private lateinit var mtop: MtopNetworkClient
    private lateinit var accs: AccsManager
    private lateinit var agoo: AgooRegistrar
    private lateinit var scope: CoroutineScope
    /**
     * Protocol descriptor that initNetworkConnect registers for the PreRelease and Release MTOP
     * domains.
     */
    private val http2Protocol: ConnProtocol = ConnProtocol.valueOf("http2", "0rtt", "acs")

    // =========================================================================
    //  Context-Accessible
    // =========================================================================
    override suspend fun genHttpSignedHeaders(block: RequestParams.() -> Unit): Map<String, String> {
        // Builds fresh params from the caller's block on each call and leaves the signing to Http;
        // nothing is kept between calls.
        val req = RequestParams().apply(block)
        return http.genHttpSignedHeaders(req)
    }

    /**
     * Builds a new request from the block and awaits Http.request; the callback overload below
     * reuses this suspend version.
     */
    override suspend fun httpRequest(builder: HttpRequestData.() -> Unit): HttpResponseData {
        val req = HttpRequestData().apply(builder)
        return http.request(req)
    }

    /**
     * The suspend overload runs inside a coroutine in the module scope, and callback gets the
     * response from that coroutine rather than on the caller's stack; cancelling the returned Job
     * before the request finishes can stop the callback from running.
     */
    override fun httpRequest(builder: HttpRequestData.() -> Unit, callback: (HttpResponseData) -> Unit): Job = scope.launch {
        val result = httpRequest(builder)
        callback(result)
    }

    override suspend fun mtopRequest(builder: MtopRequest2.() -> Unit): MtopRsp {
        val req = MtopRequest2().apply {
            // GET is set before the caller's block is applied, so the block can override it, and a
            // block that sets no method sends a GET.
            requestMethod = MtopRequestMethod.GET
        }.apply(builder)
        return mtop.request(req)
    }

    /**
     * Works like the HTTP callback variant; scope.run only makes launch resolve against the module
     * scope.
     */
    override fun mtopRequest(builder: MtopRequest2.() -> Unit, callback: (MtopRsp) -> Unit): Job = scope.run {
        launch {
            val result = mtopRequest(builder)
            callback(result)
        }
    }

    override fun mtopAddDefaultHeader(key: String, value: String) {
        // Writes into the header map of the shared client, so it affects every later MTOP request.
        // An existing key is overwritten here, while the IfAbsent variant below keeps the first
        // value.
        mtop.defaultHeaders[key] = value
    }

    override fun mtopAddDefaultHeaderIfAbsent(key: String, value: String) {
        mtop.defaultHeaders.putIfAbsent(key, value)
    }

    // =========================================================================
    //  Mtop 过滤器
    // =========================================================================
    override fun mtopAddFilter(filter: Observer) {
        // Each call adds one before-filter and one after-filter to the client's filter manager.
        mtop.mtop.run {
            mtopConfig.filterManager.run {
                // 前置处理
                addBefore(UnimplementedBeforeFilter())
                // 后置处理
                addAfter(UnimplementedAfterFilter())
            }
        }
    }

    // =========================================================================
    //  SSE
    // =========================================================================
    override fun httpSse(
        runner: (suspend CoroutineScope.() -> Unit) -> Job,
        builder: HttpRequestData.() -> Unit,
    ): Reporter {
        // Per-session state: statusFlow starts Idle and is driven by SseStatusListener. eventFlow
        // replays the latest event to a late collector, and because it is nullable, emits are
        // skipped once the reference is cleared. tickHandle holds the live EventSource after
        // start.
        val statusFlow = MutableStateFlow<SSEStatus>(SSEStatus.Idle)
        val eventFlow: AtomicReference<MutableSharedFlow<ResultBase>?> =
            AtomicReference(MutableSharedFlow(replay = 1))
        val tickHandle: AtomicReference<EventSource?> = AtomicReference(null)
        // Jobs launched for each emitted event, kept in launch order and handed to the session.
        val coroutines = LinkedHashSet<Job>()

        // Each event is emitted in its own coroutine started by the caller-supplied runner, so the
        // listener does not suspend on emit itself; every resulting Job is added to coroutines.
        val runnerEmit = { event: ResultBase ->
            coroutines.add(runner {
                eventFlow.get()?.emit(event)
            })
        }

        // Nothing connects here: the request is built and the connection opened only when start is
        // invoked, and the returned EventSource is stored in tickHandle. start is handed to
        // HttpSseSession together with the shared state.
        val start: suspend () -> Unit = {
            val request = HttpRequestData().apply(builder)
            val listener = SseStatusListener(statusFlow, runnerEmit)
            tickHandle.set(http.sse(request, listener))
        }

        return HttpSseSession(statusFlow, eventFlow, tickHandle, coroutines, runner, start)
    }

    // =========================================================================
    //  生命周期
    // =========================================================================
    fun init(ctx: Context, env: AppEnvironment) {
        this.ctx = ctx
        this.env = env

        requireModule(ISecurityGuard::class)
        requireModule(IUserTrack::class)

        // The scope must exist before initMtop, which receives it, and before the callback-style
        // request methods launch into it.
        scope = ContextScope(Dispatchers.Default)
        // The network SDK and session setup in the first two helpers runs before the HTTP, MTOP,
        // ACCS and AGOO clients are built.
        iniSystemNet(ctx, env)
        initNetworkConnect(ctx, env)
        initHttp(ctx, env)
        initMtop(ctx, env)
        initAccs(ctx, env)
        initAgoo(ctx, env)
    }

    // =========================================================================
    //  iniSystemNet
    // =========================================================================
    private fun iniSystemNet(ctx: Context, env: AppEnvironment) {
        // Only overseas environments register the connectivity callback; elsewhere,
        // ActiveNetConnectType is not published from here.
        if (!env.isOverseas) return

        val activeNetConnectType = requireModule(IStateHub::class).publish(ActiveNetConnectType::class)
        val updateNetworkState = activeNetConnectType::updateState
        val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkStrategy = NetworkChangeCallback(ctx, updateNetworkState)
        // After the callback is registered, the state is also seeded directly with the current
        // connection type, so the flow holds a value before any callback arrives.
        connectivityManager.registerDefaultNetworkCallback(networkStrategy)

        // 更新一次状态
        updateNetworkState(getActiveNetConnectType(ctx))
    }

    // =========================================================================
    //  ACCS
    // =========================================================================
    private fun initAccs(ctx: Context, env: AppEnvironment) {
        accs = AccsManager(ctx, env)

        // Each block publishes one state type, seeds it with the client's current value and then
        // wires the client's callback so that later changes reach the same flow. The separate run
        // blocks only keep each flow variable local.
        run {
            val flow = requireModule(IStateHub::class).publish(NetConnectState::class)
            flow.updateState(getAccsConnectState())
            accs.getClient().registerConnectStateListener(AccsConnectStateBridge(flow))
        }

        run {
            val flow = requireModule(IStateHub::class).publish(AccsAppBindState::class)
            flow.updateState(accs.appBindState)
            accs.bindAppCallback = { state ->
                DebugLogger.log("ACCS", false) { "flow AppBindState :$state" }
                flow.updateState(state)
            }
        }

        run {
            val flow = requireModule(IStateHub::class).publish(AccsUserBindState::class)
            flow.updateState(accs.userBindState)
            accs.bindUserCallback = { state ->
                DebugLogger.log("ACCS", false) { "flow UserBindState :$state" }
                flow.updateState(state)
            }
        }
    }

    // =========================================================================
    //  AGOO
    // =========================================================================
    private fun initAgoo(ctx: Context, env: AppEnvironment) {
        agoo = AgooRegistrar(ctx, env)

        val bindStateFlow = requireModule(IStateHub::class).publish(AgooBindState::class)
        bindStateFlow.updateState(agoo.bindState)
        // Follows the same seed-then-subscribe pattern as ACCS: after init, bind state changes
        // from the registrar go straight to the flow.
        agoo.callback = bindStateFlow::updateState
    }

    // =========================================================================
    //  Http
    // =========================================================================
    private fun initHttp(ctx: Context, env: AppEnvironment) {
        http = Http(ctx, env, moduleVisitor)
    }

    // =========================================================================
    //  MTOP
    // =========================================================================
    private fun initMtop(ctx: Context, env: AppEnvironment) {
        DebugLogger.log("IGF-MTOP", false) { "initMtop" }

        DebugLogger.log("IGF-MTOP", false) {
            "apk key 0:${requireModule(ISecurityGuard::class).getAppKeyByIndex(0)}" +
                " 1:${requireModule(ISecurityGuard::class).getAppKeyByIndex(1)}" +
                " 2:${requireModule(ISecurityGuard::class).getAppKeyByIndex(2)}"
        }

        mtop = MtopNetworkClient(ctx, env, scope, moduleVisitor)
    }

    // =========================================================================
    //  网络连接设置
    // =========================================================================
    private fun initNetworkConnect(ctx: Context, env: AppEnvironment) {
        DebugLogger.log("IGF-Net", false) { "Enable tnet http2 support" }
        // The http2 flag and the wildcard whitelist are written before NetworkSdkSetting.init and
        // SessionCenter.init below.
        RuntimeConfig.http2Enabled = true

        // 默认配置
        RuntimeConfig.setWhiteList("[\"*\"]")
        NetworkSdkSetting.init(ctx)
        // 初始化全局的host信息
        GlobalRuntimeInfo.parseHost(env.baseUrl)
        val appKey = env.appKey
        // Maps the app environment to the SDK environment: Daily to TEST, PreRelease to PREPARE,
        // and Release or any other value to ONLINE.
        val appEnv = when (env.netEnv) {
            NetEnv.Daily -> ENV.TEST
            NetEnv.PreRelease -> ENV.PREPARE
            else -> ENV.ONLINE  // NetEnv.Release
        }
        // 按 appKey 与环境初始化连接会话，没有现成配置时新建一份
        synchronized(SessionCenter::class.java) {
            if (ctx == null) {
                ALog.e("awcn.SessionCenter", "context is null!", null)
                throw NullPointerException("init failed. context is null")
            }
            var config = anet.channel.Config.getConfig(appKey, appEnv)
            if (config == null) {
                config = anet.channel.Config.Builder().setAppkey(appKey).setEnv(appEnv).build()
            }
            // Runs while holding the lock on SessionCenter's class, so the config lookup, the
            // build and the init are not interleaved with another caller that takes the same lock.
            SessionCenter.init(ctx, config)
        }

        DebugLogger.log("IGF-Net", false) { "Enable mtop http2 support" }
        StrategyTemplate.getInstance().run {
            // http2 is registered only for the PreRelease and Release domains; nothing is
            // registered here for the Daily domain.
            registerConnProtocol(env.mtopDomain[NetEnv.PreRelease], http2Protocol)
            registerConnProtocol(env.mtopDomain[NetEnv.Release], http2Protocol)
        }
    }

    // =========================================================================
    //  注册服务
    // =========================================================================
    override fun accsBindUser(userId: String) = accs.getClient().bindUser(userId)
    /**
     * Binds with the base URL from the manager's own environment, which is the one given at init.
     */
    override fun accsBindApp() = accs.getClient().bindApp(accs.env.baseUrl, accs)
    override fun accsUnbindUser() = accs.getClient().unbindUser()

    /**
     * Observers of one serviceId are kept in order and all get its data. The returned function is
     * used to stop observing.
     */
    override fun accsObserve(serviceId: String, observer: Handle): () -> Unit {
        // Listeners live on AccsManager's companion, so they are shared across the process rather
        // than held per Net instance.
        AccsManager.listeners.put(serviceId, observer)
        return ObserveUnregister(serviceId, observer)
    }

    override fun accsSend(builder: ACCSManager.AccsRequest.() -> Unit, needResponse: Boolean) {
        // All seven constructor arguments start as null, and the builder fills in whatever fields
        // the request carries.
        val request = ACCSManager.AccsRequest(null, null, null, null, null, null, null).apply(builder)
        // needResponse selects sendRequest; otherwise the same request goes out through sendData.
        if (needResponse) {
            accs.getClient().sendRequest(request)
        } else {
            accs.getClient().sendData(request)
        }
    }

    override fun aggoUnbindUser() {
        DebugLogger.log("AGOO", false, UnbindUserStartLog)
        // Removes the alias that agooBindUser sets; the outcome is reported through
        // UnbindUserCallback.
        TaobaoRegister.removeAlias(agoo.context, UnbindUserCallback(agoo))
    }

    override fun agooBind() {
        // The first call flips initialized from false to true and does a full register with the
        // app key and base URL, then starts FCM setup. Every later call fails the compare and only
        // rebinds through bindAgoo.
        if (!agoo.initialized.compareAndSet(false, true)) {
            TaobaoRegister.bindAgoo(agoo.context, BindCallback(agoo))
        } else agoo.env.run {
            TaobaoRegister.register(
                agoo.context,
                "default",
                appKey,
                null,
                baseUrl,
                BindRegisterCallback(agoo)
            )

            // initFcm runs in a launched coroutine, so agooBind returns before it finishes.
            coroutineScope.launch { agoo.initFcm() }
        }
    }

    override fun agooUnbind() = TaobaoRegister.unbindAgoo(agoo.context, UnbindCallback(agoo))

    override fun agooObserve(observer: (Context, String?, String?) -> Unit): () -> Unit {
        // Observers go into the registrar's companion list, which is shared process-wide.
        AgooRegistrar.observers.add(observer)
        return ObserveRemover(observer)
    }

    override fun agooBindUser(userId: Long) {
        DebugLogger.log("AGOO", false, BindUserStartLog(userId))
        // The numeric user ID becomes the alias as its decimal string; for example, 42 is sent as
        // 42 in text form.
        TaobaoRegister.setAlias(agoo.context, userId.toString(), BindUserCallback(agoo, userId))
    }

    // =========================================================================
    //  SET 设备上报
    // =========================================================================
    override fun agooExposure(msgId: String, ext: String?) =
        TaobaoRegister.exposureMessage(agoo.context, msgId, ext)

    /**
     * Exposure, click and dismiss each pass the message ID and the optional extra straight to the
     * push SDK with the registrar's context.
     */
    override fun agooClick(msgId: String, ext: String?) =
        TaobaoRegister.clickMessage(agoo.context, msgId, ext)

    override fun agooDismiss(msgId: String, ext: String?) =
        TaobaoRegister.dismissMessage(agoo.context, msgId, ext)

    // =========================================================================
    //  GET 设备信息
    // =========================================================================
    fun getAccsConnectState(): NetConnectState =
        if (accs.getClient().isAccsConnected()) NetConnectState.Connected() else NetConnectState.Disconnected()

    /**
     * The ACCS device ID is read as the AGOO config's device token for the module context.
     */
    override fun getAccsDeviceId(): String = Config.getDeviceToken(ctx)
}
