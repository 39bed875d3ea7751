/*
 * Builds the cookie consent view for a bottom sheet and reacts to the user's choice.
 * ConsentViewBuilder.build inflates the layout and fills the description by expanding format
 * specifiers in a string resource with two link arguments. It then wires the three buttons to
 * handlers. The agree and reject handlers run inside globalRunUI, update the user's
 * UserCookieSetting, store the choice in selection and pass it to the sheet through setResult. The
 * customize handler stores its choice, saves a consent status and opens the customize page.
 */
package com.beldalix.fleamarket.login

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.basics.user.UserCookieSetting
import com.beldalix.boost.globalRunUI
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open2
import com.beldalix.boost.ui.HyperLinkText
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.I18nUtil
import java.util.Locale
import java.util.regex.Pattern

/** A format specifier of java.util.Formatter: its argument index ("2$", "<" or none), flags and width, conversion. */
private val formatSpecifierPattern = Pattern.compile("%(\\d+\\$|<|)([-#+ 0,(]*\\d*(?:\\.\\d+)?)([a-zA-Z%])")

/**
 * 用户隐私同意相关的配置和逻辑。
 */
object UserPrivacyConsentModal {

    /**
     * 处理用户选择 - 自定义 Cookie 设置页
     */
    private fun openCustomizeCookieSettingPage(activity: AppCompatActivity) {
        activity.globalRunUI {
            open2(activity, "beldalix://customizeCookieSettings")
        }
    }

    /**
     * 用户选项
     */
    enum class UserSelection(val value: Int) {
        /**
         * Each value is the numeric code of a choice, and CUSTOMIZED's 2 is also the number that
         * customize passes to I18nUtil.saveConsentStatus.
         */
        REJECT(0), // 拒绝所有的 Cookies
        AGREE(1), // 接受所有的 Cookies
        CUSTOMIZED(2), // 自定义 Cookie
    }

    // Builds one consent view for an activity, and the click handlers it installs write the user's
    // choice back into this builder.
    class ConsentViewBuilder (private val activity: AppCompatActivity) {
        /**
         * Null until a button is pressed, and afterwards the last choice made, since each handler
         * overwrites it.
         */
        var selection: UserSelection? = null
        // 用于记录用户所有选项

        /**
         * 处理用户选择 - 同意所有的 Cookie
         */
        private fun agreeAll(buildContext: BottomSheetCallbacks<Any?>) {
            activity.globalRunUI {
                DebugLogger.log("UserPrivacyConsentModal", false) {
                    "Accept all cookies."
                }
                // 使用协程来管理异步操作
                val userSession = activity.moduleCenter.user()
                (userSession.cookieSettings() as UserCookieSetting).acceptAllCookies()
                // The choice is recorded, then handed to the sheet as its result.
                selection = UserSelection.AGREE
                buildContext.setResult(UserSelection.AGREE)
            }
        }

        /**
         * 处理用户选择 - 暂不同意 Cookie
         */
        private fun rejectAll(buildContext: BottomSheetCallbacks<Any?>) {
            activity.globalRunUI {
                DebugLogger.log("UserPrivacyConsentModal", false) {
                    "Reject all cookies."
                }
                // 使用协程来管理异步操作
                val userSession = activity.moduleCenter.user()
                (userSession.cookieSettings() as UserCookieSetting).rejectAllCookies()
                selection = UserSelection.REJECT
                // As in agreeAll, the REJECT choice is kept in selection and also returned through
                // the sheet callbacks.
                buildContext.setResult(UserSelection.REJECT)
            }
        }

        /**
         * 处理用户选择 - 打开 Cookie 配置页
         */
        private fun customize() {
            DebugLogger.log("UserPrivacyConsentModal", false) {
                "Set customized cookies."
            }
            // Unlike agreeAll and rejectAll, this path sets no sheet result and does not run
            // inside globalRunUI.
            selection = UserSelection.CUSTOMIZED
            I18nUtil.saveConsentStatus(activity, 2)
            openCustomizeCookieSettingPage(activity)
        }

