/*
 * Ignores every emitted value. Passing it as an observer keeps allMedias actively observed.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

/**
 * 空观察者：只为订阅 allMedias，不处理数据
 */
internal object PrepareObserver : (List<MediaInfo>?) -> Unit {
    override fun invoke(media: List<MediaInfo>?) {
    }
}
