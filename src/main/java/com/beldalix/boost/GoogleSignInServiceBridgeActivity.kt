/*
 * Runs a short-lived activity that reads options from its intent, builds a Google sign-in client
 * asking for an id token and email for the passed client id, and launches sign-in through an
 * activity-result contract when signIn is true. Missing options, a false flag, the sign-in result
 * and any thrown error each end in finishOnce.
 */
package com.beldalix.boost

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.beldalix.boost.base.BaseActivity
import com.beldalix.core.base.Navigation
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.util.DebugLogger
import java.io.Serializable

class GoogleSignInServiceBridgeActivity : BaseActivity() {
    /**
     * signIn defaults to false, so options without it only finish the activity.
     */
    data class Options(val signIn: Boolean = false, val clientId: String) : Navigation, Serializable

    companion object {
        const val requestCode = 0

        internal val TAG = GoogleSignInServiceBridgeActivity::class.java.simpleName
    }

    /**
     * Lets finishOnce call finish at most once, however many paths reach it.
     */
    private var finished = false

    internal lateinit var signInClient: GoogleSignInClient

    private lateinit var googleSignInLauncher: ActivityResultLauncher<GoogleSignInOptions>


    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            val router: IRouter = moduleCenter(this).router
            val options = router.parseOpt(intent, Options::class) ?: run {
                DebugLogger.log(TAG, false) { "No incoming options. exit." }
                finishOnce()
                return
            }

            // Asks for an id token for the client id the caller passes.
            val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(options.clientId).requestEmail().build()
            signInClient = GoogleSignIn.getClient(this, signInOptions)

            // Registered in onCreate, as required before the activity starts; its callback only
            // finishes the activity.
            googleSignInLauncher = registerForActivityResult(
                GoogleSignInContract(this)
            ) { result ->
                finishOnce()
            }

            if (options.signIn) {
                DebugLogger.log(TAG, false) { "Signing in" }
                googleSignInLauncher.launch(signInOptions)
            } else {
                finishOnce()
            }
        } catch (e: Throwable) {
            finishOnce()
        }

    }

    private fun finishOnce() {
        if (!finished) {
            DebugLogger.log(TAG, false) { "Finishing wrapped activity" }
            finished = true
            finish()
        }
    }

}
