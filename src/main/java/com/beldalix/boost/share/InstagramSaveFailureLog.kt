/*
 * Lazily supplies log text when shareImageToInstagramFeed cannot save its image.
 */
package com.beldalix.boost.share

/**
 *  保存图片失败日志
 */
internal class InstagramSaveFailureLog(private val e: Exception) : () -> String {
    override fun invoke(): String = "Share to Instagram failed: ${e.message}"
}
