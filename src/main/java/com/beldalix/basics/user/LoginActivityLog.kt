/*
 * Builds a login log line with the activity, auto-login flag and a stack trace taken at invoke
 * time.
 */
package com.beldalix.basics.user

import android.app.Activity
import android.util.Log

internal class LoginActivityLog(private val act: Activity?, private val tryAutoLoginFirst: Boolean): () -> String {
    override fun invoke(): String = "User.login, act:$act tryAutoLoginFirst:$tryAutoLoginFirst stack:\n" +
            Log.getStackTraceString(Exception())
}
