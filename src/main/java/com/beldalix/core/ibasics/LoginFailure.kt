/*
 * Login result carrying a LoginErrorCode, an optional message and its receipt.
 */
package com.beldalix.core.ibasics

class LoginFailure(
    receipt: ErrorMessage,
    val errorCode: LoginErrorCode,
    val message: String?,
): FailureBase(receipt)
