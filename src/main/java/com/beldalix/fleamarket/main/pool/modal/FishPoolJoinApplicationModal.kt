/*
 * Shows a bottom sheet where the user applies to join a pool, optionally answering the pool's join
 * question, and suspends until the sheet yields a Boolean. show gets an activity-scoped
 * FishPoolJoinApplicationModel, resets it with initialize, then builds the views and hands them to
 * JoinApplicationViewHolder. The holder pushes each text edit into the model's event LiveData; the
 * model recomputes submitState from that text, and the holder recolors the submit label to match.
 * Tapping the submit view sends the join request on IO. On success, modalState becomes SUBMITTED,
 * which show turns into a true result, and the chat session returned by the server is opened.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.core.util.EasyLayout
import android.graphics.Point
import android.graphics.Rect
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.msg.MsgConstants
import com.beldalix.boost.multimedia.image.load
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.MtopResponseErrorException
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.FishPoolNetwork
import com.beldalix.fleamarket.main.pool.domain.FishPoolJoinImageInfo
import com.beldalix.fleamarket.main.pool.domain.FishPoolJoinRequest
import com.beldalix.fleamarket.main.pool.domain.FishPoolJoinResponse
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FishPoolJoinApplicationModal {
    /**
     * Wraps EasyDialog.showBottomSheet: the lambda must return the sheet's root view, and it also
     * routes the model's modalState into the sheet's result or its dismissal.
     */
    suspend fun show(context: AppCompatActivity, poolHead: PoolHeadResponse) =
        EasyDialog.showBottomSheet<Boolean>(context) { buildContext: BottomSheetCallbacks<Boolean> ->
            val applicationModel = ViewModelProvider(context)[FishPoolJoinApplicationModel::class.java]
            // Must run before the view holder is built, because the holder reads the lateinit
            // poolHead and spec during its init.
            applicationModel.initialize(context, poolHead)
            // The model is activity-scoped, so observers from earlier sheets are removed first.
            applicationModel.modalState.removeObservers(context)
            applicationModel.event.removeObservers(context)
            applicationModel.submitState.removeObservers(context)
            applicationModel.modalState.observe(context) {
                when (it) {
                    // finishSubmitting sets SUBMITTED after a successful request, so a true result
                    // means the join request went through.
                    ModalState.SUBMITTED -> buildContext.setResult(true)
                    ModalState.CANCELLED -> buildContext.dismiss()
                    else -> {}
                }
            }

            val applicationLayout = LayoutInflater.from(context).inflate(R.layout.modal_fish_pool_join_application, null) as FrameLayout
            val titleTextView = applicationLayout.findViewById<TextView>(R.id.fish_pool_join_application_title)
            titleTextView.text = applicationLayout.context.getString(R.string.fish_pool_join_application_title)
            // Inflated with attachToRoot false, then added to the wrapper with explicit
            // MATCH_PARENT params pinned to the top.
            val modalContainerLayout = LayoutInflater.from(context).inflate(R.layout.modal_fish_pool_join_application_container, applicationLayout, false)
            applicationLayout.findViewById<FrameLayout>(R.id.fish_pool_join_application_container_wrapper).addView(
                modalContainerLayout,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP)
            )

            // The dialog is the lifecycle owner for the keyboard observers, while the holder's
            // model observers are tied to the activity.
            JoinApplicationViewHolder(context, modalContainerLayout, applicationModel, buildContext.dialog)
            applicationLayout
        }

    /**
     * initialize resets the state to ACTIVE, finishSubmitting sets SUBMITTED, and show reacts to
     * SUBMITTED and CANCELLED.
     */
    enum class ModalState {
        ACTIVE,
        SUBMITTED,
        CANCELLED
    }

    /**
     * Binds one sheet's views to the model; init wires touch handling, keyboard spacing, pool
     * data, input and submit actions, then model observers, in that order.
     */
    class JoinApplicationViewHolder(
        val context: AppCompatActivity,
        val rootView: View,
        val model: FishPoolJoinApplicationModel,
        // The activity's keyboard watcher outlives the sheet, so its observers end with the sheet.
        val sheet: LifecycleOwner
    ) {
        private val tag = "JoinApplicationViewHolder"
        val container: View = rootView.findViewById(R.id.join_application_container)
        val image: ImageView = rootView.findViewById(R.id.join_application_image_profile)
        val title: TextView = rootView.findViewById(R.id.join_application_title)
        val subtitle: TextView = rootView.findViewById(R.id.join_application_subtitle)
        /**
         * Holds the answer input; it is shown only when spec.required is true.
         */
        val actionsLayout: View = rootView.findViewById(R.id.join_application_actions_layout)
        val hint: TextView = rootView.findViewById(R.id.join_application_code_hint)
        val codeInput: EditText = rootView.findViewById(R.id.join_application_code_input)
        val errorText: TextView = rootView.findViewById(R.id.join_application_error_text)
        /**
         * Serves as the submit button: its click sends the form, and its screen position drives
         * the keyboard spacing.
         */
        val divider: View = rootView.findViewById(R.id.join_application_divider)
        val statusText: TextView = rootView.findViewById(R.id.join_application_status_text)

        init {
            // Tapping anywhere outside the input closes the soft keyboard.
            rootView.setOnClickListener {
                context.getSystemService(InputMethodManager::class.java)
                    ?.hideSoftInputFromWindow(codeInput.windowToken, 0)
            }
            codeInput.setOnTouchListener { v, _ ->
                v.parent?.requestDisallowInterceptTouchEvent(true)
                false
            }
            ensureSubmitButtonAlwaysVisible()
            bindData()
            bindActions()
            subscribeModelData()
        }

        /**
         * While the keyboard is open, sizes the container so the submit view sits above it. When
         * the keyboard is closed, or the submit view already fits, the container is hidden.
         */
        private fun ensureSubmitButtonAlwaysVisible() {
            val keyboard = EasyLayout.getSoftKeyboardWatcher(context)
            keyboard.third.observe(sheet) {
                DebugLogger.log(tag, false) { "Keyboard fitHeight: $it" }
            }
            // The watcher's value is loosely typed, so it is cast to Boolean.
            keyboard.first.observe(sheet) { visible ->
                if (visible as Boolean) {
                    val visibleFrame = Rect()
                    context.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
                    // Screen y of the lowest row not covered by the keyboard.
                    val visibleBottom = visibleFrame.bottom
                    val buttonLocation = IntArray(2)
                    divider.getLocationOnScreen(buttonLocation)
                    val buttonPoint = Point(buttonLocation[0], buttonLocation[1])
                    val inputLocation = IntArray(2)
                    codeInput.getLocationOnScreen(inputLocation)
                    val inputBottom = codeInput.height + Point(inputLocation[0], inputLocation[1]).y
                    val buttonTop = buttonPoint.y
                    val buttonBottom = divider.height + buttonTop
                    // Example: buttonTop 1000 and height 100 give buttonBottom 1100; with
                    // visibleBottom 900 the button is covered by 200 px.
                    if (visibleBottom < buttonBottom) {
                        // Lift the submit button above the keyboard, but keep a 16dp gap below the input
                        val overlap = buttonBottom - visibleBottom
                        // Gap that would remain between the input and the button after lifting by
                        // the full overlap. Example: with the input bottom at 780, the gap is 1000
                        // - 200 - 780 = 20.
                        val gap = buttonTop - overlap - inputBottom
                        val minGap = EasyLayout.dpToPx(context, 16f).toInt()
                        // Example: minGap of 48 px with gap 20 gives a spacer of 200 - 28 = 172,
                        // so the 48 px gap takes priority over lifting the button all the way
                        // clear.
                        val spacerHeight = if (gap < minGap) overlap - (minGap - gap) else overlap
                        container.visibility = View.VISIBLE
                        val layoutParams = container.layoutParams
                        layoutParams.height = spacerHeight
                        container.layoutParams = layoutParams
                    } else {
                        container.visibility = View.GONE
                    }
                } else {
                    // Hiding on close means the spacer exists only while the keyboard is up.
                    container.visibility = View.GONE
                }
            }
        }

        private fun bindData() {
            image.load(model.poolHead.poolOwnerLogo)
            title.text = model.poolHead.poolOwnerNick
            subtitle.text = context.getString(
                R.string.fish_pool_join_application_subtitle,
                model.poolHead.poolInfo.asRealPoolInfo().name
            )
            val textSpec = model.spec
            // When no answer is required, the input area is hidden and
            // checkEligibleToSubmitApplicationForm enables submit with empty text.
            if (textSpec.required) {
                actionsLayout.visibility = View.VISIBLE
                hint.text = textSpec.hint as String
            } else {
                actionsLayout.visibility = View.GONE
            }
            // Caps typed text at spec.maxLength; the same value is the denominator of the counter.
            codeInput.filters = arrayOf(InputFilter.LengthFilter(textSpec.maxLength))
        }

        private fun bindActions() {
            codeInput.doAfterTextChanged {
                // A null Editable is stored as "", so this path never writes null into event.
                model.event.value = it?.toString() ?: ""
            }
            divider.setOnClickListener {
                // Submitting only when ENABLED blocks empty required answers. Once
                // submitApplicationForm sets SUBMITTING, further clicks fall through to the log
                // branch.
                if (model.submitState.value == FishPoolJoinApplicationModel.SubmitState.ENABLED) {
                    model.runInModelScope {
                        // Anything submitApplicationForm rethrows is captured here; by then it has
                        // already reset submitState to ENABLED so the user can retry.
                        val result = runCatching {
                            DebugLogger.log(tag, false) {
                                "Begin submit application form, poolId: ${model.poolHead.poolInfo.poolId}"
                            }
                            model.submitApplicationForm(context)
                        }
                        if (!result.isSuccess) {
                            // A retCode is available only from MtopResponseErrorException; any
                            // other failure yields null and still shows the toast.
                            val retCode = (result.exceptionOrNull() as? MtopResponseErrorException)
                                ?.response
                                ?.let { (it as MtopRsp).retCode }
                            // A cancelled login produces no failure toast.
                            if (retCode != "ANDROID_SYS_LOGIN_CANCEL") {
                                DebugLogger.log(tag, false) {
                                    "submit application form failed poolId: ${model.poolHead.poolInfo.poolId}, exception: ${result.exceptionOrNull()?.stackTraceToString()}"
                                }
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(
                                        context,
                                        context.getString(R.string.fish_pool_join_application_submit_failed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else {
                            DebugLogger.log(tag, false) {
                                "submit application form done poolId: ${model.poolHead.poolInfo.poolId}"
                            }
                            // Sets modalState to SUBMITTED first, so the sheet's true result is
                            // delivered before the chat route is opened.
                            model.finishSubmitting()
                            model.runInModelScope {
                                // This is the success branch, so getOrThrow returns the response.
                                val sessionId = result.getOrThrow().sessionId
                                context.moduleCenter().router().open(
                                    context,
                                    "beldalix://chat",
                                    mapOf(
                                        "sessionId" to sessionId,
                                        "sessionType" to MsgConstants.SessionType.C2C.sessionType
                                    ),
                                    null
                                )
                            }
                        }
                    }
                } else {
                    DebugLogger.log(tag, false) {
                        "Model SubmitState: ${model.submitState.value}, not eligible to submit form to server side."
                    }
                }
            }
        }

        private fun subscribeModelData() {
            model.event.observe(context) {
                // Shows a character counter; for example, 3 typed characters with maxLength 50
                // reads "3/50".
                errorText.text = "${it.length}/${model.spec.maxLength}"
            }
            model.submitState.observe(context) { state ->
                when (state!!) {
                    FishPoolJoinApplicationModel.SubmitState.DISABLED -> {
                        statusText.setTextColor(context.getColor(R.color.fish_pool_join_submit_disabled))
                        statusText.text = context.getString(R.string.fish_pool_join_application_submit)
                    }
                    FishPoolJoinApplicationModel.SubmitState.ENABLED -> {
                        statusText.setTextColor(context.getColor(R.color.fish_pool_join_submit_enabled))
                        statusText.text = context.getString(R.string.fish_pool_join_application_submit)
                    }
                    FishPoolJoinApplicationModel.SubmitState.SUBMITTING -> {
                        // SUBMITTING reuses the disabled color but changes the label to the
                        // submitting text.
                        statusText.setTextColor(context.getColor(R.color.fish_pool_join_submit_disabled))
                        statusText.text = context.getString(R.string.fish_pool_join_application_submitting)
                    }
                }
            }
        }
    }

    /**
     * Activity-scoped, so a single instance is reused by every sheet shown from the same activity;
     * initialize resets it for each show.
     */
    class FishPoolJoinApplicationModel : ViewModel() {
        lateinit var poolHead: PoolHeadResponse
        val submitState = MainThreadMediator<SubmitState>()
        val event = MutableLiveData<String>()
        val modalState = MutableLiveData<ModalState>()
        lateinit var spec: TextSpec

        fun initialize(context: AppCompatActivity, poolHead: PoolHeadResponse) {
            // Clears the previous sheet's state: submit disabled, empty text, sheet active.
            submitState.value = SubmitState.DISABLED
            event.value = ""
            modalState.value = ModalState.ACTIVE
            this.poolHead = poolHead
            // The !! throws if the pool has no join rule. A null requiredVerification counts as no
            // question, and a null hint becomes "".
            val rule = this.poolHead.poolInfo.asRealPoolInfo().joinRule!!
            val hasQuestion = rule.requiredVerification == true
            val placeHolder = rule.joinQuestionHint ?: ""
            val textSpec = TextSpec(placeHolder, hasQuestion)
            this.spec = textSpec
            subscribeSubmitCondition()
        }

        private fun subscribeSubmitCondition() {
            // Removing first keeps event registered once on submitState across repeated initialize
            // calls. Each later text change then reruns the eligibility check.
            submitState.removeSource(event)
            submitState.addSource(event) {
                // 验证内容是否合法
                checkEligibleToSubmitApplicationForm()
            }
        }

        /**
         * Coroutines run in viewModelScope on the main dispatcher and live as long as the
         * activity's ViewModel, not just the sheet.
         */
        fun runInModelScope(block: suspend CoroutineScope.() -> Unit) {
            viewModelScope.launch(block = block)
        }

        suspend fun submitApplicationForm(context: AppCompatActivity): FishPoolJoinResponse {
            // The state changes on Main first, so the label shows SUBMITTING before the network
            // call starts.
            withContext(Dispatchers.Main) {
                submitState.value = SubmitState.SUBMITTING
            }
            try {
                return withContext(Dispatchers.IO) {
                    // Sends the current answer text, which is "" when nothing was typed.
                    val inputText = event.value
                    val poolId = poolHead.poolInfo.poolId!!
                    val joinRequest = FishPoolJoinRequest(
                        poolId,
                        inputText,
                        emptyList<FishPoolJoinImageInfo>()
                    )
                    // A null response throws here and is handled by the catch below like any other
                    // failure.
                    FishPoolNetwork.submitJoinRequest(context, joinRequest)!!
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    submitState.value = SubmitState.ENABLED
                }
                throw e
            }
        }

        /**
         * 检查申请表内容是否合法，可否提交
         */
        fun checkEligibleToSubmitApplicationForm() {
            // Example: required with "" gives DISABLED; required with "abc" gives ENABLED; not
            // required gives ENABLED whatever the text.
            val checker: () -> SubmitState = checker@{
                if (spec.required) {
                    if (!spec.required) {
                        return@checker SubmitState.DISABLED
                    }
                    val info = event.value
                    if (info == null || info.length <= 0) {
                        return@checker SubmitState.DISABLED
                    }
                }
                SubmitState.ENABLED
            }
            submitState.value = checker()
        }

        /**
         * 表单提交成功，完成后续工作
         */
        suspend fun finishSubmitting() {
            // The observer in show turns SUBMITTED into the sheet's true result; submitState stays
            // SUBMITTING afterwards.
            withContext(Dispatchers.Main) {
                modalState.value = ModalState.SUBMITTED
            }
        }

        /**
         * 表单提交状态
         */
        enum class SubmitState {
            /**
             * 提交按钮禁用中
             */
            DISABLED,

            /**
             * 提交按钮可用
             */
            ENABLED,

            /**
             * 提交中
             */
            SUBMITTING
        }
    }
}
