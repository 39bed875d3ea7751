/*
 * Holds the login screen's state in LiveData and atomic fields and drives its flows: phone-code
 * auth, a Google web sign-in whose result comes back through a deep link, and the profile
 * confirmation step. The companion's result handlers run the provider's success or error callback,
 * log a sign_up event on first login, toast failures through toastError and finish the activity on
 * success. authKey and mediaScaffold are lateinit and must be set before performGoogleWebSignIn,
 * skipLogin or onCleared read them. Skipping login and clearing the model both dispatch a
 * LoginRejected result carrying authKey to the route.
 */
package com.beldalix.fleamarket.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.lifecycle.MutableLiveData
import app.ext.dispatchRouteSetResult
import app.support.FleaMarketUtils
import com.alibaba.fastjson.JSON
import com.beldalix.boost.DeepLinkObserverRegistry
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.component.MediaSelectorCmp
import com.beldalix.boost.multimedia.scaffold.DoneState
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.scaffold.Scaffold
import com.beldalix.boost.widget.ToastShower
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.ibasics.LoginFailure
import com.beldalix.core.ibasics.LoginRejected
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.ServerError
import com.beldalix.core.util.Country
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyThread
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class LoginModel : BaseModel() {
    /**
     * Read as the OAuth state parameter, inside each LoginRejected result and by loginUIFinished;
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var authKey: String
    val loginResultState = MutableLiveData<Insets>()
    val phoneAuthState = MutableLiveData<LoginPhase>()
    val authKeyState = MutableLiveData<String>()
    val scaffoldState: MutableLiveData<ProcessHandle> = MutableLiveData()
    var eventChannel: Channel<Boolean>? = null
    val isLoadingState = MutableLiveData(false)
    val isBusy = MutableLiveData(false)
    val isAuthInProgress = MutableLiveData(false)
    val selectedCountry = MutableLiveData<Country>()
    val statusText = MutableLiveData<Any?>()
    val cooldownSeconds = MutableLiveData(0)
    val isPhoneAuthPending = MutableLiveData(false)
    val phoneNumber = MutableLiveData<String>()
    val verificationCode = MutableLiveData<String>()
    /**
     * Claimed by compareAndSet in phoneNumberConfirm, so a second call while the confirm sheet is
     * open returns at once instead of opening another sheet.
     */
    val isConfirmShowing = AtomicBoolean(false)
    var pendingJob: Job? = null
    var phoneAuthJob: Job? = null
    var resultChannel: Channel<String>? = null
    var onPhoneLoginSuccess: (() -> Unit)? = null
    var onPhoneLoginError: ((LoginErrorCode) -> Unit)? = null
    var onGoogleLoginSuccess: (() -> Unit)? = null
    var onGoogleLoginError: ((LoginErrorCode) -> Unit)? = null
    var onTaobaoLoginSuccess: (() -> Unit)? = null
    var onTaobaoLoginError: ((LoginErrorCode) -> Unit)? = null
    var loginUser: IUser? = null
    /**
     * onCleared unregisters this scaffold's id from Scaffold.registry, so it has to be initialised
     * before the model is cleared.
     */
    lateinit var mediaScaffold: Scaffold
    var mediaComponent: MediaSelectorCmp? = null

    /**
     * Shows nothing when the code's shouldToast is false. For ServerException the server's message
     * wins, and a null message falls back to error_server_exception; codes not listed map to an
     * empty string and show no toast.
     */
    fun toastError(activity: AppCompatActivity, error: LoginErrorCode, message: String?) {
        if (!error.shouldToast) return

        var msg = when (error) {
            LoginErrorCode.InvalidCredential -> activity.getString(R.string.error_invalid_credential)
            LoginErrorCode.InvalidPhoneNumber -> activity.getString(R.string.error_invalid_phone_number)
            LoginErrorCode.InvalidSavedToken -> activity.getString(R.string.error_invalid_saved_token)
            LoginErrorCode.InvalidContextActivity -> activity.getString(R.string.error_invalid_context_activity)
            LoginErrorCode.ServerException -> message ?: activity.getString(R.string.error_server_exception)
            LoginErrorCode.NotBelongToSelectedCountry -> activity.getString(R.string.error_not_belong_to_selected_country)
            LoginErrorCode.CaptchaVerifyFail -> activity.getString(R.string.error_captcha_verify_fail)
            LoginErrorCode.SendCodeFail -> activity.getString(R.string.error_send_phone_auth_code_fail)
            LoginErrorCode.SendCodeRateLimit -> activity.getString(R.string.error_send_phone_auth_code_rate_limit)
            LoginErrorCode.RunTimeException -> activity.getString(R.string.public_error_tip_network)
            LoginErrorCode.Unknown -> activity.getString(R.string.public_error_tip_unknown)
            else -> ""
        }
        if (msg.isNotEmpty()) {
            ToastShower.showToast(
                activity,
                msg,
                color = activity.getColor(2131099814),
                onAction = {
                    runCatching {
                        // Opens this app's system details page; runCatching swallows a failed
                        // launch, such as no activity handling the intent.
                        activity.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.packageName, null)
                            )
                        )
                    }
                })
        }
    }

    companion object {
        /**
         * Success runs onGoogleLoginSuccess, logs sign_up only when firstLoggedIn is exactly true
         * (null or false skip it) and finishes the activity; LoginFailure runs onGoogleLoginError
         * and then toastError. Any other FailureBase subtype matches neither branch and is
         * ignored.
         */
        fun handleGoogleLoginResult(
            model: LoginModel,
            activity: AppCompatActivity,
            result: FailureBase,
        ) {
            when (result) {
                is LoginSuccess -> {
                    model.onGoogleLoginSuccess?.invoke()
                    if (result.loginInfo.firstLoggedIn == true) {
                        FleaMarketUtils.trackEvent(activity, "sign_up") {
                            put("success", 1)
                            put("login_method", LoginTrackLoginMethods.GOOGLE.name)
                            put("login_way", "common")
                        }
                    }
                    activity.finish()
                }

                is LoginFailure -> {
                    model.onGoogleLoginError?.invoke(result.errorCode)
                    result.errorCode.run {
                        model.toastError(activity, this, result.message)
                    }
                }
            }
        }

        /**
         * Same flow as handleGoogleLoginResult with this provider's callbacks, except that its
         * sign_up event carries no login_way field.
         */
        fun handleTaobaoLoginResult(
            model: LoginModel,
            activity: AppCompatActivity,
            result: FailureBase,
        ) {
            when (result) {
                is LoginSuccess -> {
                    model.onTaobaoLoginSuccess?.invoke()
                    if (result.loginInfo.firstLoggedIn == true) {
                        FleaMarketUtils.trackEvent(activity, "sign_up") {
                            put("success", 1)
                            put("login_method", LoginTrackLoginMethods.TAO_BAO.name)
                        }
                    }

                    activity.finish()
                }

                is LoginFailure -> {
                    model.onTaobaoLoginError?.invoke(result.errorCode)
                    result.errorCode.run {
                        model.toastError(activity, this, result.message)
                    }
                }
            }
        }

        /**
         * Opens the web sign-in page through a view intent and handles the result on a deep link;
         * the observer handles one result and then removes itself.
         */
        fun performGoogleWebSignIn(model: LoginModel, act: AppCompatActivity) {
            // authKey is sent as the state parameter, so it must be set first.
            val oauthUrl = "${appEnv(act).baseUrl}/app/beldalix-F2e/app-home/google-auth?autoRedirectTimeout=200&state=${model.authKey}"
            // Only the part of the URL before &state= is logged, so authKey does not appear in the
            // log.
            DebugLogger.log("LoginModel", false) {
                "start google login:${oauthUrl.substringBefore("&state=")}"
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(oauthUrl))
            // The callback needs the remover that observe only returns after registering, so the
            // remover reaches the callback through this reference.
            val removeObserverRef = AtomicReference<() -> Unit>()
            removeObserverRef.set(DeepLinkObserverRegistry.observe(act) {
                // The payload is cast unchecked; a payload that is not a FailureBase throws here.
                handleGoogleLoginResult(model, act, it as FailureBase)
                removeObserverRef.get()?.invoke()
            })
            act.startActivity(intent)
        }
    }

    override fun isAvailable(): Boolean = false

    /**
     * Unregisters the media scaffold, reports a rejected login to the route, then tells loginUser
     * that the UI for authKey has finished. If the first dispatch throws, the error is logged and
     * the dispatch is tried once more, and a second failure is swallowed.
     */
    override fun onCleared() {
        Scaffold.registry.remove(mediaScaffold.scaffoldId)
        DebugLogger.log("UserLogin", false) { "onCleared" }
        runCatching {
            dispatchRouteSetResult(LoginRejected(ServerError(authKey)))
        }.onFailure {
            DebugLogger.error("UserLogin", "canceled when activity destroy exception:${it.message}")
            runCatching {
                dispatchRouteSetResult(LoginRejected(ServerError(authKey)))
            }
        }
        loginUser?.loginUIFinished(authKey)
    }

    /**
     * Returns the image of the Taobao benefits material, or null if there is none.
     */
    suspend fun hasTaobaoBenefits(activity: AppCompatActivity): String? {
        // The security token is fetched first and sent as the umidToken field of the request's
        // JSON data.
        val umidToken = moduleCenter(activity).securityGuard.ensureUmidToken(3000L)
        val result = moduleCenter(activity).net.mtopRequest {
            data = JSON.toJSONString(mapOf("umidToken" to umidToken))
        }
        // A missing data, material or image level yields null.
        return result.jsonData
            ?.getJSONObject("data")
            ?.getJSONObject("material")
            ?.getString("image")
    }

    fun googleLogin(act: AppCompatActivity) = runOnUI(GoogleLoginAction(act, this))

    fun changeCountry(act: AppCompatActivity, country: Country) = runOnUI(ChangeCountryAction(this, country))

    fun openUrl(ctx: Context, url: String) {
        runInScope {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Skip login and close activity
     */
    fun skipLogin(act: AppCompatActivity) {
        // Reports a rejected login carrying authKey before finishing; as in onCleared, a throwing
        // dispatch is logged and retried once, and a second failure is ignored.
        runCatching {
            dispatchRouteSetResult(LoginRejected(ServerError(authKey)))
        }.onFailure {
            DebugLogger.error("UserLogin", "canceled when skip exception:${it.message}")
            runCatching {
                dispatchRouteSetResult(LoginRejected(ServerError(authKey)))
            }
        }
        act.finish()
    }

    /**
     * Must run on the main thread. Returns false and starts nothing while cooldownSeconds is above
     * zero or a phone auth is pending, e.g. cooldownSeconds = 30 gives false. Otherwise it marks
     * auth in progress, cancels any earlier phoneAuthJob, launches runPhoneAuth, clears statusText
     * and returns true.
     */
    fun phoneAuth(act: AppCompatActivity): Boolean {
        EasyThread.assertMainThread("must invoke on main thread")
        if (cooldownSeconds.value!! > 0 || isPhoneAuthPending.value!!) return false
        isAuthInProgress.value = true

        phoneAuthJob?.cancel()
        phoneAuthJob = runOnUI { runPhoneAuth(act) }
        statusText.value = null
        return true
    }

    /**
     * Returns without calling onResult when the country has no phone code, the number is empty or
     * auth is already in progress. A null or false dialog result counts as not confirmed. On
     * confirmation phoneAuth is called and its Boolean is ignored.
     */
    suspend fun phoneNumberConfirm(
        activity: AppCompatActivity, onResult: (Boolean) -> Unit,
    ) {
        val countryCode = selectedCountry.value?.let { it.phoneCode }
        val rawNumber = phoneNumber.value
        if (countryCode?.isNotEmpty() != true
            || rawNumber?.isNotEmpty() != true || isAuthInProgress.value == true
        ) return

        if (!isConfirmShowing.compareAndSet(false, true)) return
        val confirmed = EasyDialog.showBottomSheet(activity, closable = false, cancelable = false,
            builder = PhoneNumberConfirmDialog(activity, "+$countryCode", rawNumber))
        // The flag is cleared only after the sheet returns, so a new confirm can open only after
        // this one is closed.
        isConfirmShowing.set(false)
        onResult(confirmed == true)
        if (confirmed == true) {
            phoneAuth(activity)
        }
    }

    /**
     * Returns false without a request when the nickname is empty or an avatar upload is still
     * running. Any ImageUpload state other than DoneState, null included, counts as running.
     * Otherwise the progress UI is shown on Main and the update runs on IO. On success the user
     * info is refreshed before the progress is dismissed.
     */
    suspend fun profileConfirm(activity: AppCompatActivity): Boolean {
        // authKeyState holds the nickname typed on the profile page; the update sends it.
        val authKey = authKeyState.value
        if (authKey?.isNotEmpty() != true) return false
        if (scaffoldState.value != null) {
            val hasActiveBackgroundProcess =
                scaffoldState.value!!.getState("ImageUpload") !is DoneState
            if (hasActiveBackgroundProcess) {
                Toast.makeText(activity, R.string.uploading_avatar_please_wait, Toast.LENGTH_SHORT)
                    .show()
                return false
            }
        }

        // Replaced by the loading UI's dismiss action once it is shown.
        var cancel: () -> Unit = {}
        withContext(Dispatchers.Main) {
            cancel = EasyDialog.showProgress(activity)
        }

        // The profile update runs on the IO dispatcher, so the main thread stays free while the
        // loading UI is shown.
        val result = withContext(Dispatchers.IO) {
            profileConfirmResult(activity)
        }
        if (result) {
            moduleCenter(activity).user.refreshUserInfo(null)
        }
        withContext(Dispatchers.Main) {
            cancel()
        }

        return result
    }
}
