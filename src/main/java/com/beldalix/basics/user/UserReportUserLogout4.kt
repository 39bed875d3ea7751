package com.beldalix.basics.user


internal class UserReportUserLogout4(private val t: Throwable) : () -> String {
    override fun invoke(): String {
        return "Failed to report user logout, exception occurred: ${t.message}"
    }
}
