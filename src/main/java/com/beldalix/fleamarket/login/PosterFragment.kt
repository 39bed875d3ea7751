/*
 * Builds and runs the entry login screen. On a fresh creation only, onCreateView inflates the
 * poster layout and wires buttons, tracking callbacks, observers and a back-press handler to the
 * shared LoginModel. Clicks pass into the model, and model state comes back to toggle a progress
 * dialog, the root padding and the region-specific bottom layout. Suspend helpers run through
 * model.runOnUI to mark the last used login channel, size an optional benefits image, show a
 * privacy consent modal when required, and apply a country or language picked in the locale
 * dialog. The country code in appEnv decides which bottom layout and which set of last-channel
 * hints are shown.
 */
package com.beldalix.fleamarket.login

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import coil.request.SuccessResult
import com.beldalix.basics.PageSpmInfo
import com.beldalix.basics.user.UserCookieSetting
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.image.loadCountryIcon
import com.beldalix.boost.multimedia.image.load
import com.beldalix.boost.ui.DialogItemConfig
import com.beldalix.boost.ui.setSpans
import com.beldalix.boost.ui.locale.LocaleSelectionController
import com.beldalix.boost.widget.IGFLottie
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.I18nUtil
import java.util.concurrent.atomic.AtomicReference

// 入口页面
class PosterFragment : LoginBaseFragment() {

    /**
     * Lazily built tracking parameters for this page: a page name, a fixed spm value and an extra
     * map. countryCode is added only when a saved country can be read. If there is neither an
     * activity nor a context, or the read throws, runCatching yields null and the map stays empty.
     */
    override val pageUTParams: StatusCodes by lazy {
        PageSpmInfo(
            "PageGF_Login",
            "29456540", // spm
            mutableMapOf<String, String>().apply {
                runCatching {
                    (activity ?: context)?.let { ctx ->
                        I18nUtil.getSavedCountry(ctx)
                    }
                }.getOrNull()?.let {
                    put("countryCode", it)
                }
            }
        )
    }

