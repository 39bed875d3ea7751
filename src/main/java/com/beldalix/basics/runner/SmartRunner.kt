/*
 * Module that queues SmartRunAble work for idle-time execution and tracks app state. init must run
 * before idleRun or waitFor, since ctx and env are lateinit. Each new task goes into idlePending,
 * runIdleTasks is triggered, and the caller suspends on the task's deferred. Marked tasks are
 * deduplicated by runnable class name in markedTasks, and both maps are guarded by
 * synchronized(scope). init also registers a restart receiver that finishes the tracked activities
 * and answers with a ready broadcast.
 */
package com.beldalix.basics.runner

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.beldalix.core.base.ActivityHookAdapter
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import app.context.AppHelper
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.AppActive
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.ISmartRunner
import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.ibasics.SmartRunAble
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import modules.ModuleDependencies
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

@ModuleDependencies(iModules = [IStateHub::class])
class SmartRunner(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), ISmartRunner {

    /**
     * Keyed by the runnable's qualified class name. Entries stay until remove() is called, so
     * later idleRun or waitFor calls reuse the same task.
     */
    private val markedTasks = mutableMapOf<String, SmartRunTask<*>>()
    /**
     * Tasks waiting for the idle engine. Marked tasks are added here only once, when first created
     * by idleRun, or by waitFor without runImmediately.
     */
    internal val idlePending = mutableMapOf<String, SmartRunTask<*>>()

    internal lateinit var env: AppEnvironment
    private lateinit var ctx: Context
    /**
     * Launches background work, and also serves as the lock object for markedTasks and
     * idlePending.
     */
    internal val scope = ContextScope(Dispatchers.Default)

