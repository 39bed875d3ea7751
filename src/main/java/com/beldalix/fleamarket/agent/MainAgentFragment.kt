/*
 * Builds the main agent page and ties its chat area, input box and task title to the model's live
 * data, with the observers bound to the fragment or its host page lifecycle. The chat part is
 * wired only when the layout holds a chat container. The title area shows while a task exists and
 * restyles when the task name changes. Tapping the title opens a task detail page in a coroutine;
 * a task picked there is parsed from the returned JSON and passed to taskHandler together with the
 * model.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.util.EasyLayout
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.context.AppHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.open2
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.LifecycleDestroyObserver
import com.beldalix.boost.widget.applyGradient
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.compareObserve
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import kotlinx.coroutines.launch

class MainAgentFragment : AgentFragment(), AgentMarker {
    /**
     * Lazy, so the model's task params are read on the first access of pageUTParams, not when the
     * fragment is constructed.
     */
    private val pageUTParamsLazy = lazy { PageSpmInfo(PageName, "31249873", model?.buildTaskParams()) }
    override val pageUTParams: StatusCodes get() = pageUTParamsLazy.value

    /**
     * Receives tasks picked on the detail page in loadAgentTask; while it is null, picked tasks
     * are dropped.
     */
    var taskHandler: AgentListener? = null

    init {
        // Allocated but never stored
        LinkedHashSet<Any>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no host activity or model, or when restoring from saved state, super still runs but
        // null is returned, so no page is shown.
        if (hostActivity == null || model == null || savedInstanceState != null) {
            super.onCreateView(inflater, container, savedInstanceState)
            return null
        }
        val view = inflater.inflate(R.layout.f2e_agent_main_fragment, container, false)!!
        // A local copy lets the lambdas below capture a non-null model; if it is null here, the
        // inflated view is returned without any wiring.
        val model = model ?: return view
        val descLive = model.descLive
        val agentChatContainer = view.findViewById<AgentChatContainer>(R.id.chat_container)
        // If the layout has no chat container, only the task title wiring below runs.
        if (agentChatContainer != null) {
            // Prepare the chat content and input views for this model
            DebugLogger.d("AgentView", false) { "prepare" }
            val chatContent = agentChatContainer.chatContent as AgentChatContentView
            DebugLogger.d("AgentChatContentView", false) { "prepare" }
            // Floating half-transparent button: a tap reloads the agent in the web view, and a
            // long press goes to TaskInfoCopyListener.
            val reloadButton = Button(chatContent.context)
            chatContent.floatingButton = reloadButton
            reloadButton.text = "Reload"
            chatContent.floatingButton?.isAllCaps = false
            chatContent.floatingButton?.alpha = 0.5f
            chatContent.floatingButton?.setOnClickListener { chatContent.webView.reloadAgent() }
            chatContent.floatingButton?.setOnLongClickListener(TaskInfoCopyListener(chatContent))
            // When the host page is destroyed, any created web view is handed back.
            chatContent.findHostPage().lifecycle.addObserver(LifecycleDestroyObserver { chatContent.webViewOrNull?.let { chatContent.handBackWebView(it) } })
            // The context cast throws if it is not an AppCompatActivity; if no watcher is
            // returned, keyboard handling is skipped.
            val hostState = EasyLayout.getSoftKeyboardWatcher(chatContent.context as AppCompatActivity)
            if (hostState != null) {
                hostState.first.observe(chatContent.findHostPage()) {
                    KeyboardVisibilityListener(chatContent)(it as Boolean?)
                }
            }
            descLive.observeWithCancel(chatContent.findHostPage(), TaskSinkObserver(chatContent, model))
            val chatInput = agentChatContainer.chatInput as AgentInputView
            chatInput.pictureButton.setOnClickListener { chatInput.sendPicture(model) }
            chatInput.inputEditText.addTextChangedListener(AgentInputTextWatcher(chatInput, model))
            val setSend = SetSendAction(chatInput)
            val setCancel = SetCancelAction(chatInput, model)
            // The predicate reports a change only when the new description is not equal to the
            // previous one.
            descLive.compareObserve(
                chatInput.findHostPage(),
                { old: AgentTaskDesc?, current: AgentTaskDesc -> old != current },
                AgentModelObserver(chatInput, model, setCancel, setSend)
            )
            AppHelper.registerActivityCallbacks(chatInput.act.application, AgentInputCallbacks(chatInput))
            // Only an explicit false hides the container; null and true both show it.
            model.visibleLive.observeWithCancel(agentChatContainer.findHostPage()) { agentChatContainer.isVisible = it != false }
        }
        // The task name area is visible only while taskLive holds a non-null task.
        model.taskLive.observeWithCancel(this, Observer<Any?> { task -> view.findViewById<View>(R.id.task_name_area).isVisible = task != null })
        view.findViewById<View>(R.id.agent_opt).setOnClickListener(TaskListClickListener(this, model))
        val taskNameText = view.findViewById<IGFText>(R.id.task_name)!!
        applyGradient(taskNameText, intArrayOf(0xFF5C97FF.toInt(), 0xFFEF50FF.toInt(), 0xFFFEBB1A.toInt()))
        // The screen width minus 100 dp in pixels, e.g. 1080 − 300 = 780 at 3 px per dp.
        val maxNameWidth = view.context.resources.displayMetrics.widthPixels - EasyLayout.dpToPx(view.context, 100f).toInt()
        // TaskNameChanged limits change reports to updates where the task name differs.
        descLive.compareObserve(this, TaskNameChanged, TaskNameObserver(taskNameText, view, view.findViewById(R.id.task_name_area), maxNameWidth))
        view.findViewById<View>(R.id.task_name_area).setOnClickListener { clicked ->
            descLive.value?.run {
                lifecycleScope.launch {
                    loadAgentTask(clicked, AgentURL.taskDetailUrl(clicked.context, taskId), model)
                }
                trackClick("AIChatTitle") { putAll(model.buildTaskParams()) }
            }
        }
        return view
    }

    internal suspend fun loadAgentTask(view: View, url: String, viewModel: AgentViewModel) {
        // Suspends until the opened page returns; a null result ends the method.
        val result = view.context.open2(url, params = mapOf("transparent" to true, "handleBottomSafeArea" to false))
        val value = result.value ?: return
        // Parse errors and exceptions from setAgentTask are caught and dropped.
        runCatching {
            // Expects the keys taskId, sessionId, containerId and title; a missing or empty taskId
            // stops the method before taskHandler is called.
            val json: JSONObject = JSON.parseObject(value.toString())
            val taskId = json.getString("taskId")
            val sessionId = json.getString("sessionId")
            val containerId = json.getString("containerId")
            val taskName = json.getString("title")
            if (taskId.isNullOrEmpty()) return@runCatching
            val handler = taskHandler ?: return@runCatching
            val desc = AgentTaskDesc(containerId = containerId, taskId = taskId, sessionId = sessionId, taskName = taskName)
            handler.setAgentTask(viewModel, desc)
        }
    }

    companion object {
        const val INITIAL_STATE = 0
        private const val PageName = "PageGF_AIChat"
    }
}
