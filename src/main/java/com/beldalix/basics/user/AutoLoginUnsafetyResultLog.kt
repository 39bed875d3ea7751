/*
 * Builds a filler that records the given code and turns a login outcome into a result string.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.LoginCancelled
import com.beldalix.core.ibasics.LoginRejected
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.FailureBase

internal val AutoLoginUnsafetyResultLog = ::autoLoginUnsafetyResultLog

/**
 * The when checks types in order, so LoginSuccess gives "success", and any FailureBase that
 * matches none of the three listed types falls through to "failed".
 */
private fun autoLoginUnsafetyResultLog(
    code: String,
    it: FailureBase,
): (MutableMap<String, String>) -> Unit =
    { utLog ->
        utLog["result"] = when (it) {
            is LoginSuccess -> "success"
            is LoginCancelled -> "aborted"
            is LoginRejected -> "canceled"
            else -> "failed"
        }
        utLog["key"] = code
    }
