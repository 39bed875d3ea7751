/*
 * Counts media samples marked for an origin pass, returning 0 when mediaSamples is null.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.boost.multimedia.sample.isOriginPassNeeded

internal class SelectedCountProvider(private val poolModel: PoolPostModel) : () -> Int {

    override operator fun invoke(): Int {
        return poolModel.mediaSamples?.filter { it.isOriginPassNeeded() }?.count() ?: 0
    }

}
