/*
 * Runs one heartbeat coroutine for the chat session while the chat activity is resumed and a
 * non-empty session id exists. Session id changes, the app moving between foreground and
 * background, activity lifecycle callbacks and onHostResume all call startHeartbeat or
 * stopHeartbeat. Each start cancels the previous job, so at most one loop runs per instance.
 * Stopping cancels that loop and calls stopSession for the current id.
 */
package com.beldalix.fleamarket.chat

import androidx.lifecycle.Lifecycle
import app.context.AppHelper
import com.beldalix.boost.appEnv
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatHeartbeat(val activity: ChatActivity, val model: ChatModel) {
    internal var interval: Long = 10 * 1000L
    /**
     * The one running loop, replaced on each start and cancelled on stop.
     */
    private var heartBeatJob: Job? = null

    init {
        model.sessionId.observe(activity, ChatHeartbeatSessionListener(this)::invoke)
        AppHelper.observe(activity.application) { foreground ->
            if (foreground) startHeartbeat() else stopHeartbeat()
        }
        // This first start is queued on the model's scope, and the checks in startHeartbeat drop
        // it unless the activity is resumed with a session id.
        model.runInScope {
            startHeartbeat()
        }
        // Resumes, stops and destroys of the chat (and of activities over it) start and stop the loop.
        AppHelper.registerLifecycleCallbacks(activity.application, ChatHeartbeatCallbacks(this))
    }

    fun onHostResume() {
        startHeartbeat()
    }

    fun startHeartbeat() {
        val sessionId = model.sessionId.value
        // A null or empty id starts nothing, so the observer on sessionId starts the loop once an
        // id arrives.
        if (sessionId.isNullOrEmpty()) {
            return
        }
        // A foreground event while the chat is paused or hidden starts nothing.
        if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        // Repeated starts from the observer, foreground and resume paths would otherwise launch
        // parallel loops.
        heartBeatJob?.cancel()
        heartBeatJob = model.runInScope {
            performHeartbeat()
        }
    }

    fun stopHeartbeat() {
        // Only stops once the activity has left the resumed state or is going away.
        if (!activity.isDestroyed && !activity.isFinishing && activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            return
        }
        heartBeatJob?.cancel()
        model.sessionId.value?.let { sid ->
            activity.appEnv.coroutineScope.launch {
                stopSession(sid)
            }
        }
    }
}
