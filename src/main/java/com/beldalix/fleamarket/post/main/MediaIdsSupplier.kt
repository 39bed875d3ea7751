/*
 * Returns the ids of media pages not flagged isOriginPassNeeded, read from the media model's page
 * LiveData. It returns null when that model or value is missing.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.sample.isOriginPassNeeded

class MediaIdsSupplier(
    private val model: MainPostModel
): () -> List<String>?{
    override fun invoke(): List<String>? {
        val pageList = model.getMediaModel()?.pageLiveData?.value as List<ProcessHandle>?
            ?: return null
        // Pages whose itemSample is null are kept.
        return pageList.filterNot { it.itemSample?.isOriginPassNeeded() == true }.map { it.id }
    }
}
