/*
 * Adapts the bridge activity's Google sign-in client to the Activity Result API: the launched
 * intent ignores the given options and comes from the activity's own signInClient. parseResult
 * turns the returned intent into a GoogleSignInServiceResponse: RESULT_OK with the account on
 * success, RESULT_CANCELED for cancel-type statuses, and -2 or -3 with no account for other
 * failures, logging each branch.
 */
package com.beldalix.boost

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.beldalix.basics.user.GoogleSignInServiceResponse
import com.beldalix.core.util.DebugLogger

class GoogleSignInContract(
    private val activity: GoogleSignInServiceBridgeActivity
) :
    ActivityResultContract<GoogleSignInOptions, GoogleSignInServiceResponse>() {

    override fun createIntent(
        context: Context,
        input: GoogleSignInOptions
    ): Intent = activity.signInClient.signInIntent

    override fun parseResult(resultCode: Int, intent: Intent?): GoogleSignInServiceResponse {
        // The resultCode is only logged; the outcome depends on the intent's contents.
        return if (intent != null) {
            try {
                // getResult rethrows the task's failure as ApiException, which is handled below.
                val signInResult: GoogleSignInAccount? =
                    GoogleSignIn.getSignedInAccountFromIntent(intent).getResult(ApiException::class.java)
                DebugLogger.log(
                    GoogleSignInServiceBridgeActivity.TAG,
                    false,
                    {
                        "parseResult succeed, resultCode=$resultCode"
                    }
                )
                GoogleSignInServiceResponse(Activity.RESULT_OK, signInResult)
            } catch (err: ApiException) {
                DebugLogger.log(
                    GoogleSignInServiceBridgeActivity.TAG,
                    false,
                    {
                        "handleApiException statusCode=${err.statusCode}"
                    }
                )
                // Canceled or interrupted statuses and code 12501 all give RESULT_CANCELED; any
                // other codes go through the when.
                if (
                    err.status.isCanceled ||
                    err.status.isInterrupted ||
                    err.statusCode == 12501
                ) {
                    GoogleSignInServiceResponse(Activity.RESULT_CANCELED, null)
                } else when (err.statusCode) {
                    12502 -> GoogleSignInServiceResponse(Activity.RESULT_CANCELED, null)
                    12500 -> GoogleSignInServiceResponse(-3, null)
                    else -> GoogleSignInServiceResponse(-2, null)
                }
            } catch (t: Throwable) {
                // Any other failure while reading the intent gives -2, the same result as an
                // unlisted ApiException code.
                DebugLogger.log(
                    GoogleSignInServiceBridgeActivity.TAG,
                    false,
                    {
                        "parseResult encounter things... resultCode=$resultCode\n${t.stackTraceToString()}"
                    }
                )
                GoogleSignInServiceResponse(-2, null)
            }
        } else {
            DebugLogger.log(
                GoogleSignInServiceBridgeActivity.TAG,
                false,
                {
                    "parseResult intent is null, resultCode=$resultCode, intent=$intent"
                }
            )
            // A missing intent gives -3, the same result as status 12500.
            GoogleSignInServiceResponse(-3, null)
        }
    }
}
