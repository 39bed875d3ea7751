package com.beldalix.fleamarket.common.scan

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object InternalTestAccountSignInHandler: QrScanProcessor {

    override suspend fun handle(
        activity: AppCompatActivity,
        content: String,
        launch: (suspend CoroutineScope.()->Unit)->Job,
        onDone: (Any?)->Unit
    ): Boolean {
        if (!activity.appEnv.isDebuggable) {
            return false;
        }

        AppLogger.log("InternalTestAccountSignInHandler", false) {
            "start to sign in by qr code, content length: ${content.length}"
        }

        if (!content.startsWith("internaltestaccount://")) {
            return false;
        }

        // A link without a payload parameter returns false, so other processors can still try it.
        val payload = Uri.parse(content)
            .getQueryParameter("payload")
            ?: return false

        AppLogger.log(javaClass.simpleName, false) {
            "payload received, length: ${payload.length}"
        }

        // onDone gets the sign-in's result once it completes.
        val job = launch {
            onDone(activity.moduleCenter.user.internalTestAccountAuth(activity, payload))
        }
        job.join()

        return true
    }
}
