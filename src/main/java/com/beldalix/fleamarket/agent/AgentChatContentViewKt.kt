/*
 * Keeps per-view agent state on a LongLifeCycleWebView in its props map under private string keys,
 * and drives the agent page through configure calls. Each getter uses a safe cast, so a missing
 * key or a value of another type reads as null. onAppear sends its heartbeat and appear notice
 * only while the appeared flag is false. reloadAgent rebuilds the page URL from the current URL,
 * the view model's task and the values kept on the view.
 */
package com.beldalix.fleamarket.agent

import app.util.agentWebViewModel
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.LongLifeCycleWebView
import java.util.concurrent.atomic.AtomicBoolean

val LongLifeCycleWebView.agentAppearedFlag: AtomicBoolean
    get() = synchronized(this) {
        (props.get(PROP_AGENT_APPEARED) as? AtomicBoolean) ?: AtomicBoolean().also { props.put(PROP_AGENT_APPEARED, it) }
    }

var LongLifeCycleWebView.agentTaskId: String?
    get() = props.get(PROP_AGENT_TASK_ID) as? String
    set(value) {
        // Null removes the key instead of storing it; the two setters below follow the same rule.
        if (value != null) {
            props.put(PROP_AGENT_TASK_ID, value)
        } else {
            props.remove(PROP_AGENT_TASK_ID)
        }
    }

var LongLifeCycleWebView.agentTaskName: String?
    get() = props.get(PROP_AGENT_TASK_NAME) as? String
    set(value) {
        if (value != null) {
            props.put(PROP_AGENT_TASK_NAME, value)
        } else {
            props.remove(PROP_AGENT_TASK_NAME)
        }
    }

var LongLifeCycleWebView.initImages: List<*>?
    get() = props.get(PROP_INIT_IMGS) as? List<*>
    set(value) {
        if (value != null) {
            props.put(PROP_INIT_IMGS, value)
        } else {
            props.remove(PROP_INIT_IMGS)
        }
    }

fun LongLifeCycleWebView.onAppear() {
    // Only the call that flips the flag from false to true sends anything; later calls do nothing
    // while the flag stays true.
    if (agentAppearedFlag.compareAndSet(false, true)) {
        heartbeatOnce()
        performAppear()
    }
}

fun LongLifeCycleWebView.reloadAgent() {
    val base = core.url
    // With no current URL there is nothing to add parameters to, so a reload configure without a
    // URL is used instead.
    if (base == null) {
        configure(ReloadAgentReloadConfigure)
        return
    }
    val live = agentWebViewModel.resultLiveData.value
    val taskId = live?.taskId
    // Task values win over those stored on the view, except containerId, where the view's
    // agentTaskId comes first.
    val taskName = live?.taskName ?: agentTaskName
    val sessionId = live?.sessionId
    val initImgs = live?.initImages ?: initImages
    val containerId = agentTaskId ?: live?.containerId
    val builder = Uri.parse(base).buildUpon()
    // Null or empty values are left out, while initMsgText and extras are added whenever they are
    // non-null; imgList carries the image list as a JSON string.
    if (!sessionId.isNullOrEmpty()) builder.appendQueryParameter("sessionId", sessionId)
    if (!taskId.isNullOrEmpty()) builder.appendQueryParameter("taskId", taskId)
    if (!taskName.isNullOrEmpty()) builder.appendQueryParameter("taskName", taskName)
    if (!containerId.isNullOrEmpty()) {
        builder.appendQueryParameter("containerId", containerId)
    }
    if (!initImgs.isNullOrEmpty()) {
        builder.appendQueryParameter("imgList", JSON.toJSONString(initImgs))
    }
    agentWebViewModel.model?.statusLive?.value?.initMsgText?.let {
        builder.appendQueryParameter("initMsgText", it)
    }
    agentWebViewModel.model?.statusLive?.value?.extras?.let {
        builder.appendQueryParameter("extras", it)
    }
    val nextUrl = builder.toString()
    configure(ReloadAgentConfigure(nextUrl))
}

/** Sends the page one heartbeat; a missed one reloads the agent page (HeartbeatResultHandler). */
fun LongLifeCycleWebView.heartbeatOnce() = configure(HeartbeatConfigure(this))

/** Tells the page that the chat page appeared, with the current task. */
fun LongLifeCycleWebView.performAppear() = configure(PerformAppearConfigure(this))

/** Tells the page that the chat page disappeared, with the current task. */
fun LongLifeCycleWebView.performDisappear() = configure(PerformDisappearConfigure(this))

/** Ties this web view's model to the screen's model, with the task the view shows. */
fun AgentWebViewModel.bind(model: AgentViewModel, task: AgentTaskDesc) {
    this.model = model
    resultLiveData.value = task
}

private const val PROP_AGENT_APPEARED = "AgentChatContentView.webView.agentAppeared"

private const val PROP_AGENT_TASK_ID = "AgentChatContentView.webView.agentTaskId"

private const val PROP_AGENT_TASK_NAME = "AgentChatContentView.webView.agentTaskName"

private const val PROP_INIT_IMGS = "AgentChatContentView.webView.initImgs"
