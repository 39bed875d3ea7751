package com.beldalix.fleamarket.agent

import android.app.Activity
import app.context.AppHelper
import com.beldalix.boost.appEnv
import com.beldalix.boost.widget.BaseChatContainer
import com.beldalix.core.base.ActivityHookAdapter

/**
 * Stops [target]'s heartbeat and resets the chat container's scrolling when its activity leaves the front.
 */
class AgentInputCallbacks(private val target: AgentInputView) : ActivityHookAdapter() {

    override fun onActivityResumed(activity: Activity) {
        // The condition holds when target.act is not the current activity and is not the
        // activity resuming. That case stops the heartbeat and resets scrolling.
        if (target.act != activity.appEnv.currentActivity && activity != target.act) {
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

    override fun onStopped(activity: Activity) {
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

    override fun onDestroyed(activity: Activity) {
        if (activity == target.act) {
            AppHelper.unregisterLifecycleCallbacks(activity.application, this)
        }
    }
}