    fun init(ctx: Context, env: AppEnvironment) {
        this.ctx = ctx
        this.env = env

        // Registers the restart receiver before state is published, so the receiver is in place
        // for the rest of init.
        processRestart(ctx)

        // 发送 AppActive 事件
        requireModule(IStateHub::class).publish(AppActive::class).updateState(AppActive.Foreground())
        DebugLogger.log("AppActive", false) { "Foreground" }

        // The lifecycle observer is added on the main thread, because ProcessLifecycleOwner's
        // lifecycle requires main-thread observer registration.
        env.coroutineScope.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppActiveObserver(this@SmartRunner))
        }

        AppHelper.registerLifecycleCallbacks(ctx as Application, object : ActivityHookAdapter() {
            override fun onCreated(act: Activity, savedInstanceState: Bundle?) {
                // uiState stays Processing from activity creation until the next resume.
                uiState = UIState.Processing
                allActivities[act] = act
            }

            override fun onResumed(act: Activity) {
                uiState = UIState.Resumed
            }

            // Never unregistered. The removal keeps allActivities from holding destroyed
            // activities.
            override fun onDestroyed(act: Activity) {
                allActivities.remove(act)
            }
        })

        // Queued unmarked, so every init call adds a fresh collector task.
        scope.launch {
            idleRun(
                LoadIdleRunCollectors(
                    this@SmartRunner, env
                ), false
            )
        }

        // Overseas builds leave boot completion to other setAppBootCompleted callers. Other builds
        // complete it here, with "SmartRunner" as the value.
        if (env.isOverseas) scope.launch {
            idleRun(object : SmartRunAble<Unit> {
                override suspend fun run(ctx: Context) {
                    // If no ISecurityGuard module is present, the task finishes with Unit and does
                    // nothing.
                    val guard = this@SmartRunner.findModule(ISecurityGuard::class) ?: return
                    guard.updateHostList(ctx)
                }
            }, false)
        }
        else {
            scope.launch { setAppBootCompleted("SmartRunner") }
        }
    }

    /**
     * Completed at most once, by setAppBootCompleted, with the caller's label.
     */
    override val appBootCompleted: CompletableDeferred<String> = CompletableDeferred()

    /**
     * Created on first use by idleRun or waitFor.
     */
    private val idleRunEngine: IdleRunEngine by lazy {
        IdleRunEngine(this)
    }

    /**
     * With markNeed, the class's qualified name selects an existing task. For example, two calls
     * with the same class share one task, and the second runAble is ignored. Marking needs a class
     * with a qualified name. Without markNeed, every call creates and queues a new task.
     */
    override suspend fun <T> idleRun(runAble: SmartRunAble<T>, markNeed: Boolean): T {
        var task: SmartRunTask<T>?
        if (markNeed) {
            val name = runAble::class.qualifiedName
            synchronized(scope) {
                @Suppress("UNCHECKED_CAST")
                task = markedTasks[name] as SmartRunTask<T>?
                if (task == null) {
                    task = SmartRunTask<T>(ctx, name, runAble).apply {
                        markedTasks[name!!] = this
                        // Only a newly created marked task is queued; an existing one is not
                        // re-added.
                        idlePending[taskName] = this
                    }
                }
            }
        }
        else {
            synchronized(scope) {
                task = SmartRunTask<T>(ctx, null, runAble).also {
                    idlePending[it.taskName] = it
                }
            }
        }
        // Triggers an engine pass on every call, even when the task was already queued.
        idleRunEngine.runIdleTasks()
        // Both branches assign task, so the non-null assertion holds.
        return task!!.deferred.await()
    }

    /**
     * Starts false and is set to true by the restart broadcast or markToRestart; this class never
     * resets it. The value is set through setValue, so callers must be on the main thread.
     */
    private val prepareToRestartImpl = MutableLiveData(false)

    override val prepareToRestart: LiveData<Boolean> get() {
        return prepareToRestartImpl
    }

    /** 处理重启 */
    private fun processRestart(ctx: Context) {
        // The receiver is not exported, so it only receives broadcasts sent by this app. It sets
        // the flag first, then finishes all tracked activities, then sends the ready broadcast
        // limited to this package.
        ContextCompat.registerReceiver(ctx, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                DebugLogger.log("IGF-Restart", false) { "receive prepare to restart" }
                prepareToRestartImpl.value = true
                allActivities.values.forEach {
                    DebugLogger.log("IGF-Restart", false) { "finish activity:${it::class.qualifiedName}" }
                    it.finish()
                }
                val readyIntent = Intent("com.beldalix.fleamarket.RESTART_READY")
                readyIntent.setPackage(ctx.packageName)
                ctx.sendBroadcast(readyIntent)
            }
        }, IntentFilter("com.beldalix.fleamarket.PREPARE_RESTART"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Starts as Resumed; only activity creation and resume callbacks change it.
     */
    internal var uiState = UIState.Resumed
    val isAppInForeground = AtomicBoolean(true)

    /**
     * Filled on activity creation and emptied on destruction. The restart receiver uses it to
     * finish every live activity.
     */
    val allActivities = WeakHashMap<Activity, Activity>()

    /**
     * Guards appBootCompleted so that only the first setAppBootCompleted call completes it.
     */
    val isAppBootCompleted = AtomicBoolean(false)

    override fun markToRestart() {
        prepareToRestartImpl.value = true
    }

    /**
     * Reports whether a marked task exists under that class name, not whether it has finished.
     */
    override fun hasMark(mark: KClass<*>): Boolean {
        return synchronized(scope) { markedTasks.containsKey(mark.qualifiedName) }
    }

    /**
     * Only forgets the mark and leaves idlePending unchanged. The next marked call then creates
     * and queues a new task.
     */
    override fun remove(mark: KClass<*>) {
        synchronized(scope) {
            markedTasks.remove(mark.qualifiedName)
        }
    }

    override fun setAppBootCompleted(by: String) {
        // Only the first caller completes the deferred. For example, after "SmartRunner" completes
        // it, any later caller is only logged.
        if (isAppBootCompleted.compareAndSet(false, true)) {
            appBootCompleted.complete(by)
            DebugLogger.log("SmartRunner", false) { "set app boot completed by:$by" }
            DebugLogger.trace({ mapOf("by" to by) }, "setAppBootCompleted")
        }
        else { DebugLogger.log("SmartRunner", false) { "$by try set app boot completed" } }
    }

    /**
     * The no-arg constructor check applies only with runImmediately; otherwise a failing
     * createInstance raises its own exception.
     */
    override suspend fun <T> waitFor(markedAs: KClass<out SmartRunAble<T>>, runImmediately: Boolean): T {
        if (runImmediately) {
            if (markedAs.constructors.none { it.parameters.isEmpty() }){
                throw Exception("SmartRunAble:${markedAs.qualifiedName} need default constructor")
            }
        }
        val name = markedAs.qualifiedName
        val task = synchronized(scope) {
            @Suppress("UNCHECKED_CAST")
            markedTasks[name] as SmartRunTask<T>? ?: run {
                // Instantiated inside the lock, and only when no marked task exists under that
                // name.
                val runAble = markedAs.createInstance()
                // A task created here also goes into idlePending unless it runs immediately.
                SmartRunTask<T>(ctx,name,runAble).also {
                    markedTasks[name!!] = it
                    if (!runImmediately) idlePending[it.taskName] = it
                }
            }
        }
        if (runImmediately) {
            // Runs on the caller's coroutine, even when an existing marked task is also queued in
            // idlePending.
            return task.run()
        }
        idleRunEngine.runIdleTasks()
        return task.deferred.await()
    }

}
