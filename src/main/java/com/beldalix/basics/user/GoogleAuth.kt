/*
 * Signs a user in with a Google account and trades the resulting identity for an app login through
 * exchangeLogin. login tries the Credential Manager path first; if that throws, it falls back to a
 * sign-in service opened through the router. Both paths build a string map that is serialized to
 * JSON, plus a UserInfoImpl, and pass them to exchangeLogin with the "google" type. logout clears
 * the Credential Manager state and signs out the legacy client, and does neither when Play
 * services is unavailable. The lazily created credentialManager is shared by the login path and
 * logout.
 */
package com.beldalix.basics.user

import android.app.Activity
import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialCancellationException
import com.alibaba.fastjson.JSON
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.beldalix.basics.R
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.ibasics.LoginFailure
import com.beldalix.core.ibasics.LoginRejected
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.ServerError
import com.beldalix.core.util.DebugLogger

/**
 * Google login executor; context, env and net go to LoginExecutor, and router is used only by the
 * legacy fallback.
 */
internal class GoogleAuth constructor(
    ctx: Context,
    env: AppEnvironment,
    net: INet,
    private val router: IRouter
) : LoginExecutor(ctx, env, net) {

    private val logTag = "GoogleLogin"

    /**
     * Created on first access, so a logout that returns early on missing Play services never
     * builds it.
     */
    private val credentialManager: CredentialManager by lazy {
        CredentialManager.create(ctx)
    }

    /**
     * A null key becomes an empty providerCode, and options is only logged. Cancellation or an
     * unsupported credential comes back as a result; any other exception thrown by the Credential
     * Manager path triggers the fallback.
     */
    override suspend fun login(key: String?, act: Activity?, options: Any?): FailureBase {
        val providerCode = key.orEmpty()
        // This throws before the try block, so a missing activity never reaches the fallback.
        val activity = act ?: throw IllegalArgumentException("Google sign-in needs an activity")
        DebugLogger.log("UserLogin", false) { "options: ${JSON.toJSONString(options)}" }
        try {
            return loginFromCredentialManager(providerCode, activity)
        } catch (e: Throwable) {
            DebugLogger.log(logTag, false) { "CredentialManager exception:${e.message}" }
            DebugLogger.toast("CredentialManager is not available. Fallback to legacy google sign in service.")
            // The legacy path catches everything itself, so this call returns a result and does
            // not throw.
            val ret = loginFromLegacyGoogleSignInService(providerCode, activity)
            // Only success or user rejection from the fallback is returned. A LoginFailure from it
            // is dropped, and the original Credential Manager exception is rethrown to the caller
            // instead.
            if (ret is LoginSuccess || ret is LoginRejected) {
                return ret
            } else {
                DebugLogger.toast("Legacy google sign in service was also failed, try sign in from web finally.")
                throw e
            }
        }
    }

    override suspend fun logout() {
        // Without Play services, neither sign-out step runs.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            return
        }
        // Each sign-out step has its own try, so a failure clearing Credential Manager state still
        // lets the legacy client sign out.
        try {
            credentialManager.clearCredentialState(ClearCredentialStateRequest())
        } catch (ignore: Throwable) {
        }
        try {
            val signInOptions = GoogleSignInOptions.DEFAULT_SIGN_IN
            GoogleSignIn.getClient(context, signInOptions).signOut()
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Requests a Google ID token credential and exchanges it. Only a CustomCredential of the
     * Google ID token type reaches exchangeLogin; every other credential kind returns
     * UnsupportedCredential.
     */
    private suspend fun loginFromCredentialManager(providerCode: String, activity: Activity): FailureBase {
        try {
            val serverClientId = activity.getString(R.string.server_client_id)
            // An empty resource value fails here with IllegalArgumentException. This method does
            // not catch it, so login falls back to the legacy service.
            require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
            // Offers every Google account on the device, not only ones that have already
            // authorized the app, and disables auto-select so the user always picks one.
            val gsi = GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(false).setServerClientId(serverClientId)
                .setAutoSelectEnabled(false).build()
            val request = GetCredentialRequest(arrayListOf(gsi), null, false, null)
            // Suspends while the system UI is shown. Exceptions other than the two caught below,
            // such as having no credential available, propagate to login.
            val result = credentialManager.getCredential(activity, request)
            val credential = result.credential
            var resultUserInfo: UserInfoImpl? = null
            var resultParams: Map<String, String>? = null
            when (credential) {
                //Passkey credential
                is PublicKeyCredential -> {
                    val responseJson = credential.authenticationResponseJson
                    DebugLogger.error(logTag, "use public key, responseJson:$responseJson")
                    return LoginFailure(ServerError(providerCode), LoginErrorCode.UnsupportedCredential, null)
                }
                //Password credential
                is PasswordCredential -> {
                    val userId = credential.id
                    DebugLogger.error(logTag, "use username:$userId")
                    return LoginFailure(ServerError(providerCode), LoginErrorCode.UnsupportedCredential, null)
                }
                //GoogleID credential
                is CustomCredential -> {
                    if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                        val tokenInfo = GoogleIdTokenCredential.createFrom(credential.data)
                        DebugLogger.log("UserLogin", false) { "tokenInfo id: ${tokenInfo.id}" }
                        val id = tokenInfo.id
                        // Absent optional fields become empty strings in the server parameters, so
                        // every key is always present.
                        val params = LinkedHashMap<String, String>().also { m ->
                            m["id"] = id
                            m["idToken"] = tokenInfo.idToken
                            m["displayName"] = tokenInfo.displayName ?: ""
                            m["familyName"] = tokenInfo.familyName ?: ""
                            m["givenName"] = tokenInfo.givenName ?: ""
                            m["phoneNumber"] = tokenInfo.phoneNumber ?: ""
                            m["profilePictureUri"] = tokenInfo.profilePictureUri?.toString() ?: ""
                        }
                        // Unlike params, the user object keeps null for fields the token lacks.
                        val newUser = UserInfoImpl().also { user ->
                            user.id = id
                            user.nick = tokenInfo.displayName
                            user.avatarUrl = tokenInfo.profilePictureUri?.toString()
                            user.familyName = tokenInfo.familyName
                            user.givenName = tokenInfo.givenName
                            user.phoneNumber = tokenInfo.phoneNumber
                        }
                        DebugLogger.log("UserLogin", false) {
                            "newUser: $newUser, id: ${tokenInfo.id}, params: ${params.keys}"
                        }
                        resultUserInfo = newUser
                        resultParams = params
                    } else {
                        // Catch any unrecognized custom credential type here.
                        DebugLogger.error(logTag, "CustomCredential, but credential type != TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")
                        return LoginFailure(ServerError(providerCode), LoginErrorCode.UnsupportedCredential, null)
                    }
                }

                else -> {
                    // Catch any unrecognized credential type here.
                    DebugLogger.log(logTag, false) { "unrecognized credential: $credential" }
                    return LoginFailure(ServerError(providerCode), LoginErrorCode.UnsupportedCredential, null)
                }
            }
            // resultParams and resultUserInfo are non-null here, because every branch that does
            // not set them has already returned.
            val ret = exchangeLogin(this, providerCode, "google", JSON.toJSONString(resultParams), resultUserInfo)
            DebugLogger.log("UserLogin", false) { "login result: $ret" }
            if (ret is LoginSuccess) {
                return ret
            }
            // Login was not successful: clear the credential state.
            val clearRequest = ClearCredentialStateRequest()
            // Clearing happens only for non-success results. An exception thrown while clearing
            // escapes to login and starts the fallback even though the exchange has already
            // completed.
            credentialManager.clearCredentialState(clearRequest)
            return ret
        } catch (e: GoogleIdTokenParsingException) {
            DebugLogger.exception(logTag, e)
            // A malformed Google ID token payload maps to RunTimeException, with no fallback.
            return LoginFailure(ServerError(providerCode), LoginErrorCode.RunTimeException, null)
        } catch (_: GetCredentialCancellationException) {
            DebugLogger.log(logTag, false) { "Login cancelled." }
            // Cancellation returns LoginRejected, which login treats as final.
            return LoginRejected(ServerError(providerCode))
        }
    }

    /**
     * Runs the sign-in flow behind the router route and exchanges the returned account. Because
     * every Throwable is caught, this method always returns a FailureBase.
     */
    private suspend fun loginFromLegacyGoogleSignInService(providerCode: String, activity: Activity): FailureBase {
        try {
            val params = mapOf(
                Pair("signIn", true),
                Pair("clientId", activity.getString(R.string.server_client_id))
            )
            // Passes the signIn flag and the same server client id resource that the Credential
            // Manager path uses.
            val ret = router.open(activity, "beldalix://googleSignInService", null, params)
            // A result that carries no response gives null.
            val value = ret.value as? GoogleSignInServiceResponse
            DebugLogger.log(logTag, false) { "response: $value" }
            // Checks run in a fixed order: null, cancelled, exceptional, failed. A response
            // flagged both cancelled and failed therefore yields LoginRejected, not Unknown.
            if (value == null) {
                DebugLogger.log(logTag, false) { "Unknown response." }
                return LoginFailure(ServerError(providerCode), LoginErrorCode.UnsupportedCredential, null)
            }
            if (value.cancelled) {
                DebugLogger.log(logTag, false) { "Cancelled." }
                return LoginRejected(ServerError(providerCode))
            }
            if (value.exceptional) {
                DebugLogger.log(logTag, false) { "Exception." }
                return LoginFailure(ServerError(providerCode), LoginErrorCode.RunTimeException, null)
            }
            if (value.failed) {
                DebugLogger.log(logTag, false) { "Failed." }
                return LoginFailure(ServerError(providerCode), LoginErrorCode.Unknown, null)
            }
            DebugLogger.assertTrue(value.successful) { "!" }
            DebugLogger.assertTrue(value.account != null) { "!" }
            // A null account skips this block and ends in the Unknown failure below.
            value.account?.also { account ->
                val params = LinkedHashMap<String, String?>().also { m ->
                    m["id"] = account.id
                    m["idToken"] = account.idToken
                    m["displayName"] = account.displayName ?: ""
                    m["familyName"] = account.familyName ?: ""
                    m["givenName"] = account.givenName ?: ""
                    m["profilePictureUri"] = account.photoUrl?.toString() ?: ""
                }
                val newUser = UserInfoImpl().also { user ->
                    user.id = account.id
                    user.nick = account.displayName
                    user.avatarUrl = account.photoUrl?.toString()
                    user.familyName = account.familyName
                    user.givenName = account.givenName
                }
                DebugLogger.log("UserLogin", false) {
                    "newUser: $newUser, response: $value, params: ${params.keys}"
                }
                // The exchange result is returned as-is; this path never clears credential state
                // on failure.
                val ret = exchangeLogin(this, providerCode, "google", JSON.toJSONString(params), newUser)
                DebugLogger.log("UserLogin", false) { "login result: $ret" }
                return ret
            }
            //should never reach here.
            DebugLogger.log(logTag, false) { "No account found." }
            return LoginFailure(ServerError(providerCode), LoginErrorCode.Unknown, null)
        } catch (e: Throwable) {
            DebugLogger.log(logTag, false) { "loginFromLegacyGoogleSignInService exception:${e.message}" }
            return LoginFailure(ServerError(providerCode), LoginErrorCode.RunTimeException, null)
        }
    }
}
