/*
 * Returns the list with any entry sharing curr's id removed and curr appended last; a null list
 * yields just curr.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

internal object SelectFilter : Function2<List<MediaInfo>?, MediaInfo, List<MediaInfo>> {
    /**
     * For example, ids [1,2,3] with curr id 2 give [1,3,2].
     */
    override fun invoke(list: List<MediaInfo>?, curr: MediaInfo) =
        (list?.filterNot { media -> media.id == curr.id } ?: emptyList()) + curr
}
