/*
 * Shows the post editor's title bar and switches between an edit bar (back, publish, write-with-AI
 * entry) and an AI bar (back, status icon and text, pause, animated dots) as shared state changes.
 * TitleBar reads everything from TitleModel: its page URL and event LiveData set the labels, and
 * each AIModel found through the model's hub feeds three observers (panel state, AI state,
 * finished) that together pick the visible bar and entry. Publishing runs doPost under a progress
 * dialog, then either returns the result and closes a pre-edit page, or logs the outcome and opens
 * the item detail. The dots animation re-posts itself on this view for as long as generation or a
 * cancelled panel lasts.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.boost.modular.UnitView
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.ToastShower
import com.beldalix.boost.widget.applyGradient
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.CancelledState
import com.beldalix.fleamarket.post.DataResult
import com.beldalix.fleamarket.post.AiFailedState
import com.beldalix.fleamarket.post.ErrorResult
import com.beldalix.fleamarket.post.IdleState
import com.beldalix.fleamarket.post.AiStoppedState
import com.beldalix.fleamarket.post.AiReadyState
import com.beldalix.fleamarket.post.AiPreparingState
import com.beldalix.fleamarket.post.AiGeneratingState
import com.beldalix.fleamarket.post.AiRequestingState
import com.beldalix.fleamarket.post.AiDoneState
import com.beldalix.fleamarket.post.main.MainPosted
import com.beldalix.fleamarket.post.pool.PoolPosted

/**
 * All wiring happens in onFirstAttach, so listeners and observers exist only once the unit has
 * been attached.
 */
