/*
 * Runs Google sign in for the login screen. Devices whose brand contains huawei or honor go
 * straight to web sign in. Other devices call the user module's Google auth and pass the result to
 * LoginModel.handleGoogleLoginResult. The model's loading flag blocks a second run while one is in
 * progress, and the finally block clears that flag on every exit from the try. Any failure other
 * than cancellation falls back to web sign in, and cancellation is rethrown.
 */
package com.beldalix.fleamarket.login

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

internal class GoogleLoginAction(private val act: AppCompatActivity, private val model: LoginModel) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(p1: CoroutineScope) {
        // Huawei/Honor devices typically don't have Google Play Services, so go straight to web sign in.
        val brand = Build.BRAND.lowercase(Locale.US)
        if (brand.contains("huawei") || brand.contains("honor")) {
          DebugLogger.log("LoginModel", false, NoGooglePlayServiceMessage)
          LoginModel.performGoogleWebSignIn(model, act)
          return
        }
        val googleApiInstance = GoogleApiAvailability.getInstance()
        // The availability result is thrown away, so this call does not change which path is
        // taken.
        googleApiInstance.isGooglePlayServicesAvailable(act, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        // A sign in is already running; leave its loading state untouched.
        if (model.isLoadingState.value == true) {
          return
        }
        try {
              model.isLoadingState.value = true

              val authResult = act.moduleCenter.user().googleAuth(model.authKey, act)

              model.isLoadingState.value = false
              LoginModel.handleGoogleLoginResult(model, act, authResult)
            } catch (e: Throwable) {
          // Cancellation must be rethrown so the coroutine still stops; otherwise it would wrongly
          // trigger the web fallback.
          if (e is CancellationException) throw e
          DebugLogger.log("LoginModel", false, BuiltInGoogleSignInFailureMessage(e))
          LoginModel.performGoogleWebSignIn(model, act)
        } finally {
          model.isLoadingState.value = false
        }
      
  }

}
