/*
 * Declares the user module: automatic and interactive login, several per-provider auth flows,
 * logout, and reading the current, cached and once-logged-in user and login info. Login and auth
 * calls return a FailureBase, and loginStatus exposes the current LoginStatus.
 */
package com.beldalix.core.ibasics

import android.app.Activity
import android.content.Context
import com.beldalix.core.base.IModule
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel

interface IUser : IModule {

    suspend fun autoLogin(): FailureBase
    suspend fun login(act: Activity, tryAutoLoginFirst: Boolean = true, forceRefresh: Boolean = false): FailureBase
    fun loginUIFinished(authKey: String)
    suspend fun logout()
    /**
     * loginStatus is non-null, while userInfo and loginInfo may be null. LoginStatus.LoggedIn
     * carries both of them.
     */
    val userInfo: UserInfo?
    val loginInfo: LoginInfo?
    val loginStatus: LoginStatus
    /**
     * Suspending read. tryReadCachedUserInfo below is the non-suspending, memory-only read.
     */
    suspend fun readCachedUserInfo(): UserInfo?

    /**
     * 仅仅从内存读取上一次登录的用户信息缓存,无则为空
     */
    fun tryReadCachedUserInfo(): UserInfo?

    /**
     * 获取曾经登录过的用户信息
     */
    val onceLoggedInUserInfo: UserInfo?

    /**
     * 获取曾经登录过的登录信息
     */
    val onceLoggedInInfo: LoginInfo?

    suspend fun googleWebAuth(authKey: String, act: Activity, payload: String): FailureBase
    suspend fun facebookAuth(authKey: String, act: Activity): FailureBase
    suspend fun taobaoAuth(authKey: String, act: Activity): FailureBase
    suspend fun googleAuth(authKey: String, act: Activity): FailureBase
    suspend fun emailAuth(authKey: String, act: Activity): FailureBase
    /**
     * Takes a QR code payload instead of an authKey.
     */
    suspend fun internalTestAccountAuth(act: Activity, qrcodePayload: String): FailureBase
    /**
     * Codes arrive as String and verification results as Boolean.
     */
    suspend fun phoneAuth(
        act: Activity,
        authKey: String,
        phoneNumber: String,
        codeSentDeferred: CompletableDeferred<Boolean>,
        codeInputChannel: Channel<String>,
        codeVerifyChannel: Channel<Boolean>,
    ): FailureBase

    fun markSessionExpired(ctx: Context, sid: String): Boolean
    /**
     * Takes possibly null user info and returns possibly null info.
     */
    suspend fun refreshUserInfo(userInfo: UserInfo?): UserInfo?
    suspend fun cookieSettings(): Event2?
    suspend fun lastLoggedInChannel(): String?

    companion object {
        // Internal visibility limits this key to the declaring module.
        internal const val LOGIN_AUTH_KEY = "_login_auth_key_"
    }
}
