/*
 * Exposes static entry points for experiment activation, user account updates and SDK startup, all
 * delegating to services held by the ABContext singleton. Startup has two phases.
 * initializeInternal sets up the context and the config service on the caller's thread and sets
 * preInitialized. BackgroundInit then builds the database, the multi-process and decision
 * services, tracking hooks and plugins, and sets fullInitialized. Public methods check these flags
 * first: activateSync needs both, while getExperimentsByDomainAsync, updateUserAccount and
 * getPageActivateTrackIds need only preInitialized. Most public methods catch Throwable and report
 * it as a ServiceAlarm failure instead of throwing.
 */
package com.alibaba.evo;

import android.content.Context;
import android.taobao.windvane.jsbridge.PluginManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.evo.internal.usertrack.UserTrackPageLifeCycleListener;
import com.alibaba.evo.internal.windvane.EVOApiPlugin;
import com.alibaba.ut.abtest.UTABConfiguration;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.bucketing.decision.DataUpdateService;
import com.alibaba.ut.abtest.event.Event;
import com.alibaba.ut.abtest.event.EventType;
import com.alibaba.ut.abtest.event.LoginUser;
import com.alibaba.ut.abtest.event.internal.BetaExperimentDataV4EventListener;
import com.alibaba.ut.abtest.event.internal.ExperimentDataV4EventListener;
import com.alibaba.ut.abtest.event.internal.UserEventListener;
import com.alibaba.ut.abtest.internal.ABContext;
import com.alibaba.ut.abtest.internal.bucketing.DefaultVariationSet;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentActivateGroup;
import com.alibaba.ut.abtest.internal.database.ABDatabase;
import com.alibaba.ut.abtest.internal.util.Analytics;
import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.alibaba.ut.abtest.internal.util.PreconditionUtils;
import com.alibaba.ut.abtest.internal.util.ProcessUtils;
import com.alibaba.ut.abtest.internal.util.TaskExecutor;
import com.alibaba.ut.abtest.internal.windvane.UTABTestApiPlugin;
import com.alibaba.ut.abtest.internal.windvane.UTABTestApiPluginV2;
import com.alibaba.ut.abtest.track.TrackMtopMonitor;
import com.alibaba.ut.abtest.track.TrackUTPlugin;
import com.alibaba.ut.abtest.track.TrackUTPluginV2;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.stat.MtopMonitor;

/**
 * EVO API门面类，提供EVO SDK的相关功能API。
 * 
 */
@Keep
public final class EVO {

    /**
     * Shared log tag for every log call in this class and its nested runnables.
     */
    private static final String TAG = "EVO";

    /** 空的VariationSet */
    private static final VariationSet EMPTY_VARIATION_SET = new DefaultVariationSet((ExperimentActivateGroup) null);

    /**
     * Set to true by initializeInternal once the context and config service are ready, before the
     * background phase starts. It is volatile because background tasks and caller threads read it,
     * and both initialize methods use it to reject a second start.
     */
    private static volatile boolean preInitialized = false;
    /**
     * Written only by BackgroundInit, in its finally block and on the database-failure path. It
     * therefore becomes true even when background setup throws, so isInitialized means the
     * background phase ended, not that it succeeded.
     */
    private static volatile boolean fullInitialized = false;

    /**
     * 异步激活服务端实验。
     *
     * @param action  实验激活数据，不能为空。
     * @param args    实验激活参数。
     * @param page    页面对象。
     */
    public static void activateServerAsync(final String action, final Map<String, Object> args, final Object page) {
        // When the config switch is off, the call falls back to UTABTest.activateServer, which
        // takes no args map, so args are dropped on that path.
        if (ABContext.getInstance().getConfigService().isEvoActivateServerEnabled()) {
            activateServerInternal(action, args, page, false);
        } else {
            LogUtils.logWAndReport(TAG, "【服务端实验】EVO.activateServerAsync已禁止使用，调用旧方法执行。");
            UTABTest.activateServer(action, page); // 兼容老版本，调用老版本激活方法。
        }
    }

