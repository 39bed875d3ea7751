/*
 * Handles a failed login verification: shows a toast built from the failure's error code and
 * message, then sets the model's isPhoneAuthPending to false.
 */
package com.beldalix.fleamarket.login

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.ibasics.LoginFailure
import kotlinx.coroutines.CoroutineScope

internal class ProcessVerifyErrorAction(
    private val model: LoginModel,
    private val act: AppCompatActivity,
    private val err: LoginFailure,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val errorCode: LoginErrorCode = err.errorCode
        model.toastError(act, errorCode, err.message)
        model.isPhoneAuthPending.value = false
    }
}
