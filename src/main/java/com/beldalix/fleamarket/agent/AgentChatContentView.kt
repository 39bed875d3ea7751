/*
 * Hosts one long-lived web view per agent task inside a FrameLayout, borrowing it from
 * LongLifeCycleWebViewProvider and handing it back to the provider's idle pool when the task
 * changes. setAgentTask either reuses the current view or swaps it, moves it into this container,
 * and binds its agentWebViewModel to the AgentViewModel with a task descriptor before configuring
 * it. handBackWebView reverses this by clearing the model and moving the view from the borrowed
 * map into the idle map under the provider's host container. The companion functions serve page
 * requests: a price-editing bottom sheet, image upload, and building a task descriptor from page
 * parameters.
 */
package com.beldalix.fleamarket.agent

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.web.PickedMediaDesc
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.boost.web.plugin.PluginResult
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.boost.widget.Layoutable
import com.beldalix.boost.widget.Selectable
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread
import com.beldalix.fleamarket.Forerunner
import com.beldalix.fleamarket.LongLifeCycleWebView
import com.beldalix.fleamarket.LongLifeCycleWebViewProvider
import app.util.agentWebViewModel

@SuppressLint("ViewConstructor")
class AgentChatContentView(ctx: Context): FrameLayout(ctx), Selectable, AgentListener {
    /**
     * Assigned only in setAgentTask, so other readers go through webViewOrNull or an isInitialized
     * check.
     */
    lateinit var webView: LongLifeCycleWebView

    /** The task's web view, or null before the first task is set. */
    val webViewOrNull: LongLifeCycleWebView? get() = if (this::webView.isInitialized) webView else null

    var visible: Boolean = false

    /**
     * Set by scrollToEnd from the page's reported content height.
     */
    override val renderedViewPortHeight = MutableLiveData<Int>()

    /**
     * The cast runs at construction, so this view can only be built with an AppCompatActivity
     * context.
     */
    val act = context as AppCompatActivity

    var agentInputView: AgentInputView? = null

    override var controller: Layoutable? = null

    /**
     * Only re-stacked in debuggable builds, where setAgentTask moves it above the web view.
     */
    var floatingButton: Button? = null

    val pendingContainers = LinkedHashSet<() -> Unit>()

    init {
        // The host page is looked up from this view during construction, and its lifecycle is
        // observed for as long as that page lives.
        val hc = findHostPage(this)
        hc.lifecycle.addObserver(WebViewLifecycleObserver(this))
    }

    fun handBackWebView(webView: LongLifeCycleWebView) {
        webView.performDisappear()

        val viewModel = webView.agentWebViewModel
        // Clearing the model keeps a pooled view from holding this task's AgentViewModel.
        viewModel.model = null

        webView.configure(HandBackConfigurer(this, webView))

        // Return the web view to the provider's pool of idle views
        if (LongLifeCycleWebViewProvider.getLongLifecycleActivity() == null) {
            // If the provider has no long-lifecycle activity yet, it is prepared with the current
            // activity; if that still fails, the method returns before the pool is touched.
            Forerunner.getCurrentActivity()?.let {
                LongLifeCycleWebViewProvider.prepare(it)
            }
        }

        if (LongLifeCycleWebViewProvider.getLongLifecycleActivity() == null) {
            DebugLogger.instance.error("LongLifeCycleWebViewProvider", "not prepared yet!")
            return
        }

        // A view created with another context is not pooled and stays where it is.
        if (webView.context != LongLifeCycleWebViewProvider.getLongLifecycleActivity()) {
            DebugLogger.instance.error("LongLifeCycleWebViewProvider", "webView context is not same as longLifecycleActivity")
            return
        }

        EasyThread.checkMainThread("handBack() must invoke on main thread")

        // The view is keyed by viewId, so moving it from borrowed to idle lets a later borrow find
        // it.
        LongLifeCycleWebViewProvider.borrowedViews.remove(webView.viewId)
        LongLifeCycleWebViewProvider.idleViews[webView.viewId] = webView

        // A View that still has a parent cannot be added to another ViewGroup, so it is detached
        // first.
        val xPar = webView.parent
        if (xPar is ViewGroup) {
            xPar.removeView(webView)
        }
        LongLifeCycleWebViewProvider.hostContainer.addView(webView)
    }

    /**
     * The page reported its content height (sinkLiveData): as the rendered height, it lets the
     * container scroll the content's end into view above the input.
     */
    fun scrollToEnd() {
        // When there is no web view or no reported height, the early return leaves the previous
        // height in place.
        renderedViewPortHeight.value = webViewOrNull?.agentWebViewModel?.sinkLiveData?.value ?: return
    }

    override fun setAgentTask(model: AgentViewModel, task: AgentTaskDesc) {
        EasyThread.checkMainThread("setAgentTask() must invoke on main thread")

        // Reuse the current web view only when it already serves the same task
        val needSwap = !this::webView.isInitialized || task.taskId == null || webView.agentTaskId != task.taskId
        // A task without a taskId always swaps, so every null-id task gets its own borrowed view.
        if (needSwap) {
            if (this::webView.isInitialized) {
                handBackWebView(webView)
            }

            // Without a containerId, a unique key is made from the current time in milliseconds, a
            // dash and the task's hash code.
            val cId = if (task.containerId != null) task.containerId!! else System.currentTimeMillis().toString() + "-" + task.hashCode().toString()
            val target = LongLifeCycleWebViewProvider.borrow(context, cId, FindExistingWebView(task, this)).also { created ->
                created.agentTaskId = task.taskId
                created.agentTaskName = task.taskName
            }

            this.webView = target
        } else {
            this.webView = webView
        }

        // These are set on both paths, so a reused view also takes the latest name and initial
        // images.
        webView.agentTaskId = task.taskId
        webView.agentTaskName = task.taskName
        webView.initImages = task.initImages

        val xPar = this.webView.parent
        if (xPar is ViewGroup) {
            xPar.removeView(this.webView)
        }

        val flp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this@AgentChatContentView.addView(this.webView, flp)

        // A FrameLayout draws later children on top, so the debug button is removed and re-added
        // after the web view to keep it visible.
        if (appEnv(context).isDebuggable) {
            floatingButton?.let {
                this@AgentChatContentView.removeView(it)
                val flpc = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START)
                this@AgentChatContentView.addView(it, flpc)
            }
        }

