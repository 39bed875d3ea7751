/*
 * Defines the base for login methods and the server exchange they end with. A subclass implements
 * login and logout, and can pass a channel name and payload to loginWithoutInfo or exchangeLogin.
 * That call sends one request through the executor's net, logs the request and the response, and
 * turns the reply into LoginSuccess or LoginFailure. Every result carries a ServerError built from
 * the auth key, with a null key becoming an empty string.
 */
package com.beldalix.basics.user

import android.app.Activity
import android.content.Context
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.ibasics.LoginFailure
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.ServerError
import com.beldalix.core.ibasics.UserInfo
import com.beldalix.core.util.AppLogger

internal abstract class LoginExecutor(
    val context: Context,
    env: AppEnvironment,
    net: INet,
) {
    /**
     * This is open, and exchangeLogin sends through this property, so a subclass override decides
     * which INet carries the request.
     */
    open val net: INet = net

    /**
     * Handles login by a specific method.
     *
     * @param key Login key.
     * @param activity The parent activity.
     * @param params The login options.
     */
    abstract suspend fun login(key: String?, activity: Activity?, params: Any?): FailureBase

    /**
     * Handles logout logic.
     */
    abstract suspend fun logout(): Unit

    companion object {
        internal const val TAG = "UserLogin"

        /**
         * No local user info is passed, so a success from here leaves family name, given name and
         * phone number null.
         */
        internal suspend fun loginWithoutInfo(
            loginExecutor: LoginExecutor,
            authKey: String?,
            channel: String?,
            payload: String?
        ): FailureBase {
            return exchangeLogin(loginExecutor, authKey, channel, payload, null)
        }

        internal suspend fun exchangeLogin(
            loginExecutor: LoginExecutor,
            authKey: String?,
            channel: String?,
            payload: String?,
            userInfo: UserInfo?,
        ): FailureBase {
            // A null channel or payload becomes an empty string, both in the log entry and in the
            // request.
            AppLogger.log(TAG, false, ExchangeUserInfoLogChannel(channel.orEmpty(), payload.orEmpty()))
            val rsp = loginExecutor.net.mtopRequest(ExchangeUserInfoRequest(channel.orEmpty(), payload.orEmpty()))
            AppLogger.log(TAG, false, ExchangeUserInfoLogRsp(rsp))
            // On success, each field is read from the nested "data" object. A missing body or
            // missing data object leaves every field null instead of throwing.
            if (rsp.result == MtopResult.Success) {
                val data = rsp.jsonData
                val dataD = data?.getJSONObject("data")
                val sid = dataD?.getString("sid")
                val autoToken = dataD?.getString("autoLoginToken")
                val userId = dataD?.getString("userId")
                val userName = dataD?.getString("userName")
                val nickName = dataD?.getString("displayNick")
                val avatar = dataD?.getString("avatar")
                val autoRegistered = dataD?.getBoolean("autoRegistered")
                // A reply without a session id or user id counts as a server exception with no
                // message. For example, sid "abc" with userId "" fails.
                return if (sid.isNullOrEmpty() || userId.isNullOrEmpty()) {
                    LoginFailure(
                        ServerError(authKey.orEmpty()),
                        LoginErrorCode.ServerException,
                        null);
                } else {
                    LoginSuccess(
                        UserInfoImpl().apply {
                            this.id = userId
                            this.name = userName
                            this.nick = nickName
                            this.avatarUrl = avatar
                            // Name parts and phone number come from the caller's userInfo, not
                            // from the reply, and gender, birthday and bio stay unset.
                            this.familyName = userInfo?.familyName
                            this.givenName = userInfo?.givenName
                            this.phoneNumber = userInfo?.phoneNumber
                        },
                        LoginInfoImpl().apply {
                            this.sessionId = sid
                            this.autoLoginToken = autoToken
                            // A missing or null autoRegistered flag counts as not a first login.
                            this.firstLoggedIn = autoRegistered == true
                        },
                        ServerError(authKey.orEmpty()));
                }
            } else {
                // Known retCodes map to specific error codes with no message. Only the fallback
                // passes the server's retMsg along.
                return when (rsp.retCode) {
                    "FAIL_BIZ_INVALID_CREDENTIAL_ERROR",
                    "FAIL_BIZ_INVALID_VERIFICATION_CODE_ERROR",
                    -> LoginFailure(
                        ServerError(authKey.orEmpty()),
                        LoginErrorCode.InvalidCredential,
                        null,
                    )
                    "FAIL_BIZ_CRO_PUNISHED_ERROR",
                    -> LoginFailure(
                        ServerError(authKey.orEmpty()),
                        LoginErrorCode.CROPunishedError,
                        null,
                    )
                    "FAIL_BIZ_IP_NOT_BELONG_TO_SELECTED_COUNTRY" ->
                        LoginFailure(
                            ServerError(authKey.orEmpty()),
                            LoginErrorCode.NotBelongToSelectedCountry,
                            null,
                        )

                    // Can not exchange userInfo, this is an unexpected error.
                    else -> LoginFailure(
                        ServerError(authKey.orEmpty()),
                        LoginErrorCode.ServerException,
                        rsp.retMsg,
                    )
                }
            }
        }
    }
}
