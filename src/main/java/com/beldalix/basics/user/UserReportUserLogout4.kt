package com.beldalix.basics.user

import com.google.android.material.appbar.a

internal class UserReportUserLogout4(private val t: Throwable) : () -> String {
    override fun invoke(): String {
        // The builder starts with the fixed prefix before being passed with t.
        val builder = StringBuilder("Failed to report user logout, exception occurred: ")
        return a.n(t, builder)
    }
}
