/*
 * Builds a log line naming the media id and uri, formatted only when the function is called.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

/**
 * 生成加载媒体图片时的日志信息。
 */
internal class MediaLoadLogMessage(
    private val mediaInfo: MediaInfo
) : () -> String {
    override fun invoke(): String {
        return "load Image id:${mediaInfo.id}  uri:${mediaInfo.uri}"
    }
}
