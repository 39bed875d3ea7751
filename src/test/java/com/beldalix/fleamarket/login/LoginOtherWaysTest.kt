package com.beldalix.fleamarket.login

import android.content.Context
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import android.view.View
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.otherApps
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import java.util.concurrent.Executor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoginOtherWaysTest.NoSavedCredentials::class])
class LoginOtherWaysTest {
    /** The device's credential service (Android's, which Robolectric leaves unanswered) on a device with no saved
     *  credential: it answers "no credential". */
    @Implements(CredentialManager::class)
    class NoSavedCredentials {
        @Implementation
        fun getCredential(
            context: Context, request: GetCredentialRequest, cancel: CancellationSignal?, executor: Executor,
            callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>
        ) = executor.execute { callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL)) }
    }

    /** The login screen's "Continue with Google" finds no saved credential, so the sign-in bridge starts Google's
     *  sign-in, which on this device (no Play services, no account) answers that sign-in failed; the web sign-in opens. */
    @Test
    fun googleSignInEndsInTheWebSignIn() {
        val login = start() as LoginActivity
        waitFor { listOf(R.id.posterGoogleBtn, R.id.posterGoogleBtnNew).map { login.findViewById<View>(it) }.firstOrNull { it?.isShown == true } }.performClick()
        val web = waitFor(10) { follow(login); otherApps.lastOrNull() }
        assertTrue("${web.data}", web.data?.path.orEmpty().endsWith("/google-auth"))
    }
}
