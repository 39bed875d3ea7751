/*
 * Builds the phone-number entry screen of the login flow and wires it to a shared LoginModel.
 * onCreateView inflates the layout and, only on a fresh creation with both activity and model
 * present, attaches the click listeners, input filter, text watcher and LiveData observers. It
 * also stores keyboard and clear-text lambdas in fields, which onHiddenChanged reuses when the
 * fragment is shown or hidden. The companion's onGetSmsClick records tracking events and asks the
 * model to confirm the number only when enough characters are entered.
 */
package com.beldalix.fleamarket.login

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.EasyLayout
import com.beldalix.fleamarket.chat.HumanChatClickListener

/**
 * 输入手机号页
 */
class PhoneInputFragment : LoginBaseFragment() {
    var hideKeyboardCallback: (() -> Unit)? = null
    var showKeyboardCallback: (() -> Unit)? = null
    var clearPhoneCallback: (() -> Unit)? = null

    /**
     * Built lazily on first access and reused afterwards.
     */
    override val pageUTParams: StatusCodes by lazy { PageSpmInfo("PageGF_LoginMobile", "29470581") }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.if_login_fragment_phone_input, container, false)
        val view = root.findViewById<View>(R.id.contentLayout)
        val act = this.activity
        val model = this.model
        // When the fragment is recreated from saved state, none of this wiring runs, so the three
        // callback fields stay null and onHiddenChanged does nothing.
        if (act != null && model != null && savedInstanceState == null) {
            // 按窗口边距设置内容区域的内边距
            model.loginResultState.observe(act) { cvs ->
                cvs ?: return@observe
                // Null emissions are skipped, so the last applied padding stays in place.
                view.setPadding(cvs.left, cvs.top, cvs.right, cvs.bottom)
            }
            view.findViewById<View>(R.id.getSMSContent).setOnClickListener(
                PhoneInputClickListener(model, act, this, 0)
            )

            val back = view.findViewById<View>(R.id.back)
            // Both buttons get the same listener type; only the last argument differs (0 for the
            // SMS button, 1 for back).
            back.setOnClickListener(PhoneInputClickListener(model, act, this, 1))
            view.findViewById<IGFPagView>(R.id.numberPAG).play(1, 2, "pag/login_input.pag")

            val phoneInput = view.findViewById<EditText>(R.id.number)
            showKeyboardCallback = {
                phoneInput.post {
                    phoneInput.requestFocus()
                    val imm = act.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    imm.showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            // Invoked once right away, so the keyboard opens when the screen first appears.
            showKeyboardCallback?.invoke()
            hideKeyboardCallback = {
                val imm = act.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow(phoneInput.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
            clearPhoneCallback = { phoneInput.setText("") }

            val guideView = view.findViewById<TextView>(R.id.numberGuideText)
            phoneInput.addTextChangedListener(PhoneNumberColorWatcher(model, guideView, act))
            // Assigning the array replaces any filters already on the field, including ones set
            // from the layout.
            phoneInput.filters = arrayOf<InputFilter>(DigitsOnlyFilter())
            view.findViewById<View>(R.id.countryCodeRoot)
            val prefixText = view.findViewById<TextView>(R.id.countryCode)
            model.selectedCountry.observe(act) {
                // A null or empty code leaves the previously shown prefix unchanged.
                if (it?.phoneCode.isNullOrEmpty()) return@observe
                prefixText.text = it?.phoneCode
            }

            view.findViewById<View>(R.id.humanService).setOnClickListener(
                HumanChatClickListener(phoneInput, this, model, act)
            )

            view.findViewById<View>(R.id.gap1)
            view.findViewById<View>(R.id.gap2)
            val gap3 = view.findViewById<View>(R.id.gap3)
            // 软键盘弹出时用其高度撑开底部留白
            val helper = EasyLayout.getSoftKeyboardWatcher(act)
            helper.third.observe(act) { keyboardH ->
                keyboardH ?: return@observe
                // The observed value must be an Int; the spacer's height is set to it directly, so
                // the bottom gap grows with the keyboard.
                gap3.layoutParams.height = keyboardH as Int
                gap3.requestLayout()
            }
            // When the fragment is hidden, the handler returns false and leaves the event unhandled; otherwise
            // it runs the back button's listener and reports the event consumed.
            (act as BaseActivity).addBackPressedHandler(0) installHandler@{
                if (isHidden) false else {
                    back.performClick()
                    true
                }
            }
        }
        return root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Hiding the fragment closes the keyboard, and showing it again refocuses the field and
        // reopens the keyboard.
        if (hidden) hideKeyboardCallback?.invoke() else showKeyboardCallback?.invoke()
        super.onHiddenChanged(hidden)
    }

    companion object {
        const val ZERO_VALUE = 0

        /**
         * 获取验证码
         */
        @JvmStatic
        fun onGetSmsClick(
            phoneInput: EditText, fragment: PhoneInputFragment, model: LoginModel, act: AppCompatActivity
        ) {
            // The length is checked after trimming, so " 1234 " (4 characters) is ignored, while
            // "12345" logs "getSMS" and then runs the confirmation on the UI thread.
            if (phoneInput.text.toString().trim().length > 4) {
                fragment.trackClick("getSMS", null)
                model.runOnUI {
                    model.phoneNumberConfirm(act) {
                        // The confirmation callback's result is recorded as the "confirm"
                        // parameter of a second tracking event.
                        fragment.trackClick("getSMSVerify") {
                            this["confirm"] = it.toString()
                        }
                    }
                }
            }
        }
    }
}
