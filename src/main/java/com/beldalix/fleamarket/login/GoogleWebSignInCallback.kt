/*
 * Watches incoming intents for the web Google sign-in redirect. Only a VIEW intent with the result
 * scheme and host cancels the pending wait and hands the intent to handleGoogleWebSignIn on the
 * UI.
 */
package com.beldalix.fleamarket.login

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.atomic.AtomicReference

internal class GoogleWebSignInCallback(
    private val cancel: AtomicReference<(() -> Unit)>,
    private val loginModel: LoginModel,
    private val act: AppCompatActivity
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        if (intent.action == Intent.ACTION_VIEW) {
            if (intent.scheme == "igoofishresult" && intent.data!=null) {
                val uri= intent.data ?: return
                // Path and query are left out, so any path under that host matches.
                val key = "${uri.scheme}://${uri.host}"
                if (key == "igoofishresult://googleWebSignIn") {
                    cancel.get()?.invoke()
                    loginModel.runOnUI { handleGoogleWebSignIn(intent, act) }
                }
            }
        }
    }
}
