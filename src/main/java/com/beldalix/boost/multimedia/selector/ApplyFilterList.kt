/*
 * Builds the filter options from the access flags plus the caller's extras, and publishes them to
 * filters.
 */
package com.beldalix.boost.multimedia.selector

internal fun MediaSelectorModel.applyFilterList(filterList: List<String>?) {
    val filterList = mutableListOf<String>().apply {
        if (imageAccess && videoAccess)
            add(allImagesAndVideosStr)
        if (imageAccess)
            add(allImagesStr)
        if (videoAccess)
            add(allVideosStr)
        // A null parameter adds no extras.
        filterList?.let {
            addAll(it)
        }
    }
    filters.value = filterList
}
