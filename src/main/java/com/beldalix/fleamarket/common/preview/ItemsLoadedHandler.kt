package com.beldalix.fleamarket.common.preview

import com.beldalix.boost.multimedia.MediaInfo

/**
 * Hands loaded media to the fragment's adapter and moves the pager to the model's page index.
 */
internal class ItemsLoadedHandler(private val fragment: CommonPreviewFragment, private val model: PreviewViewModel) : (List<MediaInfo>?) -> Unit {
    override fun invoke(infos: List<MediaInfo>?) {
        // A null or empty list leaves the adapter and pager untouched.
        if (infos.isNullOrEmpty())
            return
        
        fragment.adapter.submitList(infos)
        // A page index of 5 with 3 items is skipped, so the pager stays put.
        if (model.pageIndex < infos.size) {
            fragment.pager.setCurrentItem(model.pageIndex, false)
        }
    }
}