    /**
     * Shared by both activateServer entry points: sync runs the multi-process call on the caller's
     * thread, otherwise it is queued on a background thread. A disabled SDK or an empty action
     * only logs and returns, and no exception reaches the caller.
     */
    private static void activateServerInternal(final String action, final Map<String, Object> args, final Object page,
            final boolean sync) {
        try {
            // In async mode the measured span covers only scheduling the task, not the activation
            // work itself.
            long beginTimestamp = System.nanoTime();

            if (!ABContext.getInstance().getConfigService().isSdkEnabled()) { // SDK总开关
                LogUtils.logWAndReport(TAG, "【服务端实验】一休已禁止使用。");
                return;
            }

            if (TextUtils.isEmpty(action)) {
                LogUtils.logWAndReport(TAG, "【服务端实验】添加埋点规则失败，埋点规则不合法。");
                return;
            }

            // A sync failure reaches the outer catch and is reported as a ServiceAlarm. An async
            // failure is caught inside the runnable and only logged.
            if (sync) { // 同步执行
                ABContext.getInstance().getMultiProcessService().addActivateServerExperimentGroupV2(action, args, page);
            } else { // 异步执行
                TaskExecutor.executeBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ABContext.getInstance().getMultiProcessService().addActivateServerExperimentGroupV2(action, args, page);
                        } catch (Throwable t) {
                            LogUtils.logE(TAG, t.getMessage(), t);
                        }
                    }
                });
            }

            long endTimestamp = System.nanoTime();
            if (sync) {
                // The success flag here is always true, because an empty action returned before
                // this point.
                Analytics.commitExperimentActivateStat("activateServerSync", !TextUtils.isEmpty(action), endTimestamp - beginTimestamp); // activate take times
            } else {
                Analytics.commitExperimentActivateStat("activateServer", !TextUtils.isEmpty(action), endTimestamp - beginTimestamp); // activate take times
            }
            Analytics.commitCounter("ExperimentActivateCounter", "activateServer"); // activate counter

        } catch (Throwable t) {
            Analytics.commitFail("ServiceAlarm", "EVO.activateServerInternal", t.getMessage(), Log.getStackTraceString(t));
            LogUtils.logE(TAG, "activateServer failure", t);
        }
    }

    /**
     * 同步激活服务端实验。
     *
     * @param action  实验激活数据，不能为空。
     * @param args    实验激活参数。
     * @param page    页面对象。
     */
    public static void activateServerSync(final String action, final Map<String, Object> args, final Object page) {
        // Same switch and fallback as activateServerAsync, but the fallback is
        // UTABTest.activateServerSync.
        if (ABContext.getInstance().getConfigService().isEvoActivateServerEnabled()) {
            activateServerInternal(action, args, page, true);
        } else {
            LogUtils.logWAndReport(TAG, "【服务端实验】EVO.activateServerSync已禁止使用，调用旧方法执行。");
            UTABTest.activateServerSync(action, page); // 兼容老版本，调用老版本激活方法。
        }
    }

    /**
     * 同步激活实验，返回命中实验分组的VariationSet。
     *
     * @param namespace     实验命名空间
     * @param experimentKey 实验标识
     * @param args          激活的附加参数Map
     * @param page          激活实验的页面对象，可为null。
     * @return 命中分组的VariationSet；未命中、参数不合法或出错时返回空的VariationSet，不返回null。
     */
    public static VariationSet activateSync(String namespace, String experimentKey, Map<String, Object> args, Object page) {
        try {
            long beginTimestamp = System.nanoTime();

            // Unlike the domain query, activation needs the background phase finished too. Before
            // that the shared empty set comes back.
            if (!isInitialized()) {
                LogUtils.logW(TAG, "activate方法调用，需要先调用 UTABTest.initialize() 方法初始化SDK。");
                return EMPTY_VARIATION_SET;
            }

            // This switch is checked before the SDK master switch, so when it is off the call is
            // handed to UTABTest.activate whatever the later checks would decide.
            if (!ABContext.getInstance().getConfigService().isEvoActivateClientEnabled()) {
                LogUtils.logWAndReport(TAG, "【运行实验】EVO.activateSync已禁止使用，调用旧方法执行。");
                return UTABTest.activate(namespace, experimentKey, args, page); // 兼容老版本，调用老版本激活方法。
            }

            if (!ABContext.getInstance().getConfigService().isSdkEnabled()) { // SDK总开关
                LogUtils.logWAndReport(TAG, "【运行实验】已禁止使用。");
                return EMPTY_VARIATION_SET;
            }

            if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(experimentKey)) {
                LogUtils.logWAndReport(TAG, "【运行实验】参数不合法，命名空间或实验标识为空！");
                return EMPTY_VARIATION_SET;
            }

            // Navigation activation has its own switch, checked before the ignore list below.
            if (TextUtils.equals("UTABTestNav", namespace) && !ABContext.getInstance().getConfigService().isNavEnabled()) {
                LogUtils.logWAndReport(TAG, "【运行实验】导航拦截已禁止使用。");
                return EMPTY_VARIATION_SET;
            }

            VariationSet variationSet = null;

            // For "UTABTestNav", experimentKey is a source URL and the lookup runs under the
            // "Rewrite" namespace. For example, activateSync("UTABTestNav", url, args, page) ends
            // in getVariationsV2("Rewrite", url, args, page) unless isNavIgnored(url) is true.
            if (TextUtils.equals("UTABTestNav", namespace)) {
                if (ABContext.getInstance().getConfigService().isNavIgnored(experimentKey)) {
                    LogUtils.logWAndReport(TAG, "【运行实验】已禁止处理当前URL，来源URL：" + experimentKey);
                    return EMPTY_VARIATION_SET;
                }
                variationSet = ABContext.getInstance().getMultiProcessService().getVariationsV2("Rewrite", experimentKey, args, page);
            } else if (TextUtils.equals("Rewrite", namespace)) {
                LogUtils.logResultAndReport(TAG, "【运行实验】来源URL：" + experimentKey);
                variationSet = ABContext.getInstance().getMultiProcessService().getVariationsV2(namespace, experimentKey, args, page);
            } else {
                LogUtils.logResultAndReport(TAG, "【运行实验】命名空间：" + namespace + "，实验标识：" + experimentKey);
                variationSet = ABContext.getInstance().getMultiProcessService().getVariationsV2(namespace, experimentKey, args, page);
            }

            // Both URL namespaces are labelled "url" and all others "variation". The label names
            // the stat and both counters below.
            String eventArg = "variation";
            if (TextUtils.equals(namespace, "UTABTestNav") || TextUtils.equals(namespace, "Rewrite")) {
                eventArg = "url";
            }

            // A null result is replaced so the size() calls below need no null check and callers
            // never get null.
            if (variationSet == null) {
                variationSet = EMPTY_VARIATION_SET;
            }

            long endTimestamp = System.nanoTime();
            // A hit is counted as a non-empty set, so a set with size 0 is reported as a failed
            // activation.
            Analytics.commitExperimentActivateStat(eventArg, variationSet.size() > 0, endTimestamp - beginTimestamp); // activate take times

            if (variationSet.size() == 0) {
                if (TextUtils.equals("UTABTestNav", namespace) || TextUtils.equals("Rewrite", namespace)) {
                    LogUtils.logResultAndReport(TAG, "【运行实验】运行失败。来源URL：" + experimentKey);
                } else {
                    LogUtils.logResultAndReport(TAG, "【运行实验】运行失败。命名空间：" + namespace + "，实验标识：" + experimentKey);
                }
            } else {

                // The effective counter moves only on a hit, while the activate counter below
                // moves on every call that gets this far.
                Analytics.commitCounter("ExperimentEffectiveCounter", eventArg); // effective counter

                // The success message is built only with debug logging on, since for URL
                // namespaces it reads the "bucket" variation as the final URL.
                if (LogUtils.isLogDebugEnable()) {
                    if (TextUtils.equals("UTABTestNav", namespace) || TextUtils.equals("Rewrite", namespace)) {
                        LogUtils.logResultAndReport(TAG, "【运行实验】运行成功。来源URL：" + experimentKey + "，最终URL：" +
                                variationSet.getVariation("bucket").getValueAsString(null));
                    } else {
                        LogUtils.logResultAndReport(TAG, "【运行实验】运行成功。命名空间：" + namespace + "，实验标识：" + experimentKey + "，进入实验分组：" +
                                variationSet.getExperimentBucketId());
                    }
                }

            }

            Analytics.commitCounter("ExperimentActivateCounter", eventArg); // activate counter

            return variationSet;

        } catch (Throwable e) {
            // Any failure, including one inside getVariationsV2, yields the shared empty set
            // instead of an exception.
            Analytics.commitFail("ServiceAlarm", "EVO.activateSync", e.getMessage(), Log.getStackTraceString(e));
            LogUtils.logE(TAG, "activate failure", e);
            return EMPTY_VARIATION_SET;
        }
    }

    /**
     * 根据Domain在后台线程获取实验列表，结果通过listener回调。
     *
     * @param domain   Domain
     * @param attrs    环境变量Map
     * @param listener 异步回调Listener
     */
    public static void getExperimentsByDomainAsync(final String domain, final Map<String, Object> attrs, final EVOExperimentListener listener) {
        // All work, including every listener callback, runs on a background thread. Each callback
        // is wrapped so a throwing listener cannot break the task. Codes passed: 2001 for an empty
        // domain, 2002 before pre-initialization, 2000 with a stack trace on failure.
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(domain)) {
                        if (listener != null) {
                            try {
                                listener.onError(new EVOError(2001));
                            } catch (Throwable t) { /* ignore */ }
                        }
                        return;
                    }

                    // Only pre-initialization is required, so this can run while BackgroundInit is
                    // still in progress.
                    if (!isPreInitialized()) {
                        if (listener != null) {
                            try {
                                listener.onError(new EVOError(2002));
                            } catch (Throwable t) { /* ignore */ }
                        }

                        LogUtils.logW(TAG, "getExperimentsByDomainAsync方法调用，需要先调用 initialize() 方法初始化SDK。");
                        return;
                    }

                    List<EVOExperiment> experiments = ABContext.getInstance().getMultiProcessService().getExperimentsByDomain(domain, attrs);

                    if (listener != null) {
                        try {
                            listener.onSuccess(experiments);
                        } catch (Throwable t) { /* ignore */ }
                    }
                } catch (Throwable e) {
                    // Because the onSuccess exception is swallowed by its own catch, a throwing
                    // onSuccess never leads to onError being called as well.
                    if (listener != null) {
                        try {
                            listener.onError(new EVOError(2000, Log.getStackTraceString(e)));
                        } catch (Throwable t) { /* ignore */ }
                    }

                    Analytics.commitFail("ServiceAlarm", "EVO.getExperimentsByDomain", e.getMessage(), Log.getStackTraceString(e));
                    LogUtils.logE(TAG, "getExperimentsByDomain failure", e);
                }
            }
        });
    }

    /**
     * 获取当前页面的实验埋点ID。当前实现始终返回null。
     */
    public static String getPageActivateTrackIds() {
        String trackIds = null;
        try {
            if (!isPreInitialized()) {
                LogUtils.logW(TAG, "getPageActivateTrackIds方法调用，需要先调用 initialize() 方法初始化SDK。");
                return null;
            }

        } catch (Throwable e) {
            Analytics.commitFail("ServiceAlarm", "EVO.getPageActivateTrackIds", e.getMessage(), Log.getStackTraceString(e));
            LogUtils.logE(TAG, "getPageActivateTrackIds failure", e);
        }
        return trackIds;
    }

    /**
     * AB Test SDK异步初始化方法。
     *
     * @param context       Android环境上下文对象
     * @param configuration SDK初始化配置
     */
    public static synchronized void initializeAsync(Context context, UTABConfiguration configuration) {
        // Synchronized on the class together with initializeSync and updateUserAccount. Once
        // preInitialized is true, any further call returns here, even while the first one's
        // background phase is still running.
        if (isPreInitialized()) {
            LogUtils.logW(TAG, "SDK已初始化或正在进行中。");
            return;
        }

        initializeInternal(context, configuration, false);
    }

    /**
     * Has no catch of its own, so anything thrown before the background phase, such as a
     * precondition or context failure, reaches the caller of initializeAsync or initializeSync.
     */
    private static void initializeInternal(Context context, UTABConfiguration configuration, boolean sync) {
        // Tlog output stays off from here on. Only BackgroundDelayedInit turns it back on, and
        // only in debug mode.
        LogUtils.setTlogEnabled(false);
        LogUtils.logD(TAG, "SDK开始初始化。是否同步初始化：" + (sync ? "是" : "否"));
        long beginTimestamp = System.nanoTime();

        // Both arguments are checked before any ABContext state is touched.
        PreconditionUtils.checkNotNull(context, "context is null");
        PreconditionUtils.checkNotNull(configuration, "configuration is null");
        boolean isMainProcess = ProcessUtils.isMainProcess(context);
        // A secondary process may start only when the configuration enables multi-process support.
        // When refused, preInitialized stays false, so a later call with another configuration can
        // still proceed.
        if (configuration.isMultiProcessEnable() || isMainProcess) {

            ABContext.getInstance().initialize(context);

            ABContext.getInstance().setEnvironment(configuration.getEnvironment());
            ABContext.getInstance().setDebugMode(configuration.isDebugEnable());
            ABContext.getInstance().setMultiProcessEnable(configuration.isMultiProcessEnable());

            ABContext.getInstance().getConfigService().initialize();

            // Given the gate above, this is true exactly in the main process: a non-main process
            // reaches here only with multi-process enabled, which makes both terms false.
            if (isMainProcess || !configuration.isMultiProcessEnable()) {
                ABContext.getInstance().getEventService().subscribeEvent(EventType.ExperimentV4Data, new ExperimentDataV4EventListener());
                ABContext.getInstance().getEventService().subscribeEvent(EventType.User, new UserEventListener());
                ABContext.getInstance().getEventService().subscribeEvent(EventType.BetaExperimentV4Data, new BetaExperimentDataV4EventListener());
            }

            LogUtils.logD(TAG, "当前环境：" + ABContext.getInstance().getEnvironment());

            // Set before the background phase, so from here isPreInitialized is true while
            // isInitialized is still false.
            preInitialized = true;

            // In sync mode BackgroundInit runs on the caller's thread, and its finally block
            // guarantees initializeSync returns with fullInitialized true.
            if (sync) {
                new BackgroundInit(configuration, isMainProcess).run();
            } else {
                TaskExecutor.executeBackground(new BackgroundInit(configuration, isMainProcess));
            }

        } else {
            LogUtils.logW(TAG, "未开启多进程支持，只允许主进程初始化SDK。主进程：" + (isMainProcess ? "是" : "否") + "，配置开启多进程支持：" + (configuration.isMultiProcessEnable() ? "是" : "否"));
            // Returning here skips the timing log below.
            return;
        }

        // For async startup this span excludes the background phase.
        long endTimestamp = System.nanoTime();
        LogUtils.logD(TAG, "SDK初始化耗时：" + (endTimestamp - beginTimestamp) + "ns");
    }

    /**
     * AB Test SDK同步初始化方法。
     *
     * @param context       Android上下文对象
     * @param configuration SDK初始化配置
     */
    public static synchronized void initializeSync(Context context, UTABConfiguration configuration) {
        // Same guard as initializeAsync; both share the class lock, so two concurrent starts
        // cannot both pass it.
        if (isPreInitialized()) {
            LogUtils.logW(TAG, "SDK已初始化或正在进行中。");
            return;
        }

        initializeInternal(context, configuration, true);
    }

    /**
     * 返回SDK是否已经初始化完成
     *
     * @return true - 已经初始化；false - 未初始化。
     */
    public static boolean isInitialized() {
        // preInitialized is checked too, so the result is false until a start call has passed the
        // process gate.
        return isPreInitialized() && fullInitialized;
    }

    /**
     * 返回SDK最小化预初始化状态。如果是true，表示已调用初始化操作。
     * <p>调用 initializeAsync、initializeSync 可使预初始化状态变为true。
     *
     * @return true - 已经预初始化；false - 未预初始化。
     */
    public static boolean isPreInitialized() {
        return preInitialized;
    }

    /**
     * 获取AB Test SDK的构造器对象
     *
     * @return AB Test SDK的构造器对象
     */
    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }

    /**
     * 设置用户登录信息。用户ID发生变化时更新并发布用户事件。
     *
     * @param nick       用户昵称。
     * @param userId     用户ID。
     */
    public static synchronized void updateUserAccount(final String nick, final String userId) {
        // Synchronized on the class, so concurrent account updates compare and set the user ID one
        // at a time.
        try {
            if (!isPreInitialized()) {
                LogUtils.logW(TAG, "updateUserAccount方法调用，需要先调用 initialize() 方法初始化SDK。");
                return;
            }

            // Only a change of user ID counts: updateUserAccount("b", "1") after ("a", "1") takes
            // the unchanged branch, and the stored nick stays "a".
            if (!TextUtils.equals(ABContext.getInstance().getUserId(), userId)) {
                LogUtils.logDAndReport(TAG, "【登录信息】用户登录信息发生变化。用户ID: " + userId + "，用户昵称: " + nick + "，原用户ID："
                        + ABContext.getInstance().getUserId() + "，原用户昵称：" + ABContext.getInstance().getUserNick());

                // The context is updated before the User event is published, so listeners see the
                // new ID and nick.
                ABContext.getInstance().setUserId(userId);
                ABContext.getInstance().setUserNick(nick);

                LoginUser loginUser = new LoginUser();
                loginUser.setUserId(userId);
                loginUser.setUserNick(nick);

                ABContext.getInstance().getEventService().publishEvent(new Event<LoginUser>(EventType.User, loginUser));
            } else {
                LogUtils.logDAndReport(TAG, "【登录信息】用户登录信息未发生变化。用户ID：" + userId + ", 用户昵称：" + nick);
            }
        } catch (Throwable e) {
            Analytics.commitFail("ServiceAlarm", "EVO.updateUserAccount", e.getMessage(), Log.getStackTraceString(e));
            LogUtils.logE(TAG, "updateUserAccount failure", e);
        }
    }

    /**
     * Second startup phase, created by initializeInternal with the same configuration and process
     * flag.
     */
    public static class BackgroundInit implements Runnable {

        private UTABConfiguration configuration;
        private boolean isMainProcess;

        public BackgroundInit(UTABConfiguration configuration, boolean isMainProcess) {
            this.configuration = configuration;
            this.isMainProcess = isMainProcess;
        }

        @Override
        public void run() {
            LogUtils.logD(TAG, "开始后台初始化任务");

            try {
                // Getting the database instance forces it to be built. If that fails, the SDK is
                // downgraded, fullInitialized is set, and all remaining setup below is skipped.
                ABDatabase.getInstance();
            } catch (Throwable t) { // 数据库初始化失败
                try {
                    LogUtils.logE(TAG, "初始化数据库失败", t);
                    ABContext.getInstance().getConfigService().setSdkDowngrade(true);
                } catch (Throwable e) {
                    LogUtils.logE(TAG, "后台初始化失败", e);
                } finally {
                    fullInitialized = true;
                }
                return;
            }

            try {

                // The effective method read back below is the configured one when set, otherwise
                // whatever the config service already holds.
                if (configuration.getMethod() != null) {
                    ABContext.getInstance().getConfigService().setMethod(configuration.getMethod());
                }

                // 初始化多进程服务
                ABContext.getInstance().getMultiProcessService().initialize();

                // As in initializeInternal, this is equivalent to running in the main process, so
                // decision, tracking, data-update and expression setup happen only there.
                if (isMainProcess || !configuration.isMultiProcessEnable()) {

                    // 初始化实验服务
                    ABContext.getInstance().getDecisionService().initialize();

                    UTABMethod method = ABContext.getInstance().getConfigService().getMethod();
                    ABContext.getInstance().setCurrentApiMethod(method);

                    // 初始化UT埋点监听器
                    // 注册优先级：V2 > V1
                    if (!TrackUTPluginV2.register()) {
                        // The V1 tracking plugin is registered only when V2 registration returns
                        // false.
                        TrackUTPlugin.register();
                    }
                    try {
                        // A failure here is logged and the remaining setup continues.
                        UTTrackerListenerMgr.getInstance().registerListener(new UserTrackPageLifeCycleListener());
                    } catch (Throwable t) {
                        LogUtils.logE(TAG, "UT页面生命周期监听注册失败，请升级ut-analytics>=6.5.8.26。", t);
                    }
                    //注册数据更新适配器
                    DataUpdateService.register();
                    //初始化表达式服务
                    ABContext.getInstance().getExpressionService();
                }

                // Each plugin and monitor registration has its own try, so one failing does not
                // stop the rest. Failures are reported in the main process and only logged
                // elsewhere.
                try { // 注册WindVane插件
                    PluginManager.registerPlugin("WVUTABTestApi", UTABTestApiPlugin.class);
                    PluginManager.registerPlugin("WVABTestApi", UTABTestApiPluginV2.class);
                } catch (Throwable t) {
                    if (isMainProcess) {
                        LogUtils.logEAndReport(TAG, "初始化WindVane失败，不依赖WindVane功能请忽略。" + t.getMessage());
                    } else {
                        LogUtils.logE(TAG, "初始化WindVane失败，不依赖WindVane功能请忽略。" + t.getMessage());
                    }
                }

                // 注册WindVane插件
                try {
                    PluginManager.registerPlugin("WVEvoApi", EVOApiPlugin.class);
                } catch (Throwable t) {
                    if (isMainProcess) {
                        LogUtils.logEAndReport(TAG, "初始化WindVane失败，不依赖WVEvoApi功能请忽略。" + t.getMessage());
                    } else {
                        LogUtils.logE(TAG, "初始化WindVane失败，不依赖WVEvoApi功能请忽略。" + t.getMessage());
                    }
                }

                try { // 注册Mtop监听器
                    MtopMonitor.addHeaderMonitor(new TrackMtopMonitor());
                } catch (Throwable t) {
                    if (isMainProcess) {
                        LogUtils.logEAndReport(TAG, "初始化MTOP监听失败，不依赖无痕埋点功能请忽略。" + t.getMessage());
                    } else {
                        LogUtils.logE(TAG, "初始化MTOP监听失败，不依赖无痕埋点功能请忽略。" + t.getMessage());
                    }
                }

                // Set before the experiment sync, so activateSync may run while that sync is still
                // under way.
                fullInitialized = true;

                // 未使用多进程特性、主进程则同步一次
                if (isMainProcess || !configuration.isMultiProcessEnable()) {
                    // The initial experiment sync runs only in the main process, by the same
                    // reasoning as above.
                    ABContext.getInstance().getDecisionService().syncExperiments(true, "initialize");
                }

                LogUtils.logD(TAG, "结束后台初始化任务");

                // The activation result is not used beyond the size() call.
                if (ABContext.getInstance().getConfigService().isStabilityMonitorEnabled()) {
                    VariationSet variationSet = UTABTest.activate("Yixiu","StabilityExperiment1");
                    if (null != variationSet) {
                        variationSet.size();
                    }
                }

                // Scheduled only when everything above completes without throwing, with a delay of
                // 4 * 1000 passed to the executor.
                TaskExecutor.executeBackgroundDelayed(new BackgroundDelayedInit(), 4 * 1000);

            } catch (Throwable t) {
                LogUtils.logE(TAG, "后台初始化失败", t);
            } finally {
                // Ensures isInitialized turns true even after a failure partway through setup.
                fullInitialized = true;
            }
        }

    }

    /**
     * The private constructor means only EVO, from BackgroundInit, creates this task.
     */
    public static class BackgroundDelayedInit implements Runnable {

        private BackgroundDelayedInit() {
        }

        @Override
        public void run() {
            // Re-enables tlog, which initializeInternal turned off, but only in debug mode.
            if (ABContext.getInstance().isDebugMode()) {
                LogUtils.setTlogEnabled(ABContext.getInstance().isDebugMode());
            }
            // The returned service is discarded; the getter is called only for what it does on
            // first access.
            ABContext.getInstance().getDebugService();

            // Registers the activation and tracking stats only after the delay, not during
            // startup.
            Analytics.registerExperimentActivateStat();
            Analytics.registerTrackStat();
        }
    }

}
