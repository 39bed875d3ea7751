/*
 * A function object that removes a media item, matched by id, from a list.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

internal object UnselectFilter : Function2<List<MediaInfo>?, MediaInfo, List<MediaInfo>?> {
    /**
     * Every entry with curr's id is removed, and a null list gives null back.
     */
    override fun invoke(list: List<MediaInfo>?, curr: MediaInfo): List<MediaInfo>? =
        list?.filterNot { media -> media.id == curr.id }
}