        val viewModel = webView.agentWebViewModel
        val rTask = viewModel.resultLiveData.value

        // The view model's result is treated as an AgentTaskDesc or null.
        var oldTask: AgentTaskDesc? = rTask as AgentTaskDesc?
        if (oldTask == null || !(oldTask.taskId == task.taskId && oldTask.sessionId == task.sessionId)) {
            oldTask = AgentTaskDesc(
                containerId = webView.containerId,
                taskId = task.taskId,
                sessionId = task.sessionId,
                taskState = "None",
                taskName = task.taskName?:webView.agentTaskName,
                initImages = task.initImages)
        }

        // A task without a name keeps the stored descriptor's name.
        oldTask.taskName = if(task.taskName != null) task.taskName else oldTask.taskName

        // Binding comes first, so the model's currentTask and updateTask see a view model that
        // already holds this descriptor; only then is the web view configured.
        viewModel.bind(model, oldTask)

        model.currentTask = viewModel
        model.updateTask(oldTask)

        val web = webView
        web.configure(AgentWebViewSetup(web, model, oldTask, this))
    }

    override fun onAttachedToWindow() {
        // Errors from super or the controller are swallowed. Only the report is retried, and the
        // retry is not guarded.
        // The screen's fragment takes this view as its task handler and hands it the first task
        // (ReportToHolder).
        val reportToHolder: () -> Unit = {
            controller?.onContentAttached(this)
            ReportToHolder(this)()
        }
        val result = runCatching {
            super.onAttachedToWindow()
            reportToHolder()
        }
        // Retry the report once the view is laid out if attaching failed
        if (result.exceptionOrNull() != null) {
            // If the posted retry runs, the controller's onContentAttached is called again as
            // well.
            post { reportToHolder() }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * The task model's visibility is off while the non-cancelable sheet is shown at 86% of the
         * height and is restored after it closes. The sheet's result comes back as a PriceEdit, or
         * null.
         */
        suspend fun editPrice(view: AgentChatContentView, viewModel: AgentWebViewModel, edit: PriceEdit): PriceEdit? {
            viewModel.model?.visibleLive?.value = false
            val activity = view.context as AppCompatActivity
            val editAction = EditPriceBuilder(view, viewModel, edit)
            val eRes = EasyDialog.showBottomSheet(
                activity,
                backgroundColor = Color.parseColor("#FAFAFA"),
                cancelable = false,
                heightRatio = 0.86f,
                builder = editAction
            )
            val v = eRes as PriceEdit?
            viewModel.model?.visibleLive?.value = true
            return v
        }

        /**
         * The images array is re-serialized and parsed into PickedMediaDesc. A missing or empty
         * list returns INVALID_PARAMS without uploading, and a null upload result becomes an empty
         * block.
         */
        suspend fun upload(view: AgentChatContentView, webView: LongLifeCycleWebView, params: JSONObject?): ResultCodes {
            val images = params?.getJSONArray("images")
            val uImgs = if (images != null) JSON.parseArray(images.toJSONString(), PickedMediaDesc::class.java) else null

            if (uImgs.isNullOrEmpty()) {
                return ApiResults.error("INVALID_PARAMS", "ready params")
            }

            val viewModel = webView.agentWebViewModel
            val uploaded = viewModel.upload(view.act, uImgs)

            return PluginResult(UploadResultBlock(uploaded.orEmpty()))
        }

        fun buildTask(view: AgentChatContentView, webView: LongLifeCycleWebView, params: JSONObject?): ResultCodes {
            val cId = params?.getString("containerId")
            val taskId = params?.getString("taskId")
            val sessionId = params?.getString("sessionId")
            val taskName = params?.getString("taskName")
            val stProgress = params?.getJSONObject("progress")
            val stSnapshot = params?.getJSONObject("state")
            val taskState = stSnapshot?.getString("taskState")
            val taskErr = stSnapshot?.getString("taskError")
            val progress = stProgress?.let { p ->
                return@let JSON.parseObject(p.toJSONString(), AgentTaskStepProgress::class.java)
            }
            // containerId, taskId, sessionId and state.taskState must all be non-empty. If state
            // is missing, the call returns INVALID_PARAMS and the web view is left unchanged.
            val msg = if (cId == null || cId.isEmpty() || taskId == null || taskId.isEmpty() || sessionId == null || sessionId.isEmpty() || taskState == null || taskState.isEmpty()){
                ApiResults.error("INVALID_PARAMS", "invalid params")
            } else {
                webView.agentTaskId = taskId
                val viewModel = webView.agentWebViewModel
                // The page's taskName takes priority; otherwise the web view's stored name is
                // used.
                val tTaskName = taskName?:webView.agentTaskName
                // Initial images come from the web view's props and are null when the key is
                // absent or holds no List.
                val imgs = webView.props["AgentChatContentView.webView.initImgs"] as? List<QueryImg>
                val nTask = AgentTaskDesc(cId, taskId, sessionId, taskState, tTaskName, taskErr, progress, imgs)

                viewModel.updateTask(nTask)
                ApiResults.success()
            }
            return msg
        }
    }
}
