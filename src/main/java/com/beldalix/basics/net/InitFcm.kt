/*
 * Sets up Firebase Cloud Messaging for the registrar. It first probes Google Play services and
 * stops with a toast only if the probe throws. It then enables auto-init, awaits the installation
 * id (which it logs), awaits the FCM token and passes that token to FcmTokenReporter with the
 * registrar's context. Any failure in this sequence shows the same toast and tries to turn
 * auto-init back off.
 */
package com.beldalix.basics.net

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.beldalix.basics.R
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.GmsState
import kotlinx.coroutines.tasks.await

/**
 * Fetches the Firebase installation id and the FCM token and reports the token.
 * Without Google Play services support only a toast is shown.
 */
suspend fun AgooRegistrar.initFcm() {
    val state = try {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            GmsState.Available
        } else {
            GmsState.Unavailable
        }
    } catch (e: Throwable) {
        GmsState.NotSupport
    }
    // Only a probe that throws stops here; GmsState.Unavailable still goes on to the Firebase
    // calls.
    if (state == GmsState.NotSupport) {
        DebugLogger.toast(context.getString(R.string.firebase_init_error))
        return
    }
    try {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true)
        val id = FirebaseInstallations.getInstance().id.await()
        DebugLogger.log("FCM", false, InitFcmIdLog(id))
        val token = FirebaseMessaging.getInstance().token.await()
        FcmTokenReporter.reportToken(context, token)
    } catch (e: Throwable) {
        DebugLogger.toast(context.getString(R.string.firebase_init_error))
        // Turning auto-init off can throw too, so that error is swallowed.
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(false)
        } catch (e: Throwable) {
        }
    }
}
