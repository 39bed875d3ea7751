/*
 * Formats the loaded main picture and its load duration, in milliseconds, as a log message.
 */
package com.beldalix.fleamarket.common.share.saveImage

internal class LoadSuccessMessage(private val mainPic: String, private val imageLoadDuration: Long) :
    () -> String {
    override fun invoke(): String {
        return "success load: $mainPic, duration: ${imageLoadDuration}ms"
    }
}
