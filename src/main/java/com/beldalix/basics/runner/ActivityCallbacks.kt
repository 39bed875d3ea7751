package com.beldalix.basics.runner

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.ActivityLifecycleOwner
import com.beldalix.boost.web.IGFWebView
import com.beldalix.boost.widget.BaseChatContainer
import com.beldalix.core.base.ActivityHookAdapter
import com.beldalix.fleamarket.MainLifecycleObserver
import com.beldalix.fleamarket.Forerunner
import com.beldalix.fleamarket.agent.AgentInputView
import com.beldalix.fleamarket.chat.ChatHeartbeat
import com.beldalix.fleamarket.main.MainActivity
import app.context.AppHelper
import kotlinx.coroutines.cancel

/**
 * Activity callbacks shared by several owners; [kind] selects how [target] is served.
 */
class ActivityCallbacks(private val target: Any, private val  kind: Int) : ActivityHookAdapter() {
    
    override fun onActivityResumed(activity: Activity) {
        when (kind) {
            KIND_IMPRINT -> {
                target as ChatHeartbeat
                // On its own activity, onHostResume is posted to the decor view and runs on a
                // later main-thread message. When another activity resumes over a live target
                // activity, the heartbeat stops.
                if (activity == target.activity) {
                    target.activity.window.decorView.post(target::onHostResume)
                } else if (target.activity != activity.appEnv.currentActivity && !target.activity.isFinishing) {
                    target.stopHeartbeat()
                }
            }
            KIND_AGENT_INPUT -> {
                target as AgentInputView
                // The condition holds when target.act is not the current activity, and also when
                // target.act itself resumes. Both cases stop the heartbeat and reset scrolling.
                if (target.act != activity.appEnv.currentActivity || activity == target.act) {
                    //切换了事件
                    target.stopHeartbeat()
                    target.controller?.let {
                        it as BaseChatContainer
                        it.contentResponder.scrollClamp = false
                        it.contentResponder.setScrollLimit()
                        it.inputResponder.scrollClamp = false
                        it.inputResponder.setScrollLimit()
                        //强制完成1次滚动测试，初始化相关变量
                        it.contentResponder.scrollOffset = 0
                        it.contentResponder.scrollByOffset(0)
                        it.inputResponder.scrollByOffset(0)
                    }
                }
            }
            else -> super.onActivityResumed(activity)
        }
    }
    
    override fun onStopped(activity: Activity) {
        when (kind) {
            KIND_IMPRINT -> {
                target as ChatHeartbeat
                // A finishing activity is skipped here because onDestroyed stops its heartbeat.
                if (activity == target.activity && !target.activity.isFinishing) {
                    target.stopHeartbeat()
                }
            }
            KIND_AGENT_INPUT -> {
                target as AgentInputView
                if (activity == target.act) {
                    target.stopHeartbeat()
                    target.controller?.let {
                        it as BaseChatContainer
                        it.contentResponder.scrollClamp = false
                        it.contentResponder.setScrollLimit()
                        it.inputResponder.scrollClamp = false
                        it.inputResponder.setScrollLimit()
                        //强制完成1次滚动测试，初始化相关变量
                        it.contentResponder.scrollOffset = 0
                        it.contentResponder.scrollByOffset(0)
                        it.inputResponder.scrollByOffset(0)
                    }
                }
            }
            else -> super.onStopped(activity)
        }
    }
    
    override fun onDestroyed(activity: Activity) {
        when (kind) {
            // Each cleanup step has its own try, so a failed recycle or cancel does not skip the
            // unregister below.
            KIND_WEB_VIEW -> {
                target as IGFWebView
                if (activity == target.activity) {
                    try { target.realTimeBitmap?.recycle() } catch (ignore: Throwable) { }
                    try { target.snapshotBitmap?.recycle() } catch (ignore: Throwable) { }
                    try { target.scope.cancel() } catch (ignore: Throwable) { }
                    AppHelper.unregisterLifecycleCallbacks(activity.application, this)
                }
            }
            KIND_IMPRINT -> {
                target as ChatHeartbeat
                if (activity == target.activity) {
                    target.stopHeartbeat()
                    AppHelper.unregisterLifecycleCallbacks(activity.application, this)
                }
            }
            KIND_AGENT_INPUT -> {
                target as AgentInputView
                if (activity == target.act) {
                    AppHelper.unregisterLifecycleCallbacks(activity.application, this)
                }
            }
            else -> super.onDestroyed(activity)
        }
    }
    
    override fun onCreated(activity: Activity, savedInstanceState: Bundle?) {
        when (kind) {
            KIND_MAIN_LIFECYCLE -> {
                if (activity is MainActivity) {
                    // only the first MainActivity gets the observer
                    if (Forerunner.mainActivity.compareAndSet(null, activity)) {
                        activity.lifecycle.addObserver(MainLifecycleObserver())
                    }
                    // Callbacks are unregistered after the first MainActivity, so this branch runs
                    // at most once. Here target must be the Application.
                    Forerunner.scope.complete(System.currentTimeMillis())
                    AppHelper.unregisterLifecycleCallbacks(target as Application, this)
                }
            }
            else -> super.onCreated(activity, savedInstanceState)
        }
    }
    
    /**
     * Each kind casts target to its own type, so a target of the wrong type throws
     * ClassCastException on the first callback it handles.
     */
    companion object {
        const val KIND_WEB_VIEW = 2
        const val KIND_MAIN_LIFECYCLE = 3
        const val KIND_AGENT_INPUT = 4
        const val KIND_IMPRINT = 5
    }
}
