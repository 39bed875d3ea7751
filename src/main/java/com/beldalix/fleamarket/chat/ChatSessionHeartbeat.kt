package com.beldalix.fleamarket.chat

import androidx.lifecycle.Lifecycle
import app.context.AppHelper
import com.beldalix.boost.appEnv
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatSessionHeartbeat(private val activity: ChatActivity, private val model: ChatModel) {
    private var heartBeatIntervalMillis: Long = 10 * 1000L
    private var heartBeatJob: Job? = null

    init {
        model.sessionId.observe(activity) {
            performHeartbeat()
        }
        AppHelper.observe(activity.application) { foreground ->
            if (foreground) performHeartbeat() else stop()
        }
        model.runInScope {
            performHeartbeat()
        }
    }

    fun performHeartbeat() {
        val sessionId = model.sessionId.value
        // No session yet means nothing to do. The sessionId observer calls this again once a
        // session is set.
        if (sessionId.isNullOrEmpty()) {
            return
        }
        if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        // Cancel any earlier loop first, so repeated triggers (session change, foreground,
        // startup) leave at most one heartbeat job running.
        heartBeatJob?.cancel()
        heartBeatJob = model.runInScope {
            // The loop ends by itself once the activity leaves the resumed state, checking every
            // interval (10 s).
            while (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                delay(heartBeatIntervalMillis)
            }
        }
    }

    fun stop() {
        // Only stops once the activity has left the resumed state or is going away.
        if (!activity.isDestroyed && !activity.isFinishing && activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            return
        }
        heartBeatJob?.cancel()
        if (model.sessionId.value != null) {
            appEnv(activity).scope.launch {
            }
        }
    }
}