    /**
     * All setup runs only when an activity and a model exist and savedInstanceState is null. When
     * the fragment is recreated from saved state, the inflated view is returned without listeners,
     * observers or back handling.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_login_poster, container, false)
        val ctx = activity
        // Local copies let the null check below smart-cast, and every lambda in this method then
        // uses the same model instance.
        val model = model
        if (ctx != null && model != null && savedInstanceState == null) {
            // Each non-null value from loginResultState is applied side by side as the root view's
            // padding. A null value leaves the current padding untouched.
            model.loginResultState.observe(viewLifecycleOwner) { insets ->
                if (insets != null) {
                    view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                }
            }

            view.findViewById<IGFrameLayout>(R.id.posterTopLayout).let { topLayout ->
                view.findViewById<ImageView>(R.id.posterCloseIcon).let {
                    it.setImageResource(R.drawable.icon_poster_close)
                }

                view.findViewById<IGFLottie>(R.id.posterLottie).let { lottie ->
                    lottie.setAnimation("lottie/login_poster.json")
                    // A repeatCount of 0 makes the animation play a single time.
                    lottie.repeatCount = 0
                    lottie.playAnimation()
                }

                val countryLayout = view.findViewById<View>(R.id.posterChangeCountryView)
                view.findViewById<TextView>(R.id.posterLanguage).let { languageText ->
                    val language = I18nUtil.getCurrentLanguage(ctx)
                    // Shows the current language's sampleName, or no text when no current language
                    // is found.
                    languageText.text = language?.sampleName

                    view.findViewById<ImageView>(R.id.posterCountryIcon).let { countryIcon ->
                        I18nUtil.getCountry(ctx, ctx.appEnv.countryCode)?.let { country ->
                            country.code?.let {
                                // The icon is loaded only when the appEnv country resolves and has
                                // a code; otherwise the view keeps its layout default.
                                countryIcon.loadCountryIcon(it)
                            }
                        }

                        countryLayout.setOnClickListener {
                            // changeCountry suspends while the locale picker is open, so it is
                            // launched through runOnUI instead of being called directly from the
                            // click.
                            model.runOnUI {
                                changeCountry(ctx, languageText, countryIcon, model)
                            }
                        }
                    }
                }


                view.findViewById<View>(R.id.posterPlaceholder).let { placeholder ->
                    topLayout.afterLayout = {
                        if (placeholder.width != countryLayout.width) {
                            placeholder.layoutParams.width = countryLayout.width
                            placeholder.requestLayout()
                        }
                    }
                }
            }


            view.findViewById<View>(R.id.posterCloseBtn).let { closeBtn ->
                closeBtn.setOnClickListener {
                    // Closing the poster skips the login, as the skip action does.
                    model.skipLogin(ctx)
                }
            }

            // These assignments replace the callbacks on the shared model. The error callbacks
            // record the error's name under errorCode.
            model.onGoogleLoginSuccess = {
                trackClick("googleLoginSuccess", null)
            }
            model.onGoogleLoginError = {
                trackClick("googleLoginError") {
                    this["errorCode"] = it.name
                }
            }
            model.onTaobaoLoginSuccess = {
                trackClick("taobaoLoginSuccess", null)
            }
            model.onTaobaoLoginError = {
                trackClick("taobaoLoginError") {
                    this["errorCode"] = it.name
                }
            }

            // The Release network environment uses the production host, and every other
            // environment uses the pre-release host. Both agreement links share the same transfer
            // path and differ only in protocolCode.
            view.findViewById<TextView>(R.id.posterPrivacyPolicyTextView)
                .let { privacyPolicyText ->
                    val domain =
                        if (ctx.appEnv.netEnv == NetEnv.Release) "https://h5-m.fleamarket.example" else "https://pre-h5-m.fleamarket.example"
                    val transferUrl = "$domain/app/web-f2e/web-setting/transfer"
                    val userAgreementUrl = "$transferUrl?protocolCode=userAgreement"
                    val privacyPolicyUrl = "$transferUrl?protocolCode=privacyPolicy"
                    // The four spans join into one sentence: grey lead text, the tappable user
                    // agreement, grey joining text, then the tappable privacy policy. Only the two
                    // space-padded link parts carry an action, and each opens its URL through the
                    // model.
                    privacyPolicyText.setSpans(
                        DialogItemConfig(
                            getString(R.string.px_agreement_hint1),
                            Color.parseColor("#661f1f1f")
                        ),
                        DialogItemConfig(
                            " " + getString(R.string.px_agreement_hint2) + " ",
                            Color.parseColor("#63739b"),
                            action = {
                                model.openUrl(it, userAgreementUrl)
                            }
                        ),
                        DialogItemConfig(
                            getString(R.string.px_agreement_hint3),
                            Color.parseColor("#661f1f1f")
                        ),
                        DialogItemConfig(
                            " " + getString(R.string.px_agreement_hint4) + " ",
                            Color.parseColor("#63739b"),
                            action = {
                                model.openUrl(it, privacyPolicyUrl)
                            }
                        ),
                    )
                    // ZERO is 0, a fully transparent color, so tapping a link span leaves no
                    // highlight box behind.
                    privacyPolicyText.highlightColor = ZERO
                }

            // All four login buttons use PosterClickListener and differ only in the integer passed
            // last.
            view.findViewById<View>(R.id.posterGoogleBtn).let { googleBtn ->
                googleBtn.setOnClickListener(PosterClickListener(this, model, ctx, 1))
            }

            view.findViewById<View>(R.id.posterGoogleBtnNew).let { googleBtnNew ->
                googleBtnNew.setOnClickListener(PosterClickListener(this, model, ctx, 2))
            }

            view.findViewById<View>(R.id.posterTaobaoBtn).let { taobaoBtn ->
                taobaoBtn.setOnClickListener(PosterClickListener(this, model, ctx, 3))
            }


            // Holds the dismiss function returned by the most recently shown progress dialog, or
            // null before the first one is shown.
            val loadingDialogCacheRef = AtomicReference<(() -> Unit)?>()
            // Both busy flags below share this handler. A true value first dismisses any stored
            // dialog and then shows a new non-cancelable one, so at most one dialog from this
            // handler is open at a time. A false or null value only runs the stored dismiss.
            // Because either flag can dismiss, isLoadingState turning false closes the dialog even
            // while isBusy is still true.
            val onChanged = { it: Boolean? ->
                if (it == true) {
                    loadingDialogCacheRef.get()?.invoke()
                    loadingDialogCacheRef.set(
                        EasyDialog.showProgress(
                            ctx,
                            ctx.getString(R.string.px_agreement_hint11),
                            cancelable = false
                        )
                    )
                } else {
                    loadingDialogCacheRef.get()?.invoke()
                }
            }

            // Both observers are bound to the fragment view's lifecycle.
            model.isLoadingState.observe(viewLifecycleOwner) {
                onChanged(it)
            }
            model.isBusy.observe(viewLifecycleOwner) {
                onChanged(it)
            }


            view.findViewById<View>(R.id.posterPhoneLoginBtn).let { phoneLoginBtn ->
                phoneLoginBtn.setOnClickListener(PosterClickListener(this, model, ctx, 4))
            }
            view.findViewById<View>(R.id.posterEmailLoginBtn).let { emailLoginBtn ->
                // The other sign-in ways are on the login options page.
                emailLoginBtn.setOnClickListener {
                    // This click only changes phoneAuthState and starts nothing else itself.
                    model.phoneAuthState.value = LoginPhase.GoogleWebAuth
                }
            }


            (ctx as BaseActivity).addBackPressedHandler(0) installHandler@{
                // The handler returns true while this fragment is not hidden and false once it is
                // hidden.
                !isHidden
            }

            val bottomLayoutOld = view.findViewById<View>(R.id.posterBottomLayoutOld)
            val bottomLayoutNew = view.findViewById<View>(R.id.posterBottomLayoutNew)
            // Runs on each selectedCountry emission. The layout choice reads appEnv.countryCode
            // rather than the emitted value: HK, CN, SG and MO get the new bottom layout plus the
            // benefits hint, and any other code gets the old layout.
            model.selectedCountry.observe(viewLifecycleOwner) {
                showUserPrivacyConsentIfNecessary()
                if (ctx.appEnv.countryCode in setOf("HK", "CN", "SG", "MO")) {
                    bottomLayoutOld.visibility = View.GONE
                    bottomLayoutNew.visibility = View.VISIBLE

                    model.runOnUI {
                        markTaobaoBenefits(ctx, view)
                    }

                } else {
                    bottomLayoutOld.visibility = View.VISIBLE
                    bottomLayoutNew.visibility = View.GONE
                }

                // Mark last user login channel
                model.runOnUI {
                    markLastLoginChannel(ctx, view)
                }
            }

            // Mark last user login channel
            model.runOnUI {
                // Also marked once during setup, so the hint is set even if selectedCountry never
                // emits.
                markLastLoginChannel(ctx, view)
            }
        }
        return view
    }

    /**
     * Shows a hint beside the button of the channel last used to log in. In the four listed
     * regions, exactly one of the three new-layout hints is visible for google, taobao or phone,
     * and all three are gone for anything else. Elsewhere only google and phone have hints; for
     * example, a last channel of taobao outside those regions hides both old-layout hints.
     */
    private suspend fun markLastLoginChannel(ctx: AppCompatActivity, view: View) {
        val lastLoggedInChannel = ctx.moduleCenter.user.lastLoggedInChannel()
        DebugLogger.log("UserLogin", false) {
            "Last login channel: $lastLoggedInChannel"
        }
        // Uses the same region set as the bottom layout switch, so the hints changed here belong
        // to the layout made visible there.
        if (ctx.appEnv.countryCode in setOf("HK", "CN", "SG", "MO")) {
            when (lastLoggedInChannel) {
                "google" -> {
                    view.findViewById<View>(R.id.posterLastLoginChannelTaobaoHint).visibility =
                        View.GONE
                    view.findViewById<View>(R.id.posterLastLoginChannelNewGoogleHint).visibility =
                        View.VISIBLE
                    view.findViewById<View>(R.id.posterLastLoginChannelNewPhoneHint).visibility =
                        View.GONE
                }

                "taobao" -> {
                    view.findViewById<View>(R.id.posterLastLoginChannelTaobaoHint).visibility =
                        View.VISIBLE
                    view.findViewById<View>(R.id.posterLastLoginChannelNewGoogleHint).visibility =
                        View.GONE
                    view.findViewById<View>(R.id.posterLastLoginChannelNewPhoneHint).visibility =
                        View.GONE
                }

                "phone" -> {
                    view.findViewById<View>(R.id.posterLastLoginChannelTaobaoHint).visibility =
                        View.GONE
                    view.findViewById<View>(R.id.posterLastLoginChannelNewGoogleHint).visibility =
                        View.GONE
                    view.findViewById<View>(R.id.posterLastLoginChannelNewPhoneHint).visibility =
                        View.VISIBLE
                }

                else -> {
                    view.findViewById<View>(R.id.posterLastLoginChannelTaobaoHint).visibility =
                        View.GONE
                    view.findViewById<View>(R.id.posterLastLoginChannelNewGoogleHint).visibility =
                        View.GONE
                    view.findViewById<View>(R.id.posterLastLoginChannelNewPhoneHint).visibility =
                        View.GONE
                }
            }
        } else {
            if (lastLoggedInChannel == "google") {
                view.findViewById<View>(R.id.posterLastLoginChannelOldHint).visibility =
                    View.VISIBLE
                view.findViewById<View>(R.id.posterLastLoginChannelPhoneHint).visibility =
                    View.GONE
            } else if (lastLoggedInChannel == "phone") {
                view.findViewById<View>(R.id.posterLastLoginChannelOldHint).visibility =
                    View.GONE
                view.findViewById<View>(R.id.posterLastLoginChannelPhoneHint).visibility =
                    View.VISIBLE
            } else {
                view.findViewById<View>(R.id.posterLastLoginChannelOldHint).visibility =
                    View.GONE
                view.findViewById<View>(R.id.posterLastLoginChannelPhoneHint).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Shows the benefits image only when the model reports a benefit image and that image loads as
     * a bitmap with a positive size. Every other outcome hides the view.
     */
    private suspend fun markTaobaoBenefits(ctx: AppCompatActivity, view: View) {
        val imageView = view.findViewById<ImageView>(R.id.posterTaobaoBenefitsHint)
        val model = model
        // A null model and a null from hasTaobaoBenefits both lead to the hidden branch.
        val benefitImage = model?.hasTaobaoBenefits(ctx)
        if (benefitImage == null) {
            imageView.visibility = View.GONE
        } else {
            val result = load(ctx, benefitImage)
            // Any load result other than SuccessResult hides the benefits hint.
            if (result !is SuccessResult) {
                imageView.visibility = View.GONE
            } else {
                // A drawable that is not a BitmapDrawable gives 0 for both sizes and takes the
                // hidden branch below.
                val drawable = result.drawable as? BitmapDrawable
                val bitmapWidth = drawable?.bitmap?.width ?: 0
                val bitmapHeight = drawable?.bitmap?.height ?: 0
                if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                    imageView.visibility = View.GONE
                } else {
                    // Set width
                    val height = imageView.layoutParams.height
                    // Keeps the bitmap's aspect ratio at the layout's height. For example, a
                    // 300x100 bitmap with a height of 48 gives 300 / 100 * 48 = 144, which toInt
                    // turns into the width.
                    val width: Float = bitmapWidth.toFloat() / bitmapHeight * height
                    imageView.visibility = View.VISIBLE
                    val layoutParams = imageView.layoutParams
                    layoutParams.width = width.toInt()
                    imageView.layoutParams = layoutParams
                    imageView.setImageBitmap(drawable?.bitmap)
                }
            }
        }
    }

    /**
     * Runs through the model's runOnUI and does nothing when the model is null. The modal is shown
     * only when cookie settings exist, the current country needs privacy consent, and no answer is
     * stored under user_privacy_consent_agreement, where -1 is the default for a missing key.
     */
    private fun showUserPrivacyConsentIfNecessary() {
        model?.runOnUI {
            val shouldShowPrivacyConsentModal =
                activity?.moduleCenter?.user?.cookieSettings()
                    ?.let { it as UserCookieSetting }?.let {
                        val ctx = requireContext()
                        val countryCode = appEnv(ctx).countryCode
                        I18nUtil.isPrivacyConsentCountry(ctx, countryCode) &&
                            I18nUtil.getPrefs(ctx)
                                .getInt("user_privacy_consent_agreement", -1) == -1
                    }

            DebugLogger.log("UserLogin", false) {
                val country = activity?.appEnv?.countryCode
                "Current country: $country, should show privacy consent modal: $shouldShowPrivacyConsentModal"
            }

            // Comparing against true treats a null, from missing settings or a missing activity,
            // as no.
            if (true == shouldShowPrivacyConsentModal) {
                // The value returned by show is only logged here.
                val selection = ConsentModalPresenter.show(activity!!)

                DebugLogger.log("UserLogin", false) {
                    "UserPrivacyConsentModal selection: $selection"
                }
            }
        }
    }

    /**
     * Opens the locale picker and applies its result; a null result leaves everything unchanged. A
     * new country updates the label, icon, model, page tracking and a countryChange event. The
     * country is saved whenever a result arrives, even if it is unchanged. A new language is
     * tracked and then applied to the activity, and a timestamped value is posted at the end.
     */
    internal suspend fun changeCountry(
        ctx: AppCompatActivity,
        languageText: TextView,
        countryIcon: ImageView,
        model: LoginModel,
    ) {
        val result = LocaleSelectionController().show(ctx)

        if (null == result) {
            return
        }

        val oldCode = ctx.appEnv.countryCode
        if (oldCode != result.country.code) {
            // The label gets the country name here, while setup filled it with the language's
            // sampleName.
            languageText.text = I18nUtil.getCountryName(ctx, countryCode = result.country.code)
            // Update country icon
            countryIcon.loadCountryIcon(result.country.code)

            model.changeCountry(ctx, result.country)

            ctx.moduleCenter.userTrack.updatePage(
                this,
                null,
                null,
                mapOf("countryCode" to result.country.code)
            )
            // oldCode was read before model.changeCountry, so before keeps the previous country
            // even if that call updates appEnv.
            this@PosterFragment.trackClick("countryChange") {
                this["before"] = oldCode
                this["after"] = result.country.code
            }

            DebugLogger.log("UserLogin", false) {
                "change country to ${result.country.code}"
            }
        }
        I18nUtil.saveCountry(ctx, result.country.code)

        val oldLanguage = ctx.appEnv.language
        if (oldLanguage != result.language.code) {
            // Tracked before setActivityLanguage so that before still reads the old language from
            // appEnv.
            this@PosterFragment.trackClick("languageChange") {
                this["before"] = ctx.appEnv.language
                this["after"] = result.language.code
            }

            I18nUtil.setActivityLanguage(ctx, result.language)

            DebugLogger.log("UserLogin", false) {
                "change language to ${result.language.code}"
            }
        }

        // The timestamp suffix makes each posted value different, so repeated changes to the same
        // country still come through as new values.
        ctx.appEnv.lifecycleOwner.postValue("changeCountryWhenLogin-${System.currentTimeMillis()}")
    }

    companion object {
        /**
         * Transparent color value used as the link highlight color.
         */
        const val ZERO = 0
    }


}
