/*
 * Marks filter loading as finished by clearing the filterLoading flag.
 */
package com.beldalix.boost.multimedia.selector

internal suspend fun MediaSelectorModel.showFilterLoaded() {
    filterLoading.value = false
}
