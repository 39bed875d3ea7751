/*
 * Lazily supplies log text when shareImageToInstagramFeed cannot start its activity.
 */
package com.beldalix.boost.share

/**
 * startActivity失败日志
 */
internal class InstagramStartFailureLog(private val e: Exception) : () -> String {
    override fun invoke(): String = "Share to Instagram failed: ${e.message}"
}
