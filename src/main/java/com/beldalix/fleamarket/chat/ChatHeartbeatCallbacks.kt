/*
 * Ties the chat heartbeat to activity events: the chat's own resume restarts the loop, and any
 * other shift of the front activity, or a stop, halts it. Destroying the chat stops the loop and
 * unregisters these callbacks.
 */
package com.beldalix.fleamarket.chat

import android.app.Activity
import app.context.AppHelper
import com.beldalix.boost.appEnv
import com.beldalix.core.base.ActivityHookAdapter

/**
 * Resumes, stops and destroys of the chat (and of activities over it) start and stop [target]'s loop.
 */
class ChatHeartbeatCallbacks(private val target: ChatHeartbeat) : ActivityHookAdapter() {

    override fun onActivityResumed(activity: Activity) {
        if (activity == target.activity) {
            // Posting to the decor view runs onHostResume after the current resume dispatch.
            target.activity.window.decorView.post(target::onHostResume)
        } else if (target.activity != activity.appEnv.currentActivity && !target.activity.isFinishing) {
            target.stopHeartbeat()
        }
    }

    override fun onStopped(activity: Activity) {
        if (activity == target.activity && !target.activity.isFinishing) {
            target.stopHeartbeat()
        }
    }

    override fun onDestroyed(activity: Activity) {
        if (activity == target.activity) {
            target.stopHeartbeat()
            // The callbacks are removed once the chat is gone, so later activities no longer reach
            // this target.
            AppHelper.unregisterLifecycleCallbacks(activity.application, this)
        }
    }
}
