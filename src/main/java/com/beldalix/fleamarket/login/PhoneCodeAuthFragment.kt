/*
 * Drives an SMS verification-code login screen with six single-digit boxes, wired entirely in
 * onCreateView against the shared login model and host activity. Model LiveData feeds the UI:
 * padding, the phone-number hint, the resend cooldown label and the pending-login state, which
 * shows a progress dialog or resets the boxes. The keyboard, reset and dialog-dismiss lambdas are
 * stored in fields so onHiddenChanged and the pending observer can reuse them. All six boxes share
 * one text list and one map of editors, so each listener can move focus or read its neighbours.
 */
package com.beldalix.fleamarket.login

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.ui.DialogItemConfig
import com.beldalix.boost.ui.setSpans
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.EasyLayout

    class PhoneCodeAuthFragment : LoginBaseFragment() {

        /**
         * These four lambdas are assigned only inside onCreateView; if it returns early they stay
         * null and onHiddenChanged does nothing.
         */
        var showKeyboardAction: (() -> Unit)? = null
        var hideKeyboardAction: (() -> Unit)? = null
        var resetCodeAction: (() -> Unit)? = null
        var loadingDialogDismiss: (() -> Unit)? = null

        private val pageUTParamsLazy by lazy {
            PageSpmInfo("PageGF_LoginSMS", "29470595", null)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View? {
            val v = inflater.inflate(R.layout.fr_content_va, container, false)
            val root = v.findViewById<View>(R.id.main_root)
            val activity = hostActivity
            val model = model
            // A restored instance (non-null savedInstanceState) or a missing host or model gets
            // the bare inflated view with no observers or listeners attached.
            if (activity == null || model == null || savedInstanceState != null) return v
            // Each non-null config from loginResultState is applied as the root's padding.
            model.loginResultState.observe(activity) { config ->
                if (config == null) return@observe
                root.setPadding(config.left, config.top, config.right, config.bottom)
            }
            root.findViewById<View>(R.id.action_back).setOnClickListener(PhoneCodeActionListener(model, activity, this, 0))
            root.findViewById<IGFPagView>(R.id.login_icon).play(1, 2,
                "pag/login_input.pag")
            // Login outcomes are reported as a verifyResult click event; failures also carry the
            // error's name as errorCode.
            model.onPhoneLoginError = {
                trackClick("verifyResult") {
                    set("success", "false")
                    set("errorCode", it.name)
                }
            }
            model.onPhoneLoginSuccess = {
                trackClick("verifyResult") {
                    set("success", "true")
                }
            }
            val actionOther = root.findViewById<View>(R.id.action_other)
            val agreements = root.findViewById<TextView>(R.id.ugree_agreement)
            agreements.setSpans(
                DialogItemConfig(getString(R.string.biz_login_agreement_alibaba), Color.parseColor("#661f1f1f")),
                DialogItemConfig(getString(R.string.biz_login_protocol_tao), Color.parseColor("#63739b"), action = { ctx -> model.openUrl(ctx, "https://www.taobao.com") }),
                DialogItemConfig(getString(R.string.biz_login_and), Color.parseColor("#661f1f1f")),
                DialogItemConfig(getString(R.string.biz_login_protocol_baidu), Color.parseColor("#63739b"), action = { ctx -> model.openUrl(ctx, "https://www.baidu.com") })
            )
            val mainConstraintLayout = root.findViewById<View>(R.id.main)
            val softInputData = EasyLayout.getSoftKeyboardWatcher(activity)
            // The watcher's first value says whether the soft keyboard is shown; while it is, the
            // main layout takes the third value as its height, or 0 if that is not an Int.
            softInputData.first.observe(activity) {
                if (it == true) {
                    mainConstraintLayout.layoutParams?.let { params ->
                        params.height = softInputData.third.value as? Int ?: 0
                    }
                } else {
                    mainConstraintLayout.layoutParams?.let { params ->
                        // 190dp of a 375dp-wide design, scaled to the screen width
                        val displayMetrics = activity.resources.displayMetrics
                        val widthScale = (displayMetrics.widthPixels / displayMetrics.density / 375.0).toFloat()
                        // densityDpi/160 is the pixels per dp, so on a 1080px-wide screen at
                        // 480dpi widthScale is 360/375 = 0.96 and the height becomes 3 × 190 ×
                        // 0.96 = 547 px.
                        params.height = (activity.resources.displayMetrics.densityDpi.toFloat() / 160 * 190 * widthScale).toInt()
                    }
                }
                // Changing layoutParams.height in place does not relayout by itself, hence the
                // explicit request.
                mainConstraintLayout.requestLayout()
            }
            val cti = root.findViewById<TextView>(R.id.code_time_info)
            model.phoneNumber.observe(activity) { phone ->
                phone ?: return@observe
                // Assumes selectedCountry already holds a value whenever a phone number arrives; a
                // null there throws.
                cti.text = getString(R.string.phone_code_tips) +" (" + model.selectedCountry.value!!.phoneCode + ") " + phone
            }
            val codes = mapOf(0 to root.findViewById<CodeInputEditText>(R.id.code_1),
                1 to root.findViewById<CodeInputEditText>(R.id.code_2),
                2 to root.findViewById<CodeInputEditText>(R.id.code_3),
                3 to root.findViewById<CodeInputEditText>(R.id.code_4),
                4 to root.findViewById<CodeInputEditText>(R.id.code_5),
                5 to root.findViewById<CodeInputEditText>(R.id.code_6))
            val indicators = mapOf(0 to root.findViewById<View>(R.id.code_1_line),
                1 to root.findViewById<View>(R.id.code_2_line),
                2 to root.findViewById<View>(R.id.code_3_line),
                3 to root.findViewById<View>(R.id.code_4_line),
                4 to root.findViewById<View>(R.id.code_5_line),
                5 to root.findViewById<View>(R.id.code_6_line))
            actionOther.setOnClickListener(CodeInputClickListener(model, activity, codes))
            // Focus and showSoftInput are posted so they run after the first box is attached; this
            // runs once right away and again whenever the fragment is shown.
            showKeyboardAction = {
                codes[FIRST_CODE_INDEX]?.let { editText ->
                    editText.post {
                        editText.requestFocus()
                        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                            editText,
                            InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            }
            showKeyboardAction?.invoke()
            hideKeyboardAction = {
                codes[FIRST_CODE_INDEX]?.let { inputMethodManager ->
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        inputMethodManager.windowToken,
                        InputMethodManager.HIDE_IMPLICIT_ONLY)
                }
            }
            // One slot per box, shared by all six watchers, so each watcher sees the digits typed
            // in the other boxes.
            val textData = mutableListOf("", "", "", "", "", "")
            codes.forEach { (index, item) ->
                item.addTextChangedListener(CodeInputWatcher(index, codes, textData, model, item))
                item.setOnKeyListener(CodeInputKeyListener(index, codes))
                item.onPaste = onPaste@{ text ->
                    val textMatch = Regex("^[0-9]{6}$").matches(text)
                    if (!textMatch) return@onPaste false
                    // Spreads the pasted code one digit per box, so "482913" puts "4" in code_1
                    // through "3" in code_6, each setText firing that box's watcher.
                    codes.forEach { (i, editText) ->
                        editText.setText(text[i].toString())
                    }
                    return@onPaste true
                }
                item.filters = arrayOf(InputFilter.LengthFilter(1))
                item.onFocusChangeListener = CodeInputFocusListener(indicators, index, activity, codes, item)
                item.filters = arrayOf<InputFilter>(DigitsOnlyFilter())
            }
            root.findViewById<View>(R.id.code_mehhod_action).setOnClickListener(PhoneCodeActionListener(model, activity, this, 1))
            val cooldownComponent = root.findViewById<TextView>(R.id.code_resend)
            model.cooldownSeconds.observe(activity){
                // At zero or below the label is black and plain; otherwise it is greyed with the
                // remaining seconds appended, e.g. 42 gives the label followed by "(42)".
                if (it <= 0) {
                    cooldownComponent.setTextColor(Color.BLACK)
                    cooldownComponent.text = getString(R.string.biz_login_resend_sms)
                } else {
                    cooldownComponent.setTextColor(Color.parseColor("#801f1f1f"))
                    cooldownComponent.text = getString(R.string.biz_login_resend_sms) + "(${it})"
                }
            }
            // Dismisses any progress dialog, empties and unfocuses every box, then puts focus back
            // on the first box for a new attempt.
            resetCodeAction = {
                loadingDialogDismiss?.invoke()
                codes.forEach {
                    it.value.setText("")
                    it.value.clearFocus()
                }
                codes[FIRST_CODE_INDEX]?.requestFocus()
            }
            model.isPhoneAuthPending.observe(activity) {
                if (it == true) {
                    // The previous dialog is dismissed first so only the newest dismiss handle is
                    // kept and no dialog is left orphaned.
                    loadingDialogDismiss?.invoke()
                    loadingDialogDismiss = EasyDialog.showProgress(activity,
                        activity.getString(R.string.dialog_logining_text))
                } else {
                    // Any non-true value, including the first one delivered, resets the boxes, and
                    // that reset also closes the dialog.
                    resetCodeAction?.invoke()
                }
            }
            (activity as BaseActivity).addBackPressedHandler(0) installHandler@{
                // While hidden the handler returns false and leaves the back press to others; when
                // visible it handles it by clicking action_other.
                if (isHidden) return@installHandler false
                actionOther.performClick()
                return@installHandler true
            }
            return v
        }

        companion object {
            /**
             * Key of the first box in the codes and indicators maps; keyboard, focus and reset all
             * target it.
             */
            const val FIRST_CODE_INDEX = 0
        }

        override val pageUTParams: StatusCodes?
            get() = pageUTParamsLazy

        /**
         * Hiding closes the keyboard and clears the entered digits; showing focuses the first box
         * and reopens the keyboard, each before the superclass call.
         */
        override fun onHiddenChanged(hidden: Boolean) {
            if (hidden) {
                hideKeyboardAction?.invoke()
                resetCodeAction?.invoke()
            } else {
                showKeyboardAction?.invoke()
            }
            super.onHiddenChanged(hidden)
        }
    }
