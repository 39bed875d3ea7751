package com.beldalix.boost.multimedia.selector

internal fun MediaSelectorModel.applyFilterList(filterList: List<String>?) {
    // Combined entry first, then images, then videos, then the given filters; null adds none.
    val filterList = mutableListOf<String>().apply {
        if (imageAccess && videoAccess)
            add(getAllImagesAndVideosStr())
        if (imageAccess)
            add(getAllImagesStr())
        if (videoAccess)
            add(getAllVideosStr())
        filterList?.let {
            addAll(it)
        }
    }
    filters.value = filterList
}
