/*
 * Carries a legacy Google sign-in result code and an optional account, with flags that sort the
 * code into one of four outcomes.
 */
package com.beldalix.basics.user

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.beldalix.core.base.Navigation
import java.io.Serializable

data class GoogleSignInServiceResponse(
    val resultCode: Int,
    val account: GoogleSignInAccount? = null
) : Navigation, Serializable {

    /**
     * Each flag compares resultCode with one constant, so at most one flag is true. A code outside
     * the four constants sets none of them, so 5, for example, makes every flag false.
     */
    val cancelled: Boolean
        get() = resultCode == RESULT_CANCELLED

    val exceptional: Boolean
        get() = resultCode == RESULT_EXCEPTIONAL

    val failed: Boolean
        get() = resultCode == RESULT_FAILED

    val successful: Boolean
        get() = resultCode == RESULT_OK

    companion object {
        const val RESULT_OK: Int = -1
        const val RESULT_CANCELLED = 0
        const val RESULT_EXCEPTIONAL = -2
        const val RESULT_FAILED = -3
    }

}
