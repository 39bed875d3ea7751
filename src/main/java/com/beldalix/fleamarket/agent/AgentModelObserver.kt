/*
 * Observer that rewires an AgentInputView whenever the agent's current task or task status
 * changes. The constructor chosen sets type: the one taking model second makes a type 0 observer
 * for the current task, and the one taking setCancel second makes a type 1 observer for status. A
 * type 0 change cancels every earlier subscription, rebuilds the image gallery and subscribes the
 * view to the new task, including a type 1 observer on the view's uiStateHolder. A type 1 change
 * shows or hides the send area, installs the cancel or send handler and sets the keep-screen-on
 * flag.
 */
package com.beldalix.fleamarket.agent

import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.LongLifeCycleWebView

/** 监听模型变化并提交输入框、Agent和WebView动作的观察器。 */
class AgentModelObserver : Observer<Any?> {
    val type: Int
    val view: AgentInputView
    val model: AgentViewModel
    val setCancel: (LongLifeCycleWebView, AgentWebViewModel) -> Unit
    val setSend: (LongLifeCycleWebView, AgentWebViewModel) -> Unit

    /** 观察当前任务描述。 */
    constructor(
        view: AgentInputView,
        model: AgentViewModel,
        setCancel: (LongLifeCycleWebView, AgentWebViewModel) -> Unit,
        setSend: (LongLifeCycleWebView, AgentWebViewModel) -> Unit
    ) {
        type = 0
        this.view = view
        this.model = model
        this.setCancel = setCancel
        this.setSend = setSend
    }

    /** 观察任务状态。 */
    constructor(
        view: AgentInputView,
        setCancel: (LongLifeCycleWebView, AgentWebViewModel) -> Unit,
        model: AgentViewModel,
        setSend: (LongLifeCycleWebView, AgentWebViewModel) -> Unit
    ) {
        type = 1
        this.view = view
        this.setCancel = setCancel
        this.model = model
        this.setSend = setSend
    }

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // Running and clearing the stored cancel actions first detaches observers of the
                // previous task, so its updates stop driving this view; currentTask must be
                // non-null from here, or the !! throws.
                view.pendingActions.forEach { it.invoke() }
                view.pendingActions.clear()
                view.addPendingAction(
                    model.currentTask!!.selectedLiveData.observeWithCancel(
                        view.findHostPage(),
                        AgentStateObserver(view, 0)
                    )
                )
                val task = model.currentTask!!
                val av = view.imageGallery
                av.pendingActions.forEach { it.invoke() }
                av.pendingActions.clear()
                // The gallery's context must be an AppCompatActivity or this cast throws; it also
                // serves as the lifecycle owner for the list subscription below.
                val activity = av.context as AppCompatActivity
                val adapter = ImageAdapter(activity, task)
                av.recyclerView.adapter = adapter
                av.pendingActions.add(task.selectedLiveData.observeWithCancel(activity, Observer<Any?> { adapter.submitList(task.selectedLiveData.value) }))
                val touchHelper = ItemTouchHelper(ReorderTouchCallback(adapter, 0))
                touchHelper.attachToRecyclerView(av.recyclerView)
                // The detach is stored as a pending action so the next rebuild unhooks drag
                // handling from the old adapter.
                av.pendingActions.add { touchHelper.attachToRecyclerView(null) }
                view.addPendingAction(ClearCancelHandlers(view))
                (model.currentTask!!.mediaLiveData.value as String?)?.let { view.inputEditText.setText(it) }
                view.addPendingAction(
                    model.currentTask!!.resultLiveData.observeWithCancel(
                        view.findHostPage(),
                        AgentStateObserver(view, 1)
                    )
                )
                view.addPendingAction(
                    model.currentTask!!.resultLiveData.observeWithCancel(
                        view.findHostPage(),
                        SceneObserver(0)
                    )
                )
                view.addPendingAction(
                    view.uiStateHolder
                        .observeWithCancel(view.findHostPage(), AgentModelObserver(view, setCancel, model, setSend))
                )
            }

            else -> {
                val taskStatus = value as TaskStatus
                // Without a web view the status is ignored, since both handlers need it.
                if (view.getWebView() != null) {
                    DebugLogger.log("AgentView", false, TaskDebugInfo(model, taskStatus))
                    val activity = view.act
                    val sendContainer = view.sendContainer
                    when (taskStatus.taskStatus) {
                        // Example: a CONNECTING status shows the send area, installs the cancel
                        // handler and keeps the screen on; any other status clears that flag and
                        // installs the send handler only when enabled.
                        ConnectingStatus.CONNECTING.key, StreamingStatus.STREAMING.key -> {
                            sendContainer.visibility = View.VISIBLE
                            setCancel(view.getWebView()!!, model.currentTask!!)
                            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        }

                        else -> {
                            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                            if (taskStatus.enabled) {
                                sendContainer.visibility = View.VISIBLE
                                setSend(view.getWebView()!!, model.currentTask!!)
                            } else {
                                sendContainer.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }
}
