/*
 * Login result holding the user and login info plus a receipt.
 */
package com.beldalix.core.ibasics

class LoginSuccess(
    val userInfo: UserInfo,
    val loginInfo: LoginInfo,
    receipt: ErrorMessage
):FailureBase(receipt)