        /**
         * 使用 BottomSheetCallbacks 构建 Cookies 视图
         */
        fun build(buildContext: BottomSheetCallbacks<Any?>): View {
            // It is inflated without a parent, so the returned view is the layout root, which the
            // caller attaches.
            val consentView = LayoutInflater.from(activity).inflate(R.layout.fragment_consent_privacy, null)!!

            val consentViewRejectBtn = consentView.findViewById<FrameLayout>(R.id.consent_view_container_cookie_reject_btn)
            val consentViewRejectBtnText = consentView.findViewById<IGFText>(R.id.consent_view_cookie_reject_btn_text)
            val consentViewAgreeBtn = consentView.findViewById<FrameLayout>(R.id.consent_view_container_cookie_agree_btn)
            val consentViewAgreeBtnText = consentView.findViewById<IGFText>(R.id.consent_view_cookie_agree_btn_text)
            val consentViewDescriptionBtnText = consentView.findViewById<IGFText>(R.id.consent_view_description)

            val descriptionTemplate = activity.getString(R.string.consent_description)
            val linkArgs = arrayOf<Any?>(
                HyperLinkText.create(
                    activity,
                    activity.getString(R.string.consent_package_privacy),
                    "https://terms.example/legal-agreement/terms/privacy_other/20240813185000759/20240813185000759.html"
                ),
                HyperLinkText.create(
                    activity,
                    activity.getString(R.string.consent_privacy_policy),
                    "https://terms.example/legal-agreement/terms/privacy_policy_full/20240813184236917/20240813184236917.html"
                )
            )
            // The default locale is used for every conversion below that is not inserted as a
            // Spanned link.
            val locale = Locale.getDefault()
            // 逐个替换格式占位符，Spanned 参数保留其样式（链接）
            val builder = SpannableStringBuilder(descriptionTemplate)
            // argIndex counts ordinary, unindexed specifiers starting from -1, so the first one
            // reads linkArgs[0]; explicit indexes only borrow it for one specifier.
            var argIndex = -1
            var position = 0
            while (position < builder.length) {
                // A new matcher is made on each pass because builder changes length after every
                // replace.
                val matcher = formatSpecifierPattern.matcher(builder)
                if (!matcher.find(position)) {
                    break
                }
                val start = matcher.start()
                val end = matcher.end()
                val explicitIndex = matcher.group(1)
                val flags = matcher.group(2)
                val conversion = matcher.group(3)
                // For example, with the template "See %s and %s", the first %s raises argIndex to
                // 0 and inserts linkArgs[0], and the second raises it to 1 and inserts
                // linkArgs[1]. "%%" becomes "%" and "%n" becomes a newline, and neither uses an
                // argument.
                val replacement: CharSequence = when (conversion) {
                    "%" -> "%"
                    "n" -> "\n"
                    else -> {
                        val restoredIndex: Int
                        // A "<" specifier reads linkArgs at the current argIndex without advancing
                        // it.
                        when (explicitIndex) {
                            "" -> {
                                argIndex++
                                restoredIndex = argIndex
                            }
                            "<" -> restoredIndex = argIndex
                            else -> {
                                restoredIndex = argIndex
                                // For "2$", the digits before the dollar sign give 2, so argIndex
                                // becomes 1. restoredIndex puts the ordinary count back
                                // afterwards, so a later "%s" still takes the next unindexed
                                // argument.
                                argIndex = explicitIndex!!.substring(0, explicitIndex.length - 1).toInt() - 1
                            }
                        }
                        val arg = linkArgs[argIndex]
                        // A Spanned argument under %s is inserted unchanged so its link spans
                        // survive. Anything else goes through String.format with only its flags,
                        // width and precision, which drops any spans.
                        val formatted: CharSequence = if (conversion == "s" && arg is Spanned) {
                            arg
                        } else {
                            String.format(locale, "%$flags$conversion", arg)
                        }
                        argIndex = restoredIndex
                        formatted
                    }
                }
                builder.replace(start, end, replacement)
                // Scanning resumes after the inserted text, so a % inside a link label or a
                // formatted value is never read as a new specifier.
                position = start + replacement.length
            }

            consentViewDescriptionBtnText.apply {
                // SpannedString takes an immutable copy of the spans, and LinkMovementMethod lets
                // taps on them reach the links.
                text = SpannedString(builder)
                movementMethod = LinkMovementMethod.getInstance()
            }

            consentViewAgreeBtnText?.setText(R.string.consent_agree_all)
            // The ?. calls leave a button unwired if its id is not found in the inflated layout.
            consentViewAgreeBtn?.setOnClickListener { agreeAll(buildContext) }

            consentViewRejectBtnText?.setText(R.string.consent_reject_all)
            consentViewRejectBtn?.setOnClickListener { rejectAll(buildContext) }

            val consentViewCustomizeBtn = consentView.findViewById<IGFText>(R.id.consent_view_cookie_customize_btn)
            // Customize needs no buildContext, since it does not report a result to the sheet.
            consentViewCustomizeBtn.setOnClickListener { customize() }

            return consentView
        }
    }
}