class TitleBar @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null
) : UnitView(ctx, attrs, 0, 0) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Exposes the constructor context, which must also be an AppCompatActivity (see activity).
     */
    override val ctx: Context = ctx

    /**
     * Inflates the title layout into this view and keeps the root, so every child lookup below
     * goes through it.
     */
    private val view: View by lazy { inflate(ctx, R.layout.par_post_unit_title, this) }

    private val edBar: View by lazy { view.findViewById(R.id.ed_editor_bar) }
    private val edBack: View by lazy { view.findViewById(R.id.ed_editor_back) }
    private val edPublish: View by lazy { view.findViewById(R.id.ed_editor_publish) }
    private val edText: TextView by lazy { view.findViewById(R.id.ed_editor_action_text) }
    private val edWithAI: TextView by lazy { view.findViewById(R.id.ed_editor_with_AIv2) }

    private val aiBar: View by lazy { view.findViewById(R.id.ai_bar) }
    private val aiBack: View by lazy { view.findViewById(R.id.ai_back) }
    private val aiIcon: ImageView by lazy { view.findViewById(R.id.ai_icon) }
    private val aiText: TextView by lazy { view.findViewById(R.id.ai_text) }
    private val aiPause: View by lazy { view.findViewById(R.id.ai_pause) }
    private val aiDots: IGFText by lazy { view.findViewById(R.id.preuse_point_switch) }

    private val postActionText: TextView by lazy { view.findViewById(R.id.par_post_action_text) }

    /**
     * The double-bang throws a NullPointerException on first use if no page tracker is found for
     * the view.
     */
    private val utPageObj: UtPageProvider by lazy { view.getPageTracker()!! }

    /**
     * The cast throws a ClassCastException at construction if the context is not an
     * AppCompatActivity.
     */
    val activity: AppCompatActivity = ctx as AppCompatActivity

    init {
        // Reading the lazy property forces inflation during construction, so the children exist
        // before any listener touches them.
        view
    }

    /**
     * Step counter for the dots cycle; animateDots advances it once per tick.
     */
    private var dotPhase = 0
    /**
     * Set while the dots loop is scheduled, so posts from several observers never start a second
     * loop.
     */
    var aiDotsRunning = false

    /**
     * ViewModelProvider(this) scopes the model to this view as its store owner.
     */
    override val unitModel: TitleModel by lazy { ViewModelProvider(this)[TitleModel::class.java] }

    override fun onFirstAttach() {
        unitModel.pageUrl.observe(activity) {
            // On the pre-edit page the publish text hides for good, because the else branch never
            // sets it visible again.
            if (it == "beldalix://postInfoPreEdit") {
                postActionText.text = activity.getString(R.string.par_post_smart_post_and_skip)
                edText.visibility = GONE
            }
            else {
                postActionText.text = activity.getString(R.string.par_post_action_post_smart)
            }
        }

        //返回和发布按钮
        edBack.setOnClickListener {
            activity.onBackPressedDispatcher.onBackPressed()
        }
        aiBack.setOnClickListener {
            //直接返回
            activity.onBackPressedDispatcher.onBackPressed()
        }
        edPublish.setOnClickListener {
            // Tracks the tap before posting, so it is logged even when posting fails.
            utClick(utPageObj, activity, "postClick") {
                it.put("sessionId", unitModel.sessionId)
            }
            unitModel.runOnUI {
                //隐藏软键盘
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is closed before the progress dialog shows, so the dialog is not
                // covered.
                imm.hideSoftInputFromWindow(view.windowToken, 0)

                //展示loading
                val closeProgressDialog = EasyDialog.showProgress(activity)

                //发送发布事件
                val postResult = unitModel.doPost()
                // The dialog closes as soon as doPost returns, whether the result is data or an
                // error.
                closeProgressDialog()

                //如果是先编辑，那么在发布成功后返回数据，并关闭页面
                val isPreEdit = unitModel.pageUrl.value == "beldalix://postInfoPreEdit"
                // A pre-edit page only returns data to its caller; it skips result tracking and
                // navigation through the early return.
                if (isPreEdit) {
                    if (postResult is DataResult) {
                        moduleCenter(activity).router().setResult(activity, postResult.data)
                        activity.finish()
                    } else if (postResult is ErrorResult) {
                        // The punished error code gets no toast, and neither does any error whose
                        // message is null.
                        if (postResult.code != "FAIL_BIZ_CRO_PUNISHED_ERROR") {
                            postResult.message?.let { text ->
                                ToastShower.showToast(activity, text)
                            }
                        }
                    }
                    return@runOnUI
                }

                //打点
                utClick(utPageObj, activity, "postResult") {
                    it.put("sessionId", unitModel.sessionId.toString())
                    // A null event means a new post, matching the publish label set by the
                    // eventLiveData observer.
                    it.put("newPost", if (unitModel.eventLiveData.value == null) "true" else "false")
                    postResult.postId?.let { id -> it.put("itemId", id.toString()) }
                    it.put("success", if (postResult is DataResult) "true" else "false")
                }
                //根据结果发起对应跳转
                if (postResult is ErrorResult) {
                    if (postResult.code != "FAIL_BIZ_CRO_PUNISHED_ERROR") {
                        postResult.message?.let {
                            ToastShower.showToast(activity, it)
                        }
                    }
                } else if (postResult is DataResult) {
                    //发布成功
                    moduleCenter(activity).router().open(activity,
                        "beldalix://itemDetail", mutableMapOf(
                            "itemId" to postResult.postId!!,
                            "publishSuccess" to true,
                        ).also { map ->
                            val item = (postResult.data as? MainPosted)?.item
                            // Extra params come from a MainPosted item first, then from a
                            // PoolPosted item; when neither has any, the key is left out of the
                            // map.
                            val params = item?.extraParams
                                ?: (postResult.data as? PoolPosted)?.item?.extraParams
                            if (params != null) {
                                map["extraParams"] = params
                            }
                        },
                        mapOf(
                            "finishAfterOpen" to true,
                        )
                    )
                }
            }
        }

        //上面的编辑栏的文字
        unitModel.eventLiveData.observe(activity) {
            // A non-null event means an existing post is being edited, so the label offers modify
            // instead of publish.
            if (it != null) {
                edText.text = activity.getString(R.string.par_edit_modify)
            } else {
                edText.text = activity.getString(R.string.par_preedit_publish)
            }
        }
        // Paints the AI status text with a three-stop gradient (blue, magenta, amber).
        applyGradient(aiText, intArrayOf(0xFF5C97FF.toInt(), 0xFFEF50FF.toInt(), 0xFFFEBB1A.toInt()))

        //根据公共状态修改组件状态
        unitModel.hub!!.watch(AIModel::class.java, { true }) { ai ->
            ai.panelState.observe(activity) {
                // Panel state changes only act while the AI state is AiPreparingState; in every
                // other state this observer does nothing.
                if (ai.state.value is AiPreparingState) {
                    // Example: the panel is cancelled while preparing, so the AI bar shows the
                    // default tips and the dots loop runs, because animateDots also accepts a
                    // cancelled panel.
                    if (it is CancelledState) {
                        //展示
                        edBar.visibility = View.GONE
                        aiBar.visibility = View.VISIBLE
                        aiText.text = activity.getString(R.string.par_ai_gen_default_tips)
                        aiDots.visibility = View.VISIBLE
                        // Posting defers the start until after the visibility change is laid out,
                        // and the flag stops a duplicate loop.
                        post {
                            if (!aiDotsRunning) animateDots()
                        }
                    } else {
                        edBar.visibility = View.VISIBLE
                        aiBar.visibility = View.GONE

                        // This branch only runs while the state is AiPreparingState, so the ready
                        // check is false here and the entry ends up hidden.
                        edWithAI.visibility = if (ai.state.value is AiReadyState) VISIBLE else GONE
                    }
                }
            }
            ai.state.observe(activity) {
                // While preparing, the write-with-AI entry is hidden so a second start cannot be
                // requested.
                if (it is AiPreparingState) {
                    edWithAI.visibility = GONE
                }
                else if (it is AiRequestingState || it is AiGeneratingState) {
                    //直接展示AI工作中
                    aiBar.visibility = View.VISIBLE
                    edBar.visibility = View.GONE

                    aiIcon.setImageResource(R.drawable.par_post_ai_gen)
                    aiText.text = activity.getString(R.string.par_ai_gen_gening)
                    aiDots.visibility = View.VISIBLE
                    post {
                        if (!aiDotsRunning) animateDots()
                    }
                }
                else if (it is AiDoneState) {
                    // The dots hide, and the running loop ends on its next tick because the state
                    // is no longer AiGeneratingState (unless the panel is cancelled).
                    aiIcon.setImageResource(R.drawable.par_post_ai_done)
                    aiText.text = activity.getString(R.string.par_ai_gen_done)
                    aiDots.visibility = View.GONE
                    //稍后切回编辑栏，除非又进入了生成中
                    postDelayed({
                        // One second after stopping, the edit bar returns unless an AiGeneratingState
                        // has arrived meanwhile, which keeps the AI bar showing.
                        if (ai.state.value !is AiGeneratingState) {
                            aiBar.visibility = View.GONE
                            edBar.visibility = View.VISIBLE
                        }
                    }, 1000L)
                }
                else if (it is AiFailedState || it is AiReadyState || it is AiStoppedState) {
                    // Back on the edit bar, finished picks the entry: a finished result shows the
                    // publish or modify text, otherwise the write-with-AI entry.
                    aiBar.visibility = View.GONE
                    edBar.visibility = View.VISIBLE

                    if (ai.finished.value == true) {
                        edText.visibility = View.VISIBLE
                        edWithAI.visibility = View.GONE
                    } else {
                        edText.visibility = View.GONE
                        edWithAI.visibility = View.VISIBLE
                    }
                }
            }
            // Finished can change apart from the state, so this repeats the same entry choice on
            // its own.
            ai.finished.observe(activity) {
                if (it == true) {
                    edText.visibility = View.VISIBLE
                    edWithAI.visibility = View.GONE
                } else {
                    // When not finished, only the ready and stopped states switch to the AI entry;
                    // other states keep the current visibility.
                    if (ai.state.value is AiReadyState || ai.state.value is AiStoppedState) {
                        //没有生产完成，操作也改成刷新
                        edText.visibility = View.GONE
                        edWithAI.visibility = View.VISIBLE
                    }
                }
            }
            null
        }
        aiPause.setOnClickListener { aiView ->
            val preparing = unitModel.ai?.state?.value is AiPreparingState

            // The same pause button either cancels a pending start or stops a running generation,
            // chosen by whether the AI is still preparing.
            if (preparing) {
                //取消
                utClick(utPageObj, activity, "pauseAI") {
                    it.put("sessionId", unitModel.sessionId)
                    it.put("phase", "preparing")
                }
                unitModel.ai?.let { modelAi ->
                    modelAi.pendingStart = false
                    modelAi.panelState.value.let { state ->
                        if (state is CancelledState) {
                            // Resetting the panel to idle fires the panel observer, which (state
                            // still preparing) brings back the edit bar, and the dots loop stops
                            // since the panel is no longer cancelled.
                            modelAi.panelState.value = IdleState()
                        }
                    }
                }
                edWithAI.visibility = GONE
            } else {
                //暂停
                utClick(utPageObj, activity, "pauseAI") {
                    it.put("sessionId", unitModel.sessionId)
                    it.put("phase", "generating")
                }
                // Outside preparing the AI model is cancelled; the state observer then swaps the
                // bars once the resulting state arrives.
                unitModel.ai?.cancel(activity)
            }
        }
        edWithAI.setOnClickListener { editView ->
            utClick(utPageObj, activity, "writeWithAI") {
                it.put("sessionId", unitModel.sessionId)
            }
            val preparing = unitModel.ai?.state?.value is AiPreparingState
            // While preparing, a start is already pending, so only a hint toast is shown.
            if (preparing) {
                //给出默认的提示语
                val string = activity.getString(R.string.par_ai_panel_hint_patch)
                ToastShower.showToast(activity, string)
            } else {
                // A null description becomes an empty string, and the same text is passed for both
                // arguments.
                val desc = unitModel.descContent() ?: ""
                unitModel.ai?.startGenerate(activity, desc, desc)
            }
        }
        // Starting with the widest text makes the first measured width fit every dot count.
        aiDots.text = "..."
        //布局完成后固定宽度
        aiDots.afterLayout = {
            if (aiDots.width > 0) {
                aiDots.layoutParams = aiDots.layoutParams.apply {
                    width = aiDots.width
                }
            }
        }
    }

    /**
     * Each call draws one frame and schedules the next one on this view's handler; nothing cancels
     * it except the state check at the top.
     */
    fun animateDots() {
        //这是一个轮询动画，需要状态用于停止
        val state = unitModel.ai?.state?.value
        // The loop keeps running only while the AI state is AiGeneratingState or the panel is
        // cancelled; otherwise it clears the running flag and stops.
        if (state is AiGeneratingState || unitModel.ai?.panelState?.value is CancelledState) {
            aiDotsRunning = true
        } else {
            aiDotsRunning = false
            return
        }

        //宽度固定之前稍后重试
        if (aiDots.layoutParams.width > 0) {
            // Trace from 0: the counter goes to 1, 2, 3 (showing "..", "...", "..."), then 3 > 2
            // resets it to 0 (showing "."), and the cycle repeats.
            if (dotPhase++ > 2) dotPhase = 0
            when (dotPhase) {
                0 -> aiDots.text = "."
                1 -> aiDots.text = ".."
                else -> aiDots.text = "..."
            }
            // One frame every 666 ms (200 × 3 + 66).
            postDelayed(Runnable {
                animateDots()
            }, 200L * 3 + 66L)
        } else {
            // The width is not pinned yet (layout params still zero or wrap/match), so the loop
            // retries in 400 ms and the running flag stays set.
            postDelayed(Runnable {
                animateDots()
            }, 400)
            return
        }
    }
}
